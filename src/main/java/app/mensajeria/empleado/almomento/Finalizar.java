/*
 * Screen for one service, identified by an invoice number passed in the launch intent. It shows
 * the service's phone numbers and price, and lets the user call or message the customer, or
 * accept, finish, skip or cancel the service. onCreate reads the intent extras and the stored
 * cedula, then wires one click listener per action. Most actions queue form-encoded Volley POSTs
 * to metodos.php on Conexion.host, choosing the server routine with a myproceso field, and all of
 * them share requestQueve. Request parameters are read from the TextViews when Volley builds the
 * body, so their text must be set before a request is queued. Finishing needs visto 1 and an
 * entered value at least equal to the value received at launch.
 */
package app.mensajeria.empleado.almomento;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class Finalizar extends AppCompatActivity {

    /**
     * Keeps the Valor2 extra as received, before any clearing; the finish button compares the
     * entered value against it as the minimum.
     */
    private String myVariable ;
    private String VALORX ;
    Button Consultar ;
    private Context thisContex = this;

    RequestQueue requestQueve;
    ImageView LLAMAR;
    ImageView RECHAZAR;
    TextView FACTURA_F;
    TextView FIJO;
    TextView VALOR;
    TextView wasp;
    TextView cedula;
    TextView RESPUESTAXD;
    TextView VistoAceptar;
    TextView libreprueba;
    TextView lint;
    ImageView WASSP;
    Button rechazar;
    Button finalizar;
    String [] listItems;
    ImageView FINALIZAR;
    ImageView CANCELAR;
    ImageView ACEPTARDOMI;
    TextView textoaceptarr;
    private EditText verificarValor;

    private String Pagina;
    private String WASSPWEB;
    /**
     * Created during construction on the main thread, so the delayed price check posted through it
     * runs on the UI thread and may touch views.
     */
    Handler mHandler = new Handler();
    // Restores the minimum price when the entered value is lower or invalid
    private  Runnable hMyTimeTask = new Runnable() {

        @Override
        public void run() {
            try {
                // Example with iValorGlobal 5000: text "4000" is put back to "5000" with a toast;
                // empty or "abc" makes parseInt throw and the catch restores "5000" without a
                // toast; "6000" is left as typed.
                int iValor = Integer.parseInt(VALOR.getText().toString());

                if(iValor < iValorGlobal){
                    VALOR.setText(iValorGlobal.toString());
                    Toast.makeText(getBaseContext(),"El valor no puede ser menor al estipulado !!",Toast.LENGTH_LONG).show();
                }
            }catch (Exception e){
                VALOR.setText(iValorGlobal.toString());
            }
            // Re-enables finishing in every case, undoing the disable done by the watcher in
            // validarPrecio.
            FINALIZAR.setEnabled(true);
        }
    };
    /**
     * Minimum price used by hMyTimeTask, zero until validarPrecio sets it; the Runnable reads it
     * only when it runs.
     */
    Integer iValorGlobal = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_finalizar);
        // One queue serves every Volley request this screen sends.
        requestQueve= Volley.newRequestQueue(this);


        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);



        String versionName = BuildConfig.VERSION_NAME;
        TextView txtVersion = (TextView)findViewById(R.id.txtVersion);
        txtVersion.setText("Versión "+versionName);

        cedula=(TextView)findViewById(R.id.etCedula);
        // The cedula saved under PreferenciasUsuario identifies the employee in the requests
        // below; it is an empty string when nothing was saved.
        SharedPreferences preferences= getSharedPreferences("PreferenciasUsuario", Context.MODE_PRIVATE);
        String dato6= preferences.getString("cedula","");
        cedula.setText(dato6);

        RECHAZAR = (ImageView)findViewById(R.id.ibm_rechazar);
        CANCELAR = (ImageView)findViewById(R.id.ibm_Cancelar);
        RESPUESTAXD= (TextView)findViewById(R.id.motivo);
        textoaceptarr = (TextView)findViewById(R.id.textoaceptar);
        FINALIZAR = (ImageView)findViewById(R.id.ibm_finalizar);
        ACEPTARDOMI=(ImageView)findViewById(R.id.IBM_ACEPTARDOMI);
        VistoAceptar=(TextView)findViewById(R.id.txtVisto);
        wasp=(TextView)findViewById(R.id.txtwasspp);
        FIJO=(TextView)findViewById(R.id.txtFIJO);
        VALOR=(EditText) findViewById(R.id.TXT_VALOR);
        FACTURA_F=(TextView)findViewById(R.id.txt_facturaF);
        WASSP=(ImageView)findViewById(R.id.IBM_WASSP);
        LLAMAR=(ImageView)findViewById(R.id.ibm_LLAMAR);
        libreprueba=(TextView)findViewById(R.id.txt_libre);


        // Extras may be absent; then the fields keep their layout text and the parsing below works
        // on that text.
        Bundle parametros = this.getIntent().getExtras();
        if(parametros !=null)
        {
            FACTURA_F.setText(parametros.getString("Factura"));
            wasp.setText(parametros.getString("movil"));
            FIJO.setText(parametros.getString("telefono"));
            VALOR.setText(parametros.getString("Valor2"));
            // Both keep the launch value, so later edits to VALOR don't change the minimum.
            myVariable = VALORX = VALOR.getText().toString();
            // Valor2 must be integer text, or valueOf throws NumberFormatException and onCreate
            // fails. Zero clears the field so the user types a price; any other value locks it,
            // e.g. "12000" stays shown but can't be edited.
            int VAR10 = Integer.valueOf(VALOR.getText().toString());

            if (VAR10 ==0)
            {
               VALOR.setText("");

            }
            else
            {
                VALOR.setEnabled(false);

            }

            VistoAceptar.setText(parametros.getString("visto"));

        }



        // A visto of 1 means the service was already accepted, so the accept button and its label
        // are hidden.
        int VARVISTO = Integer.valueOf(VistoAceptar.getText().toString());

        if(VARVISTO == 1)
        {
            ACEPTARDOMI.setVisibility(View.INVISIBLE);
            textoaceptarr.setVisibility(View.INVISIBLE);

        }


        LLAMAR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without CALL_PHONE the tap only asks for it, with request code 225, and places
                // no call; the user must tap again after granting.
                if (ContextCompat.checkSelfPermission(Finalizar.this,
                        Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {

                    Log.i("Mensaje", "No se tiene permiso para realizar llamadas telefónicas.");

                    ActivityCompat.requestPermissions(Finalizar.this, new String[]{Manifest.permission.CALL_PHONE}, 225);

                } else {
                    Log.i("Mensaje", "Se tiene permiso para realizar llamadas!");

                    try {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        // Dials the number from the movil extra, not the fixed telephone shown in
                        // FIJO.
                        callIntent.setData(Uri.parse("tel:" + wasp.getText()));

                        if (ActivityCompat.checkSelfPermission(Finalizar.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        startActivity(callIntent);

                    } catch (ActivityNotFoundException activityException) {
                        Log.e("Calling a Phone Number", "Call failed", activityException);
                    }
                }
            }
        });



        WASSP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent _intencion = new Intent(Intent.ACTION_MAIN);

                // package name " com.whatsapp "
                _intencion.setComponent(new ComponentName("com.whatsapp","com.whatsapp.Conversation"));

                // The chat id is the movil number prefixed with 57, with separators stripped,
                // followed by the fixed suffix; if the target activity isn't installed,
                // startActivity throws and a message is shown instead.
                _intencion.putExtra("jid", PhoneNumberUtils.stripSeparators("57"+wasp.getText())+"@s.whatsapp.net");

                try {
                    startActivity(_intencion);
                } catch (ActivityNotFoundException e) {
                    whatsapp.mensaje("La aplicación no está instalada , descarguela y vuelva a intentar", Finalizar.this);
                }

            }
        });


        ACEPTARDOMI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the server by GET whether this cedula has a record to accept; a non-empty
                // JSON array counts as yes.
                String url = Conexion.host + "comacepto.php?cedula="+cedula.getText().toString();

                StringRequest VolleyString = new StringRequest(Request.Method.GET, url,new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONArray ja = new JSONArray(response);

                            // Yes queues the visto update, then closes this screen and opens
                            // Login; an empty array only shows an error toast, and unparseable
                            // responses or network errors show nothing.
                            if (ja.length() > 0) {
                                ACEPTARDATOSYVISTO();
                                Toast.makeText(Finalizar.this, "Viaje Exitoso", Toast.LENGTH_SHORT).show();
                                Finalizar.this.finish();

                                Intent IntenReg = new Intent(Finalizar.this, Login.class);
                                startActivity(IntenReg);

                            } else {
                                Toasty.error(Finalizar.this, "Viaje Omitido", Toast.LENGTH_SHORT).show();

                            }
                        }catch (Exception e){

                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }){

                };requestQueve.add(VolleyString);


            }
        });

        FINALIZAR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                verificarValor = (EditText) findViewById(R.id.TXT_VALOR);
                String veriticar = verificarValor.getText().toString();

                // An empty field blocks finishing with an inline error before any number is
                // parsed.
                if (veriticar.isEmpty()) {
                    verificarValor.setError("El servicio necesita llevar valor para finalizar");
                }

                else{

                    int FINALIZAR1 = Integer.valueOf(VistoAceptar.getText().toString());
                    int VAR1 = Integer.valueOf(VALOR.getText().toString());
                    int VAR2 = Integer.valueOf(myVariable.toString());

                    // Acceptance is checked first: with visto 0 nothing is sent, whatever the
                    // price. Example with launch value 10000: entering 9500 shows the error toast,
                    // while 10000 or more sends the requests.
                    if (FINALIZAR1 == 0) {
                        Toasty.info(getBaseContext(), "Debe aceptar el viaje antes de finalizarlo", Toast.LENGTH_LONG).show();

                    } else if (VAR1 >= VAR2) {
                        // Three POSTs are queued in this order and a GET runs on its own
                        // AsyncTask; the screen closes only when the finalizarfactura POST
                        // succeeds.
                        FINALIZAR();
                        eliminarregistro();
                        liverarcopadoo();

                        new ConsultarDatosli().execute(Conexion.host + "libreconsulta.php?cedula=" + cedula.getText().toString());
                    } else {
                        Toasty.error(getBaseContext(), "El valor no puede ser menor al estipulado !!", Toast.LENGTH_LONG).show();
                    }

                }
            }
        });


        RECHAZAR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The reason must be set before ENVIARRECHAZAR, since its getParams reads
                // RESPUESTAXD when the request body is built.
                RESPUESTAXD.setText("Cambio de Ruta");
                ENVIARRECHAZAR();
                // The toast and finish happen right after queueing, without waiting for the
                // server's answer.
                Toast.makeText(Finalizar.this, "El viaje fue OMITIDO con éxito", Toast.LENGTH_SHORT).show();
                Finalizar.this.finish();



            }
        });


        CANCELAR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same flow as RECHAZAR, differing only in the reason text sent as Motivo.
                RESPUESTAXD.setText("Servicio Cancelado");

                ENVIARRECHAZAR();
                Toast.makeText(Finalizar.this, "El viaje fue CANCELADO con éxito", Toast.LENGTH_SHORT).show();
                Finalizar.this.finish();


            }
        });


        // Keeps the display on while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);



    }
    /**
     * Opens the given address in any app that handles ACTION_VIEW for it; startActivity throws
     * ActivityNotFoundException if none does.
     */
    public void  Web(String d)
    {
        Uri uri = Uri.parse(d);
        Intent intentNav = new Intent(Intent.ACTION_VIEW,uri);
        startActivity(intentNav);
    }




    /**
     * Scans every running service the system reports and matches by fully qualified class name,
     * returning true on the first match.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Blocking GET meant for a background thread; spaces become %20 before the URL is parsed.
     * Connecting may take up to 15 s and each read up to 10 s. HttpURLConnection's getInputStream
     * throws IOException for error status codes, and that exception reaches the caller; the
     * finally block closes the stream only when one was opened.
     */
    private String downloadUrl(String myurl) throws IOException {
        Log.i("URL",""+myurl);
        myurl = myurl.replace(" ", "%20");
        InputStream is = null;
        // Only display the first 500 characters of the retrieved
        // web page content.
        int len = 500;

        try {
            URL url = new URL(myurl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(10000 /* milliseconds */);
            conn.setConnectTimeout(15000 /* milliseconds */);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            // Starts the query
            conn.connect();
            int response = conn.getResponseCode();
            Log.d("respuesta", "The response is: " + response);
            is = conn.getInputStream();

            // Convert the InputStream into a string
            String contentAsString = readIt(is, len);
            return contentAsString;

            // Makes sure that the InputStream is closed after the app is
            // finished using it.
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

    // Reads an InputStream and converts it to a String.
    public String readIt(InputStream stream, int len) throws IOException, UnsupportedEncodingException {
        Reader reader = null;
        reader = new InputStreamReader(stream, "UTF-8");
        // A single read call fills the buffer, and the string is built from the whole array, so it
        // always has len characters.
        char[] buffer = new char[len];
        reader.read(buffer);
        return new String(buffer);
    }

    /**
     * Marks the invoice in FACTURA_F as finished on the server, sending the current VALOR as both
     * valor and valor2, with estado, entregadelservicio and visto all 1. Success shows a toast and
     * closes the screen; failure shows a connection message and leaves it open.
     */
    private void FINALIZAR()
    {
        String url = Conexion.host +"metodos.php?myProceso=finalizarfactura";

        StringRequest stringRequest = new StringRequest(Request.Method.POST,url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Toasty.success(Finalizar.this,"El viaje a finalizado con éxito", Toast.LENGTH_LONG).show();
                Finalizar.this.finish();
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toasty.info(getBaseContext(), "No Se puede conectar al Servidor,Contácte con su proveedor de Servicio", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams()  throws AuthFailureError {

                Map<String, String> parametros = new HashMap<>();
                parametros.put("factura",FACTURA_F.getText().toString());
                parametros.put("estado","1");
                parametros.put("entregadelservicio","1");
                parametros.put("valor",VALOR.getText().toString());
                parametros.put("valor2",VALOR.getText().toString());
                parametros.put("visto","1");
                parametros.put("myproceso","finalizarfactura");


                return parametros;

            }
        };

        requestQueve.add(stringRequest);

    }




    /**
     * POSTs the actualizarnoresponde routine for this cedula with var_estado 1; the answer and any
     * error are ignored.
     */
    private void liverarcopadoo()
    {   String url = Conexion.host +"metodos.php?myProceso=actualizarnoresponde?cedula="+cedula.getText().toString();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

            @Override
            protected Map<String, String> getParams()  throws AuthFailureError {

                Map<String, String> parametros = new HashMap<>();
                parametros.put("var_cedula",cedula.getText().toString());
                parametros.put("var_estado","1");
                parametros.put("myproceso","actualizarnoresponde");

                return parametros;
            }
        };
        requestQueve.add(stringRequest);
    }


    /**
     * POSTs the copado routine with only the cedula; the response is ignored.
     */
    private void copado()
    {   String url = Conexion.host +"metodos.php?myProceso=copado";

        StringRequest stringRequest = new StringRequest(Request.Method.POST,url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

            @Override
            protected Map<String, String> getParams()  throws AuthFailureError {

                Map<String, String> parametros = new HashMap<>();
                parametros.put("var_cedula",cedula.getText().toString());
                parametros.put("myproceso","copado");

                return parametros;
            }
        };
        requestQueve.add(stringRequest);
    }

    /**
     * Sends the eliminar routine for the cedula, which is trimmed here and in no other request of
     * this class.
     */
    private void eliminarregistro()
    {
        String url = Conexion.host +"metodos.php?myProceso=eliminar";

        StringRequest stringRequest = new StringRequest(Request.Method.POST,url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

            @Override
            protected Map<String, String> getParams()  throws AuthFailureError {

                Map<String, String> parametros = new HashMap<>();
                parametros.put("var_cedula",cedula.getText().toString().trim());
                parametros.put("myproceso","eliminar");

                return parametros;

            }
        };
        requestQueve.add(stringRequest);
    }



    /**
     * Reports the invoice as rejected (rechazar R), with the RESPUESTAXD text as Motivo; responses
     * are ignored, so callers show success without confirmation.
     */
    private void ENVIARRECHAZAR()
    {
        String url = Conexion.host +"metodos.php?myProceso=rechazarservicio";

        StringRequest stringRequest = new StringRequest(Request.Method.POST,url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams()  throws AuthFailureError {
                Map<String, String> parametros = new HashMap<>();
                parametros.put("factura",FACTURA_F.getText().toString());
                parametros.put("rechazar","R");
                parametros.put("estado","1");
                parametros.put("idreferido","1");
                parametros.put("visto","1");
                parametros.put("Motivo",RESPUESTAXD.getText().toString());
                parametros.put("myproceso","rechazarservicio");

                return parametros;

            }


        };

        requestQueve.add(stringRequest);

    }


    /**
     * Marks the invoice as accepted and seen, with aceptarservicio and visto both 1; the response
     * is ignored.
     */
    private void ACEPTARDATOSYVISTO()
    {
        String url = Conexion.host +"metodos.php?myProceso=visto";

        StringRequest stringRequest = new StringRequest(Request.Method.POST,url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams()  throws AuthFailureError {
                Map<String, String> parametros = new HashMap<>();
                parametros.put("factura",FACTURA_F.getText().toString());
                parametros.put("aceptarservicio","1");
                parametros.put("visto","1");


                parametros.put("myproceso","visto");

                return parametros;
            }


        };

        requestQueve.add(stringRequest);

    }

    /**
     * Fetches libreconsulta.php for the cedula off the main thread and, if the reply is a
     * non-empty JSON array, sets libreprueba to 0.
     */
    private class ConsultarDatosli extends AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(String... urls) {

            // params comes from the execute() call: params[0] is the url.
            try {
                Log.d("Mapa","urls : "+urls[0]);
                return downloadUrl(urls[0]);
            } catch (IOException e) {

                Log.d("Mapa","Unable to retrieve web page. URL may be invalid");
                // This fallback text isn't JSON, so the parse in onPostExecute throws
                // JSONException and the label stays unchanged.
                return "Unable to retrieve web page. URL may be invalid.";
            }

        }
        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result)
        {
            Log.d("Mapa","onPostExecute");
            Log.d("Mapa","result"+result);
            try {
                JSONArray ja = new JSONArray(result);
                Log.d("Mapa","ja.length"+ja.length());

                if (ja.length() > 0) {

                    libreprueba.setText("0");

                }

            } catch (JSONException e) {
                e.printStackTrace();

            }

        }


    }

    /**
     * Loads the stored price: the first object's valor2 becomes the field text and the minimum
     * passed to validarPrecio. An empty array makes getJSONObject(0) throw JSONException, and
     * nothing changes.
     */
    private class SelectValor extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            try {
                return downloadUrl(urls[0]);
            } catch (IOException e) {
                return "Unable to retrieve web page. URL may be invalid.";
            }
        }
        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            try {
                JSONArray ja = new JSONArray(result);
                Log.d("Finalizar","ja:" + ja.toString());
                VALOR.setText(ja.getJSONObject(0).getString("valor2"));
                validarPrecio(Integer.parseInt(ja.getJSONObject(0).getString("valor2")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the minimum and adds a watcher that debounces edits: each change cancels the pending
     * check, schedules hMyTimeTask 3000 ms later and disables finishing. Typing 4, 40 and 400
     * quickly runs a single check 3 s after the last key.
     */
    private void validarPrecio(final Integer iValor)

    {
        iValorGlobal = iValor;
        VALOR.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {



            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count)

            {

            }

            @Override
            public void afterTextChanged(Editable s)

            {

                Log.d("Finalizar", "VALOR.getText().toString() "+ VALOR.getText().toString());
                Log.d("Finalizar", "iValor "+String.valueOf(iValor));
                try {
                    mHandler.removeCallbacks(hMyTimeTask);
                    mHandler.postDelayed(hMyTimeTask, 3000);
                    FINALIZAR.setEnabled(false);
                }catch (Exception e){
                    Log.d("Finalizar","eRROR "+e.getMessage());
                }

            }

        });

    }



    /**
     * Only calls the superclass.
     */
    @Override
    protected void onResume() {

        super.onResume();
    }


}
