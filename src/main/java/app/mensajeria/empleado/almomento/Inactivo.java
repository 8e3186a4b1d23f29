/*
 * Screen for an inactive driver. On creation it shows a progress dialog, fetches the
 * inactive-status message for this device and puts it in the TextView. Contacto opens a WhatsApp
 * conversation with the support number when the helper reports the app present, and shows a
 * message otherwise. Siguiente opens a dialog asking for a cedula. A valid one is stored in Global
 * and looked up on the server, and a returned record fills four Global fields before Conductor is
 * started. All requests go through the one Volley queue created in onCreate.
 */
package app.mensajeria.empleado.almomento;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.mensajeria.empleado.almomento.m_Registro.Conductor;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import es.dmoral.toasty.Toasty;

import org.json.JSONArray;

public class Inactivo extends AppCompatActivity {
    TextView Inactivo_2;
    Button Contacto;
    Button Siguiente;
    RequestQueue requestQueve;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inactivo);
        // The queue has to exist before Mensaje_Inactivo runs at the end of onCreate.
        requestQueve = Volley.newRequestQueue(this);
        Inactivo_2 = (TextView) findViewById(R.id.Inactivo);
        Contacto = findViewById(R.id.Contacto);

        Contacto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean installedWhatsapp = whatsapp.estaInstaladaAplicacion("com.whatsapp", Inactivo.this);

                if (installedWhatsapp) {
                    Intent _intencion = new Intent(Intent.ACTION_MAIN);
                    // Open the WhatsApp conversation with the support number directly
                    _intencion.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
                    _intencion.putExtra("jid", PhoneNumberUtils.stripSeparators("57" + Global.VAR_MOVIL_SOPORTE) + "@s.whatsapp.net");
                    startActivity(_intencion);

                } else {
                    whatsapp.mensaje("La aplicación no está instalada , descarguela y vuelva a intentar", Inactivo.this);
                }
            }
        });

        Siguiente = findViewById(R.id.Siguiente);
        Siguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(Inactivo.this);
                View mView = getLayoutInflater().inflate(R.layout.dialog_actualizardatos, null);
                final EditText cCedula = mView.findViewById(R.id.Rg_Movil);
                Button mEnviar = (Button) mView.findViewById(R.id.btnEnviar);
                Button mCancelar = (Button) mView.findViewById(R.id.btnCancelar);

                mBuilder.setView(mView);
                // With cancelable off, back and outside taps do not close the dialog. Only
                // Cancelar dismisses it, and Enviar leaves it open.
                mBuilder.setCancelable(false);
                final AlertDialog dialog = mBuilder.create();
                dialog.show();

                mEnviar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // Empty input shows the short error_ok_msg toast. Input under 5
                        // characters, such as "1234", shows the icon toast and refocuses the
                        // field. Anything of 5 or more characters goes on to the lookup.
                        if (!cCedula.getText().toString().isEmpty()) {
                            if (cCedula.getText().toString().length() < 5) {
                                Drawable icon = getResources().getDrawable(R.drawable.movil);
                                Toasty.normal(getApplicationContext(), "Debe completar los campos de cedula", Toast.LENGTH_LONG, icon).show();
                                cCedula.requestFocus();

                            } else {

                                // The cedula is stored in Global first because
                                // ConsultarActualizarDatos reads it from there. The flag is set
                                // before the lookup and stays true even if no record is found.
                                Global.myVarCedulaActu = cCedula.getText().toString();
                                Global.myVarActuDatos = true;
                                ConsultarActualizarDatos();
                            }
                        } else {
                            Toast.makeText(Inactivo.this, R.string.error_ok_msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                mCancelar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });

        Mensaje_Inactivo();

    }

    private void ConsultarActualizarDatos(){
        // Uri.encode escapes the cedula so characters such as spaces or '&' cannot break the query
        // string.
        String url = Conexion.host + "consultaractualizarcarro.php?cedula=" + Uri.encode(Global.myVarCedulaActu);


        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray ja = new JSONArray(response);
                            // Only the first record is used. An empty array is taken to mean the
                            // driver is not registered.
                            if (ja.length() > 0){
                                Global.myVarNomA = ja.getJSONObject(0).getString("nombre");
                                Global.myVarCorrA = ja.getJSONObject(0).getString("correo");
                                Global.myVarDocuA = ja.getJSONObject(0).getString("cedula");
                                Global.myVarMovA = ja.getJSONObject(0).getString("movil");

                                // The four Global fields are set before the start, so they hold
                                // this record when Conductor opens.
                                Intent intent = new Intent(Inactivo.this, Conductor.class);
                                startActivity(intent);
                            }else{
                                Drawable icon = getResources().getDrawable(R.drawable.movil);
                                Toasty.normal(getApplicationContext(), "Debes registrarse primero", Toast.LENGTH_LONG, icon).show();
                            }
                        } catch (Exception e) {

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors only show this toast. The dialog stays open for another
                // try.
                Toasty.info(getApplicationContext(), "No Se puede conectar al Servidor,Contácte con su proveedor de Servicio", Toast.LENGTH_SHORT).show();
            }
        })
        {
        };
        requestQueve.add(request);
    }

    private void init() {
        // Each call creates a fresh ProgressDialog and replaces the field.
        progressDialog = new ProgressDialog(this);
    }

    private void showDialogo() {
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The transparent window background lets only the custom layout show. The layout is set
        // after show() because the dialog installs its own content when it is first shown.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.layout_progress);
    }

    private void Mensaje_Inactivo() {
        init();
        showDialogo();
        // The device is identified by Global.VAR_ID_MOVIL, sent unencoded as the imei parameter.
        String url = Conexion.host + "Mensaje_Inactivo.php?imei=" + Global.VAR_ID_MOVIL;


        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Both callbacks dismiss the progress dialog first, so it never stays up
                        // after the request ends.
                        progressDialog.dismiss();
                        try {
                            JSONArray ja = new JSONArray(response);
                            // An empty array leaves the TextView with whatever text the layout
                            // gave it.
                            if (ja.length() > 0) {
                                Inactivo_2.setText(ja.getJSONObject(0).getString("Mensaje_Inactivo"));
                            }
                        } catch (Exception e) {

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
}
