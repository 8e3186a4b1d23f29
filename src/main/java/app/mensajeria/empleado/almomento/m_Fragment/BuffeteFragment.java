/*
 * Shows the rows returned by listabufe.php for the cedula in Global.VAR_CEDULA_GLOBAL, using the
 * same fetch, parse and row-selection flow as Activos but through AdapterItemLanzador. The list is
 * fetched when the view is created and again on every swipe-to-refresh. Each response that parses
 * as an array also triggers ConsultarSuspension, which queries consultar_suspension.php. If that
 * returns any element, it removes the saved cedula from the PreferenciasUsuario preferences and
 * restarts at Login with the task cleared. Row taps copy that row's values into Global fields.
 */
package app.mensajeria.empleado.almomento.m_Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.mensajeria.empleado.almomento.Conexion;
import app.mensajeria.empleado.almomento.Global;
import app.mensajeria.empleado.almomento.Login;
import app.mensajeria.empleado.almomento.R;
import app.mensajeria.empleado.almomento.m_Adapter.AdapterItemLanzador;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuffeteFragment extends Fragment implements AdapterView.OnItemClickListener {
    RequestQueue requestQueve;
    TextView etConsulta, cedula, Noting;
    public AdapterItemLanzador adapterItemLanzador;
    public ListView listaResultado;
    private ProgressDialog progressDialog;
    ImageView imagenotservices;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Counts refreshes: it goes 1, 2, 3, then reaches 4 and is reset to 0 inside refreshItems.
     */
    private int refresh_count = 0;

    /**
     * Parallel per-row lists with the same indexes as the adapter rows; CargarListView rebuilds
     * them together, and onItemClick reads them by position.
     */
    ArrayList<String> listaFactura = new ArrayList<>();
    ArrayList<String> listaValor2 = new ArrayList<>();
    ArrayList<String> listaVisto = new ArrayList<>();
    ArrayList<String> listaWASSP = new ArrayList<>();
    ArrayList<String> listaFIJO = new ArrayList<>();
    ArrayList<String> Notificarllegada = new ArrayList<>();


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View vista = inflater.inflate(R.layout.fragment_buffete, container, false);

        etConsulta = vista.findViewById(R.id.etdatos);

        cedula = vista.findViewById(R.id.etCedula);

        refreshLayout = vista.findViewById(R.id.swipe_refresh_layout);

        imagenotservices = vista.findViewById(R.id.imagenotservices);
        listaResultado = vista.findViewById(R.id.lvLista);
        listaResultado.setOnItemClickListener(this);
        // A single queue kept for the fragment, used by EnviarRecibirDatos and ConsultarSuspension.
        requestQueve = Volley.newRequestQueue(getActivity());
        Noting = vista.findViewById(R.id.Notin);
        String consulta = Conexion.host + "listabufe.php?cedula=" + Global.VAR_CEDULA_GLOBAL;
        // Queued before init creates the dialog; Volley's callbacks arrive later on the main
        // thread, so the dialog exists when they dismiss it.
        EnviarRecibirDatos(consulta);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshItems();
            }
        });
        init();
        showDialogo();


        return vista;
    }

    /**
     * Sends the same query again. The swipe spinner is stopped right away rather than when the
     * response arrives, and the progress dialog is not shown again, so no loading indicator is
     * visible while a refresh request runs.
     */
    public void refreshItems() {

        refresh_count++;
        String consulta = Conexion.host + "listabufe.php?cedula=" + Global.VAR_CEDULA_GLOBAL;
        EnviarRecibirDatos(consulta);
        if (refresh_count > 3) {

            refresh_count = 0;
        }

        refreshLayout.setRefreshing(false);
    }


    private void init() {

        progressDialog = new ProgressDialog(getActivity());
    }


    /**
     * Not cancelable, so only a request callback closes it; show() runs before the window is made
     * transparent and its content is swapped for layout_progress.
     */
    private void showDialogo() {
        progressDialog.setCancelable(false);
        progressDialog.show();
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.layout_progress);
    }

    public void EnviarRecibirDatos(String URL) {


        StringRequest stringRequest;

        stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Merges concatenated arrays: "[{"factura":"7"}][{"factura":"9"}]" becomes
                // "[{"factura":"7"},{"factura":"9"}]", a two-element array. Every "][" in the text
                // is replaced.
                String x = response.replace("][", ",");
                if (x.length() > 0) { //we have some results
                    JSONArray json1;
                    try {
                        json1 = new JSONArray(x);
                        Log.i("sizejson", "" + json1.length());
                        // The suspension check is queued for every body that parses, including an
                        // empty array, and before the list is rebuilt; its result arrives later
                        // and on its own.
                        ConsultarSuspension();
                        // Runs even for an empty array, so an empty result clears the list before
                        // the placeholder image is shown.
                        CargarListView(json1);
                        if(json1.length()>0) {
                            progressDialog.dismiss();
                            imagenotservices.setVisibility(View.GONE);
                        }
                        else{
                            progressDialog.dismiss();
                            imagenotservices.setVisibility(View.VISIBLE);
                        }

                    } catch (JSONException e) {
                        // A body that is not an array leaves the list unchanged and skips the
                        // suspension check.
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
                // The toast needs a context, so it appears only while the fragment is attached.
                if (getContext() != null) {
                    Toasty.info(getContext(), "No Se puede conectar al Servidor,Contácte con su proveedor de Servicio", Toast.LENGTH_SHORT).show();
                }
            }

        });
        requestQueve.add(stringRequest);
    }

    public void CargarListView(JSONArray json) {
        ArrayList<JSONObject> list = new ArrayList<>();
        listaFactura = new ArrayList<>();
        listaValor2 = new ArrayList<>();
        listaVisto = new ArrayList<>();
        Notificarllegada = new ArrayList<>();
        listaWASSP = new ArrayList<>();
        listaFIJO = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            try {
                // getJSONObject throws for a non-object element before any add, so that element is
                // dropped from all lists and the adapter together, keeping indexes aligned.
                JSONObject jsonO = json.getJSONObject(i);

                list.add(jsonO);
                listaFactura.add(jsonO.optString("factura", ""));
                listaValor2.add(jsonO.optString("valor2", ""));
                listaVisto.add(jsonO.optString("visto", ""));
                Notificarllegada.add(jsonO.optString("correo", ""));
                listaWASSP.add(jsonO.optString("movil", ""));
                listaFIJO.add(jsonO.optString("telefono", ""));
                // Cleared once for each parsed object, so an empty array leaves it unchanged.
                Global.myVariableEtValor = false;


            } catch (Exception e) {
                continue;
            }
        }


        // A new adapter is created only while attached; notifyDataSetChanged then redraws the list
        // from it.
        if (getActivity() != null) {
            adapterItemLanzador = new AdapterItemLanzador(getActivity(), list);
            listaResultado.setAdapter(adapterItemLanzador);
            adapterItemLanzador.notifyDataSetChanged();
        }


    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        Intent nuevoform = new Intent(this.toString());
        nuevoform.putExtra("id", listaFactura.get(position));
        // The same factura goes to all four action fields, and the other values are taken by
        // position from the parallel lists.
        Global.myVariableOmitir = listaFactura.get(position);
        Global.myVariableAceptar = listaFactura.get(position);
        Global.myVariableCancelar = listaFactura.get(position);
        Global.myVariableFinalizar = listaFactura.get(position);
        Global.myVariableVisto = listaVisto.get(position);
        Global.myVariableValor = listaValor2.get(position);
        Global.myVariableCorreoLlegada = Notificarllegada.get(position);
    }

    private void ConsultarSuspension() {


        String url = Conexion.host + "consultar_suspension.php?cedula=" + Global.VAR_CEDULA_GLOBAL;
        StringRequest eventoReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray json = new JSONArray(response);
                    // Any element in the array counts as a suspension; an empty array leaves the
                    // session as it is.
                    if (json.length() > 0) {
                        SharedPreferences preferences = getContext().getSharedPreferences("PreferenciasUsuario", Context.MODE_PRIVATE);
                        // commit() writes synchronously, so the cedula is already removed from
                        // storage when Login starts.
                        preferences.edit().remove("cedula").commit();
                        Intent Inten = new Intent(getContext(), Login.class);
                        // These flags start Login in a fresh task and clear the existing one, so
                        // back navigation cannot return to this screen.
                        Inten.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        getContext().startActivity(Inten);
                    }
                } catch (Exception e) {
                    // Any failure in the handler, such as a body that is not a JSON array, is
                    // ignored and the session is kept.
                    return;
                }
            }
        }, new Response.ErrorListener() {
            // Network errors are ignored as well, leaving the session in place.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
        };

        requestQueve.add(eventoReq);
    }
}
