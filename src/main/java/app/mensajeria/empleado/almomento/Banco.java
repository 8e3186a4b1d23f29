/*
 * Records or updates the bank account tied to the global cedula. On open it shows a blocking
 * progress dialog and asks esta_en_el_banco.php for an existing row. If one comes back, it checks
 * the matching bank and account-type boxes and fills the number, holder name and holder cedula.
 * Two checkbox pairs act as single-choice groups and keep the choice in Banco_2 and Tipo. Saving
 * validates the form, repeats the same lookup, and posts to the update script when a row exists or
 * to the insert script otherwise. On an OK reply it opens Mapa_Lobin.
 */
package app.mensajeria.empleado.almomento;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import dmax.dialog.SpotsDialog;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class Banco extends AppCompatActivity {
/**
 * Inputs for account number, holder name and holder cedula; the POST parameters read their text
 * only when the request body is built.
 */
private  EditText Numero;
private EditText Nombre;
private EditText Cedula;
    Button Guardar;
    /**
     * Queue for the initial load and the save-time lookup; the two POST methods create their own
     * queues.
     */
    RequestQueue requestQueve;
    /**
     * Chosen bank, BANCOLOMBIA or NEQUI, set by a checkbox tap or by Dados_Banco. It stays empty
     * until one of those runs and is sent unchanged as vare_banco.
     */
    private  String  Banco_2 ="";
    /**
     * Chosen account type, AHORROS or CORRIENTE, filled the same way as Banco_2 and sent as
     * vare_tipo_cuenta.
     */
    private  String  Tipo ="";
    /**
     * Built in init and shown by showDialogo only while Dados_Banco waits for its reply.
     */
    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banco);
        requestQueve = Volley.newRequestQueue(this);
         Numero = (EditText)findViewById(R.id.BA_NUMERO);
         Nombre = (EditText)findViewById(R.id.BA_NOMBRE);
         Cedula = (EditText)findViewById(R.id.BA_CEDULA);

      Guardar=(Button)findViewById(R.id.GuardarBanco);

       Guardar.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {

               Numero = (EditText)findViewById(R.id.BA_NUMERO);
                Nombre = (EditText)findViewById(R.id.BA_NOMBRE);
                Cedula = (EditText)findViewById(R.id.BA_CEDULA);

               // The trimmed copies drive validation only; the POST sends the untrimmed field
               // text.
               final String Numer = Numero.getText().toString().trim();
               final String Nombr = Nombre.getText().toString().trim();
               final String Cedul = Cedula.getText().toString().trim();




               final CheckBox bancolmbia = (CheckBox) findViewById(R.id.idChe1);
               final CheckBox Nequi = (CheckBox) findViewById(R.id.idChe2);
               final CheckBox AHORROS = (CheckBox) findViewById(R.id.idChe3);
               final CheckBox CORRIENTE = (CheckBox) findViewById(R.id.idChe4);
                // Checks run in the order bank, number, account type, name, holder cedula and stop
                // at the first gap, so one tap shows at most one error. Only a fully filled form
                // reaches the network.
                if (bancolmbia.isChecked() || Nequi.isChecked()) {

                    if (Numer.isEmpty()) {
                        Numero.setError("Uno o más campos están Vacíos");
                    } else { // Comprueba si esta seleccionado el tipo de cuenta
                       if (AHORROS.isChecked() || CORRIENTE.isChecked()) {

                           if (Nombr.isEmpty()) {
                                Nombre.setError("Uno o más campos están Vacíos");
                           }else {
                               if (Cedul.isEmpty()) {
                                   Cedula.setError("Uno o más campos están Vacíos");
                               } else {
                                   // The lookup is repeated at save time, so insert versus update
                                   // follows what the server holds now, not what was loaded when
                                   // the screen opened.
                                   StringRequest request = new StringRequest(Request.Method.GET,
                                           Conexion.host + "esta_en_el_banco.php?cedula=" + Global.VAR_CEDULA_GLOBAL, new Response.Listener<String>() {
                                       @Override
                                       public void onResponse(String response) {

                                           // A body that is not a JSON array lands in the catch:
                                           // neither request is sent and the user is told.
                                           try {

                                               JSONArray ja = new JSONArray(response);
                                               // A non-empty array means a row exists for this
                                               // cedula and the update is posted; an empty array
                                               // "[]" sends the insert.
                                               if (ja.length() > 0) {

                                                   enviardatosActualizacion();

                                               }else {

                                                   enviardatos();

                                               }



                                           } catch (Exception e) {
                                               Toasty.error(getApplicationContext(), "Error en consulta", Toast.LENGTH_SHORT, true).show();
                                           }
                                       }
                                   }, new Response.ErrorListener() {
                                       // On a network error neither insert nor update is
                                       // attempted, and the user is told.
                                       @Override
                                       public void onErrorResponse(VolleyError error) {
                                           Toasty.info(getApplicationContext(), "No Se puede conectar al Servidor,Contácte con su proveedor de Servicio", Toast.LENGTH_SHORT).show();
                                       }
                                   }) {
                                   };

                                   requestQueve.add(request);


                               }

                           }
                       }else {
                           Toast.makeText(getBaseContext(), "Selecciona el tipo de cuenta", Toast.LENGTH_LONG).show();
                       }
                    }


                }else {

                    Toast.makeText(getBaseContext(), "Selecciona un banco", Toast.LENGTH_LONG).show();
                }


           }
       });



    // Each pair behaves like radio buttons. A tap toggles the box first, then the listener forces
    // it checked, unchecks its partner and stores the choice. Tapping an already checked box
    // therefore leaves it checked.
    final CheckBox bancolmbia = (CheckBox) findViewById(R.id.idChe1);
    final CheckBox Nequi = (CheckBox) findViewById(R.id.idChe2);



            bancolmbia.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {


                 Nequi.setChecked(false);
                 bancolmbia.setChecked(true);
                 Banco_2="BANCOLOMBIA";
             }
         });

         Nequi.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Nequi.setChecked(true);
                 bancolmbia.setChecked(false);
                 Banco_2="NEQUI";
             }
         });

        final CheckBox AHORROS = (CheckBox) findViewById(R.id.idChe3);
        final CheckBox CORRIENTE = (CheckBox) findViewById(R.id.idChe4);
        AHORROS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                     CORRIENTE.setChecked(false);
                    AHORROS.setChecked(true);
                    Tipo="AHORROS";
            }
        });

        CORRIENTE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CORRIENTE.setChecked(true);
                AHORROS.setChecked(false);
                Tipo="CORRIENTE";


            }
        });
        //Active los botones de ir Atras
        if( getSupportActionBar() != null )
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled( true );
            getSupportActionBar().setDisplayShowHomeEnabled( true );
        }
      // Starts the asynchronous prefill. The non-cancelable dialog blocks the form until the reply
      // or the error dismisses it.
      Dados_Banco();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The action-bar Up arrow (android.R.id.home) just finishes this screen.
        switch( item.getItemId() )
        {
            case android.R.id.home:
                Log.i("ActionBar", "Atrás!");
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Posts a new account record. A trimmed body of exactly "OK" shows success and opens
     * Mapa_Lobin without finishing this screen; any other body shows an error. The spinner is
     * dismissed on every outcome.
     */
    private void enviardatos() {
        final AlertDialog loading = new SpotsDialog(this, R.style.Custom);
        loading.show();

         String    url = Conexion.host+"mi_metodos.php?myProceso=Banco";
         // This local queue shadows the field, so the POST runs on its own queue.
         RequestQueue requestQueve= Volley.newRequestQueue(this);

         StringRequest request= new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
     if(response.trim().equals("OK")){
                  Drawable drawable;
                  drawable = getResources().getDrawable(R.drawable.movil);
                  Toasty.normal(getApplicationContext(), "Registro Exitoso !", Toast.LENGTH_LONG, drawable).show();
                  Intent i2 = new Intent(Banco.this, Mapa_Lobin.class);
                startActivity(i2);

            }else{
                loading.dismiss();
                Toasty.error(getApplicationContext(), "Error en consulta", Toast.LENGTH_SHORT, true).show();
            }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toasty.info(getApplicationContext(), "No Se puede conectar al Servidor,Contácte con su proveedor de Servicio", Toast.LENGTH_SHORT).show();

            }
        })

        {
        // Volley calls getParams when it builds the body, so the form text, Banco_2 and Tipo are
        // read at send time, after validation has passed.
        @Override
        protected Map<String,String> getParams() throws AuthFailureError {
            Map<String,String>  parametros=new HashMap<>();
            parametros.put("vare_nombre",Global.myVarNombreConductor);
            parametros.put("vare_cedula",Global.VAR_CEDULA_GLOBAL);
            parametros.put("vare_banco",Banco_2);
            parametros.put("vare_numero_cuenta",Numero.getText().toString());
            parametros.put("vare_tipo_cuenta",Tipo);
            parametros.put("vare_nombre_titular",Nombre.getText().toString());
            parametros.put("vare_cedula_titular",Cedula.getText().toString());
            parametros.put("myproceso","Banco");

        return  parametros;
        }


    };

        requestQueve.add(request);



    }
    /**
     * Each call replaces progressDialog with a new, unshown instance.
     */
    private void init(){
        progressDialog = new ProgressDialog(this);

    }

    /**
     * setContentView comes after show(), because showing the dialog installs its default content
     * and would replace a layout set earlier. The transparent window background leaves only the
     * custom layout visible.
     */
    private void showDialogo() {

        progressDialog.setCancelable(false);
        progressDialog.show();
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.layout_progress);
    }
    /**
     * Fills the form from the first row returned for the global cedula. Every path dismisses the
     * dialog. An empty array or an unparsable body leaves the form as it was without a message; a
     * network error also shows a toast.
     */
    private void Dados_Banco() {
        init();
        showDialogo();

        StringRequest request = new StringRequest(Request.Method.GET,
                Conexion.host + "esta_en_el_banco.php?cedula=" + Global.VAR_CEDULA_GLOBAL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    // Keys are read one by one, so a missing key jumps to the catch with earlier
                    // fields already set. For example, a row lacking tipo_cuenta leaves the bank
                    // box checked and the text fields empty.
                    JSONArray ja = new JSONArray(response);
                    if (ja.length() > 0) {

                        progressDialog.dismiss();

                        // setChecked does not fire the click listeners, so Banco_2 and Tipo are
                        // assigned here straight from the row. Any bank other than BANCOLOMBIA
                        // checks the Nequi box, and any type other than AHORROS checks CORRIENTE.
                        Banco_2 = ja.getJSONObject(0).getString("banco");
                        if(Banco_2.equals("BANCOLOMBIA")) {
                            final CheckBox bancolmbia = (CheckBox) findViewById(R.id.idChe1);
                             bancolmbia.setChecked(true);
                        }else {
                            final CheckBox Nequi = (CheckBox) findViewById(R.id.idChe2);
                            Nequi.setChecked(true);
                        }



                        Tipo = ja.getJSONObject(0).getString("tipo_cuenta");
                        if (Tipo.equals("AHORROS")) {
                            final CheckBox AHORROS = (CheckBox) findViewById(R.id.idChe3);
                            AHORROS.setChecked(true);

                        } else {
                            final CheckBox CORRIENTE = (CheckBox) findViewById(R.id.idChe4);
                            CORRIENTE.setChecked(true);
                        }
                        Numero.setText(ja.getJSONObject(0).getString("numero_cuenta"));
                        Nombre.setText(ja.getJSONObject(0).getString("nombre_titular"));
                        Cedula.setText(ja.getJSONObject(0).getString("cedula_titular"));



                    } else {
                        progressDialog.dismiss();
                    }


                } catch (Exception e) {
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toasty.info(getApplicationContext(), "No Se puede conectar al Servidor,Contácte con su proveedor de Servicio", Toast.LENGTH_SHORT).show();
            }
        }) {
        };

        requestQueve.add(request);
    }
    /**
     * Takes the same parameters as enviardatos but posts them to the update script with myproceso
     * actualizarbanco. A reply other than OK shows a plain "Error" toast.
     */
    private void enviardatosActualizacion() {
        final AlertDialog loading = new SpotsDialog(this, R.style.Custom);
        loading.show();

        String    url = Conexion.host+"metodos.php?myProceso=actualizarbanco";
        RequestQueue requestQueve= Volley.newRequestQueue(this);

        StringRequest request= new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed once before branching, so both the success path and the error path
                // leave no spinner.
                loading.dismiss();
                if(response.trim().equals("OK")){

                    Drawable drawable;
                    drawable = getResources().getDrawable(R.drawable.movil);
                    Toasty.normal(getApplicationContext(), "Actualización Exitosa !", Toast.LENGTH_LONG, drawable).show();
                    Intent i2 = new Intent(Banco.this, Mapa_Lobin.class);
                    startActivity(i2);

                }else{

                    Toasty.error(getApplicationContext(), "Error", Toast.LENGTH_SHORT, true).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toasty.info(getApplicationContext(), "No Se puede conectar al Servidor,Contácte con su proveedor de Servicio", Toast.LENGTH_SHORT).show();

            }
        })

        {
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String,String>  parametros=new HashMap<>();
                parametros.put("vare_nombre",Global.myVarNombreConductor);
                parametros.put("vare_cedula",Global.VAR_CEDULA_GLOBAL);
                parametros.put("vare_banco",Banco_2);
                parametros.put("vare_numero_cuenta",Numero.getText().toString());
                parametros.put("vare_tipo_cuenta",Tipo);
                parametros.put("vare_nombre_titular",Nombre.getText().toString());
                parametros.put("vare_cedula_titular",Cedula.getText().toString());
                parametros.put("myproceso","actualizarbanco");

                return  parametros;
            }


        };

        requestQueve.add(request);



    }
}
