/*
 * Shows the active deliveries of the employee whose cedula is in Global.VAR_CEDULA_GLOBAL.
 * onCreateView queues a GET to domiciliosempleados.php and shows a blocking progress dialog. The
 * Volley response handler merges the body into one JSON array, and CargarListView hands the
 * objects to AdapterItemDomicilios while filling parallel string lists in row order. Tapping a row
 * copies that row's factura, visto, valor2 and correo values into Global fields. Every response
 * path, whether success, empty body, parse failure or network error, dismisses the dialog.
 */
package app.mensajeria.empleado.almomento.m_Fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.mensajeria.empleado.almomento.Conexion;
import app.mensajeria.empleado.almomento.Global;
import app.mensajeria.empleado.almomento.R;
import app.mensajeria.empleado.almomento.m_Adapter.AdapterItemDomicilios;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activos extends Fragment implements AdapterView.OnItemClickListener {


    RequestQueue requestQueve;
    TextView etConsulta, cedula;
    public AdapterItemDomicilios adapterItemDomicilios;
    private ListView listaResultado;
    private ProgressDialog progressDialog;
    ImageView imagenotservices;
    private BottomNavigationView bottomNavigationView;
    /**
     * Parallel lists indexed like the ListView rows; onItemClick reads them by position, so they
     * are rebuilt together whenever the adapter is replaced.
     */
    ArrayList<String> listaFactura = new ArrayList<String>();
    ArrayList<String> listaValor2 = new ArrayList<String>();
    ArrayList<String> listaVisto = new ArrayList<String>();
    ArrayList<String> listaWASSP = new ArrayList<String>();
    ArrayList<String> listaFIJO = new ArrayList<String>();
    ArrayList<String> Notificarllegada = new ArrayList<String>();

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View vista = inflater.inflate(R.layout.fragment_activos, container, false);
        requestQueve = Volley.newRequestQueue(getContext());
        etConsulta = (TextView) vista.findViewById(R.id.etdatos);
        cedula = (TextView) vista.findViewById(R.id.etCedula);
        listaResultado = (ListView) vista.findViewById(R.id.lvLista);
        listaResultado.setOnItemClickListener(this);
        imagenotservices = (ImageView) vista.findViewById(R.id.imagenotservices);
        // The cedula is concatenated into the query string as it is.
        String consulta = Conexion.host + "domiciliosempleados.php?cedula=" + Global.VAR_CEDULA_GLOBAL;
        // The request is queued before init creates the dialog; Volley delivers its callbacks on
        // the main thread after onCreateView returns, so progressDialog exists by the time any
        // handler dismisses it.
        EnviarRecibirDatos(consulta);
        init();
        showDialogo();

        return vista;

    }


    public void EnviarRecibirDatos(String URL) {


        StringRequest stringRequest;

        stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Joins concatenated arrays into one: a body such as
                // [{"factura":"7"}][{"factura":"9"}] becomes [{"factura":"7"},{"factura":"9"}], a
                // two-element array. Every "][" in the text is replaced, wherever it occurs.
                String x = response.replace("][", ",");
                // An empty body only closes the dialog; the list and the empty-state image keep
                // their previous state.
                if (x.length() > 0) { //we have some results
                    JSONArray json1;
                    try {
                        json1 = new JSONArray(x);
                        Log.i("sizejson", "" + json1.length());
                        // An empty array shows the imagenotservices placeholder and leaves the
                        // previous adapter in place.
                        if (json1.length() > 0) {


                            CargarListView(json1);
                            imagenotservices.setVisibility(View.GONE);
                            progressDialog.dismiss();
                        } else {
                            imagenotservices.setVisibility(View.VISIBLE);
                            progressDialog.dismiss();
                        }
                    } catch (JSONException e) {
                        // A body that does not parse as a JSON array leaves the current list
                        // unchanged.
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
                // The toast needs a context, so it is skipped once the fragment is detached, while
                // the dialog is still dismissed.
                if (getContext() != null) {
                    Toasty.info(getContext(), "No Se puede conectar al Servidor,Contácte con su proveedor de Servicio", Toast.LENGTH_SHORT).show();
                }
            }

        });

        requestQueve.add(stringRequest);
    }

    /**
     * Rebuilds the parallel lists. Each list gets one entry per object, at the same index as its
     * row in the adapter; a missing key gives an empty entry.
     */
    public void CargarListView(JSONArray json) {

        // Holds the raw objects that become the adapter's rows.
        ArrayList<JSONObject> list = new ArrayList<>();
        listaFactura = new ArrayList<String>();
        listaValor2 = new ArrayList<String>();
        listaVisto = new ArrayList<String>();
        Notificarllegada = new ArrayList<String>();
        listaWASSP = new ArrayList<String>();
        listaFIJO = new ArrayList<String>();
        for (int i = 0; i < json.length(); i++) {
            try {
                // getJSONObject throws for a non-object element before anything is added, so such
                // an element is dropped from the adapter and from all lists alike, keeping their
                // indexes aligned.
                JSONObject jsonO = json.getJSONObject(i);

                list.add(jsonO);
                listaFactura.add(jsonO.optString("factura", ""));
                listaValor2.add(jsonO.optString("valor2", ""));
                listaVisto.add(jsonO.optString("visto", ""));
                Notificarllegada.add(jsonO.optString("correo", ""));
                listaWASSP.add(jsonO.optString("movil", ""));
                listaFIJO.add(jsonO.optString("telefono", ""));
                // An empty array leaves the flag as it was.
                Global.myVariableEtValor = false;




            } catch (Exception e) {
                continue;
            }
        }

        // The adapter is rebuilt and attached to the ListView only while the fragment is attached
        // to an activity.
        if (getActivity() != null) {
            adapterItemDomicilios = new AdapterItemDomicilios(getActivity(), list);
            listaResultado.setAdapter(adapterItemDomicilios);

        }


    }

    private void init() {


        // Creates the dialog that showDialogo displays, so this must run first.
        progressDialog = new ProgressDialog(getContext());


    }


    private void showDialogo() {

        // Not cancelable, so only the request callbacks close it; after show() the window
        // background is made transparent and its content is replaced by layout_progress.
        progressDialog.setCancelable(false);
        progressDialog.show();
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.layout_progress);


    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        Intent nuevoform = new Intent(this.toString());
        nuevoform.putExtra("id", listaFactura.get(position));
        // The tapped row's factura is written to all four action fields; position indexes the
        // parallel lists that CargarListView built in row order.
        Global.myVariableOmitir = listaFactura.get(position);
        Global.myVariableAceptar = listaFactura.get(position);
        Global.myVariableCancelar = listaFactura.get(position);
        Global.myVariableFinalizar = listaFactura.get(position);
        Global.myVariableVisto = listaVisto.get(position);
        Global.myVariableValor = listaValor2.get(position);
        Global.myVariableCorreoLlegada = Notificarllegada.get(position);

    }


}
