/*
 * Binds each JSON service offer to an item_lanzador row and runs the steps for accepting that
 * service. getView fills the row's text views from fixed JSON keys. It tints rows whose service
 * time is at least 20 minutes old, hides empty fields and wires the Aceptar button. Confirming the
 * Aceptar dialog starts a chain of Volley requests on one shared queue, each sent from the
 * previous response: a suspension check, an availability check, then a POST that records the
 * acceptance. Depending on the results, the user is sent to Login or the hosting Mapa_Lobin
 * activity swaps its fragment.
 */
package app.mensajeria.empleado.almomento.m_Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.mensajeria.empleado.almomento.Conexion;
import app.mensajeria.empleado.almomento.Global;
import app.mensajeria.empleado.almomento.Login;
import app.mensajeria.empleado.almomento.Mapa_Lobin;
import app.mensajeria.empleado.almomento.R;
import app.mensajeria.empleado.almomento.m_Fragment.Activos;
import app.mensajeria.empleado.almomento.m_Fragment.BuffeteFragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import es.dmoral.toasty.Toasty;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adapter over a list of JSON objects, one per service. Besides filling rows, it writes values
 * from the row being bound into static Global fields, so those fields hold whatever row was bound
 * last.
 */
public class AdapterItemLanzador extends ArrayAdapter<JSONObject> {
    private SwipeRefreshLayout refreshLayout ;
    private int refresh_count = 0;
    private ListView listaResultado;
    private String myVariable;
    public Mapa_Lobin map = new Mapa_Lobin();
    TextView LlamarClientess;
    private String VALORX;
  TextView VALOR;
    TextView libreprueba;
    /**
     * Single Volley queue shared by every request this adapter sends. It is created on the first
     * getView call, so it exists before any click can use it.
     */
    RequestQueue requestQueve;

    boolean isClick = false;

