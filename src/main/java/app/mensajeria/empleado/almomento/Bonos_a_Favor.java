/*
 * Lists the rows that bonos_pendiente.php returns for the cedula stored in the PreferenciasUsuario
 * preferences, and shows the sum of their valor fields. onCreate copies the stored cedula into
 * Global, queues the GET, then shows a non-cancelable progress dialog. The reply dismisses the
 * dialog and parses the body as one JSON array. A non-empty array goes to CargarListView and hides
 * the Notin text; an empty array shows Notin.
 */
package app.mensajeria.empleado.almomento;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.mensajeria.empleado.almomento.m_Adapter.AdapterItemBonos;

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

public class Bonos_a_Favor extends AppCompatActivity {
    private ProgressDialog progressDialog;
    private ListView listaResultado;
    TextView Noting;
    TextView Filas;
    /**
     * Holds the id of each listed row; it is rebuilt on every CargarListView call.
     */
    ArrayList<String> listaFactura = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonos_a_favor);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        listaResultado =  findViewById(R.id.lvLista);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        SharedPreferences prefer = getSharedPreferences("PreferenciasUsuario", Context.MODE_PRIVATE);
        // With no stored cedula the default is an empty string, so the request goes out with an
        // empty cedula parameter.
        String dato6 = prefer.getString("cedula", "");
        Global.myVariableCedula=dato6;
        String consulta= Conexion.host+"bonos_pendiente.php?cedula="+ Global.myVariableCedula;


        EnviarRecibirDatos(consulta);

        //Active los botones de ir Atras
        if( getSupportActionBar() != null )
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled( true );
            getSupportActionBar().setDisplayShowHomeEnabled( true );
        }

        Noting=(TextView)findViewById(R.id.Notin);

        // The dialog is built after the request is queued. Volley delivers the reply on the main
        // thread, which cannot happen before onCreate returns, so progressDialog already exists
        // when the callback uses it.
        init();
        showDialogo();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch( item.getItemId() )
        {
            case android.R.id.home:
                Log.i("ActionBar", "Atrás!");
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void EnviarRecibirDatos(String URL){

        RequestQueue queue = Volley.newRequestQueue(this);

        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();

                        // Back-to-back arrays are merged into one: a body like [{a}][{b}] becomes
                        // [{a},{b}]. An empty body skips parsing and changes neither view.
                        String  newstring = response.replace("][", ",");
                        if (newstring.length()>0) {
                            try {

                                JSONArray ja = new JSONArray(newstring);

                                Log.i("sizejson", "" + ja.length());
                                if (ja.length()>0){

                                    CargarListView(ja);
                                    Noting.setVisibility(View.GONE);


                                }else{

                                    Noting.setVisibility(View.VISIBLE);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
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

        queue.add(stringRequest);

    }

    /**
     * For each row, valor is parsed as an integer and added to the total before the row joins the
     * adapter list and its id joins listaFactura. A row whose valor is not an integer is skipped
     * entirely. A row that lacks only id is counted and listed but adds no id.
     */
    public void CargarListView(final JSONArray ja){
        ArrayList<JSONObject> lista = new ArrayList<JSONObject>();
        Integer total= 0;
        listaFactura=new ArrayList<String>();

        for (int i=0; i<ja.length(); i++){
            try {
                JSONObject object = ja.getJSONObject(i);
                total += Integer.parseInt(object.getString("valor"));
               lista.add(object);

                listaFactura.add(object.getString("id"));
            }catch (Exception e){}
        }

        AdapterItemBonos adapterItemBonos =  new AdapterItemBonos(this, lista);
        listaResultado.setAdapter(adapterItemBonos);
        TextView tvTotal=(TextView)findViewById(R.id.txtTotal);
        // The total is formatted with grouping and no decimals in the default locale. For example,
        // rows of 15000 and 2500 give "Total : $ 17,500" under an English locale.
        tvTotal.setText("Total : "+ "$ "+ String.format("%,.0f",Double.parseDouble(total.toString())));
    }

    /**
     * Must run before showDialogo, which uses the instance created here.
     */
    private void init(){
        progressDialog = new ProgressDialog(this);

    }

    private void showDialogo() {

        progressDialog.setCancelable(false);
        progressDialog.show();
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.layout_progress);

    }
}
