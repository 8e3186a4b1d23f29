/*
 * Shows the signed-in driver's profile and lets the driver edit city, address, mobile number and
 * key. onCreate reads the stored cedula first, because the photo URL and both lookup requests are
 * built from it. ConsultarDatosConductor and DatosConductorWeb then fill the read-only TextViews.
 * The second tab copies those TextViews into the EditTexts. ACTUALIZAR validates the fields, Msg
 * asks for confirmation, and enviardatos POSTs the edited values back. A success reply returns the
 * user to Mapa_Lobin.
 */
package app.mensajeria.empleado.almomento;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import dmax.dialog.SpotsDialog;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class MisDatos extends AppCompatActivity {

    /**
     * One Volley queue, created in onCreate, is shared by the two lookups and the update POST.
     */
    RequestQueue requestQueve;
    TextView Nombre ,Cedula ,Movil,Direccion;
    EditText ACIUDAD,ADIRECCION,AMOVIL;
    Button ACTUALIZAR;
    ImageView Atras;
    LinearLayout personalinfo,experience,actualizar;
    TextView personalinfobtn,experiencebtn,Ciudad,Correo,ConPioneroo,Clave;
    EditText ACLAVE;
    private ProgressDialog loading;
    private ProgressDialog loading2;
    /**
     * Characters blocked in the city and address fields through inputfilter.
     */
    private String charactersForbiden = ",%'$[*]#-&_()@=/?\u00a1!\u20ac:;+";
    private InputFilter inputfilter = new InputFilter() {
        /**
         * It will exclude the forbidden charaters
         */

        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Returning "" drops the inserted text when it appears inside the forbidden list, so a
            // typed '#' or '@' never reaches the field. Returning null keeps the input unchanged.
            if (source != null && charactersForbiden.contains("" + source)) {
                return "";
            }
            return null;
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mis_datos);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        requestQueve = Volley.newRequestQueue(this);
        Nombre=(TextView)findViewById(R.id.NombreConductor);
        Cedula=(TextView)findViewById(R.id.CedulaConductor);
        Movil=(TextView)findViewById(R.id.MovilConductor);
        Ciudad=(TextView)findViewById(R.id.Ciudad);
        Direccion=(TextView)findViewById(R.id.DireccionConductor);
        Correo=(TextView)findViewById(R.id.CorreoConductor);
        Clave=(TextView)findViewById(R.id.Passwor);
        ConPioneroo=(TextView)findViewById(R.id.ConPionero);

        ACIUDAD=(EditText)findViewById(R.id.a_Ciuda);
        // Only ACIUDAD and ADIRECCION get the filter; AMOVIL and ACLAVE accept any character.
        ACIUDAD.setFilters(new InputFilter[]{inputfilter});
        ADIRECCION=(EditText)findViewById(R.id.a_Direccion);
        ADIRECCION.setFilters(new InputFilter[]{inputfilter});
        AMOVIL=(EditText)findViewById(R.id.a_Movil);
        ACLAVE=(EditText)findViewById(R.id.a_Clave);


        Atras=(ImageView)findViewById(R.id.Atras);
        Atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent a = new Intent(MisDatos.this, Mapa_Lobin.class);
                startActivity(a);
            }
        });
        // The cedula saved under "PreferenciasUsuario" identifies the driver. If it is missing,
        // the default "" flows into the photo URL and both lookup URLs.
        SharedPreferences preferencias = getSharedPreferences("PreferenciasUsuario", Context.MODE_PRIVATE);
        String dato1=preferencias.getString("cedula","");
        Cedula.setText(dato1);
        // The photo is addressed by the cedula followed by ".png".
        String imageUrl= "http://www.empresa.example/buscamos/al_php_empleados/uploads_conductor/"+dato1+".png";
        ImageView LOGONV=(ImageView)findViewById(R.id.FotoConductor);
        // Both memory and network caching are disabled, so a photo replaced on the server shows up
        // on the next visit instead of a stale copy.
        Picasso.get()
                .load(imageUrl)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .resize(512,512)
                .placeholder(R.drawable.imnv)
                .noFade()
                .into(LOGONV);
        // Both lookups must run after Cedula.setText, since each builds its URL from Cedula's
        // current text. They run in parallel, each with its own progress dialog.
        ConsultarDatosConductor();
        DatosConductorWeb();

        personalinfo = (LinearLayout) findViewById(R.id.personalinfo);
        experience = (LinearLayout) findViewById(R.id.experience);
        actualizar = (LinearLayout) findViewById(R.id.btnactualizar);
        personalinfobtn = (TextView) findViewById(R.id.personalinfobtn);
        experiencebtn = (TextView) findViewById(R.id.experiencebtn);

        // The screen opens on the read-only tab with the edit panel and update button hidden.
        personalinfo.setVisibility(View.VISIBLE);
        experience.setVisibility(View.GONE);
        actualizar.setVisibility(View.GONE);

        personalinfobtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                personalinfo.setVisibility(View.VISIBLE);
                experience.setVisibility(View.GONE);
                actualizar.setVisibility(View.GONE);
                personalinfobtn.setTextColor(getResources().getColor(R.color.blue));
                experiencebtn.setTextColor(getResources().getColor(R.color.grey));
            }
        });

        experiencebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                personalinfo.setVisibility(View.GONE);
                experience.setVisibility(View.VISIBLE);
                actualizar.setVisibility(View.VISIBLE);
                personalinfobtn.setTextColor(getResources().getColor(R.color.grey));
                experiencebtn.setTextColor(getResources().getColor(R.color.blue));
                // The views are looked up again here, but they are the same ones bound in
                // onCreate.
                Ciudad=(TextView)findViewById(R.id.Ciudad);
                Direccion=(TextView)findViewById(R.id.DireccionConductor);
                Movil=(TextView)findViewById(R.id.MovilConductor);
                Clave=(TextView)findViewById(R.id.Passwor);

                // Opening this tab copies the server-loaded values into the edit fields each time,
                // so edits not yet sent are overwritten. ACLAVE receives Clave's real text even
                // though Clave displays it masked.
                ACIUDAD.setText(Ciudad.getText().toString());
                ADIRECCION.setText(Direccion.getText().toString());
                AMOVIL.setText(Movil.getText().toString());
                ACLAVE.setText(Clave.getText().toString());
            }
        });

        ACTUALIZAR=(Button)findViewById(R.id.m_Actualizar);
        ACTUALIZAR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // error codes: 0 = valid, 1 = an empty field, 2 = mobile too short, 3 = key too
                // short. Only 0 reaches Msg.
                int error=0;
                if (ACIUDAD.getText().toString().isEmpty() || ADIRECCION.getText().toString().isEmpty()|| AMOVIL.getText().toString().isEmpty() || ACLAVE.getText().toString().isEmpty() ) {
                    error = 1;
                }
                if(error==0) {
                    int longitud = AMOVIL.getText().toString().length();
                    // The length is counted in characters, not digits. For example, "300123456"
                    // has 9 characters and yields error 2, while a 10-character entry passes to
                    // the key check.
                    if (longitud < 10) {
                        error=2;
                        Drawable icon = getResources().getDrawable(R.drawable.movil);
                        Toasty.normal(getApplicationContext(), "Debe completar los campos de m\u00f3vil",Toast.LENGTH_LONG,icon).show();
                    }else
                    {
                        int longitudclave = ACLAVE.getText().toString().length();
                        // A key of "abc12" (5 characters) yields error 3. A key of 6 or more
                        // characters leaves error at 0.
                        if (longitudclave < 6) {
                            error=3;
                            Drawable icon = getResources().getDrawable(R.drawable.movil);
                            Toasty.normal(getApplicationContext(), "La clave tiene menos de 6 caracteres debes completarlos",Toast.LENGTH_LONG,icon).show();
                        }
                        else
                        {
                            error=0;
                        }
                    }
                } else if(error==1){
                    // Code 1 shows only this generic message; codes 2 and 3 have already shown
                    // their own toasts above.
                    Toast.makeText(MisDatos.this, R.string.error_ok_msg,Toast.LENGTH_SHORT).show();
                }

                if(error==0) {
                    Msg();
                }
            }
        });
    }

    /**
     * Confirmation dialog shown after validation passes. Nothing is sent unless the user taps
     * Aceptar.
     */
    private void Msg() {
        AlertDialog.Builder dialogo = new AlertDialog.Builder(this, android.app.AlertDialog.THEME_DEVICE_DEFAULT_DARK);

        dialogo.setTitle("");

        dialogo.setMessage("\u00bfRealmente deseas actualizar su registro?");

        // Not cancelable, so the user must choose Aceptar or Cancelar; Cancelar simply closes the
        // dialog.
        dialogo.setCancelable(false);

        dialogo.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogo, int id) {

                enviardatos();

            }
        });

        dialogo.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialogo, int id) {

            }

        });

        dialogo.show();
    }

    /**
     * POSTs the edited profile. Only a body that trims to exactly "OK" counts as success; any
     * other body shows an error toast and keeps the user on this screen.
     */
    private void enviardatos() {
        // This local SpotsDialog hides the loading field used by ConsultarDatosConductor. Each
        // callback dismisses this local dialog.
        android.app.AlertDialog loading =   new SpotsDialog(MisDatos.this,R.style.Custom);
        loading.show();
        String url = Conexion.host + "mi_metodos.php?myProceso=mi_datos";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                if (response.trim().equals("OK")) {
                    Intent a = new Intent(MisDatos.this, Mapa_Lobin.class);
                    startActivity(a);
                } else {
                    Toasty.error(getApplicationContext(), "Error", Toast.LENGTH_SHORT, true).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toasty.info(getApplicationContext(), "No Se puede conectar al Servidor,Cont\u00e1cte con su proveedor de Servicio", Toast.LENGTH_SHORT).show();

            }
        }) {

            // The values are read when Volley builds the body, which happens after the request is
            // queued, so they reflect the fields at send time.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("documento", Cedula.getText().toString().trim());
                params.put("telefonomovil", AMOVIL.getText().toString().trim());
                // The keys are swapped relative to the field names: the city goes out as
                // "direccion" and the address as "barrio". This matches how
                // ConsultarDatosConductor maps those two keys into Ciudad and Direccion.
                params.put("direccion", ACIUDAD.getText().toString().trim());
                params.put("barrio", ADIRECCION.getText().toString().trim());
                params.put("pasword", ACLAVE.getText().toString().trim());
                params.put("myproceso", "mi_datos");
                return params;
            }
        };
        requestQueve.add(stringRequest);
    }

    /**
     * Loads name, mobile, city and address from the first element of the JSON array the server
     * returns. An empty array leaves the views unchanged.
     */
    private void ConsultarDatosConductor() {
        loading = new ProgressDialog(this);
        loading.setIcon(R.mipmap.ic_launcher);

        loading.setMessage("Cargando...");

        loading.setCancelable(false);
        loading.show();
        // The cedula is appended to the query string without URL encoding.
        String url = Conexion.host + "datosconductor.php?documento=" + Cedula.getText().toString();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                try {
                    JSONArray ja = new JSONArray(response);
                    if (ja.length() > 0) {

                        // Parse failures and missing keys are swallowed by the empty catch below.
                        // The dialog is already dismissed, so the view just keeps its earlier
                        // text.
                        Nombre.setText(ja.getJSONObject(0).getString("nombre"));
                        Movil.setText(ja.getJSONObject(0).getString("telefonomovil"));

                        Ciudad.setText(ja.getJSONObject(0).getString("direccion"));
                        Direccion.setText(ja.getJSONObject(0).getString("barrio"));
                    }


                } catch (Exception e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toasty.info(getApplicationContext(), "No Se puede conectar al Servidor,Cont\u00e1cte con su proveedor de Servicio", Toast.LENGTH_SHORT).show();
            }
        }) {

        };

        requestQueve.add(stringRequest);
    }

    /**
     * Loads email, key and the message text for ConPioneroo from a second endpoint. It uses its
     * own loading2 dialog so the two parallel lookups do not dismiss each other's dialog.
     */
    private void DatosConductorWeb() {
        loading2 = new ProgressDialog(this);
        loading2.setIcon(R.mipmap.ic_launcher);

        loading2.setMessage("Cargando...");

        loading2.setCancelable(false);
        loading2.show();
        String url = Conexion.host + "datosconductorweb.php?cedula=" + Cedula.getText().toString();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading2.dismiss();
                try {
                    JSONArray ja = new JSONArray(response);
                    if (ja.length() > 0) {

                        Correo.setText(ja.getJSONObject(0).getString("email"));
                        Clave.setText(ja.getJSONObject(0).getString("pasword"));
                        // The key is placed in Clave and masked on screen with a password
                        // transformation. getText still returns the plain value that the edit tab
                        // copies.
                        Clave.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        ConPioneroo.setText(ja.getJSONObject(0).getString("mensaje_pionero"));
                    }


                } catch (Exception e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading2.dismiss();
                Toasty.info(getApplicationContext(), "No Se puede conectar al Servidor,Cont\u00e1cte con su proveedor de Servicio", Toast.LENGTH_SHORT).show();
            }
        }) {

        };

        requestQueve.add(stringRequest);
    }

}