    /**
     * Passes 0 as the layout resource because getView inflates item_lanzador itself and never
     * relies on ArrayAdapter's default view.
     */
    public AdapterItemLanzador(Context context, List<JSONObject> jsonArray) {
        super(context, 0, jsonArray);
    }
    public EditText mValor;


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Lazily builds the queue from the adapter's context. Later rows reuse the same instance.
        if (requestQueve == null) requestQueve = Volley.newRequestQueue(getContext());
        JSONObject object = getItem(position);
        // Rows are recycled. A reused convertView still holds the previous item's texts and
        // visibilities, so every field below must be set again, in both the shown and the hidden
        // direction.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_lanzador, parent, false);
        }



        listaResultado= (ListView) convertView.findViewById(R.id.lvLista);
        final LinearLayout Re1= (LinearLayout) convertView. findViewById(R.id.remitente1);
        final LinearLayout Con1= (LinearLayout) convertView. findViewById(R.id.contacto1);
        final LinearLayout Ori1= (LinearLayout) convertView. findViewById(R.id.origen1);
        final LinearLayout Barri1= (LinearLayout) convertView. findViewById(R.id.barrio1);
        final LinearLayout Re2= (LinearLayout) convertView. findViewById(R.id.Remi2);
        final LinearLayout Con2= (LinearLayout) convertView. findViewById(R.id.contac2);
        final LinearLayout Des2= (LinearLayout) convertView. findViewById(R.id.destino2);
        final LinearLayout Obeva= (LinearLayout) convertView. findViewById(R.id.Observa010);
        final LinearLayout Barri2= (LinearLayout) convertView. findViewById(R.id.DestinoBarrio);
        final LinearLayout Movill= (LinearLayout) convertView.findViewById(R.id.Linermovil);


        final TextView REMI1 = (TextView) convertView.findViewById(R.id.remitente);
        final TextView  contacto= (TextView) convertView.findViewById( R.id.contacto);
        final  TextView origen = (TextView) convertView.findViewById( R.id.origen);
        final TextView barrio = (TextView) convertView.findViewById( R.id.barrio);
        final TextView MUNI1 = (TextView) convertView.findViewById( R.id.municipio);
        final TextView  REMI2= (TextView) convertView.findViewById( R.id.Remitente2);
        final  TextView CONTACTO2= (TextView) convertView.findViewById( R.id.contacto2);
        final  TextView destino = (TextView) convertView.findViewById( R.id.destino);
        final  TextView  barrioDestino = (TextView) convertView.findViewById( R.id.barrioDestino);
        final  TextView muni2 = (TextView) convertView.findViewById( R.id.municipioDestino);
        final TextView observacion = (TextView) convertView.findViewById( R.id.observacion);
        final TextView   datosCliente= (TextView) convertView.findViewById( R.id.datosCliente);
        final  TextView telefono  = (TextView) convertView.findViewById( R.id.telefono);
        final  TextView movil  = (TextView) convertView.findViewById( R.id.movil);
        final  TextView cancelado  = (TextView) convertView.findViewById( R.id.cancelado);
        final  TextView TIPOSERVICIO  = (TextView) convertView.findViewById( R.id.tiposervicio);
        final  TextView zona = (TextView) convertView.findViewById( R.id.zona);
        final  TextView Nit= (TextView) convertView.findViewById( R.id.nitt);
        final  TextView fecha= (TextView) convertView.findViewById( R.id.fecha);
        final  TextView hora= (TextView) convertView.findViewById( R.id.hora);
        final  TextView NumeroId= (TextView) convertView.findViewById( R.id.numfactura);
        final TextView Valor = (TextView) convertView.findViewById( R.id.ET_VALOR);
         // Points the shared VALOR field at this row's value view, the same view as Valor. After
         // several rows are bound, VALOR refers to the last one bound.
         VALOR = (TextView) convertView.findViewById( R.id.ET_VALOR);
        libreprueba = (TextView) convertView.findViewById( R.id.txt_libre);

        Button  Omitir = (Button) convertView.findViewById( R.id.lbl_Omitir);
        // Each button is tagged with its list position, so a handler receiving only the View can
        // tell which row was tapped.
        Omitir.setTag(position);
        final  Button  Aceptar = (Button) convertView.findViewById( R.id.lbl_Aceptar);
        Aceptar.setTag(position);
        final  Button   Cancelar = (Button) convertView.findViewById( R.id.lbl_Cancelar);
        Cancelar.setTag(position);
        final Button Finalizar = (Button) convertView.findViewById( R.id.Finalizar);
        Finalizar.setTag(position);
        final TextView Llegada = (TextView) convertView.findViewById( R.id.lbl_llegada);
        Llegada.setTag(position);


        final TextView HistorialVisto = (TextView) convertView.findViewById( R.id.VistoHistorial);

        final TextView Id_Pedido = (TextView) convertView.findViewById( R.id.idpedido);


        // getString throws when a key is missing. In that case the catch below swallows the
        // exception, and the fields after the failing key keep whatever the recycled view held
        // before.
        try {
            REMI1.setText(object.getString("remi1"));
            contacto.setText(object.getString("contacto1"));
            origen.setText(object.getString("recoje"));
            barrio.setText(object.getString("barrior"));
            MUNI1.setText(object.getString("muni1"));
            REMI2.setText(object.getString("remi2"));
            CONTACTO2.setText(object.getString("contacto2"));
            destino.setText(object.getString("entrega"));
            barrioDestino.setText( object.getString("barrioe"));
            muni2.setText(object.getString("muni2"));
            observacion.setText(object.getString("observacion"));
            datosCliente.setText(object.getString("nombrecliente"));
            telefono.setText(object.getString("telefono"));
            movil.setText(object.getString("movil"));
            cancelado.setText(object.getString("cancelado"));
            TIPOSERVICIO.setText(object.getString("tiposervicio"));
            fecha.setText(object.getString("fecha"));
            hora.setText(object.getString("hora"));
            Nit.setText(object.getString("nitcliente"));
            zona.setText(object.getString("Buton"));
            NumeroId.setText( object.getString("id"));
            // Builds the current wall-clock time with the Date getters in unpadded "H:M:S" form.
            // For example, 9:05:07 becomes "9:5:7". That is still valid for the split and parse
            // below.
            Date dt = new Date();
            int hours = dt.getHours();
            int minutes = dt.getMinutes();
            int seconds = dt.getSeconds();
            String curTime = hours + ":" + minutes + ":" + seconds;

            int HRActual = 0;
            // With an empty service hour, HRActual stays 0, so the difference below becomes the
            // seconds elapsed since midnight.
            if (!hora.getText().toString().isEmpty()){
                String[] HoraSer = hora.getText().toString().split(":");
                // Converts the server's "HH:MM:SS" hour to seconds since midnight. For example,
                // "14:30:15" gives 14*3600 + 30*60 + 15 = 52215.
                int HoraSe = ( Integer.parseInt(HoraSer[0]) * 3600 + Integer.parseInt(HoraSer[1]) * 60 + Integer.parseInt(HoraSer[2]));
                HRActual = HoraSe;

            }
            String[] horaActual = curTime.split(":");
            int h =(Integer.parseInt(horaActual[0]) * 3600 + Integer.parseInt(horaActual[1]) * 60 + Integer.parseInt(horaActual[2]));
            // Seconds elapsed since the service hour. At 14:50:15 against 14:30:15 this is 53415 -
            // 52215 = 1200. That is not below 1200, so the row gets the tinted background. A
            // service hour later than now gives a negative value and a white row.
            int need = h - HRActual;

            // services waiting 20 minutes or more are highlighted
            if(need < 1200){
                convertView.setBackgroundColor(Color.WHITE);
            }
            else{
                convertView.setBackgroundColor(Color.parseColor("#f5b7b1"));
            }

            // Overwrites the shared Global values on every bind, so they describe the most
            // recently bound row, not necessarily the one the user taps.
            Global.MyVarAcepto = NumeroId.getText().toString();


            Global.myRC_DIRECCION = origen.getText().toString();

            // The value is only written while this global flag is false. Otherwise the view keeps
            // its previous text. The format groups thousands and drops decimals: "15000" becomes "
            // $ 15,000", with the grouping character depending on the default locale.
            if (Global.myVariableEtValor == false) {
                Valor.setText(" $ "+String.format("%,.0f", Double.parseDouble(object.getString("valor2"))));

            }



            // The "visto" text is read again after the try block to decide whether Omitir is
            // shown.
            HistorialVisto.setText(object.getString("visto"));
            Id_Pedido.setText(object.getString("idpedido"));
            Global.ID_VIAJE = Id_Pedido.getText().toString();






        }catch (Exception e){

        }

        // Final copy of the row view, so the anonymous click listener can capture it.
        final View  finalConvertView = convertView;





        // Click handler for Aceptar. It disables the button at once, so repeated taps cannot stack
        // dialogs. The button is enabled again only on paths that call Aceptar.setEnabled(true).
        View.OnClickListener listener = new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // trigger parent listview's onItemClick with the current view
                ((ListView)parent).performItemClick(finalConvertView, position, 0);
                final SweetAlertDialog alertDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE);
                alertDialog.setTitle("Aceptar Servicio");
                alertDialog.setContentText("¿ Realmente está disponible para relizar el servicio ?");
                alertDialog.setCancelable(false);
                Aceptar.setEnabled(false);
                alertDialog.setConfirmButton("Si", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // A missing or empty cedula sends the user to Login without
                                // sending any request.
                                if(Global.VAR_CEDULA_GLOBAL != null && !Global.VAR_CEDULA_GLOBAL.isEmpty()){
                                    String a = Global.VAR_SERIAL;
                                    String b = Global.VAR_ID_MOVIL;
                                    // Disables the dialog's "Si" button, so the request chain
                                    // below is started at most once per dialog.
                                    alertDialog.getButton(SweetAlertDialog.BUTTON_POSITIVE).setEnabled(false);
                                    // The service is only accepted when the stored serial matches
                                    // the device id. Otherwise the saved cedula is cleared and the
                                    // user is sent to Login.
                                    if(Objects.equals(a, b)){
                                        // First request in the chain: checks whether this cedula
                                        // is suspended.
                                        String url = Conexion.host+"consultar_suspension.php?cedula="+Global.VAR_CEDULA_GLOBAL;
                                        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String response) {
                                                JSONArray ja = null;
                                                try {
                                                    ja = new JSONArray(response);

                                                    // A non-empty array means a suspension record
                                                    // exists. The saved cedula is removed, and Login
                                                    // starts with the task cleared, so the back button
                                                    // cannot return here.
                                                    if(ja.length()>0){
                                                        SharedPreferences preferences = getContext().getSharedPreferences("PreferenciasUsuario", Context.MODE_PRIVATE);
                                                        preferences.edit().remove("cedula").commit();
                                                        Intent Inten = new Intent(getContext(), Login.class);
                                                        Inten.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                        getContext().startActivity(Inten);
                                                    }
                                                    else{

                                                        // Second request, only sent when there is no
                                                        // suspension: asks whether this service id can still
                                                        // be accepted.
                                                        String url = Conexion.host+"aceptarservicio.php?id="+NumeroId.getText().toString();
                                                        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                                                            @Override
                                                            public void onResponse(String response) {
                                                                JSONArray ja = null;
                                                                try {
                                                                    ja = new JSONArray(response);

                                                                    // A non-empty array means the service is still free,
                                                                    // so the acceptance is recorded. An empty one means
                                                                    // another courier took it.
                                                                    if(ja.length()>0){
                                                                        // Third request, a form POST. The body comes from
                                                                        // getParams below.
                                                                        String url = Conexion.host+"metodos.php?myProceso=Acepto_servicio_datos";
                                                                        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                                                                            @Override
                                                                            public void onResponse(String response) {
                                                                                // Only a response body that is exactly "OK" after
                                                                                // trimming counts as success. Any other text takes
                                                                                // the failure branch, which re-enables Aceptar and
                                                                                // returns to BuffeteFragment.
                                                                                if (response.trim().equals("OK")) {

                                                                                    alertDialog.dismiss();
                                                                                    final SweetAlertDialog alertDialog1 = new SweetAlertDialog(getContext(), SweetAlertDialog.SUCCESS_TYPE);
                                                                                    alertDialog1.setTitle("Proceso exitoso");
                                                                                    alertDialog1.setContentText("Servicio recibido exitosamente");
                                                                                    alertDialog1.setCancelable(false);
                                                                                    alertDialog1.setConfirmButton("Aceptar", new SweetAlertDialog.OnSweetClickListener() {
                                                                                        @Override
                                                                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                                            // Closing the success dialog re-enables Aceptar and
                                                                                            // shows the Activos fragment. The cast requires the
                                                                                            // adapter's context to be the Mapa_Lobin activity.
                                                                                            alertDialog1.dismiss();
                                                                                            Aceptar.setEnabled(true);
                                                                                            ((Mapa_Lobin) getContext()).getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new Activos()).commit();
                                                                                            ((Mapa_Lobin) getContext()).TxtTitulo.setText("Activos");

                                                                                        }
                                                                                    });
                                                                                    alertDialog1.show();
                                                                                    // The confirm button is looked up after show(),
                                                                                    // because the dialog's layout is only created once
                                                                                    // it is shown.
                                                                                    Button btn_ok = (Button) alertDialog1.findViewById(R.id.confirm_button);
                                                                                    btn_ok .setBackgroundColor(Color.parseColor("#000028"));
                                                                                }else {
                                                                                    Aceptar.setEnabled(true);
                                                                                    Toasty.error(getContext(), "Intento fallido al aceptar el servicio", Toast.LENGTH_SHORT, true).show();
                                                                                    ((Mapa_Lobin) getContext()).getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new BuffeteFragment()).commit();
                                                                                }
                                                                            }
                                                                        }, new Response.ErrorListener() {
                                                                            @Override
                                                                            public void onErrorResponse(VolleyError error) {

                                                                            }
                                                                        }){
                                                                            @Override
                                                                            protected Map<String, String> getParams() throws AuthFailureError {
                                                                                Map<String,String> parametros = new HashMap<>();
                                                                                parametros.put("id", NumeroId.getText().toString());
                                                                                parametros.put("aceptarservicio", "1");
                                                                                parametros.put("visto", "1");


                                                                                parametros.put("cedula", Global.VAR_CEDULA_GLOBAL);
                                                                                parametros.put("myproceso", "Acepto_servicio_datos");
                                                                                return parametros;
                                                                            }
                                                                        };
                                                                        requestQueve.add(stringRequest);
                                                                    }else{
                                                                        // Another courier has the service, so the
                                                                        // confirmation dialog is closed, Aceptar is
                                                                        // re-enabled and the list fragment is reloaded.
                                                                        alertDialog.dismiss();
                                                                        Aceptar.setEnabled(true);
                                                                        Toasty.error(getContext() ,"Este servicio ya fue aceptado por otro motociclista", 10000 ).show();
                                                                        ((Mapa_Lobin) getContext()).getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new BuffeteFragment()).commit();
                                                                    }
                                                                }

                                                                catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        }, new Response.ErrorListener() {
                                                            @Override
                                                            public void onErrorResponse(VolleyError error) {

                                                            }
                                                        });

                                                        requestQueve.add(stringRequest);

                                                    }

                                                } catch (Exception e) {
}
                                            }
                                        }, new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError error) {

                                            }
                                        });

                                        requestQueve.add(stringRequest);

                                    }else{
                                        // Serial and device id differ: the user gets a toast, the
                                        // saved cedula is removed and Login starts in a fresh
                                        // task.
                                        Toast.makeText(getContext(),"Su usuario se ha ejecutado en otro teléfono operación denegada contáctese a su empresa ",Toast.LENGTH_LONG).show();
                                        SharedPreferences preferences = getContext().getSharedPreferences("PreferenciasUsuario", Context.MODE_PRIVATE);
                                        preferences.edit().remove("cedula").commit();
                                        Intent Inten = new Intent(getContext(), Login.class);
                                        Inten.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        getContext().startActivity(Inten);
                                    }

                                }else{
                                    // Session data is missing. The cedula is removed and Login is
                                    // started without the task-clearing flags used in the other
                                    // logout paths.
                                    Toast.makeText(getContext(),"Ocurrió un fallo inicie sesión nuevamente",Toast.LENGTH_LONG).show();
                                    SharedPreferences preferences = getContext().getSharedPreferences("PreferenciasUsuario", Context.MODE_PRIVATE);
                                    preferences.edit().remove("cedula").commit();
                                    Intent IntenReg = new Intent(getContext(), Login.class);
                                    getContext().startActivity(IntenReg);
                                }
                            }

                        });
                // Declining closes the dialog, reloads BuffeteFragment and re-enables Aceptar.
                alertDialog.setCancelButton("No", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        alertDialog.dismiss();
                        ((Mapa_Lobin) getContext()).getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new BuffeteFragment()).commit();
                        Aceptar.setEnabled(true);
                    }
                });
                // The dialog must be shown before its confirm and cancel buttons can be found and
                // restyled below.
                alertDialog.show();

                Button btn_ok = (Button) alertDialog.findViewById(R.id.confirm_button);
                btn_ok .setBackgroundColor(Color.parseColor("#000028"));
                Button btn = (Button) alertDialog.findViewById(R.id.cancel_button);
                btn.setTextColor(Color.parseColor("#000000"));
                btn.setBackgroundColor(Color.parseColor("#E6E6E6"));
            }
        };

        // Only Aceptar gets a listener. Omitir, Cancelar, Finalizar and Llegada are only tagged
        // and shown or hidden.
        Aceptar.setOnClickListener(listener);


        // A service already marked seen ("1") has no Omitir option.
        if(HistorialVisto.getText().equals("1")){
            Omitir.setVisibility(View.GONE);
        }
        // The general empty-field checks below set destino and observacion again, so their final
        // visibility follows those checks.
        if (HistorialVisto.getText().equals("1")){
            if(destino.getText().equals("")){
                destino.setVisibility(View.GONE);
            }else{
                destino.setVisibility(View.VISIBLE);

            }
            if(observacion.getText().equals("")){
                Obeva.setVisibility(View.GONE);
                observacion.setVisibility(View.GONE);

            }
            else{
                Obeva.setVisibility(View.VISIBLE);
                observacion.setVisibility(View.VISIBLE);
            }
        }

       // Each optional field is paired with its label container and both share one visibility. The
       // VISIBLE branches are needed because a recycled row may have hidden them for an earlier
       // item.
       if (REMI1.getText().equals("")){
           REMI1.setVisibility(View.GONE);
           Re1.setVisibility(View.GONE);
       }else{
           REMI1.setVisibility(View.VISIBLE);
           Re1.setVisibility(View.VISIBLE);
       }
       if (contacto.getText().equals("")){
           Con1.setVisibility(View.GONE);
           contacto.setVisibility(View.GONE);
       }else{
           contacto.setVisibility(View.VISIBLE);
           Con1.setVisibility(View.VISIBLE);
       }
       if (origen.getText().equals("")){
           Ori1.setVisibility(View.GONE);
           origen.setVisibility(View.GONE);
       }else{
           origen.setVisibility(View.VISIBLE);
           Ori1.setVisibility(View.VISIBLE);
       }
       if (barrio.getText().equals("")){
           Barri1.setVisibility(View.GONE);
           barrio.setVisibility(View.GONE);
       }else{
           barrio.setVisibility(View.VISIBLE);
           Barri1.setVisibility(View.VISIBLE);
       }
       if (REMI2.getText().equals("")){
           Re2.setVisibility(View.GONE);
           REMI2.setVisibility(View.GONE);
       }else{
           REMI2.setVisibility(View.VISIBLE);
           Re2.setVisibility(View.VISIBLE);
       }
       if (CONTACTO2.getText().equals("")){
           Con2.setVisibility(View.GONE);
           CONTACTO2.setVisibility(View.GONE);
       }else{
           CONTACTO2.setVisibility(View.VISIBLE);
           Con2.setVisibility(View.VISIBLE);
       }
       if (destino.getText().equals("")){
           Des2.setVisibility(View.GONE);
           destino.setVisibility(View.GONE);
       }else{
           destino.setVisibility(View.VISIBLE);
           Des2.setVisibility(View.VISIBLE);
       }
       if (barrioDestino.getText().equals("")){
           Barri2.setVisibility(View.GONE);
           barrioDestino.setVisibility(View.GONE);
       }else{
           barrioDestino.setVisibility(View.VISIBLE);
           Barri2.setVisibility(View.VISIBLE);
       }
        // Hides the mobile number row when there is no number.
        if (movil.getText().equals("")){
            Movill.setVisibility(View.GONE);
            movil.setVisibility(View.GONE);
        }else{
            movil.setVisibility(View.VISIBLE);
            Movill.setVisibility(View.VISIBLE);
        }
      if (observacion.getText().equals("")){
          observacion.setVisibility(View.GONE);
            Obeva.setVisibility(View.GONE);
        }else{
          observacion.setVisibility(View.VISIBLE);
          Obeva.setVisibility(View.VISIBLE);
      }

        // The value view is display-only in this list.
        VALOR.setEnabled(false);


// Cancelar is never offered from this list, whatever the item's state.
Cancelar.setVisibility(View.GONE);

        return convertView;
    }
}
