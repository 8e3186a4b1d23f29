/*
 * Runs the employee sign-in screen. On create it restores the saved form values and jumps to
 * Mapa_Lobin when a cedula is already stored in PreferenciasUsuario. On a first run it also shows
 * the policies dialog. The login button checks connectivity and the terms checkbox, then posts the
 * credentials. The server's reply word picks one of three outcomes: a device-serial check, a
 * suspension message, or an error toast. A passing serial check saves the session, sends the push
 * token and device id, and opens the main screen. State is shared through fields, static Global
 * values and three SharedPreferences files.
 */
package app.mensajeria.empleado.almomento;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.iid.FirebaseInstanceId;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;

public class Login extends AppCompatActivity {
    /**
     * Sent as the id query value by Permisos_Si_No; nothing in this class reassigns it.
     */
    private String Id = "1";
    private final String TAG = Login.class.getSimpleName();
    /**
     * Volley queue created in onCreate and used by every follow-up request; the main login POST in
     * Login_Conductor builds its own queue instead.
     */
    RequestQueue requestQueve;
    Button longin;
    CheckBox C2;
    public EditText CorreoR;
    EditText Nombre;
    EditText Cedula;
    TextView Lint;
    private String Imei_Null = "";
    /**
     * Rebuilt by init() on every login attempt; each path of the login responses, including the
     * network error listeners, dismisses it.
     */
    private ProgressDialog progressDialog;
    Context context;
    GetImeiDevice getimei;
    String imei;
    Activity activity;
    /**
     * Request code passed to consultarPermiso for READ_PHONE_STATE and matched in
     * onRequestPermissionsResult.
     */
    static final int PHONESTATS=0x1;

