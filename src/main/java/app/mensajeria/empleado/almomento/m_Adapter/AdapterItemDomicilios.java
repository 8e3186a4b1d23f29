/*
 * Binds each order, held as a JSONObject, into a reused item_domicilio row, hides empty fields,
 * and switches which buttons show according to the row's visto value. Each button handler first
 * forwards an item click for its row to the parent ListView. It then checks shared Global values
 * and posts Volley requests, mostly form POSTs to metodos.php, on the one queue that getView
 * creates. Server answers steer the screen: "OK" or a non-empty JSON array leads to dialogs,
 * toasts, reopening Mapa_Lobin or swapping in the Activos fragment, while most network errors end
 * silently. Finishing also runs a plain HttpURLConnection GET on an AsyncTask, read through
 * downloadUrl and readIt, whose result may set the libreprueba text to "0".
 */
package app.mensajeria.empleado.almomento.m_Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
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

import app.mensajeria.empleado.almomento.Conexion;
import app.mensajeria.empleado.almomento.Global;
import app.mensajeria.empleado.almomento.Login;
import app.mensajeria.empleado.almomento.Mapa_Lobin;
import app.mensajeria.empleado.almomento.R;
import app.mensajeria.empleado.almomento.fcm.SonidoManager;
import app.mensajeria.empleado.almomento.m_Fragment.Activos;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter that shows one order per JSONObject row and wires its accept, skip, arrival, finish and
 * cancel buttons to server requests. The fields VALOR, libreprueba and mValor are reassigned on
 * every bind or dialog. After that they refer to the row bound last or the dialog opened last, not
 * to the row whose button was tapped. requestQueve is made once and serves every request.
 */
public class AdapterItemDomicilios extends ArrayAdapter<JSONObject> {


    /**
     * Amount field of the finish dialog opened last. FINALIZAR reads its text only when Volley
     * builds the request body, so a second finish dialog opened before that moment changes the
     * amount that is sent.
     */
    public EditText mValor;
    /**
     * Holds the same ET_VALOR view that getView also keeps in the local Valor. This field is only
     * used to disable editing of that view.
     */
    TextView VALOR;
    /**
     * ConsultarDatosli writes "0" into this view after a finish. It is whatever row's txt_libre
     * was bound most recently when the background query returns.
     */
    TextView libreprueba;
    TextView LlamarClientess;
    private String VALORX, myVariable;

    /**
     * Null until the first getView. The helpers called from the row listeners use it without a
     * null check. That holds because those listeners only exist after getView has run at least
     * once.
     */
    RequestQueue requestQueve;

