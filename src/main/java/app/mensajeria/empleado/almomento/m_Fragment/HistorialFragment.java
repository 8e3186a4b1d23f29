/*
 * Shows an employee's delivery history. On creation it requests historialempleados.php for the
 * cedula held in Global, and the Buscar button requests filtroreportediario.php with the dates in
 * the fecha_evento and fecha_fin fields. Both requests go through EnviarRecibirDatos, whose Volley
 * callback parses the body as a JSON array, toggles the no-services image and passes the array to
 * CargarListView, which fills the ListView and the total. The progress dialog is shown once in
 * onCreateView, and every callback path dismisses it. obtenerFecha opens a picker and routes the
 * chosen date to a field by the id of the view passed in.
 */
package app.mensajeria.empleado.almomento.m_Fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.mensajeria.empleado.almomento.Conexion;
import app.mensajeria.empleado.almomento.Global;
import app.mensajeria.empleado.almomento.R;
import app.mensajeria.empleado.almomento.m_Adapter.AdapterItemHistorial;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistorialFragment extends Fragment implements  AdapterView.OnItemClickListener {

    /**
     * Read once when the fragment object is built. mes, dia and anio below come from it, so every
     * picker opened by obtenerFecha starts on that day, not on the last date chosen.
     */
    public final Calendar c = Calendar.getInstance();
    TextView cedula;
    ImageView Filtrar , imagenotservices;
    private ProgressDialog progressDialog;
    RequestQueue requestQueve;

    /**
     * Holds the factura of each row from the latest load; CargarListView replaces it, so it never
     * mixes rows of two responses.
     */
    ArrayList<String> listaFactura = new ArrayList<>();

    final int mes = c.get(Calendar.MONTH);
    final int dia = c.get(Calendar.DAY_OF_MONTH);
    final int anio = c.get(Calendar.YEAR);
    private ListView listaResultado;
    private ImageButton fecha_desde;
    private EditText fecha_evento,fecha_fin;
    private ImageButton fecha_hasta;
    /**
     * Date shown by refrescarFechaEnEditText, with the month zero-based as Calendar and DatePicker
     * give it.
     */
    private int ultimoAnio, ultimoMes, ultimoDiaDelMes;

    /**
     * Copies a picked date into the ultimo fields without touching the text fields.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_historial, container, false);
        requestQueve = Volley.newRequestQueue(getContext());
        cedula = (TextView)view.findViewById(R.id.etCedula);
        listaResultado = (ListView)view.findViewById(R.id.lvLista2);
        listaResultado.setOnItemClickListener(this);
        imagenotservices = (ImageView)view.findViewById(R.id.imagenotservices);

        // The first load is sent before init creates the progress dialog. Volley delivers the
        // response later on the main thread, so the dialog exists by the time a callback dismisses
        // it.
        String consulta = Conexion.host+"historialempleados.php?cedula="+ Global.VAR_CEDULA_GLOBAL;
        EnviarRecibirDatos(consulta);
        init();
        showDialogo();

        Calendar calendario = Calendar.getInstance();
        ultimoAnio = calendario.get(Calendar.YEAR);
        ultimoMes = calendario.get(Calendar.MONTH);
        ultimoDiaDelMes = calendario.get(Calendar.DAY_OF_MONTH);


        fecha_desde = (ImageButton) view.findViewById(R.id.image_fecha_evento);
        fecha_desde.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing the button's own view lets obtenerFecha read its id suffix to choose the
                // field.
                obtenerFecha(view.findViewById(R.id.image_fecha_evento));
            }
        });

        fecha_hasta = (ImageButton) view.findViewById(R.id.image_fecha_aviso);
        fecha_hasta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                obtenerFecha(view.findViewById(R.id.image_fecha_aviso));
            }
        });

        fecha_evento = (EditText) view.findViewById(R.id.fecha_evento);
        fecha_evento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text field passes the image button's view, not itself, because obtenerFecha
                // routes by the suffix of image_fecha_evento or image_fecha_aviso.
                obtenerFecha(view.findViewById(R.id.image_fecha_evento));
            }
        });

        fecha_fin = (EditText) view.findViewById(R.id.fecha_fin);
        fecha_fin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                obtenerFecha(view.findViewById(R.id.image_fecha_aviso));
            }
        });

        Filtrar =  view.findViewById(R.id.Buscar);
        Filtrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vie) {
                // Sends the text of both fields as it stands: yyyy/MM/dd after a pick or after
                // refrescarFechaEnEditText. The result replaces the list and the total shown.
                String consulta = Conexion.host+"filtroreportediario.php?cedula="+ Global.VAR_CEDULA_GLOBAL+"&v1="+fecha_evento.getText().toString()+"&v2="+fecha_fin.getText().toString();
                EnviarRecibirDatos(consulta);
            }
        });

        // Runs after the ultimo fields hold today's date, so both fields start on today.
        refrescarFechaEnEditText();


        return view;
      }

    public void refrescarFechaEnEditText() {
        // Zero-pads the values and adds one to the zero-based month, so ultimoMes 0 prints as 01,
        // giving the same yyyy/MM/dd shape the picker writes.
        String date = String.format(Locale.getDefault(), "%02d/%02d/%02d", ultimoAnio, ultimoMes+1, ultimoDiaDelMes);
        fecha_evento.setText(date);
        fecha_fin.setText(date);
    }

    public void obtenerFecha(final View vista_cal){
            class DatePickerListener implements DatePickerDialog.OnDateSetListener {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                    // DatePicker months are zero-based, so month 2 becomes 3 and is padded to 03
                    // below, as is any day below 10.
                    month = month+1;
                    String strDia = dayOfMonth < 10 ? "0"+String.valueOf(dayOfMonth) : String.valueOf(dayOfMonth);
                    String strMe = month < 10 ? "0"+String.valueOf(month) : String.valueOf(month);

                    // "image_fecha_evento" -> "evento"
                    String id_view = getResources().getResourceEntryName(vista_cal.getId()).substring(12);

                    // The suffix after the twelve characters of image_fecha_ is evento or aviso;
                    // anything other than evento writes fecha_fin.
                    if(id_view.equals("evento"))
                        fecha_evento.setText(year+"/"+strMe+"/"+strDia);
                    else
                        fecha_fin.setText(year+"/"+strMe+"/"+strDia);

                }
            }

            // The dialog opens on the date captured when the fragment was built.
            DatePickerDialog selectorFecha = new DatePickerDialog(getContext(), new DatePickerListener(),anio, mes, dia);
            selectorFecha.show();

    }

    private void init() {
        progressDialog = new ProgressDialog(getContext());
    }
    private void showDialogo() {
        progressDialog.setCancelable(false);
        progressDialog.show();
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.layout_progress);
    }

    /**
     * Fetches URL with GET through the fragment's RequestQueue.
     */
    public void EnviarRecibirDatos(String URL){
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Joins bodies made of several arrays back to back, so [{a}][{b}] parses as the
                // single array [{a},{b}].
                response = response.replace("][", ",");
                // An empty body and a body that is not a JSON array leave the list and the total as
                // they were.
                if (response.length()>0){
                    try {
                        JSONArray ja = new JSONArray(response);
                        Log.i("sizejson",""+ja.length());
                        // Both branches load the array, so an empty result clears the previous
                        // list and sets the total to 0; only the placeholder image differs.
                        if (ja.length()>0){
                            imagenotservices.setVisibility(View.GONE);
                            CargarListView(ja);
                            progressDialog.dismiss();
                        }else {
                            imagenotservices.setVisibility(View.VISIBLE);
                            CargarListView(ja);
                            progressDialog.dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                } else {
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // After the fragment is detached, getContext returns null and no toast is shown.
                if (getContext() != null) {
                    Toasty.info(getContext(), "No Se puede conectar al Servidor,Contácte con su proveedor de Servicio", Toast.LENGTH_SHORT).show();
                }
            }
        });
        requestQueve.add(stringRequest);
    }
    public void CargarListView(JSONArray ja){
        // The answer can arrive after the user has left the tab, when the fragment has no view.
        if (getView() == null) {
            return;
        }
        ArrayList<JSONObject> lista2 = new ArrayList<>();
        listaFactura = new ArrayList<>();
        Log.d("CargarListView",ja.toString());
        Integer total= 0 ;
        // A row whose valor2 is missing or not an integer is skipped before it is added or
        // counted. A row missing factura is already listed and counted but gets no entry in
        // listaFactura, so the two lists can differ in length.
        for (int i = 0; i < ja.length(); i++) {
            try {
                JSONObject object = ja.getJSONObject(i);
                total +=  Integer.parseInt(object.getString("valor2"));
                lista2.add(object);
                listaFactura.add(object.getString("factura"));
            } catch (Exception e) {

            }
        }
        AdapterItemHistorial adapterItemHistorial = new AdapterItemHistorial(getActivity(),lista2);
        listaResultado.setAdapter(adapterItemHistorial);
        TextView tvTotal = (TextView)getView().findViewById(R.id.txtTotal);
        // Prints the sum with grouping and no decimals in the default locale, so a total of 1500
        // shows as Total : $ 1,500 under an English locale.
        tvTotal.setText("Total : $ "+String.format("%,.0f", Double.parseDouble(total.toString())));

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }
}
