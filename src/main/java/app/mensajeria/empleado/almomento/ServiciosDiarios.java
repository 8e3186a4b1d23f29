/*
 * Shows an employee's service history as a list with a money total, first for all records and then
 * for a date range the user picks. onCreate reads the employee id from the launching intent,
 * queues a history request, shows a blocking progress dialog and posts the current screen name to
 * the server, and the search icon sends a new request using the two date fields as bounds. Each
 * reply is merged into one JSON array, turned into list rows by an adapter and summed into the
 * total label. Every resume posts an estado of 0 for the same id. Most requests share one Volley
 * queue, and their callbacks run on the main thread after onCreate has set up the views and dialog
 * they use.
 */
package app.mensajeria.empleado.almomento;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.mensajeria.empleado.almomento.m_Adapter.AdapterItemHistorial;
import app.mensajeria.empleado.almomento.m_Adapter.AdapterItemHistorialFechas;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiciosDiarios extends AppCompatActivity implements AdapterView.OnItemClickListener{
    ImageView Filtrar;
    private EditText fecha_evento, fecha_fin;
    /**
     * Year, zero-based month and day of the month; onCreate sets them to today, and
     * refrescarFechaEnEditText writes them into both date fields.
     */
    private int ultimoAnio;
    private int ultimoMes;
    private int ultimoDiaDelMes;
    private int mDayIni;
    private int mMonthIni;
    private int mYearIni;
    private int sDayIni;
    private int sMonthIni;
    private int sYearIni;
    private ListView listaResultado;
    private ProgressDialog progressDialog;
    TextView cedula;
    RequestQueue requestQueve;
    /**
     * Captured when the activity object is built; mes, dia and anio below are read from it once,
     * and every date picker opens on that day.
     */
    public final Calendar c = Calendar.getInstance();
    final int mes = c.get(Calendar.MONTH);
    final int dia = c.get(Calendar.DAY_OF_MONTH);
    final int anio = c.get(Calendar.YEAR);
    /**
     * Ids from the last CargarListView2 call, one per row whose valor2 parsed, in list order.
     */
    ArrayList<String> listaFactura2 = new ArrayList<>();
    /**
     * Only stores the picked values; the text fields change only when refrescarFechaEnEditText
     * runs.
     */
    private DatePickerDialog.OnDateSetListener listenerDeDatePicker = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int anio, int mes, int diaDelMes) {
            ultimoAnio = anio;
            ultimoMes = mes;
            ultimoDiaDelMes = diaDelMes;
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servicios_diarios);
        // Created before the first request is queued; ESTADO and Estado_Forma also add to this
        // queue.
        requestQueve = Volley.newRequestQueue(this);
        cedula=(TextView) findViewById(R.id.etCedula);
        listaResultado = (ListView) findViewById(R.id.lvLista2);
        listaResultado.setOnItemClickListener(this);
        // The launching intent must carry extras, because getExtras gives null otherwise and the
        // next line would throw. The Cedula value is used in every request on this screen.
        Bundle datos = this.getIntent().getExtras();
        String dato = datos.getString("Nombre");
        String dato6 = datos.getString("Cedula");
        cedula.setText(dato6);
        // All-records query for this id; for example, a Cedula extra of 123 gives
        // historialempleados.php?cedula=123 after Conexion.host.
        final String consulta = Conexion.host + "historialempleados.php?cedula="+dato6;
        EnviarRecibirDatos(consulta);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Set before Estado_Forma runs, because its getParams reads Global.myForma when Volley
        // sends the request.
        Global.myForma = "Historial";
        Estado_Forma();
        // The dialog is created after the request is queued. This works because Volley posts the
        // response to the main thread, and that only runs after onCreate returns.
        init();
        showDialogo();
        Calendar calendario = Calendar.getInstance();
        // Both fields start on today's date, so a filter run without picking anything covers a
        // single day.
        ultimoAnio = calendario.get(Calendar.YEAR);
        ultimoMes = calendario.get(Calendar.MONTH);
        ultimoDiaDelMes = calendario.get(Calendar.DAY_OF_MONTH);
        fecha_evento = (EditText)findViewById(R.id.fecha_evento);
        fecha_evento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                obtenerFecha(findViewById(R.id.image_fecha_evento));
            }
        });
        fecha_fin = (EditText)findViewById(R.id.fecha_fin);
        fecha_fin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the other icon view, and obtenerFecha reads its id name to send the pick
                // to fecha_fin.
                obtenerFecha(findViewById(R.id.image_fecha_aviso));
            }
        });
        Filtrar = (ImageView)findViewById(R.id.Buscar);
        Filtrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field text goes into the query as typed, in the year/month/day form that
                // both date writers produce.
                final String consulta = Conexion.host + "filtroreportediario.php?cedula=" + dato6 + "&v1=" + fecha_evento.getText().toString() + "&v2=" + fecha_fin.getText().toString();
                EnviarRecibirDatos(consulta);
            }
        });
        // Runs after both EditTexts are found, since it writes to each of them.
        refrescarFechaEnEditText();
    }
    /**
     * Variant of EnviarRecibirDatos that builds a new queue on each call and fills the list
     * through CargarListView2. The dialog is dismissed only after a successful parse, and network
     * errors are ignored.
     */
    public void EnviarRecibirDatos2(String URL) {
        RequestQueue objConexion = Volley.newRequestQueue(this);
        StringRequest objPeticion = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Joins back-to-back arrays into one, so "[{a}][{b}]" becomes "[{a},{b}]".
                String newString = response.replace("][", ",");
                if (newString.length() > 0) {
                    try {
                        JSONArray ja      = new JSONArray(newString);
                        Log.i("sizejson", ""+ja.length());
                        if(ja.length()>0) {
                            CargarListView2(ja);
                            progressDialog.dismiss();
                        }else progressDialog.dismiss();
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        objConexion.add(objPeticion);
    }
    /**
     * Rebuilds the list from the objects in ja and sums their valor2 fields. A row whose valor2 is
     * missing or is not an integer is skipped entirely. A row that lacks id is still listed and
     * counted, but gets no entry in listaFactura2.
     */
    public void CargarListView2(JSONArray ja){
        ArrayList<JSONObject> lista2 = new ArrayList<>();
        listaFactura2 = new ArrayList<>();
        Log.d("CargarListView", ja.toString());
        Integer total=0;
        for(int i=0; i< ja.length();i++){
            try {
                JSONObject js          = ja.getJSONObject(i);
                total= total+Integer.parseInt(js.getString("valor2"));
                lista2.add(js);
                listaFactura2.add(js.getString("id"));
            }catch (Exception e){
            }
        }
        AdapterItemHistorialFechas adapter = new AdapterItemHistorialFechas(this, lista2);
        listaResultado.setAdapter(adapter);
        TextView tvTotal = (TextView) findViewById(R.id.txtTotal);
        // %,.0f groups thousands using the default locale; for example, 1500000 shows as 1,500,000
        // in an English locale.
        tvTotal.setText("Total : $ " + String.format("%,.0f", Double.parseDouble(total.toString())));
    }
    public void refrescarFechaEnEditText() {
        // Calendar months start at 0, hence the +1, and %02d pads the numbers, so month 0 and day
        // 7 print as 01 and 07.
        String fecha = String.format(Locale.getDefault(), "%02d/%02d/%02d", ultimoAnio, ultimoMes + 1, ultimoDiaDelMes);
        fecha_evento.setText(fecha);
        fecha_fin.setText(fecha);

    }
    /**
     * Opens a date picker on the day the activity was created; vista_cal only tells the listener
     * which field to fill.
     */
    public void obtenerFecha(final View vista_cal) {

        class DatePickerListener implements
                DatePickerDialog.OnDateSetListener {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months start at 0; for example, month 2 and day 9 become 03 and 09
                // after the padding below.
                month = month + 1;
                String formatoDia = day < 10 ? "0" + String.valueOf(day) : String.valueOf(day);
                String formatoMes = month < 10 ? "0" + String.valueOf(month) : String.valueOf(month);

                // The view id ends in "evento" or "aviso" and picks the field to fill
                String idCalendar = getResources().getResourceEntryName(vista_cal.getId());
                // Drops the 12-character image_fecha_ prefix, so image_fecha_evento yields evento;
                // any other suffix, such as aviso, fills fecha_fin.
                String tven       = idCalendar.substring(12);
                if (tven.equals("evento"))
                    fecha_evento.setText(year + "/" + formatoMes + "/" + formatoDia);
                else
                    fecha_fin.setText(year + "/" + formatoMes + "/" + formatoDia);
            }
        }
        DatePickerDialog dialog = new DatePickerDialog(this,
                new DatePickerListener(), anio, mes, dia);
        dialog.show();
    }
    private void init() {
        progressDialog = new ProgressDialog(this);
    }

    /**
     * Needs init to run first. setCancelable(false) blocks dismissal with the back key, and
     * setContentView comes after show so the custom layout replaces the dialog's default content.
     */
    private void showDialogo(){
        progressDialog.setCancelable(false);
        progressDialog.show();
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.layout_progress);
    }
    /**
     * Loads rows through the shared queue and CargarListView. Any non-empty body and any network
     * error dismiss the progress dialog, while an empty body leaves the dialog as it is.
     */
    public void EnviarRecibirDatos(String URL) {
        StringRequest objPeticion = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String newString = response.replace("][", ",");
                if (newString.length() > 0) {
                    try {
                        JSONArray ja      = new JSONArray(newString);
                        Log.i("sizejson", ""+ja.length());
                        // An empty array still reaches CargarListView, which then sets an empty
                        // adapter and a total of 0.
                        CargarListView(ja);
                        progressDialog.dismiss();
                    }catch (JSONException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "No Se puede conectar al Servidor,Contácte con su proveedor de Servicio", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueve.add(objPeticion);
    }
    /**
     * Invoice numbers from the last CargarListView call, one per row whose valor2 parsed, in list
     * order.
     */
    ArrayList<String> listaFactura     = new ArrayList<>();
    /**
     * Does the same pass as CargarListView2, but keyed on factura and shown through
     * AdapterItemHistorial. Rows with a bad valor2 are dropped before they are listed or counted.
     */
    public void CargarListView(JSONArray ja){
        ArrayList<JSONObject> lista = new ArrayList<>();
        listaFactura = new ArrayList<>();
        Log.d("CargarListView", ja.toString());
        Integer total=0;
        for(int i=0; i< ja.length();i++){
            try {
                JSONObject js          = ja.getJSONObject(i);
                total= total+Integer.parseInt(js.getString("valor2"));
                lista.add(js);
                listaFactura.add(js.getString("factura"));
            }catch (Exception e){

            }
        }
        AdapterItemHistorial adapter = new AdapterItemHistorial(this, lista);
        listaResultado.setAdapter(adapter);
        TextView tvTotal = (TextView) findViewById(R.id.txtTotal);
        tvTotal.setText("Historial - Total : $ " + String.format("%,.0f", Double.parseDouble(total.toString())));
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen comes back, this posts estado 0 for the employee shown in cedula.
        ESTADO();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.commonmenus, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Both listeners are empty, so success and failure look the same to the app. getParams builds
     * the form when Volley sends the request, so it carries the cedula text at that moment.
     */
    private void ESTADO(){
        String url = Conexion.host +"metodos.php?myproceso=estado";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("estado","0");
                map.put("cedula",cedula.getText().toString());
                map.put("myproceso","estado");
                return map;
            }
        };
        requestQueve.add(request);
    }
    private void Estado_Forma(){
        // The query uses myProceso while the body below uses myproceso, and both reach the server.
        // Only failures are logged.
        String url = Conexion.host +"metodos.php?myProceso=driver";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("onErrorResponse", "error:"+error);
            }
        }) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("var_cedula",cedula.getText().toString());
                map.put("var_forma",Global.myForma);
                map.put("myproceso","driver");
                return map;
            }
        };
        requestQueve.add(request);
    }
}