    /**
     * Resource id 0 is passed because getView is overridden and inflates item_domicilio itself, so
     * the ArrayAdapter never needs a row layout of its own.
     */
    public AdapterItemDomicilios(Context context, List<JSONObject> jsonArray) {
        super(context, 0, jsonArray);
    }


    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // One queue for the adapter, made on the first bind; every request of the rows posts on it.
        if (requestQueve == null) requestQueve = Volley.newRequestQueue(getContext());
        // A null entry here would fail at the first getString and, through the catch below, leave
        // the row's text as the recycled view had it.
        final JSONObject object = getItem(position);
        // A recycled convertView keeps the text and visibility of the order it showed before. That
        // is why every view below is either set again or reset by the visibility checks further
        // down.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_domicilio, parent, false);
        }
        LinearLayout Re1 = (LinearLayout) convertView.findViewById(R.id.remitente1);
        LinearLayout Con1 = (LinearLayout) convertView.findViewById(R.id.contacto1);
        LinearLayout Ori1 = (LinearLayout) convertView.findViewById(R.id.origen1);
        LinearLayout Barri1 = (LinearLayout) convertView.findViewById(R.id.barrio1);
        LinearLayout Re2 = (LinearLayout) convertView.findViewById(R.id.Remi2);
        LinearLayout Con2 = (LinearLayout) convertView.findViewById(R.id.contac2);
        LinearLayout Des2 = (LinearLayout) convertView.findViewById(R.id.destino2);
        LinearLayout Barri2 = (LinearLayout) convertView.findViewById(R.id.barrioDestino2);
        LinearLayout Movill = (LinearLayout) convertView.findViewById(R.id.Linermovil);
        TextView REMI1 = (TextView) convertView.findViewById(R.id.remitente);
        TextView contacto = (TextView) convertView.findViewById(R.id.contacto);
        TextView origen = (TextView) convertView.findViewById(R.id.origen);
        TextView barrio = (TextView) convertView.findViewById(R.id.barrio);
        TextView MUNI1 = (TextView) convertView.findViewById(R.id.municipio);
        TextView REMI2 = (TextView) convertView.findViewById(R.id.Remitente2);
        TextView CONTACTO2 = (TextView) convertView.findViewById(R.id.contacto2);
        TextView destino = (TextView) convertView.findViewById(R.id.destino);
        TextView barrioDestino = (TextView) convertView.findViewById(R.id.barrioDestino);
        TextView muni2 = (TextView) convertView.findViewById(R.id.municipioDestino);
        TextView observacion = (TextView) convertView.findViewById(R.id.observacion);
        TextView datosCliente = (TextView) convertView.findViewById(R.id.datosCliente);
        TextView telefono = (TextView) convertView.findViewById(R.id.telefono);
        TextView movil = (TextView) convertView.findViewById(R.id.movil);
        TextView cancelado = (TextView) convertView.findViewById(R.id.cancelado);
        TextView TIPOSERVICIO = (TextView) convertView.findViewById(R.id.tiposervicio);
        TextView Nit = (TextView) convertView.findViewById(R.id.nitt);
        TextView fecha = (TextView) convertView.findViewById(R.id.fecha);
        TextView hora = (TextView) convertView.findViewById(R.id.hora);
        TextView numerofactira = (TextView) convertView.findViewById(R.id.numfactura);
        TextView Valor = (TextView) convertView.findViewById(R.id.ET_VALOR);
        // Cast to EditText here, while the local Valor sees the same view as a TextView. The field
        // is overwritten on each bind.
        VALOR = (EditText) convertView.findViewById(R.id.ET_VALOR);
        libreprueba =  (TextView) convertView.findViewById(R.id.txt_libre);
        final Button Omitir = (Button) convertView.findViewById(R.id.lbl_Omitir);
        Omitir.setTag(position);
        final Button Aceptar = (Button) convertView.findViewById(R.id.lbl_Aceptar);
        Aceptar.setTag(position);
        final Button Cancelar = (Button) convertView.findViewById(R.id.lbl_Cancelar);
        Cancelar.setTag(position);
        final Button Finalizar = (Button) convertView.findViewById(R.id.Finalizar);
        Finalizar.setTag(position);
        final TextView Llegada = (TextView) convertView.findViewById(R.id.lbl_llegada);
        Llegada.setTag(position);

        final TextView HistorialVisto = (TextView) convertView.findViewById(R.id.VistoHistorial);
        TextView Id_Pedido = (TextView) convertView.findViewById(R.id.idpedido);


        // getString throws JSONException for a missing key, and parseDouble throws
        // NumberFormatException for a non-number. Either one jumps to the empty catch, so views
        // after the failing key keep their old text and the Global writes further down are
        // skipped.
        try {
            REMI1.setText(object.getString("remi1"));
            contacto.setText(object.getString("contacto1"));
            origen.setText(object.getString("recoje"));
            barrio.setText(object.getString("barrior"));
            MUNI1.setText(object.getString("muni1"));
            REMI2.setText(object.getString("remi2"));
            CONTACTO2.setText(object.getString("contacto2"));
            destino.setText(object.getString("entrega"));
            barrioDestino.setText(object.getString("barrioe"));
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
            numerofactira.setText(object.getString("factura"));
            // Global.myRC_DIRECCION here, and Global.ID_VIAJE below, are written on every bind.
            // After scrolling they hold the values of the row bound last, not of the row a button
            // belongs to. The cancel checks read ID_VIAJE.
            Global.myRC_DIRECCION = origen.getText().toString();
            if (Global.myVariableEtValor == false) {
                // Example: valor2 "12500" becomes "12,500" with the default locale's grouping, or
                // "12.500" in locales that group with dots. The finish dialog strips both
                // separators to get 12500 back. When Global.myVariableEtValor is true, the amount
                // view keeps whatever text it already had.
                Valor.setText("" + String.format("%,.0f", Double.parseDouble(object.getString("valor2"))));
            }
            // The visto text set here is what the visibility branch below compares with "1".
            HistorialVisto.setText(object.getString("visto"));
            Id_Pedido.setText(object.getString("idpedido"));
            Global.ID_VIAJE = Id_Pedido.getText().toString();
        } catch (Exception e) {

        }

