/*
 * Shows the driver's identification screen. It reads the saved cedula from the private preferences
 * file "PreferenciasUsuario", shows it next to the name held in Global, and loads the driver photo
 * from a server path built from that cedula. It then posts a request keyed by the same cedula and
 * fills a single-column list from the returned "susses" array. The request reads the cedula back
 * from the CC TextView, so CC must be filled before obtenerArticuloss runs.
 */
package app.mensajeria.empleado.almomento;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mensajeria.empleado.almomento.m_Adapter.AdapterIdentifiacion;
import app.mensajeria.empleado.almomento.m_Model.ModelConductor;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Identificacion extends AppCompatActivity {
    TextView CC;
    TextView NOM;
    Toolbar toolbar;
    RecyclerView rvNotificaciones;
    ArrayList<ModelConductor> listaNotificaciones;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identificacion);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        CC = (TextView)findViewById(R.id.Cedula_Conductor);
        NOM = (TextView)findViewById(R.id.Nombre_Conductor);
        SharedPreferences sp = getSharedPreferences("PreferenciasUsuario", Context.MODE_PRIVATE);
        // If no cedula was saved, the default is used, and both the photo URL and the list request
        // are built with it.
        String dato1 = sp.getString("cedula", "");
        CC.setText(dato1);
        NOM.setText(Global.myVarNombreConductor);



        ImageView LOGONV = findViewById(R.id.Carne);

        // Both NO_CACHE policies skip Picasso's memory cache and the HTTP cache, so a newly
        // uploaded photo appears on every visit. The 512x512 resize bounds the bitmap size, and
        // the placeholder shows until the load finishes.
        Picasso.get()
                .load(Conexion.host + "/uploads_conductor/"+ dato1 +".png")
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .resize(512, 512)
                .placeholder(R.drawable.imnv)
                .noFade()
                .into(LOGONV);

        rvNotificaciones = findViewById(R.id.rvArticulos);
        // A span count of 1 makes the grid behave as a single vertical column.
        rvNotificaciones.setLayoutManager(new GridLayoutManager(this,1));

        // The list must exist before the request starts, because the response callback appends to
        // it.
        listaNotificaciones = new ArrayList<>();

        obtenerArticuloss();

        setSupportActionBar(toolbar);
    }


    public void obtenerArticuloss() {
        // The cedula travels in the query string under v_tipo, even though the method is POST.
        String url = Conexion.host + "/MyApi/obtenerIdentificacion.php?v_tipo=" + CC.getText().toString();
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getJSONArray throws JSONException when "susses" is absent. The catch below
                    // then leaves the list without an adapter.
                    JSONArray jsonArray = jsonObject.getJSONArray("susses");
                    // Every element needs all four keys. A missing one throws inside the loop, and
                    // because the adapter is only set after the loop, nothing is shown, not even
                    // the rows already parsed.
                    for (int i=0; i<jsonArray.length(); i++){
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String auxFoto = jsonObject1.getString("imagen");
                        String auxNombre = jsonObject1.getString("nombre");
                        String auxDescripcion = jsonObject1.getString("descripcion");
                        String auxTipo = jsonObject1.getString("tipo");
                        // The constructor takes nombre before imagen, which is not the order the
                        // fields are read in.
                        listaNotificaciones.add(new ModelConductor(auxNombre, auxFoto, auxDescripcion, auxTipo));
                    }
                    // The adapter wraps the shared field list, so calling obtenerArticuloss again
                    // appends the server rows a second time.
                    AdapterIdentifiacion adaptador = new AdapterIdentifiacion(Identificacion.this, listaNotificaciones);
                    rvNotificaciones.setAdapter(adaptador);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged, and the list stays empty.
                error.printStackTrace();
            }
        });
        requestQueue.add(stringRequest);
    }
}