    /**
     * Creates a fresh dialog each time, so showDialogo must always be preceded by init(), as
     * Login_Conductor does.
     */
    private void init(){
        progressDialog = new ProgressDialog(this);
    }
    /**
     * The custom layout is set after show() so that it replaces the default content ProgressDialog
     * builds when first shown; the transparent background leaves only layout_progress visible.
     */
    private void showDialogo(){
        progressDialog.setCancelable(false);
        progressDialog.show();
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.layout_progress);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_main);
        activity = this;
        context = this;
        // The returned token is discarded here; the call only logs whether a token is available
        // yet.
        getTokenDevice();
        Global.myVarActuDatos = false;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        longin = (Button)findViewById(R.id.btn_login);
        Nombre = (EditText)findViewById(R.id.txt_nombre);
        Cedula = (EditText)findViewById(R.id.txt_cedula);
        C2 = (CheckBox)findViewById(R.id.idChe2);
        // Must exist before Politicas() runs, because the policies accept button queues a request
        // on it.
        requestQueve = Volley.newRequestQueue(this);

        //Cargar Preferencias
        CargarPreferencisa();

        longin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Validar Internet
                final ConnectivityManager connectivityManager=(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if(networkInfo != null && networkInfo.isConnected()){
                   // The terms checkbox gates the request; unchecked, only a warning is shown and
                   // nothing is sent or saved.
                   if(C2.isChecked()){
                //Validar Campos
                Cedula = (EditText)findViewById(R.id.txt_cedula);
                // Despite its name, this holds the cedula text; only emptiness is checked and the
                // password field is not validated here.
                final String CORREO = Cedula.getText().toString();
                if(TextUtils.isEmpty(CORREO))
                {
                    Toast.makeText(getApplicationContext(),"El campo de cedula debe tener un dato correcto", Toast.LENGTH_LONG).show();
                }else{

                                // The request is asynchronous, so GuardarPreferencias runs
                                // immediately after and the form values and checkbox are saved
                                // whatever the login outcome.
                                Login_Conductor();

                    GuardarPreferencias();
                }
            }else{
                       final SweetAlertDialog sweet = new SweetAlertDialog(Login.this, SweetAlertDialog.WARNING_TYPE);
                       sweet.setTitle("Políticas y privacidad");
                       sweet.setContentText("Acepto los terminos y Condicones y políticas de privacidad");
                       sweet.setCancelable(false);
                       sweet.setConfirmButton("Aceptar",new SweetAlertDialog.OnSweetClickListener() {
                           @Override
                           public void onClick(SweetAlertDialog sweetAlertDialog) {
                               sweet.dismiss();
                           }
                       });
                       sweet.show();
                       // The confirm button is looked up after show() because the SweetAlert view
                       // is only inflated once the dialog is shown.
                       Button btn = (Button) sweet.findViewById(R.id.confirm_button);
                       btn.setBackgroundColor(ContextCompat.getColor(Login.this, R.color.colorPrimary));
            }

                } else{
                    MsgBox();
                }

            }
        });

        // When a session exists this starts Mapa_Lobin and calls finish(), but finish() does not
        // return from onCreate, so the lines below still run.
        validarSesion();

        Lint = (TextView)findViewById(R.id.Lint);
        Lint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent pionero = new Intent(Login.this, Politicasyprivacidad.class);
                startActivity(pionero);

            }
        });


        Politicas();

    }

    /**
     * Shows the policies dialog until it has been accepted once, tracked by skipPoliticas in
     * PreferenciasUsuario. Accepting fetches the device permission data, asks for the overlay
     * permission and stores the flag. Cancelling closes the activity without storing it, so the
     * dialog returns on the next launch.
     */
    private void Politicas(){

        SharedPreferences settings = context.getSharedPreferences("PreferenciasUsuario", Context.MODE_PRIVATE);
        boolean skipMessage = settings.getBoolean("skipPoliticas", false);
        if (!skipMessage) {
            SharedPreferences.Editor editor = settings.edit();
            boolean foundCorrectIntent = false;
            if(!foundCorrectIntent) {
                foundCorrectIntent = true;
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(Login.this);
                View mView = getLayoutInflater().inflate(R.layout.dialog_politicas, null);
                final Button mEnviar = (Button) mView.findViewById(R.id.btnEnviar);
                final Button mCancelar = (Button) mView.findViewById(R.id.btnCancelar);
                mBuilder.setView(mView);
                mBuilder.setCancelable(false);
                final AlertDialog dialog = mBuilder.create();
                dialog.show();

                mEnviar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Permisos_Si_No();
                        RequestPermission();
                        dialog.dismiss();
                        // The flag is written only on acceptance, so no other path suppresses the
                        // dialog.
                        editor.putBoolean("skipPoliticas", true);
                        editor.apply();
                    }
                });

                mCancelar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                       finish();
                    }
                });

            }
            if (!foundCorrectIntent) {
            editor.putBoolean("skipProtectedAppCheck", true);
            editor.apply();
            }
        }

    }

    /**
     * Asks permiso_id.php about Id. A non-empty JSON array triggers the phone-state permission
     * request and stores the device id in Global.VAR_ID_MOVIL and in Preferenciasimei under Imei.
     * An empty array, a parse exception or a network error leaves everything unchanged without any
     * message.
     */
    private void Permisos_Si_No() {
        String urll = Conexion.host+"permiso_id.php?id="+Id;
        StringRequest request = new StringRequest(Request.Method.GET, urll, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray la_subida = new JSONArray(response);
                    if(la_subida.length()>0){
                        consultarPermiso(Manifest.permission.READ_PHONE_STATE, PHONESTATS);
                        Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                        getimei = new GetImeiDevice(Login.this);
                        // String concatenation turns whatever getDeviceID returns into text, so a
                        // null reference becomes the string "null".
                        Global.VAR_ID_MOVIL = getimei.getDeviceID()+"";
                        SharedPreferences mispreferencias = getSharedPreferences("Preferenciasimei", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = mispreferencias.edit();
                        editor.putString("Imei", Global.VAR_ID_MOVIL);
                        editor.commit();


                    }


                } catch (Exception e) {
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }){
            };
        requestQueve.add(request);
    }

    /**
     * When the permission is missing, the system request is asynchronous and its answer arrives in
     * onRequestPermissionsResult; callers continue straight on. When it is already granted, imei
     * is filled at once from obtenerIMEI.
     */
    private void consultarPermiso(String permiso, Integer requestCode){
        if(ContextCompat.checkSelfPermission(this,permiso)!= PackageManager.PERMISSION_GRANTED){
            if(ActivityCompat.shouldShowRequestPermissionRationale(this,permiso)){
                ActivityCompat.requestPermissions(this,new String[]{permiso},requestCode);
            }else{
                ActivityCompat.requestPermissions(this,new String[]{permiso},requestCode);
            }
        }else{
            imei= obtenerIMEI();
        }
    }

    /**
     * Both request codes behave alike on grant: they fill imei, then clear the task with
     * finishAffinity and start a fresh Login so that onCreate runs again with the permission in
     * place. On denial a non-cancelable warning appears and its confirm button also restarts
     * Login.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
       switch (requestCode){
            case PHONESTATS:
                // An empty grantResults array means the request was interrupted, and it is handled
                // like a denial.
                if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    imei=obtenerIMEI();
                    finishAffinity();
                    Intent pantalla = new Intent(Login.this,Login.class);
                    startActivity(pantalla);
                }else{ final SweetAlertDialog sweet = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                    sweet.setTitle("Permiso de llamadas");
                    sweet.setContentText("Debes conceder el permiso de llamadas es imprescindible para el uso de la aplicación. Si lo has denegado, vuelva a instalarla");
                    sweet.setCancelable(false);
                    sweet.setConfirmButton("Aceptar",new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweet.dismiss();
                            finishAffinity();
                            Intent intent = new Intent(Login.this, Login.class);
                            startActivity(intent);
                        }
                    });
                    sweet.show();
                    Button btn = (Button) sweet.findViewById(R.id.confirm_button);
                    btn.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));}
                break;
           // Unlike the PHONESTATS denial, this one also removes cedula from PreferenciasUsuario,
           // so validarSesion will not skip the form after the restart.
           case 1212:
               if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){

                   imei=obtenerIMEI();
                   finishAffinity();
                   Intent pantalla = new Intent(Login.this,Login.class);
                   startActivity(pantalla);
               }else{ final SweetAlertDialog sweet = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                   sweet.setTitle("Permiso de llamadas");
                   sweet.setContentText("Debes conceder el permiso de llamadas es imprescindible para el uso de la aplicación");
                   sweet.setCancelable(false);
                   sweet.setConfirmButton("Aceptar",new SweetAlertDialog.OnSweetClickListener() {
                       @Override
                       public void onClick(SweetAlertDialog sweetAlertDialog) {
                           sweet.dismiss();
                           SharedPreferences preferences = getSharedPreferences("PreferenciasUsuario", MODE_PRIVATE);
                           preferences.edit().remove("cedula").commit();
                           finishAffinity();
                           Intent intent = new Intent(Login.this, Login.class);
                           startActivity(intent);
                       }
                   });
                   sweet.show();
                   Button btn = (Button) sweet.findViewById(R.id.confirm_button);
                   btn.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));}
               break;


        }
      }

    /**
     * Builds an identifier from build properties alone; the permission checks below only log and
     * never change the result. The string is "35" followed by twelve digits, each being a field's
     * length modulo 10 (a 7-character MODEL gives 7, a 12-character one gives 2). The UUID takes
     * that string's hashCode as its high half and the radio version's as its low half.
     */
    private String obtenerIMEI() {
        Log.d("IMEIT","'1");
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ){
            Log.d("IMEIT","2");
            if( ActivityCompat.checkSelfPermission( this, Manifest.permission.READ_PHONE_STATE ) != PackageManager.PERMISSION_GRANTED ) {
                Log.d("IMEIT","3");
            }
        }else{
            Log.d("IMEIT","5");
        }


        String codigo_otorgado = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.DEVICE.length() % 10) +  (Build.DISPLAY.length() % 10 )+ (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10);
        String serial = Build.getRadioVersion();
        // String.valueOf turns a null radio version into "null", so the hash is always defined;
        // each int hash is sign-extended to long by the UUID constructor.
        String uuid = new UUID(codigo_otorgado.hashCode(), String.valueOf(serial).hashCode()).toString();
        Log.d("uuid","5.1 " + uuid);
      return uuid;
    }

    /**
     * From API 23 the overlay permission must be granted in system settings, so this opens the
     * settings page for this package; on older releases nothing is needed.
     */
    private void RequestPermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {     // android os M
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 2222);
            }
        }
    }

    /**
     * Both buttons close the activity, but because the dialog is cancelable, dismissing it with
     * back leaves the login screen open.
     */
    private void MsgBox(){
        final android.app.AlertDialog.Builder dialogo = new android.app.AlertDialog.Builder(Login.this, android.app.AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        dialogo.setTitle("Falló la Conexión");
        dialogo.setMessage("La conexión a internet es indispensable, no se detecta conexión");
        dialogo.setCancelable(true);

        dialogo.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialogo, int id) {

                finish();
            }
        });

        dialogo.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialogo, int id) {
                finish();
            }
        });
        dialogo.show();

    }

    /**
     * A missing key yields the empty default, which counts as logged out; any stored cedula counts
     * as a session.
     */
    private void validarSesion(){

        SharedPreferences preferences=getSharedPreferences("PreferenciasUsuario", Context.MODE_PRIVATE);
        String Cedula_emp = preferences.getString("cedula","");
        if(!Cedula_emp.equals("")){
            startActivity(new Intent(this, Mapa_Lobin.class));
            finish();
        }
    }

    /**
     * Posts the credentials and branches on the trimmed reply. "success" and "Ok" both run the
     * same serial confirmation against confirmarserial.php. "Fuera" shows the suspension dialog,
     * and any other text shows "Login Incorrecto". Each branch, and the network error listener,
     * dismisses the progress dialog.
     */
    private void Login_Conductor(){
        init();
        showDialogo();
     String url = Conexion.host+"metodos.php?myproceso=loging";
     RequestQueue requestQueue = Volley.newRequestQueue(this);
     StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
             new Response.Listener<String>() {
                 @Override
                 public void onResponse(String response) {
                     if(response.trim().equals("success")){
                         String url="";
                         // Uri.encode escapes the cedula so that any character is safe inside the
                         // query string.
                         url = Conexion.host+"confirmarserial.php?cedula="+Uri.encode(Cedula.getText().toString());
                         StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                             @Override
                             public void onResponse(String response) {
                                 progressDialog.dismiss();
                                 try {
                                     JSONArray la_subida = new JSONArray(response);
                                     // With an empty array the progress dialog is gone but no
                                     // screen change or message follows, and parse exceptions end
                                     // the same way.
                                     if(la_subida.length()>0) {
                                         Global.VAR_SERIAL = "" + la_subida.getJSONObject(0).getString("llegue_viaje");

                                         // The permission request returns at once, so the device
                                         // id below is read from GetImeiDevice whether or not the
                                         // user has answered yet.
                                         consultarPermiso(Manifest.permission.READ_PHONE_STATE, PHONESTATS);
                                         Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                                         getimei = new GetImeiDevice(Login.this);
                                         Global.VAR_ID_MOVIL = getimei.getDeviceID() + "";
                                         SharedPreferences mispreferencias = getSharedPreferences("Preferenciasimei", Context.MODE_PRIVATE);
                                         SharedPreferences.Editor editor = mispreferencias.edit();
                                         editor.putString("Imei", Global.VAR_ID_MOVIL);
                                         editor.commit();

                                         // Serial "0" means no device is bound yet
                                         if (Global.VAR_SERIAL.equals("0") || Global.VAR_SERIAL.trim().equals(Global.VAR_ID_MOVIL.trim())) {
                                             Intent intent = new Intent(Login.this, Mapa_Lobin.class); //Pantalla Principal
                                             // The token and IMEI requests read the Cedula field
                                             // when Volley sends them, not when they are queued.
                                             actualizarToken();
                                             SharedPreferences mispreferencias1 = getSharedPreferences("PreferenciasUsuario", Context.MODE_PRIVATE);
                                             SharedPreferences.Editor editor2 = mispreferencias1.edit();
                                             // This cedula in PreferenciasUsuario is the value
                                             // validarSesion checks, so the next launch goes
                                             // straight to the main screen.
                                             editor2.putString("pasword", Nombre.getText().toString());
                                             editor2.putString("cedula", Cedula.getText().toString());
                                             editor2.commit();
                                             actualizarImei();
                                             // Login is not finished here, so it stays on the back
                                             // stack beneath Mapa_Lobin.
                                             startActivity(intent);
                                         }else{
                                            IniciosSesionOtro();}



                                     }


                                 } catch (Exception e) {
                                 }

                             }
                         }, new Response.ErrorListener() {
                             @Override
                             public void onErrorResponse(VolleyError error) {
                                 progressDialog.dismiss();
                                 Toasty.info(getBaseContext(),"Sin Conexión al Servidor", Toast.LENGTH_SHORT).show();
                             }
                         }){
                         };
                         requestQueve.add(request);



                     }else if (response.trim().equals("Ok")) {
                         String url="";
                        url = Conexion.host+"confirmarserial.php?cedula="+Uri.encode(Cedula.getText().toString());
                         StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                             @Override
                             public void onResponse(String response) {
                                 progressDialog.dismiss();
                                 try {
                                     JSONArray la_subida = new JSONArray(response);
                                     if(la_subida.length()>0) {
                                        Global.VAR_SERIAL = "" + la_subida.getJSONObject(0).getString("llegue_viaje");

                                         consultarPermiso(Manifest.permission.READ_PHONE_STATE, PHONESTATS);
                                         Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                                         getimei = new GetImeiDevice(Login.this);
                                         Global.VAR_ID_MOVIL = getimei.getDeviceID() + "";
                                         SharedPreferences mispreferencias = getSharedPreferences("Preferenciasimei", Context.MODE_PRIVATE);
                                         SharedPreferences.Editor editor = mispreferencias.edit();
                                         editor.putString("Imei", Global.VAR_ID_MOVIL);
                                         editor.commit();


                                         if (Global.VAR_SERIAL.equals("0") || Global.VAR_SERIAL.trim().equals(Global.VAR_ID_MOVIL.trim())) {

                                             actualizarToken();
                                             SharedPreferences mispreferencias1 = getSharedPreferences("PreferenciasUsuario", Context.MODE_PRIVATE);
                                             SharedPreferences.Editor editor2 = mispreferencias1.edit();
                                             editor2.putString("pasword", Nombre.getText().toString());
                                             editor2.putString("cedula", Cedula.getText().toString());
                                             editor2.commit();
                                             actualizarImei();
                                             Intent intent = new Intent(Login.this, Mapa_Lobin.class); //Pantalla Principal
                                             startActivity(intent);
                                         }else{
                                            IniciosSesionOtro();}

                                     }

                                 } catch (Exception e) {
                                 }

                             }
                         }, new Response.ErrorListener() {
                             @Override
                             public void onErrorResponse(VolleyError error) {
                                 progressDialog.dismiss();
                                 Toasty.info(getBaseContext(),"Sin Conexión al Servidor", Toast.LENGTH_SHORT).show();
                             }
                         }){
                         };
                         requestQueve.add(request);



                     } else if(response.trim( ).equals("Fuera")){
                         // The dialog is shown at once and its message text is filled in only when
                         // mensajesuspen.php answers; a failure or an empty array keeps the
                         // layout's default text. actualizarImei still sends this device's id even
                         // though the login is refused.
                         progressDialog.dismiss();
                         actualizarImei();
                         AlertDialog.Builder mBuilder = new AlertDialog.Builder(Login.this);
                         View mView = getLayoutInflater().inflate(R.layout.dialog_login, null);
                         final TextView Mensaje = (TextView) mView.findViewById(R.id.Mensaje);
                         String url="";
                         url = Conexion.host+"mensajesuspen.php?cedula="+Uri.encode(Cedula.getText().toString());
                         StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                             @Override
                             public void onResponse(String response) {
                                 try {
                                     JSONArray la_subida = new JSONArray(response);
                                     if(la_subida.length()>0) {
                                         Mensaje.setText(la_subida.getJSONObject(0).getString("motivo"));
                                     }

                                 } catch (Exception e) {
                                 }

                             }
                         }, new Response.ErrorListener() {
                             @Override
                             public void onErrorResponse(VolleyError error) {
                             }
                         }){
                         };
                         requestQueve.add(request);

                         final Button mCancelar = (Button) mView.findViewById(R.id.btnCancelar);
                         mBuilder.setView(mView);
                         mBuilder.setCancelable(false);
                         final AlertDialog dialog = mBuilder.create();
                         dialog.show();

                         mCancelar.setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 // Closing the dialog leaves the user on the login form with no
                                 // saved session.
                                 dialog.dismiss();
                             }
                         });


                     } else {
                         // Covers every reply other than the three known words, including an empty
                         // body.
                         progressDialog.dismiss();
                         Toasty.error(getApplicationContext(), "Login Incorrecto", Toast.LENGTH_SHORT).show();
                     }

                 }
             }, new Response.ErrorListener() {
         @Override
         public void onErrorResponse(VolleyError error) {
             progressDialog.dismiss();
             Toasty.info(getBaseContext(),"Sin Conexión al Servidor", Toast.LENGTH_SHORT).show();

         }
     })


     {
         // Volley calls this when it builds the POST body. Values are trimmed here, while the
         // follow-up requests and the saved preferences use the raw field text.
         @Override
         protected Map<String, String> getParams() throws AuthFailureError {
             Map<String, String> params = new HashMap<String, String>();
             params.put("pasword", Nombre.getText().toString().trim());
             params.put("cedula", Cedula.getText().toString().trim());
             params.put("myproceso", "loging");


             return params;
         }

     };

     requestQueue.add(stringRequest);

 }

    /**
     * Reads PreferenciasEmpleado, which is separate from the PreferenciasUsuario file holding the
     * session; missing keys give an unchecked box and empty fields.
     */
    public void CargarPreferencisa(){

        SharedPreferences mispreferencias =  getSharedPreferences("PreferenciasEmpleado", Context.MODE_PRIVATE);
        //mis preferencias valor recuperado y valor por defalut
        C2.setChecked(mispreferencias.getBoolean("checked",false));
        Nombre.setText(mispreferencias.getString("pasword",""));
        Cedula.setText(mispreferencias.getString("cedula",""));

    }

    /**
     * commit() writes synchronously, so the values are on disk before the login request's
     * callbacks run.
     */
    public void GuardarPreferencias()
    {
        SharedPreferences mispreferencias= getSharedPreferences("PreferenciasEmpleado", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor=mispreferencias.edit();

        boolean valor = C2.isChecked();
        String  nom = Nombre.getText().toString();
        String  cedu = Cedula.getText().toString();


        editor.putBoolean("checked",valor); //Preferencia check
        editor.putString("pasword",nom);
        editor.putString("cedula",cedu);

        editor.commit();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    //TokenDEvice
    private String getTokenDevice() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Token obtenido: " + (refreshedToken != null));

        return refreshedToken;
    }

    /**
     * Posts the cedula with Global.VAR_ID_MOVIL as var_llegue_viaje, the same field
     * confirmarserial.php returns as llegue_viaje, so the next login compares against this device.
     * The reply is not acted on, and errors are only logged.
     */
    private void actualizarImei(){

        String get_id= Conexion.host+"mi_metodos.php?myProceso=actuimei";
        StringRequest get_zonas = new StringRequest(Request.Method.POST, get_id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if(response.trim().equals("Ok")){

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("onErrorResponse", "error:" + error);
            }

        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> parametros = new HashMap<String, String>();


                parametros.put("var_cedula",Cedula.getText().toString());
                parametros.put("var_llegue_viaje",Global.VAR_ID_MOVIL);
                parametros.put("myproceso","actuimei");

                return parametros;

            }};
        requestQueve.add(get_zonas);

    }

    /**
     * Sends the current push token for this cedula, read again through getTokenDevice at send
     * time; replies are ignored and errors only logged.
     */
    private void actualizarToken(){

        String get_id= Conexion.host+"metodos.php?myProceso=tokenem";
        StringRequest get_zonas = new StringRequest(Request.Method.POST, get_id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("onErrorResponse", "error:" + error);
            }

        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> parametros = new HashMap<String, String>();

                parametros.put("var_cedula",Cedula.getText().toString());
                parametros.put("devicetoken_empleado",getTokenDevice());
                parametros.put("myproceso","tokenem");

                return parametros;
            }

        };

        requestQueve.add(get_zonas);

    }

    /**
     * Shown when the server's serial belongs to another device. The cedula has not been saved on
     * this path, so the confirm button's restart brings back the login form instead of skipping to
     * the main screen.
     */
    private void IniciosSesionOtro(){
        final SweetAlertDialog sweet = new SweetAlertDialog(Login.this, SweetAlertDialog.WARNING_TYPE);
        sweet.setTitle("Inicio Duplicado");
        sweet.setContentText("Se inició sesión en otro dispositivo. Solicite cambio de serial.");
        sweet.setCancelable(false);
        sweet.setConfirmButton("Aceptar",new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweet.dismiss();
                finishAffinity();
                Intent intent = new Intent(Login.this, Login.class);
                startActivity(intent);
            }
        });
        sweet.show();
        Button btn = (Button) sweet.findViewById(R.id.confirm_button);
        btn.setBackgroundColor(ContextCompat.getColor(Login.this, R.color.colorPrimary));
    }

}