//CARIGAR FINALIZAR FUNCIÒN ALERT
       final View finalConvertView = convertView;
        // finalConvertView is a final copy because the convertView parameter was reassigned above.
        // The anonymous listeners need an effectively final reference to pass to performItemClick.
        Finalizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ListView) parent).performItemClick(finalConvertView, position, 0);

                // performItemClick runs the list's OnItemClickListener, if one is set,
                // synchronously for this row and position before anything else happens. The cast
                // assumes the parent is a ListView. Every button handler below starts the same
                // way.
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(getContext());
                // Inflated with a null root because the AlertDialog supplies the parent when
                // setView attaches the view.
                View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_finalizar, null);
                mValor = (EditText) mView.findViewById(R.id.Rg_Movil);
                TextView facturita = (TextView) mView.findViewById(R.id.NumerpFac);
                // The dialog opens with the row's displayed amount, e.g. "12,500". The user may
                // raise this amount but not lower it below the listed value.
                mValor.setText(Valor.getText().toString());
                VALORX = mValor.getText().toString();
                myVariable = VALORX;
                // The invoice number shown in the dialog is copied from this row's factura view.
                facturita.setText(numerofactira.getText().toString());
                Button mEnviar = (Button) mView.findViewById(R.id.btnEnviar);
                Button mCancelar = (Button) mView.findViewById(R.id.btnCancelar);

                mBuilder.setView(mView);
                // Not cancelable, so back or an outside tap cannot close it. It closes only
                // through the cancel button or a send that passes every check.
                mBuilder.setCancelable(false);
                final AlertDialog dialog = mBuilder.create();
                dialog.show();

                mEnviar.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // An empty amount shows R.string.error_ok_msg and leaves the dialog open
                        // for another try.
                        if (!mValor.getText().toString().isEmpty()) {

                            if (mValor.getText().toString().length()<1){
                                Drawable myDrawable = null;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                                    myDrawable=getContext().getDrawable(R.drawable.movil);
                                }
                                Toasty.normal(getContext(),"Debes ponerle precio al campo valor", Toasty.LENGTH_LONG,myDrawable).show();
                                mValor.requestFocus();

                            }else {

                                // Acceptance is read from Global.myVariableVisto, not from this
                                // row's visto, and a value of 0 blocks finishing. parseInt on both
                                // amounts expects plain digits once "." and "," are removed, e.g.
                                // "15.000" gives 15000.
                                int FINALIZAR1 = Integer.parseInt(Global.myVariableVisto);
                                int VAR1 = Integer.parseInt(mValor.getText().toString().replace(".", "").replace(",", "").trim());
                                int VAR2 = Integer.parseInt(Valor.getText().toString().replace(".", "").replace(",", "").trim());
                                if (FINALIZAR1 == 0) {
                                    Toasty.info(getContext(), "Debe aceptar el viaje antes de finalizarlo", Toasty.LENGTH_LONG).show();
                                } else {
                                    // Example: a listed 12,500 gives VAR2 = 12500. Entering 12000
                                    // shows the "less than stipulated" toast and keeps the dialog
                                    // open, while 12500 or 15.000 passes.
                                    if (VAR1 >= VAR2) {
                                        // Dismissing first does not lose the entered amount.
                                        // FINALIZAR reads it from mValor, whose EditText keeps its
                                        // text after the dialog closes.
                                        dialog.dismiss();
                                        FINALIZAR();

                                        // The GET to libreconsulta.php runs on ConsultarDatosli,
                                        // alongside the FINALIZAR POST on the Volley queue.
                                        // Nothing orders the two, so their answers can arrive in
                                        // either order.
                                        String url = Conexion.host + "libreconsulta.php?cedula=" + Global.myVariableCedula;
                                        new ConsultarDatosli().execute(url);

                                    } else {
                                        Drawable myDrawable = null;
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                                            myDrawable=getContext().getDrawable(R.drawable.movil);
                                        }
                                        Toasty.normal(getContext(),"El valor no puede ser menor al estipulado", Toasty.LENGTH_LONG,myDrawable).show();
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(getContext(), R.string.error_ok_msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                });
                // Closing here sends nothing and leaves the row as it was.
                mCancelar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }

        });

