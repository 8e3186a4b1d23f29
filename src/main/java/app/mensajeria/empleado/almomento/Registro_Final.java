/*
 * Collects a driver's vehicle details and posts them to a server, either as a new registration or
 * as an update of existing data. onCreate fills the read-only personal fields from three
 * SharedPreferences files and starts three Volley POSTs that fill the city, brand and line
 * spinners when their responses arrive; the color spinner is filled at once from a string-array
 * resource. The send button checks the typed fields and the selections in a fixed order, then
 * Global.myVarActuDatos picks enviardatos or enviardatosActualizacion. Both senders read the same
 * views and the Global values set in onCreate when Volley builds the request body.
 */
package app.mensajeria.empleado.almomento;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import dmax.dialog.SpotsDialog;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Registro_Final extends AppCompatActivity {


    /**
     * N1 to N5 show stored personal data that is sent but not typed here; D_RECION and B_ARRIO
     * wrap the same views that the click handler later finds again as DIRECCION and BARRIO.
     */
    TextView N1,N2,N3,N4,N5,D_RECION,B_ARRIO;
    Button Enviar_Registro;
    private Spinner spinnerCiuda;
    private Spinner SpinnerMarca;
    private EditText DIRECCION, BARRIO;
    private Spinner SpinnerLinea;
    /**
     * Starts true and is cleared by the first color selection callback.
     */
    private boolean VARVERDADERA = true;
    /**
     * Backing lists for the three server-filled spinners; each list response appends to its list,
     * so the list must exist before the matching listar call is made.
     */
    ArrayList<String>Ciudad;
    ArrayList<String>Marca;
    ArrayList<String>Linea;
    RequestQueue requestQueve;

    Spinner Mi_color;
    String[] items;
    /**
     * Holds the color names loaded from R.array.lista_color; they are shown in Mi_color.
     */
    String[] itemsC;
    String[] itemsM;
    String[] itemsL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registro_final);
        requestQueve = Volley.newRequestQueue(this);


        // The value stored under "Imei" is shown in the R_MAIL view and later sent as vare_correo
        // by enviardatos.
        SharedPreferences mispreferenciasDatos = getSharedPreferences("PreferenciasConductorDatos", Context.MODE_PRIVATE);
        String P_Cedula = mispreferenciasDatos.getString("Cedula", "");
        String P_Nombre = mispreferenciasDatos.getString("Nombre", "");
        String P_Placa = mispreferenciasDatos.getString("Placa", "");
        String P_Imei = mispreferenciasDatos.getString("Imei", "");

        N1 = findViewById(R.id.R_NOMBRE);
        N1.setText(P_Nombre);
        N2 = findViewById(R.id.R_MAIL);
        N2.setText(P_Imei);
        N3 = findViewById(R.id.R_CEDULA);
        N3.setText(P_Cedula);
        N4 = findViewById(R.id.R_PLACA);
        N4.setText(P_Placa);

        // The mobile value comes from a different preferences file; the "" default means a missing
        // key reaches the empty check further down.
        SharedPreferences Preferences = getSharedPreferences("PreferenciasConductor", Context.MODE_PRIVATE);
        String Mivar= Preferences.getString("Movil","");

        N5 = findViewById(R.id.R_MOVIL);
        N5.setText(Mivar);


        Ciudad = new ArrayList<>();
        // The spinner has no adapter until the city response arrives, so getSelectedItem returns
        // null until then and the submit check rejects it.
        spinnerCiuda= (Spinner) findViewById(R.id.spinner_ciudades);
        listarCiuda();
        spinnerCiuda.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // The selection is not stored anywhere; the submit handler and getParams
                        // read each spinner's current item directly.
                        spinnerCiuda.getItemAtPosition(spinnerCiuda.getSelectedItemPosition()).toString();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }

                }
        );

        Marca = new ArrayList<>();
        SpinnerMarca= (Spinner) findViewById(R.id.spinner_marcas);
        listarMarcas();
        SpinnerMarca.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        SpinnerMarca.getItemAtPosition(SpinnerMarca.getSelectedItemPosition()).toString();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }

                }
        );
        Linea = new ArrayList<>();
        SpinnerLinea= (Spinner) findViewById(R.id.spinner_linea);
        listarLinea();
        SpinnerLinea.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        SpinnerLinea.getItemAtPosition(SpinnerLinea.getSelectedItemPosition()).toString();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }

                }
        );

        Mi_color=findViewById(R.id.spinner_color);
        itemsC = this.getResources().getStringArray(R.array.lista_color);
        // Unlike the server-filled spinners, this one uses simple_spinner_item for the closed view
        // and sets the dropdown layout separately.
        ArrayAdapter<String>adapterC = new ArrayAdapter<>(getBaseContext(), android.R.layout.simple_spinner_item, itemsC);
        adapterC.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Mi_color.setAdapter(adapterC);
        Mi_color.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the first selection event changes the flag; later events leave it false.
                if(VARVERDADERA){
                    VARVERDADERA=false;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        D_RECION=findViewById(R.id.R_DIRECCION);
        B_ARRIO=findViewById(R.id.R_BARRIO);
        Enviar_Registro=findViewById(R.id.btnRegistro);
        Enviar_Registro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and only the first failure is reported, e.g. with both text
                // fields empty only the neighborhood field gets the error.
                BARRIO = (EditText) findViewById(R.id.R_BARRIO);
                DIRECCION = (EditText) findViewById(R.id.R_DIRECCION);
                String BARRI = BARRIO.getText().toString().trim();
                String DIRECCIO = DIRECCION.getText().toString().trim();
                if (BARRI.isEmpty()) {
                    BARRIO.setError("Uno o más campos están Vacíos");
                } else if (DIRECCIO.isEmpty()) {
                    DIRECCION.setError("Uno o más campos están Vacíos");
                } else if (spinnerCiuda.getSelectedItem() == null || spinnerCiuda.getSelectedItem().toString().equals("")) {
                    Toast.makeText(getBaseContext(), "Selecciona la ciudad", Toast.LENGTH_LONG).show();
                } else if (SpinnerMarca.getSelectedItem() == null || SpinnerMarca.getSelectedItem().toString().equals("")) {
                    Toast.makeText(getBaseContext(), "Selecciona la marca", Toast.LENGTH_LONG).show();
                } else if (SpinnerLinea.getSelectedItem() == null || SpinnerLinea.getSelectedItem().toString().equals("")) {
                    Toast.makeText(getBaseContext(), "Selecciona la linea", Toast.LENGTH_LONG).show();
                } else if (Mi_color.getSelectedItem().toString().equals("")) {
                    Toast.makeText(getBaseContext(), "Selecciona el color", Toast.LENGTH_LONG).show();
                } else {
                        // The same form serves both flows; the global flag, set outside this
                        // class, decides which endpoint and which parameter set are used.
                        if(Global.myVarActuDatos)
                        {
                            enviardatosActualizacion();
                        }else{
                            enviardatos();
                        }
                }
            }
        });

        // Stored globally so that enviardatos sends the mobile value read here rather than a field
        // of the screen.
        Global.myMovilRegistro = Mivar;
        // An empty mobile value blocks the form with a dialog whose only button leaves for Login.
        if(Mivar==null||Mivar.isEmpty())
        {
            MsgBoxServicio();
        }

        // The screen stays on only while this window is shown; the flag is tied to the window and
        // goes away with it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The value read here becomes Global.VAR_ID_MOVIL, which enviardatos trims and sends as
        // var_imei.
        SharedPreferences Preferences12 = getSharedPreferences("Preferenciasimei", Context.MODE_PRIVATE);
        String Imei= Preferences12.getString("Imei","");
        Global.VAR_ID_MOVIL=Imei;


    }

    /**
     * Posts to listar-ciudad.php and expects a body like
     * {"usuario":[{"nombre":"A"},{"nombre":"B"}]}; that example adds A and B to Ciudad and shows A
     * as preselected. Each call appends without clearing the list, and a JSON or network failure
     * only prints a stack trace, leaving the spinner without an adapter.
     */
    public void listarCiuda(){
        int socketTimeout = 30000;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Conexion.host + "listar-ciudad.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("usuario");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String nombre = object.getString("nombre");
                                Ciudad.add(nombre);
                            }
                            // A new adapter is set after the loop so the spinner shows the whole
                            // list at once.
                            spinnerCiuda.setAdapter(new ArrayAdapter<>
                                    (Registro_Final.this,android.R.layout.simple_spinner_dropdown_item,Ciudad));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
        // Allows 30000 ms per attempt, with Volley's default retry count and backoff multiplier.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueve.add(stringRequest);
    }


    /**
     * Same flow as listarCiuda against listar-marcas.php, filling Marca and SpinnerMarca; the
     * response must again wrap the entries in a "usuario" array with a "nombre" string in each.
     */
    public void listarMarcas(){
        int socketTimeout = 30000;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Conexion.host + "listar-marcas.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("usuario");


                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String nombre = object.getString("nombre");
                                Marca.add(nombre);
                            }
                            // Until this runs the brand spinner has no selection, so submit stops
                            // at the brand check.
                            SpinnerMarca.setAdapter(new ArrayAdapter<>
                                    (Registro_Final.this,android.R.layout.simple_spinner_dropdown_item,Marca));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueve.add(stringRequest);
    }

    /**
     * Same flow against listar-linea.php, filling Linea and SpinnerLinea; a missing "usuario" key
     * or "nombre" field throws JSONException, and no entries are shown.
     */
    public void listarLinea(){
        int socketTimeout = 30000;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Conexion.host + "listar-linea.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("usuario");


                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String nombre = object.getString("nombre");
                                Linea.add(nombre);
                            }
                            // Entries added before a failing item stay in Linea, but no adapter is
                            // set when the exception skips this line.
                            SpinnerLinea.setAdapter(new ArrayAdapter<>
                                    (Registro_Final.this,android.R.layout.simple_spinner_dropdown_item,Linea));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueve.add(stringRequest);
    }

    /**
     * Shows a dark dialog that cannot be dismissed by back or an outside tap, so the only exit is
     * the button.
     */
    private void MsgBoxServicio() {
        AlertDialog.Builder dialogo = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        dialogo.setTitle("Algo salió mal");
        dialogo.setMessage("Algo salió mal intenta nuevamente");
        dialogo.setCancelable(false);
        dialogo.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogo, int id) {
                // finishAffinity closes this activity and those below it in the same task
                // affinity, so back does not return to the blocked form.
                Intent intentS = new Intent(Registro_Final.this, Login.class);
                startActivity(intentS);
                finishAffinity();
            }
        });
        dialogo.show();
    }

    /**
     * Sends a new registration; a blocking progress dialog is shown until either listener
     * dismisses it.
     */
    private void enviardatos(){
        final AlertDialog loading = new  SpotsDialog(this, R.style.Custom);
        loading.show();
        // The process name travels twice, as the myProceso query parameter and as the myproceso
        // body field.
        String url = Conexion.host+"mi_metodos.php?myProceso=Solicitud";
        StringRequest request = new StringRequest(Request.Method.POST,url,new Response.Listener<String>(){
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                // Replies are compared after trim, so " OK\n" counts as success; "no" means the
                // server rejected the value sent as vare_correo as already registered.
                if(response.trim().equals("no"))
                {
                    new SweetAlertDialog(Registro_Final.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Correo")
                            .setContentText("Este Correo ya se registro , pruebe con otro").show();
                }
                else
                    if(response.trim().equals("OK"))
                    {
                        // On success a toast is shown with the movil drawable, then
                        // Mensaje_exitoso is opened and the whole task affinity is closed.
                        Drawable originalDrawable = getResources().getDrawable(R.drawable.movil);
                        Toasty.normal(getApplicationContext(), "Registro Exitoso !", Toast.LENGTH_LONG, originalDrawable).show();
                       Intent intentExito = new Intent(Registro_Final.this, Mensaje_exitoso.class);
                             startActivity(intentExito);
                             finishAffinity();
                    }
                    else
                    {
                        loading.dismiss();
                        // Any other reply text, including an empty body, ends up here.
                        Toasty.error(getApplicationContext(), "Error en consulta", Toast.LENGTH_SHORT, true).show();
                    }


            }
        },new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toasty.info(getApplicationContext(), "No Se puede conectar al Servidor,Contácte con su proveedor de Servicio", Toast.LENGTH_SHORT).show();
            }

        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();

                map.put("vare_correo", N2.getText().toString().trim());
                map.put("vare_nombre",N1.getText().toString());
                map.put("vare_cedula", N3.getText().toString());
                // Uses the mobile value stored in Global during onCreate, not a view of this
                // screen.
                map.put("vare_movil", Global.myMovilRegistro);
                map.put("vare_placa", N4.getText().toString());
                map.put("vare_barrio",B_ARRIO.getText().toString());
                map.put("vare_direccion", D_RECION.getText().toString());
                // The spinner items are non-null here because the click handler checked every
                // selection before calling this method.
                map.put("vare_ciudad", spinnerCiuda.getSelectedItem().toString());
                map.put("vare_marca", SpinnerMarca.getSelectedItem().toString());
                map.put("vare_linea", SpinnerLinea.getSelectedItem().toString());
                map.put("vare_color", Mi_color.getSelectedItem().toString());
                // Trimmed because the stored value may carry surrounding whitespace; a null
                // VAR_ID_MOVIL would throw here.
                map.put("var_imei", Global.VAR_ID_MOVIL.trim());
                map.put("myproceso", "Solicitud");
                return map;
            }
        };
        requestQueve.add(request);
    }


    /**
     * Sends the vehicle and address update to metodos.php; the loading dialog is handled the same
     * way as in enviardatos.
     */
    private void enviardatosActualizacion(){
        final AlertDialog loading = new  SpotsDialog(this, R.style.Custom);
        loading.show();
        String url = Conexion.host+"metodos.php?myProceso=actualizacarro";
        StringRequest request = new StringRequest(Request.Method.POST,url,new Response.Listener<String>(){
            @Override
            public void onResponse(String response) {
                loading.dismiss();

                    // Only a trimmed "OK" counts as success, and then Actualizacion_de_datos opens
                    // with the task affinity closed; every other reply shows a generic error.
                    if(response.trim().equals("OK"))
                    {
                        Drawable originalDrawable = getResources().getDrawable(R.drawable.movil);
                        Toasty.normal(getApplicationContext(), "Actualización Exitosa !", Toast.LENGTH_LONG, originalDrawable).show();
                        Intent intentExito = new Intent(Registro_Final.this, Actualizacion_de_datos.class);
                        startActivity(intentExito);
                        finishAffinity();
                    }
                    else
                    {
                        Toasty.error(getApplicationContext(), "Error", Toast.LENGTH_SHORT, true).show();
                    }


            }
        },new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toasty.info(getApplicationContext(), "No Se puede conectar al Servidor,Contácte con su proveedor de Servicio", Toast.LENGTH_SHORT).show();
            }

        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Uses plain key names, omits the name, mobile and IMEI sent by enviardatos, and
                // identifies the record by cedula and placa.
                Map<String, String> map = new HashMap<>();

                map.put("cedula", N3.getText().toString().trim());
                map.put("placa", N4.getText().toString().trim());
                map.put("barrio",B_ARRIO.getText().toString());
                map.put("direccion", D_RECION.getText().toString());
                map.put("ciudad", spinnerCiuda.getSelectedItem().toString());
                map.put("marca", SpinnerMarca.getSelectedItem().toString());
                map.put("linea", SpinnerLinea.getSelectedItem().toString());
                map.put("color", Mi_color.getSelectedItem().toString());
                // estado and Actualizado are fixed values sent with every update regardless of the
                // form contents.
                map.put("estado", "0");
                map.put("Actualizado","1");
                map.put("myproceso", "actualizacarro");
                return map;
            }
        };
        // The request is queued on the same queue as the list requests, so it is sent alongside
        // any list calls that are still pending.
        requestQueve.add(request);
    }

}
