/*
 * Main screen after login. onCreate copies the stored cedula and device id into Global, starts two
 * Volley GETs that later fill more Global fields, schedules the alarm, and wires the bottom
 * navigation to swap one fragment in fragment_container while the title follows the chosen item.
 * The options menu opens one activity per item. The responses arrive after onCreate returns, so
 * until then other screens see the Global values that were there before. Network and parse
 * failures are ignored and leave those values as they were.
 */
package app.mensajeria.empleado.almomento;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.mensajeria.empleado.almomento.m_Fragment.Activos;
import app.mensajeria.empleado.almomento.m_Fragment.BuffeteFragment;
import app.mensajeria.empleado.almomento.m_Fragment.HistorialFragment;
import app.mensajeria.empleado.almomento.m_Utils.Utils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONArray;

public class Mapa_Lobin extends AppCompatActivity {
    public TextView TxtTitulo;
    BottomNavigationView Navegacion;
    /**
     * A single queue owned by this activity, used by both requests.
     */
    RequestQueue requestQueve;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapa_lobin);
        requestQueve = Volley.newRequestQueue(this);

        // The default is an empty string, so with no stored login both requests are sent with an
        // empty cedula.
        SharedPreferences preferences = getSharedPreferences("PreferenciasUsuario", Context.MODE_PRIVATE);
        String dato1 = preferences.getString("cedula", "");
        Global.VAR_CEDULA_GLOBAL = dato1;
        Global.myVariableCedula = dato1;
        SharedPreferences Preferences12 = getSharedPreferences("Preferenciasimei", Context.MODE_PRIVATE);
        Global.VAR_ID_MOVIL = Preferences12.getString("Imei", "");
        // Both requests must come after VAR_CEDULA_GLOBAL is set, because their URLs are built
        // from it.
        Confirmar_Serial();
        Datos_Conductor();

        Utils.initAlarma(this);

        TxtTitulo = (TextView) findViewById(R.id.TxtTitulo);
        Navegacion = (BottomNavigationView) findViewById(R.id.navegacion);
        // The menu is inflated before the listener is registered and an item is selected.
        Navegacion.inflateMenu(R.menu.menu_navegacion);
        Navegacion.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                Fragment fragment;
                // Any item other than activos or historial, nav_servicios included, shows
                // BuffeteFragment.
                if (item.getItemId() == R.id.nav_activos) {
                    fragment = new Activos();
                } else if (item.getItemId() == R.id.nav_historial) {
                    fragment = new HistorialFragment();
                } else {
                    fragment = new BuffeteFragment();
                }
                // replace keeps a single fragment in the container and adds nothing to the back
                // stack.
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
                TxtTitulo.setText(item.getTitle());
                return true;
            }
        });
        // Selecting the item runs the listener registered above, so the first screen is
        // BuffeteFragment with its title.
        Navegacion.setSelectedItemId(R.id.nav_servicios);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_principal, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids not listed here fall through to the superclass, which decides the return value.
        int id = item.getItemId();
        if (id == R.id.m_misdatos) {
            startActivity(new Intent(this, MisDatos.class));
        } else if (id == R.id.m_vehiculo) {
            startActivity(new Intent(this, Vehiculo.class));
        } else if (id == R.id.m_identificacion) {
            startActivity(new Intent(this, Identificacion.class));
        } else if (id == R.id.m_banco) {
            startActivity(new Intent(this, Banco.class));
        } else if (id == R.id.m_bonos) {
            startActivity(new Intent(this, Bonos_a_Favor.class));
        } else if (id == R.id.m_pagomensual) {
            startActivity(new Intent(this, PagoMensual.class));
        } else if (id == R.id.m_pagos) {
            startActivity(new Intent(this, Pagos.class));
        } else if (id == R.id.m_inactivo) {
            startActivity(new Intent(this, Inactivo.class));
        } else if (id == R.id.m_tutorial) {
            startActivity(new Intent(this, Tutorial.class));
        } else if (id == R.id.m_pionero) {
            startActivity(new Intent(this, Pionero.class));
        } else if (id == R.id.m_ayuda) {
            startActivity(new Intent(this, Ayuda.class));
        } else if (id == R.id.m_contacto) {
            startActivity(new Intent(this, Contacto_Empresa.class));
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void Confirmar_Serial() {
        // The cedula is URL-encoded into the query. The reply is read as a JSON array, and only
        // the first object's llegue_viaje is kept. An empty array leaves VAR_SERIAL unchanged.
        String url = Conexion.host + "confirmarserial.php?cedula=" + Uri.encode(Global.VAR_CEDULA_GLOBAL);
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray ja = new JSONArray(response);
                    if (ja.length() > 0) {
                        Global.VAR_SERIAL = "" + ja.getJSONObject(0).getString("llegue_viaje");
                    }
                } catch (Exception e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        requestQueve.add(request);
    }

    private void Datos_Conductor() {
        // Fills three Global fields from the first object in order. If a key is missing, getString
        // throws and the fields after it keep their old values: with nombre present but
        // movil_soporte absent, only the name is updated.
        String url = Conexion.host + "datosconductor.php?documento=" + Global.VAR_CEDULA_GLOBAL;
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray ja = new JSONArray(response);
                    if (ja.length() > 0) {
                        Global.myVarNombreConductor = ja.getJSONObject(0).getString("nombre");
                        Global.VAR_MOVIL_SOPORTE = ja.getJSONObject(0).getString("movil_soporte");
                        Global.VAR_DESTINO = ja.getJSONObject(0).getString("destino");
                    }
                } catch (Exception e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        requestQueve.add(request);
    }
}