//CARIGAR LLEGADA ALETY DIALOG
        Llegada.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ListView) parent).performItemClick(finalConvertView, position, 0);
                // An empty Global.myVariableCorreoLlegada means there is no address to notify, so
                // only a dialog saying so appears. Otherwise ActualizarLlegada posts the arrival
                // notice.
                if (Global.myVariableCorreoLlegada.equals("")) {
                    final SweetAlertDialog alertDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.SUCCESS_TYPE);
                    alertDialog.setTitle("Efecty Express");
                    alertDialog.setContentText("Este viaje no tiene notificaciones en este servicio");
                    alertDialog.setCancelable(true);
                    alertDialog.setConfirmButton("Aceptar", new SweetAlertDialog.OnSweetClickListener() {
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                    // The confirm button only exists after show() has created the dialog's views,
                    // so it is looked up and coloured afterwards. Every SweetAlertDialog in this
                    // adapter follows the same order.
                    Button btn_ok = (Button) alertDialog.findViewById(R.id.confirm_button);
                    btn_ok.setBackgroundColor(Color.parseColor("#000028"));

                } else {
                    ActualizarLlegada();

                }
            }
        });


//CARIGAR ACEPTAR
        Aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ListView) parent).performItemClick(finalConvertView, position, 0);

                // Asks comacepto.php about this user's cedula. The response must be a JSON array;
                // anything else throws into the empty catch, so nothing changes on screen.
                String url = Conexion.host + "comacepto.php?cedula=" + Global.myVariableCedula;
                StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray ja = new JSONArray(response);

                            // A non-empty array takes the accept path: stop the alert sound, clear
                            // Global.Servi_Activo, post the seen mark, then confirm. An empty
                            // array is treated as a skipped trip: the user is told and libre() is
                            // posted.
                            if (ja.length() > 0) {
                                SonidoManager.stopAudio();
                                Global.Servi_Activo = false;
                                ACEPTARDATOSYVISTO();
                                // INVISIBLE keeps the button's space in the row. The next bind
                                // sets the button's visibility from visto again.
                                Aceptar.setVisibility(View.INVISIBLE);
                                final SweetAlertDialog alertDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.SUCCESS_TYPE);
                                alertDialog.setTitle("Efecty Express");
                                alertDialog.setContentText("Servicio recibido exitosamente");
                                alertDialog.setCancelable(false);
                                alertDialog.setConfirmButton("Aceptar", new SweetAlertDialog.OnSweetClickListener() {
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        alertDialog.dismiss();
                                        // Calling startActivity on getContext() without
                                        // FLAG_ACTIVITY_NEW_TASK requires the adapter's context to
                                        // be an Activity.
                                        Intent IntenReg = new Intent(getContext(), Mapa_Lobin.class);
                                        getContext().startActivity(IntenReg);
                                    }
                                });
                                alertDialog.show();
                                Button btn_ok = (Button) alertDialog.findViewById(R.id.confirm_button);
                                btn_ok.setBackgroundColor(Color.parseColor("#130fb0"));

                            } else {
                                SonidoManager.stopAudio();
                                Toasty.error(getContext(), "Este viaje fue Omitido", Toasty.LENGTH_SHORT).show();
                                libre();
                            }
                        } catch (Exception e) {
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
                };
                // Error responses reach the empty ErrorListener, so a failed accept request leaves
                // the row and the sound unchanged.
                requestQueve.add(stringRequest);
            }
        });

        //CARIGAR OMITIR
        Omitir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ListView) parent).performItemClick(finalConvertView, position, 0);

                // Global.myVariableOmitir supplies the invoice number. Nothing in this adapter
                // writes it, so its value must already be current when the tap arrives.
                String url = Conexion.host + "omitirfactura.php?cedula=" + Global.myVariableCedula + "&factura=" + Global.myVariableOmitir;
                StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray ja = new JSONArray(response);

                            // On a non-empty array, libre() and ENVIAROMITIR() go on the same
                            // queue, whose network threads can send them in parallel. Neither
                            // request can count on the other having been processed first. Only an
                            // "OK" from ENVIAROMITIR reopens Mapa_Lobin.
                            if (ja.length() > 0) {
                                libre();
                                ENVIAROMITIR();
                                SonidoManager.stopAudio();
                                Global.Servi_Activo = false;
                            } else {
                                // An empty array is taken to mean the trip was already skipped.
                                // The sound is stopped in both branches.
                                Toasty.error(getContext(), "Este viaje ya fue omitido", Toasty.LENGTH_SHORT).show();
                                SonidoManager.stopAudio();
                            }
                        } catch (Exception e) {
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
                };
                requestQueve.add(stringRequest);
            }
        });

        //CANCELAR
        Cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ListView) parent).performItemClick(finalConvertView, position, 0);

                // Each of the three Global values must be non-null and non-empty. The first one
                // that is missing shows a retry toast and opens Login, and no cancel question is
                // asked.
                if (Global.myVariableCancelar == null || Global.myVariableCancelar.isEmpty() ||Global.myVariableCancelar.equals("")) {

                    Toast.makeText(getContext(), "Algo salió mal intenta nuevamente", Toast.LENGTH_SHORT).show();
                    Intent IntenReg = new Intent(getContext(), Login.class);
                    getContext().startActivity(IntenReg);
                } else {
                    if (Global.ID_VIAJE == null || Global.ID_VIAJE.isEmpty() || Global.ID_VIAJE.equals("")) {

                        Toast.makeText(getContext(), "Algo salió mal intenta nuevamente", Toast.LENGTH_SHORT).show();
                        Intent IntenReg = new Intent(getContext(), Login.class);
                        getContext().startActivity(IntenReg);
                    } else {
                        if (Global.myVariableCedula == null || Global.myVariableCedula.isEmpty() || Global.myVariableCedula.equals("")) {

                            Toast.makeText(getContext(), "Algo salió mal intenta nuevamente", Toast.LENGTH_SHORT).show();
                            Intent IntenReg = new Intent(getContext(), Login.class);
                            getContext().startActivity(IntenReg);
                        } else {

                            // Cancelable, so back or an outside tap closes it the same way No
                            // does, without sending anything.
                            final SweetAlertDialog alertDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE);
                            alertDialog.setTitle("Servicio Cancelado");
                            alertDialog.setContentText("¿ El cliente canceló el servicio ?");
                            alertDialog.setCancelable(true);
                            alertDialog.setConfirmButton("Si", new SweetAlertDialog.OnSweetClickListener() {
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // The cancel is posted; Mapa_Lobin is reopened once the
                                    // server answers "OK".
                                    ENVIARCANCELADO();
                                }
                            });
                            alertDialog.setCancelButton("No", new SweetAlertDialog.OnSweetClickListener() {
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    alertDialog.dismiss();
                                }
                            });
                            alertDialog.show();
                            Button btn_ok = (Button) alertDialog.findViewById(R.id.confirm_button);
                            btn_ok.setBackgroundColor(Color.parseColor("#130fb0"));
                            // The No button gets its own text and background colours so it stands
                            // apart from the confirm button.
                            Button btn = (Button) alertDialog.findViewById(R.id.cancel_button);
                            btn.setTextColor(Color.parseColor("#000000"));
                            btn.setBackgroundColor(Color.parseColor("#E6E6E6"));

                        }

                    }
                }
            }
        });

        // visto "1" means the trip was already accepted, so accept and skip are hidden and the
        // finish, arrival and amount views shown. Otherwise accept and skip are shown and the
        // finish, arrival, cancel and amount views are hidden.
        // This branch runs after the text is set, so it uses this row's visto, or the recycled one
        // if parsing stopped early.
        if (HistorialVisto.getText().equals("1")) {
            Aceptar.setVisibility(View.GONE);
            Omitir.setVisibility(View.GONE);
            Valor.setVisibility(View.VISIBLE);
            Finalizar.setVisibility(View.VISIBLE);
            Llegada.setVisibility(View.VISIBLE);
        } else {
            Aceptar.setVisibility(View.VISIBLE);
            Omitir.setVisibility(View.VISIBLE);
            if (Global.VAR_DESTINO.equals("0")) {
                destino.setVisibility(View.VISIBLE);
            }else {
                destino.setVisibility(View.GONE);
            }
            Valor.setVisibility(View.GONE);
            Finalizar.setVisibility(View.GONE);
            Cancelar.setVisibility(View.GONE);
            Llegada.setVisibility(View.GONE);

        }

        if (HistorialVisto.getText().equals("1")) {
            if (destino.getText().equals("")) {
                destino.setVisibility(View.GONE);
            } else {
                destino.setVisibility(View.VISIBLE);
            }
            if (observacion.getText().equals("")) {
                observacion.setVisibility(View.GONE);
            } else {
                observacion.setVisibility(View.VISIBLE);
            }
        }

        // Empty fields hide both the text and its enclosing row; filled ones show both again, since
        // a recycled view keeps the visibility the previous bind left.
        if (REMI1.getText().equals("")) {
            REMI1.setVisibility(View.GONE);
            Re1.setVisibility(View.GONE);
        } else {
            REMI1.setVisibility(View.VISIBLE);
            Re1.setVisibility(View.VISIBLE);
        }


        if (contacto.getText().equals("")) {
            Con1.setVisibility(View.GONE);
            contacto.setVisibility(View.GONE);
        } else {
            contacto.setVisibility(View.VISIBLE);
            Con1.setVisibility(View.VISIBLE);
        }


        if (origen.getText().equals("")) {
            Ori1.setVisibility(View.GONE);
            origen.setVisibility(View.GONE);
        } else {
            origen.setVisibility(View.VISIBLE);
            Ori1.setVisibility(View.VISIBLE);
        }

        if (barrio.getText().equals("")) {
            Barri1.setVisibility(View.GONE);
            barrio.setVisibility(View.GONE);
        } else {
            barrio.setVisibility(View.VISIBLE);
            Barri1.setVisibility(View.VISIBLE);
        }

        if (REMI2.getText().equals("")) {
            Re2.setVisibility(View.GONE);
            REMI2.setVisibility(View.GONE);
        } else {
            Re2.setVisibility(View.VISIBLE);
            REMI2.setVisibility(View.VISIBLE);
        }


        if (CONTACTO2.getText().equals("")) {
            Con2.setVisibility(View.GONE);
            CONTACTO2.setVisibility(View.GONE);
        } else {
            Con2.setVisibility(View.VISIBLE);
            CONTACTO2.setVisibility(View.VISIBLE);
        }


        if (destino.getText().equals("")) {
            Des2.setVisibility(View.GONE);
            destino.setVisibility(View.GONE);
        } else {
            destino.setVisibility(View.VISIBLE);
            Des2.setVisibility(View.VISIBLE);
        }

        if (barrioDestino.getText().equals("")) {
            Barri2.setVisibility(View.GONE);
            barrioDestino.setVisibility(View.GONE);
        } else {
            barrioDestino.setVisibility(View.VISIBLE);
            Barri2.setVisibility(View.VISIBLE);
        }

        if (movil.getText().equals("")) {
            Movill.setVisibility(View.GONE);
            movil.setVisibility(View.GONE);
        } else {
            Movill.setVisibility(View.VISIBLE);
            movil.setVisibility(View.VISIBLE);
        }

        if (observacion.getText().equals("")) {
            observacion.setVisibility(View.GONE);
        } else {
            observacion.setVisibility(View.VISIBLE);
        }

        // The row's amount can never be typed into. Changes to the amount go through the finish
        // dialog's own field.
        VALOR.setEnabled(false);
        // Cancel ends hidden on every bind, whichever visto branch ran above.
        Cancelar.setVisibility(View.GONE);
        return convertView;

    }


    // PROCESO+METODO= AHORA VISTO
    private void ACEPTARDATOSYVISTO() {
        // Posts the accept for Global.myVariableAceptar with aceptarservicio and visto set to 1.
        // Volley calls getParams when it builds the body, so the Global is read at send time, not
        // when the request is queued. The reply is not looked at.
        String url = Conexion.host + "metodos.php?myProceso=visto";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String ServerResponse) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("factura", Global.myVariableAceptar);
                params.put("aceptarservicio", "1");
                params.put("visto", "1");
                params.put("myproceso", "visto");
                return params;
            }
        };
        requestQueve.add(stringRequest);
    }


    //PROCESO+METODO= LLEGADA
    private void ActualizarLlegada() {
        // Posts var_llegada 1 for the address in Global.myVariableCorreoLlegada. A trimmed "OK"
        // shows a success dialog, any other body shows an error toast, and network errors show
        // nothing.
        String url = Conexion.host + "metodos.php?myProceso=actualizarllegada";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String ServerResponse) {
                // trim() lets a reply with surrounding whitespace or a trailing newline still
                // count as "OK".
                if (ServerResponse.trim().equals("OK")) {
                    final SweetAlertDialog alertDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.SUCCESS_TYPE);
                    alertDialog.setTitle("Efecty Express");
                    alertDialog.setContentText("Notificación de llegada enviada exitosamente");
                    alertDialog.setCancelable(true);
                    alertDialog.setConfirmButton("Aceptar", new SweetAlertDialog.OnSweetClickListener() {
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            alertDialog.dismiss();

                        }
                    });
                    alertDialog.show();
                    Button btn_ok = (Button) alertDialog.findViewById(R.id.confirm_button);
                    btn_ok.setBackgroundColor(Color.parseColor("#130fb0"));
                } else {
                    Toasty.error(getContext(), "Error", Toast.LENGTH_SHORT, true).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // var_correo carries Global.myVariableCorreoLlegada, which the arrival handler has
                // already checked is not empty before calling this method.
                params.put("var_correo", Global.myVariableCorreoLlegada);
                params.put("var_llegada", "1");
                params.put("myproceso", "actualizarllegada");
                return params;
            }
        };
        requestQueve.add(stringRequest);
    }


    //PROCESO+METODO= OMITIR
    private void ENVIAROMITIR() {
        // Posts the skip for Global.myVariableOmitir with fixed status fields, the reason "Cambio
        // de Ruta" and this user's cedula. Only an "OK" reply acts, by reopening Mapa_Lobin; other
        // replies and errors change nothing.
        String url = Conexion.host + "mi_metodos.php?myProceso=rechazarservicio";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String ServerResponse) {
                if (ServerResponse.trim().equals("OK")) {
                    Intent IntenReg = new Intent(getContext(), Mapa_Lobin.class);
                    getContext().startActivity(IntenReg);

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("factura", Global.myVariableOmitir);
                params.put("rechazar", "R");
                params.put("estado", "1");
                params.put("idreferido", "1");
                params.put("visto", "1");
                params.put("Motivo", "Cambio de Ruta");
                params.put("cedula", Global.myVariableCedula);
                params.put("var_estado", "3");
                params.put("var_activo", "5");
                params.put("startForeground", "CerroSeccion");
                params.put("myproceso", "rechazarservicio");
                return params;
            }
        };
        requestQueve.add(stringRequest);
    }

    //PROCESO+METODO= CANCELAR
    private void ENVIARCANCELADO() {
        // Posts the cancel for Global.myVariableCancelar. "OK" reopens Mapa_Lobin, a body other than
        // "OK" shows an error toast, and network errors are silent.
        String url = Conexion.host + "metodos.php?myProceso=CancelarServicio";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String ServerResponse) {
                if (ServerResponse.trim().equals("OK")) {
                    Intent IntenReg = new Intent(getContext(), Mapa_Lobin.class);
                    getContext().startActivity(IntenReg);
                    Toast.makeText(getContext(), "El servicio fue Cancelado con éxito", Toast.LENGTH_SHORT).show();
                } else {
                    Toasty.error(getContext(), "Error", Toast.LENGTH_SHORT, true).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The invoice comes from Global.myVariableCancelar, which the cancel handler
                // checks is non-empty before the confirm dialog can call this. The remaining
                // fields are fixed values.
                params.put("factura", Global.myVariableCancelar);
                params.put("rechazar", "5");
                params.put("estado", "1");
                params.put("idreferido", "1");
                params.put("visto", "1");
                params.put("Motivo", "Servicio Cancelado");
                params.put("panico", "3");
                params.put("myproceso", "CancelarServicio");
                return params;
            }
        };
        requestQueve.add(stringRequest);
    }

    //PROCESO+METODO= FINALIZAR
    private void FINALIZAR() {
        // Posts the finish for Global.myVariableFinalizar with the amount from mValor, separators
        // removed, as both valor and valor2; e.g. "15.000" is sent as "15000". On "OK" it shows a
        // toast and replaces fragment_container with a new Activos, which requires the context to
        // be a Mapa_Lobin.
        String url = Conexion.host + "metodos.php?myProceso=finalizarfactura";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String ServerResponse) {
                if (ServerResponse.trim().equals("OK")) {
                    Toast.makeText(getContext(), "Servicio finalizado", Toast.LENGTH_SHORT).show();
                    ((Mapa_Lobin) getContext()).getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new Activos()).commit();
                } else {
                    Toasty.error(getContext(), "Error", Toast.LENGTH_SHORT, true).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("factura", Global.myVariableFinalizar);
                params.put("estado", "1");
                params.put("entregadelservicio", "1");
                // mValor is read here, when Volley builds the body, so the amount is taken from
                // the finish dialog that was opened last at that moment.
                params.put("valor", mValor.getText().toString().replace(".", "").replace(",", "").trim());
                params.put("valor2", mValor.getText().toString().replace(".", "").replace(",", "").trim());
                params.put("visto", "1");
                params.put("myproceso", "finalizarfactura");
                return params;
            }
        };
        requestQueve.add(stringRequest);

    }

    private void eliminarregistro (){
        // Posts the eliminar process with the trimmed cedula and leaves the reply unread.
        String url =  Conexion.host+"metodos.php?myProceso=eliminar";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String ServerResponse) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("var_cedula",Global.myVariableCedula.trim());

                params.put("myproceso","eliminar");
                return params;
            }
        };
        requestQueve.add(stringRequest);
    }

    private void Actualizar_Id(){
        // Posts var_respuesta 2 for Global.ID_VIAJE, the trip id of the row bound last. Errors are
        // only logged.
        String URL = Conexion.host + "metodos.php?myProceso=actualizar_viaje";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("onErrorResponse", "error:" + error);

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("var_id", Global.ID_VIAJE);
                params.put("var_respuesta", "2");

                params.put("myproceso", "actualizar_viaje");
                return params;
            }
        };
        requestQueve.add(stringRequest);
    }

    private void Actualizar_IdCancelado(){
        // Same form as Actualizar_Id with var_solicitado "Cancelado" added, sent to the
        // actualizar_viajecancelado process.
        String URL = Conexion.host + "metodos.php?myProceso=actualizar_viajecancelado";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("onErrorResponse", "error:" + error);

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("var_id", Global.ID_VIAJE);
                params.put("var_respuesta", "2");
                params.put("var_solicitado", "Cancelado");

                params.put("myproceso", "actualizar_viajecancelado");
                return params;
            }
        };
        requestQueve.add(stringRequest);


    }

    private void Final_Carrera() {
        // Posts the eliminarCarrera process for this user's cedula.
        String url = Conexion.host + "metodos.php?myProceso=eliminarCarrera";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String ServerResponse) {
                if (ServerResponse.trim().equals("OK")) {

                } else {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("var_cedula", Global.myVariableCedula);
                params.put("myproceso", "eliminarCarrera");
                return params;
            }
        };


        requestQueve.add(stringRequest);
    }

    private void libre() {
        // Posts type and myproceso "libre" for this cedula. The accept and skip handlers call it,
        // and its reply is not looked at.
        String url = Conexion.host + "metodos.php?myProceso=libre";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String ServerResponse) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("type", "libre");
                params.put("cedula", Global.myVariableCedula);
                params.put("myproceso", "libre");
                return params;

            }
        };
        requestQueve.add(stringRequest);
    }

    /**
     * doInBackground runs the blocking GET off the UI thread, and onPostExecute runs on the UI
     * thread, which is what lets it touch libreprueba. An IOException becomes a plain message
     * string, which then fails JSON parsing and is only printed.
     */
    private class ConsultarDatosli extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            try {
                Log.d("Mapa","urls : "+urls[0]);
                return downloadUrl(urls[0]);
            } catch (IOException e) {
                Log.d("Mapa","Unable to retrieve web page. URL may be invalid");
                return "Unable to retrieve web page. URL may be invalid.";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d("Mapa","onPostExecute");
            Log.d("Mapa","result"+result);
            try {

                // The result may be the IOException message or a body cut at 500 characters.
                // Either can fail to parse and land in the catch, which leaves libreprueba
                // untouched.
                JSONArray ja = new JSONArray(result);
                Log.d("Mapa","ja.length"+ja.length());

                // Any non-empty array writes "0" to libreprueba, and an empty array leaves it as
                // it was. By now that view may belong to a different row or a recycled one.
                if (ja.length()>0){
                    libreprueba.setText("0");
                }else {

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private String downloadUrl(String myurl) throws IOException {
        Log.i("URL",""+myurl);
        // Spaces become %20 before the URL is parsed; e.g. "a b" becomes "a%20b".
        myurl = myurl.replace(" ","%20");
        InputStream is = null;
        // Only display the first 500 characters of the retrieved
        // web page content.
        int len = 500;

        try {
            URL url = new URL(myurl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // A stalled read fails after 10 s and a stalled connect after 15 s. Each fails as an
            // IOException, which ConsultarDatosli turns into its message string.
            conn.setReadTimeout(10000 /* milliseconds */);
            conn.setConnectTimeout(15000 /* milliseconds */);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
// Starts the query
            conn.connect();
            // getInputStream below throws for HTTP error statuses of 400 and above, so those also
            // end in the IOException path. The status code itself is only logged.
            int response = conn.getResponseCode();
            Log.d("respuesta", "The response is: " + response);
            is = conn.getInputStream();

            // Convert the InputStream into a string
            String contentAsString = readIt(is, len);
            return contentAsString;

            // Makes sure that the InputStream is closed after the app is
            // finished using it.
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

    public String readIt(InputStream stream, int len) throws IOException, UnsupportedEncodingException {
        Reader reader = null;
        reader = new InputStreamReader(stream, "UTF-8");
        char[] buffer = new char[len];
        reader.read(buffer);
        return new String(buffer);
    }
}
