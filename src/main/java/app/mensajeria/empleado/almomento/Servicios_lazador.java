/*
 * Lists the services assigned to the employee held in Global.VAR_CEDULA_GLOBAL, reloads them on a
 * pull-to-refresh gesture and keeps the screen on meanwhile. Each load sends a GET to
 * listabufe.php and merges the reply into one JSON array. CargarListView then keeps the array's
 * fields in lists that run parallel to the adapter rows. Tapping a row copies that row's invoice,
 * seen flag, value and email from these lists into Global fields by position.
 */
package app.mensajeria.empleado.almomento;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.mensajeria.empleado.almomento.m_Adapter.AdapterItemLanzador;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Servicios_lazador extends AppCompatActivity implements AdapterView.OnItemClickListener {
    TextView Noting;
    TextView etConsulta;
    TextView cedula;
    RequestQueue requestQueve;
    private ListView listaResultado;
    private ProgressDialog progressDialog;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Counts refreshes from 1 to 4 and then wraps back to 0.
     */
    private int refresh_count = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servicios_lazador);
        requestQueve = Volley.newRequestQueue(this);
        etConsulta= (TextView) findViewById(R.id.etdatos);
        cedula=(TextView) findViewById(R.id.etCedula);
        refreshLayout   = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        listaResultado = (ListView) findViewById(R.id.lvLista);
        listaResultado.setOnItemClickListener(this);
        Noting= (TextView)findViewById(R.id.Notin);
        // Keeps the display awake while this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        final String consulta = Conexion.host + "listabufe.php?cedula="+Global.VAR_CEDULA_GLOBAL;
        EnviarRecibirDatos(consulta);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshItems();
            }
        });
        // Same ordering as the first load: the response callback runs later on the main thread,
        // and by then the dialog exists.
        init();
        showDialogo();
    }
    /**
     * Each swipe queues a fresh load and hides the spinner at once rather than waiting for the
     * reply. A reply with an empty array leaves the old rows in place, because CargarListView is
     * not called then.
     */
    private void refreshItems()
    {
        refresh_count++;
        final String consultas = Conexion.host + "listabufe.php?cedula="+Global.VAR_CEDULA_GLOBAL;
        EnviarRecibirDatos(consultas);
        if(refresh_count > 3){
            refresh_count = 0;
        }
        refreshLayout.setRefreshing(false);
    }

    private void init() {
        progressDialog = new ProgressDialog(this);
    }
    private void showDialogo(){
        progressDialog.setCancelable(false);
        progressDialog.show();
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.layout_progress);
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
     * Builds a new Volley queue on each call. The progress dialog is dismissed after any non-empty
     * reply and on network errors, while an empty body leaves it as it is.
     */
    public void EnviarRecibirDatos(String URL) {
        RequestQueue objConexion = Volley.newRequestQueue(this);
        StringRequest objPeticion = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                String newString = response.replace("][", ",");
                if (newString.length() > 0) {
                    try {
                        JSONArray ja      = new JSONArray(newString);
                        Log.i("sizejson", ""+ja.length());
                        if(ja.length()>0) {
                            CargarListView(ja);
                            progressDialog.dismiss();
                        }else progressDialog.dismiss();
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
        objConexion.add(objPeticion);
    }
    /**
     * Parallel lists filled by CargarListView: index i of each belongs to adapter row i when every
     * row carries all of its keys.
     */
    ArrayList<String> listaFactura     = new ArrayList<>();
    ArrayList<String> listaValor2      = new ArrayList<>();
    ArrayList<String> listaVisto         = new ArrayList<>();
    ArrayList<String> listaWASSP         = new ArrayList<>();
    ArrayList<String> listaFIJO         = new ArrayList<>();
    ArrayList<String> Notificarllegada  = new ArrayList<>();
    /**
     * Keys are read one after another, so a row that lacks one still adds the adapter row and its
     * earlier values, but none of the later ones. onItemClick needs every row to have factura,
     * valor2, visto, correo, movil and telefono.
     */
    public void CargarListView(JSONArray ja){
        ArrayList<JSONObject> lista = new ArrayList<>();
        listaFactura = new ArrayList<>();
        listaValor2 = new ArrayList<>();
        listaVisto = new ArrayList<>();
        listaWASSP = new ArrayList<>();
        listaFIJO = new ArrayList<>();
        Notificarllegada = new ArrayList<>();
        for(int i=0; i< ja.length();i++){
            try {
                JSONObject js = ja.getJSONObject(i);
                lista.add(js);
                listaFactura.add(js.getString("factura"));
                listaValor2.add(js.getString("valor2"));
                listaVisto.add(js.getString("visto"));
                Notificarllegada.add(js.getString("correo"));
                listaWASSP.add(js.getString("movil"));
                listaFIJO.add(js.getString("telefono"));
                // Cleared for each row that parses fully.
                Global.myVariableEtValor = false;
            }catch (Exception e){
            }
        }
        AdapterItemLanzador adapter = new AdapterItemLanzador(this, lista);
        listaResultado.setAdapter(adapter);
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Reads position i from the lists filled by the last CargarListView. The invoice is copied
        // into four Global fields and also set as the id extra of this Intent.
        Intent nuevoform = new Intent(toString());
        nuevoform.putExtra("id", listaFactura.get(i));
        Global.myVariableOmitir = listaFactura.get(i);
        Global.myVariableAceptar = listaFactura.get(i);
        Global.myVariableCancelar = listaFactura.get(i);
        Global.myVariableFinalizar = listaFactura.get(i);
        Global.myVariableVisto = listaVisto.get(i);
        Global.myVariableValor = listaValor2.get(i);
        Global.myVariableCorreoLlegada = Notificarllegada.get(i);
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.commonmenus, menu);
        return super.onCreateOptionsMenu(menu);
    }

}
