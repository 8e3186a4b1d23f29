/*
 * Shows the signed-in employee's vehicle: a photo plus its make, plate and insurance expiry. The
 * employee id comes from the PreferenciasUsuario preferences and is copied into
 * Global.myVarCedula, and both the photo path and the vehicle.php query are built from it.
 * Dados_Vehiculo shows a blocking progress dialog until the GET reply or an error arrives, then
 * fills the text fields from the first JSON object.
 */
package app.mensajeria.empleado.almomento;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;

public class Vehiculo extends AppCompatActivity {
    Button Siguiente;
    TextView Linea;
    TextView Placa;
    TextView vence_seguro;
    Button Contacto;
    RequestQueue requestQueve;
    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehiculo);
        requestQueve = Volley.newRequestQueue(this);
        Placa = (TextView)findViewById(R.id.Placas);
        Linea = (TextView)findViewById(R.id.Line);
        vence_seguro = (TextView)findViewById(R.id.txt_fechaseguro);
        SharedPreferences preferences = getSharedPreferences("PreferenciasUsuario", Context.MODE_PRIVATE);
        // Empty when no cedula was saved, and the requests below then use an empty id.
        String dato1 = preferences.getString("cedula", "");
        Global.myVarCedula = dato1;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        ImageView lOGONV = (ImageView) findViewById(R.id.Carne);
        // Both cache policies are off, so a replaced photo is fetched again on each visit, and the
        // placeholder shows while it loads.
        Picasso.get().load(Conexion.host + "/uploads_carro/" + dato1+".png")
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .resize(512, 512)
                .placeholder(R.drawable.imnv)
                .noFade()
                .into(lOGONV);
        Dados_Vehiculo();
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
    private void init() {
        progressDialog = new ProgressDialog(this);
    }
    private void showDialogo(){
        progressDialog.setCancelable(false);
        progressDialog.show();
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.layout_progress);
    }
    /**
     * Creates and shows the dialog itself, so it has to run on the main thread after
     * setContentView.
     */
    private void Dados_Vehiculo(){
        init();
        showDialogo();
        String url = Conexion.host +"vehiculo.php?documento="+Global.myVarCedula;
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so a malformed reply still frees the screen; parse
                // errors are ignored and leave the fields as they were.
                progressDialog.dismiss();
                try {
                    JSONArray ja = new JSONArray(response);
                    if (ja.length() > 0) {
                        // Only the first object is used, and an empty array leaves all three
                        // fields unchanged.
                        Linea.setText(ja.getJSONObject(0).getString("marca"));
                        Placa.setText(ja.getJSONObject(0).getString("placa"));
                        vence_seguro.setText(ja.getJSONObject(0).getString("Fecha_Soat"));
                    }
                } catch (Exception e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "No Se puede conectar al Servidor,Contácte con su proveedor de Servicio", Toast.LENGTH_SHORT).show();
            }
        }) {

        };
        requestQueve.add(request);
    }
}
