/*
 * Binds each delivery order, given as a JSON object, to a list row, and wires the row's buttons to
 * the server actions a courier takes on it: accept, skip, cancel, report arrival and finish.
 * getView fills the texts from fixed JSON keys. It then chooses which buttons and fields show,
 * based on the row's "visto" text and on which texts are empty. Most server calls go through the
 * Volley queue created on the first getView call, while the check after finishing uses a plain
 * HttpURLConnection on an AsyncTask. Request bodies are read from static fields in Global when
 * Volley builds them, so those fields must hold the chosen order's values by then. Successful
 * finish, cancel and skip responses open Mapa_Lobin.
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
 * The adapter's fields are shared by all rows, so VALOR and libreprueba point at the views of the
 * row bound most recently, and mValor points at the field of the finish dialog opened most
 * recently.
 */
public class AdapterItemDomiciliosActivos extends ArrayAdapter<JSONObject> {
    /**
     * Created lazily in getView and used by every Volley request method below, so those methods
     * rely on at least one row having been bound first.
     */
    RequestQueue requestQueve;
    /**
     * Both receive the amount prefilled into the finish dialog at the moment it opens.
     */
    private String VALORX, myVariable;
    /**
     * FINALIZAR reads this field when Volley builds its body, not when the button is pressed, so
     * opening another finish dialog before that would change the amount sent.
     */
    public EditText mValor;
    TextView VALOR, LlamarClientess, libreprueba;

    /**
     * Passes 0 as the layout resource because getView inflates item_domicilio itself and never
     * uses the ArrayAdapter default row.
     */
    public AdapterItemDomiciliosActivos(Context context, List<JSONObject> jsonArray) {
        super(context, 0, jsonArray);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // One queue per adapter, built from the adapter's context on the first bind; every later
        // request from this adapter shares it.
        if (requestQueve == null) requestQueve = Volley.newRequestQueue(getContext());
        /* Obteniendo el objeto de la fila(row) */
        final JSONObject object = getItem(position);

        /* Verificando si el objeto actual(recyclable View) es donde se coloca un row nuevo si no le asignamos un row existente al view a utilizar */
        if (convertView == null) {
            // A recycled view keeps the texts and visibilities of the item it showed before, which
            // is why every visibility rule below sets both the shown and the hidden case.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_domicilio, parent, false);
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
        final TextView contacto = (TextView) convertView.findViewById(R.id.contacto);
        TextView origen = (TextView) convertView.findViewById(R.id.origen);
        TextView barrio = (TextView) convertView.findViewById(R.id.barrio);
        TextView MUNI1 = (TextView) convertView.findViewById(R.id.municipio);

        TextView REMI2 = (TextView) convertView.findViewById(R.id.Remitente2);
        TextView CONTACTO2 = (TextView) convertView.findViewById(R.id.contacto2);
        final TextView destino = (TextView) convertView.findViewById(R.id.destino);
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
        // Uses the same view id as Valor but casts it to EditText, so that view must be an
        // EditText in the layout; the field is used just to disable editing at the end of getView.
        VALOR = (EditText) convertView.findViewById(R.id.ET_VALOR);
        // Kept in a field so ConsultarDatosli can write to it after finishing; it ends up pointing
        // at the txt_libre view of the last bound row.
        libreprueba = (TextView) convertView.findViewById(R.id.txt_libre);

        Button Omitir = (Button) convertView.findViewById(R.id.lbl_Omitir);
        Omitir.setTag(position);

        Button Aceptar = (Button) convertView.findViewById(R.id.lbl_Aceptar);
        Aceptar.setTag(position);

        Button Cancelar = (Button) convertView.findViewById(R.id.lbl_Cancelar);
        Cancelar.setTag(position);

        Button Finalizar = (Button) convertView.findViewById(R.id.Finalizar);
        Finalizar.setTag(position);

        TextView Llegada = (TextView) convertView.findViewById(R.id.lbl_llegada);
        Llegada.setTag(position);

        TextView HistorialVisto = (TextView) convertView.findViewById(R.id.VistoHistorial);
        TextView Id_Pedido = (TextView) convertView.findViewById(R.id.idpedido);

        try {
            // getString throws JSONException on a missing key, and the empty catch below then
            // skips all remaining setText calls, so those views keep the text of whatever item the
            // recycled view showed last.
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
            // Overwritten on every bind, so it holds the pickup address of the row bound most
            // recently, which is not necessarily the row the user taps.
            Global.myRC_DIRECCION = origen.getText().toString();
            // valor2 se muestra con separador de miles
            if (!Global.myVariableEtValor) {
                // Example: valor2 "15000" becomes "15,000" under an English default locale or
                // "15.000" under a Spanish one, and the finish check later strips both separators
                // to get 15000 back. A non-numeric valor2 throws NumberFormatException, caught
                // below, which also skips visto and idpedido. When Global.myVariableEtValor is
                // true the field keeps its previous text.
                Valor.setText("" + String.format("%,.0f", Double.parseDouble(object.getString("valor2"))));
            }
            HistorialVisto.setText(object.getString("visto"));
            Id_Pedido.setText(object.getString("idpedido"));
            // Like myRC_DIRECCION, this global trip id is replaced by each bind and ends up as the
            // idpedido of the row bound last.
            Global.ID_VIAJE = Id_Pedido.getText().toString();
        } catch (Exception e) {
        }

        // The listeners below can only capture effectively final locals, and convertView was
        // reassigned when it was null, so a final copy is needed.
        final View finalConvertView = convertView;

        // Each button first calls performItemClick on the parent, which runs the list's
        // OnItemClickListener for this row synchronously; parent must therefore be a ListView or
        // the cast throws ClassCastException.
        Cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ListView) parent).performItemClick(finalConvertView, position, 0);
                // All three globals must be non-null and non-empty; if any check fails the user
                // gets the same toast and is sent to the Login activity instead of seeing the
                // confirmation dialog.
                if (Global.myVariableCancelar != null && !Global.myVariableCancelar.isEmpty()) {
                    if (Global.ID_VIAJE != null && !Global.ID_VIAJE.isEmpty()) {
                        if (Global.myVariableCedula != null && !Global.myVariableCedula.isEmpty()) {

                            // Choosing "Si" only queues ENVIARCANCELADO and leaves the dialog
                            // open; the screen changes to Mapa_Lobin once the server answers "OK".
                            final SweetAlertDialog alertDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE);
                            alertDialog.setTitle("Envios Pronto");
                            alertDialog.setContentText("Seleccione una acción");
                            alertDialog.setCancelable(true);
                            alertDialog.setConfirmButton("Si", new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    ENVIARCANCELADO();
                                }
                            });

                            alertDialog.setCancelButton("No", new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    alertDialog.dismiss();
                                }
                            });
                            alertDialog.show();
                            // The buttons are looked up after show(), once the dialog's layout
                            // exists, and recoloured there.
                            Button btn_ok = (Button) alertDialog.findViewById(R.id.confirm_button);
                            btn_ok.setBackgroundColor(Color.parseColor("#130fb0"));

                            Button btn = (Button) alertDialog.findViewById(R.id.cancel_button);
                            btn.setTextColor(Color.parseColor("#000000"));
                            btn.setBackgroundColor(Color.parseColor("#E6E6E6"));


                        } else {
                            Toast.makeText(getContext(), "Algo salió mal intenta nuevamente", Toast.LENGTH_SHORT).show();
                            Intent IntenReg = new Intent(getContext(), Login.class);
                            getContext().startActivity(IntenReg);
                        }
                    } else {
                        Toast.makeText(getContext(), "Algo salió mal intenta nuevamente", Toast.LENGTH_SHORT).show();
                        Intent IntenReg = new Intent(getContext(), Login.class);
                        getContext().startActivity(IntenReg);
                    }
                } else {
                    Toast.makeText(getContext(), "Algo salió mal intenta nuevamente", Toast.LENGTH_SHORT).show();
                    Intent IntenReg = new Intent(getContext(), Login.class);
                    getContext().startActivity(IntenReg);
                }
            }
        });

        Omitir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ListView) parent).performItemClick(finalConvertView, position, 0);
                // Both globals are concatenated into the query string without encoding, and a null
                // value becomes the literal text "null".
                String url = Conexion.host + "omitirfactura.php?cedula=" + Global.myVariableCedula + "&factura=" + Global.myVariableOmitir;
                StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONArray ja = new JSONArray(response);
                            // A non-empty JSON array means the server accepted the skip: libre and
                            // ENVIAROMITIR are both only queued here, and only an "OK" to
                            // ENVIAROMITIR navigates away. The alert sound stops and
                            // Global.Servi_Activo is cleared at once.
                            if (ja.length() > 0) {
                                libre();
                                ENVIAROMITIR();
                                SonidoManager.stopAudio();
                                Global.Servi_Activo = false;
                            } else {
                                // An empty array is read as the trip having been skipped already.
                                // A response that is not a JSON array throws and is swallowed by
                                // the catch, so the user sees nothing.
                                Toasty.error(getContext(), "Este viaje ya fue omitido", Toast.LENGTH_SHORT).show();
                                SonidoManager.stopAudio();
                            }

                        } catch (Exception e) {

                        }


                    }
                }, new Response.ErrorListener() {
                    // Network and HTTP errors are ignored, so a failed skip request gives the user
                    // no feedback.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
                };

                requestQueve.add(stringRequest);
            }

        });

        Aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ListView) parent).performItemClick(finalConvertView, position, 0);


                // The URL carries just the courier's cedula; which invoice gets marked as seen is
                // decided later by Global.myVariableAceptar inside ACEPTARDATOSYVISTO.
                String url = Conexion.host + "comacepto.php?cedula=" + Global.myVariableCedula;
                StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONArray ja = new JSONArray(response);
                            // A non-empty array means the trip is still assigned: the sound stops,
                            // the accept and seen flags are posted, and a success dialog is shown.
                            if (ja.length() > 0) {
                                SonidoManager.stopAudio();
                                Global.Servi_Activo=false;
                                ACEPTARDATOSYVISTO();
                                // INVISIBLE keeps the button's space in the row, unlike the GONE
                                // used during binding; the next bind of this view resets it from
                                // the "visto" text.
                                Aceptar.setVisibility(View.INVISIBLE);
                                final SweetAlertDialog alertDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.SUCCESS_TYPE);
                                alertDialog.setTitle("Envios Pronto");
                                alertDialog.setContentText("Servicio recibido exitosamente");
                                // Not cancelable, so the only way out is its button, which
                                // dismisses it and opens Mapa_Lobin.
                                alertDialog.setCancelable(false);
                                alertDialog.setConfirmButton("Aceptar", new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        alertDialog.dismiss();
                                        Intent IntenReg = new Intent(getContext(), Mapa_Lobin.class);
                                        getContext().startActivity(IntenReg);
                                    }
                                });
                                alertDialog.show();
                                Button btn_ok = (Button) alertDialog.findViewById(R.id.confirm_button);
                                btn_ok.setBackgroundColor(Color.parseColor("#130fb0"));
                            } else {
                                // An empty array means the trip was skipped meanwhile, so the
                                // sound stops and libre marks the courier as free again.
                                SonidoManager.stopAudio();
                                Toasty.error(getContext(), "Este viaje fue Omitido", Toast.LENGTH_SHORT).show();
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

                requestQueve.add(stringRequest);
            }
        });

        Finalizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ListView) parent).performItemClick(finalConvertView, position, 0);
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(getContext());
                // Inflated with a null parent because the AlertDialog supplies its own container
                // once setView is called.
                View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_finalizar, null);
                mValor = (EditText) mView.findViewById(R.id.Rg_Movil);
                TextView facturita = (TextView) mView.findViewById(R.id.NumerpFac);


                // Prefilled with the row's displayed amount, separators included, for example
                // "15.000".
                mValor.setText(Valor.getText().toString());
                VALORX = mValor.getText().toString();
                myVariable = VALORX;
                facturita.setText(numerofactira.getText().toString());

                final Button mEnviar = (Button) mView.findViewById(R.id.btnEnviar);
                final Button mCancelar = (Button) mView.findViewById(R.id.btnCancelar);

                mBuilder.setView(mView);
                mBuilder.setCancelable(false);
                final AlertDialog dialog = mBuilder.create();
                dialog.show();
                mEnviar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked in order: empty text, then fewer than 3 characters, then whether
                        // the trip was accepted, then whether the amount is at least the row's
                        // amount.
                        if (!mValor.getText().toString().isEmpty()) {
                            // The length counts separators too: "99" is rejected, while "1,5"
                            // passes this check and is then compared as 15.
                            if (mValor.getText().toString().length() < 3) {
                                Drawable icon = null;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    icon = getContext().getDrawable(R.drawable.movil);
                                }
                                Toasty.normal(getContext(), "Debes ponerle precio al campo valor",
                                        Toast.LENGTH_LONG, icon).show();
                                mValor.requestFocus();
                            } else {
                                // Global.myVariableVisto must parse as an integer; 0 means the
                                // trip was not accepted yet, and a null or non-numeric value
                                // throws NumberFormatException, which nothing here catches.
                                int FINALIZAR1 = Integer.parseInt(Global.myVariableVisto);
                                // Example: with the row showing "15.000", input "14.500" gives
                                // VAR1 = 14500, which is less than VAR2 = 15000 and is rejected,
                                // while "20000" passes. Values above 2147483647 also throw
                                // NumberFormatException.
                                int VAR1 = Integer.parseInt(mValor.getText().toString().replace(".", "").replace(",", "").trim());
                                int VAR2 = Integer.parseInt(Valor.getText().toString().replace(".", "").replace(",", "").trim());

                                if (FINALIZAR1 == 0) {
                                    Toasty.info(getContext(), "Debe aceptar el viaje antes de finalizarlo", Toast.LENGTH_LONG).show();
                                } else if (VAR1 >= VAR2) {
                                    // Both requests start together and the dialog stays open;
                                    // FINALIZAR's "OK" is what moves the screen to Mapa_Lobin.
                                    FINALIZAR();
                                    // The cedula is concatenated raw; downloadUrl encodes only its
                                    // spaces.
                                    new ConsultarDatosli().execute(Conexion.host + "libreconsulta.php?cedula=" + Global.myVariableCedula);
                                } else {
                                    Drawable icon = null;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        icon = getContext().getDrawable(R.drawable.movil);
                                    }
                                    Toasty.normal(getContext(), "El valor no puede ser menor al estipulado",
                                            Toast.LENGTH_LONG, icon).show();
                                }
                            }
                        } else {
                            Toast.makeText(getContext(), R.string.error_ok_msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                mCancelar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing the dialog sends nothing to the server.
                        dialog.dismiss();
                    }
                });
            }
        });

        Llegada.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ListView) parent).performItemClick(finalConvertView, position, 0);
                // Global.myVariableCorreoLlegada must not be null here; an empty value means there
                // is no address to notify, so the user is just informed, and otherwise the arrival
                // is posted.
                if (Global.myVariableCorreoLlegada.equals("")) {
                    final SweetAlertDialog alertDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.SUCCESS_TYPE);
                    alertDialog.setTitle("Envios Pronto");
                    alertDialog.setContentText("Este viaje no tiene notificaciones en este servicio");
                    alertDialog.setCancelable(true);
                    alertDialog.setConfirmButton("Aceptar", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                    Button btn_ok = (Button) alertDialog.findViewById(R.id.confirm_button);
                    btn_ok.setBackgroundColor(Color.parseColor("#000028"));
                } else {
                    ActualizarLlegada();
                }
            }
        });

        // "visto" equal to "1" gives the accepted layout with amount, finish, cancel and arrival
        // controls; any other value gives the offer layout with accept and skip.
        if (HistorialVisto.getText().equals("1")) {
            Aceptar.setVisibility(View.GONE);
            Omitir.setVisibility(View.GONE);
            Valor.setVisibility(View.VISIBLE);
            Finalizar.setVisibility(View.VISIBLE);
            Cancelar.setVisibility(View.VISIBLE);
            Llegada.setVisibility(View.VISIBLE);
        } else {
            Aceptar.setVisibility(View.VISIBLE);
            Omitir.setVisibility(View.VISIBLE);

            // For rows not yet accepted, Global.VAR_DESTINO chooses whether the destination shows,
            // but the text-based check further down runs later and sets its final visibility.
            if (Global.VAR_DESTINO.equals("0")) {
                destino.setVisibility(View.VISIBLE);
            } else {
                destino.setVisibility(View.GONE);
            }
            Valor.setVisibility(View.GONE);
            Finalizar.setVisibility(View.GONE);
            Cancelar.setVisibility(View.GONE);
            Llegada.setVisibility(View.GONE);
        }

        // The destination and notes visibilities set here are recomputed by the generic empty-text
        // checks below, which run after this block.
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

        // Each value is hidden together with its label container when its text is empty, so
        // missing parts of an order leave no blank lines; the visible branch restores rows that a
        // recycled view had hidden.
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

        // This is the last rule touching destino in getView, so the destination shows exactly when
        // its text is non-empty, whatever the earlier branches chose.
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

        // Disabled on every bind; the amount can only be changed inside the finish dialog.
        VALOR.setEnabled(false);

        return convertView;

    }

    /**
     * Posts the invoice in Global.myVariableAceptar with the accepted and seen flags set to "1";
     * both the response and any error are ignored.
     */
    private void ACEPTARDATOSYVISTO() {
        String url = Conexion.host + "metodos.php?myProceso=visto";
        StringRequest postRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the request body, so the globals are read
                // at send time rather than when the request is queued.
                Map<String, String> params = new HashMap<>();
                params.put("factura", Global.myVariableAceptar);
                params.put("aceptarservicio", "1");
                params.put("visto", "1");
                params.put("myproceso", "visto");
                return params;
            }
        };
        requestQueve.add(postRequest);
    }

    /**
     * Posts the arrival flag for the address in Global.myVariableCorreoLlegada and shows a success
     * dialog only when the trimmed response is exactly "OK".
     */
    private void ActualizarLlegada() {
        String url = Conexion.host + "metodos.php?myProceso=actualizarllegada";
        StringRequest postRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Trimming lets a reply such as "OK" followed by a newline count as success; any
                // other text shows an error toast, while network failures show nothing.
                if (response.trim().equals("OK")) {
                    final SweetAlertDialog alertDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.SUCCESS_TYPE);
                    alertDialog.setTitle("Envios Pronto");
                    alertDialog.setContentText("Notificación de llegada enviada exitosamente");
                    alertDialog.setCancelable(true);
                    alertDialog.setConfirmButton("Aceptar", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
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
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("var_correo", Global.myVariableCorreoLlegada);
                params.put("var_llegada", "1");
                params.put("myproceso", "actualizarllegada");
                return params;
            }
        };
        requestQueve.add(postRequest);
    }

    /**
     * Posts the courier's cedula with var_estado "3" and var_activo "5"; an "OK" reply changes
     * nothing on screen and any other reply shows an error toast.
     */
    private void OMITIR_SUSPENCION() {
        String url = Conexion.host + "mi_metodos.php?myProceso=suspencio";
        StringRequest postRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.trim().equals("OK")) {

                } else {
                    Toasty.error(getContext(), "Error", Toast.LENGTH_SHORT, true).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("cedula", Global.myVariableCedula);
                params.put("var_estado", "3");
                params.put("var_activo", "5");
                params.put("myproceso", "suspencio");
                return params;
            }
        };
        requestQueve.add(postRequest);
    }

    /**
     * Posts the skip of the invoice in Global.myVariableOmitir with the fixed reason "Cambio de
     * Ruta" and the courier's state fields; only an "OK" reply acts, by opening Mapa_Lobin, and
     * every other outcome is silent.
     */
    private void ENVIAROMITIR() {
        String url = Conexion.host + "mi_metodos.php?myProceso=rechazarservicio";
        StringRequest postRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.trim().equals("OK")) {
                    Intent IntenReg = new Intent(getContext(), Mapa_Lobin.class);
                    getContext().startActivity(IntenReg);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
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
        requestQueve.add(postRequest);
    }

    /**
     * Posts the cancellation of the invoice in Global.myVariableCancelar with the fixed reason
     * "Servicio Cancelado"; "OK" opens Mapa_Lobin and shows a toast, any other reply shows an
     * error toast, and network errors are ignored.
     */
    private void ENVIARCANCELADO() {
        String url = Conexion.host + "metodos.php?myProceso=CancelarServicio";
        StringRequest postRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.trim().equals("OK")) {
                    final Intent IntenReg = new Intent(getContext(), Mapa_Lobin.class);
                    getContext().startActivity(IntenReg);
                    Toast.makeText(getContext(), "El servicio fue Cancelado con éxito", Toast.LENGTH_SHORT).show();
                } else {
                    Toasty.error(getContext(), "Error", Toast.LENGTH_SHORT, true).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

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
        requestQueve.add(postRequest);
    }

    /**
     * Posts the finished state of the invoice in Global.myVariableFinalizar together with the
     * charged amount taken from mValor.
     */
    private void FINALIZAR() {
        String url = Conexion.host + "metodos.php?myProceso=finalizarfactura";
        StringRequest postRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.trim().equals("OK")) {
                    Toast.makeText(getContext(), " Se a finalizado el servicio !", Toast.LENGTH_SHORT).show();
                    Intent IntenReg = new Intent(getContext(), Mapa_Lobin.class);
                    getContext().startActivity(IntenReg);
                } else {
                    Toasty.error(getContext(), "Error", Toast.LENGTH_SHORT, true).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("factura", Global.myVariableFinalizar);
                params.put("estado", "1");
                params.put("entregadelservicio", "1");
                // The amount is sent as digits only, in both valor and valor2, so a typed "20.000"
                // or "20,000" becomes "20000".
                params.put("valor", mValor.getText().toString().replace(".", "").replace(",", "").trim());
                params.put("valor2", mValor.getText().toString().replace(".", "").replace(",", "").trim());
                params.put("visto", "1");
                params.put("myproceso", "finalizarfactura");
                return params;
            }
        };
        requestQueve.add(postRequest);
    }

    /**
     * Sends the cedula both in the URL and as the var_cedula body field, with var_estado "1"; the
     * response and any error are ignored.
     */
    private void liverarcopadoo() {
        String url = Conexion.host + "metodos.php?myProceso=actualizarnoresponde?cedula=" + Global.myVariableCedula;
        StringRequest postRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("var_cedula", Global.myVariableCedula);
                params.put("var_estado", "1");
                params.put("myproceso", "actualizarnoresponde");
                return params;
            }
        };
        requestQueve.add(postRequest);
    }

    /**
     * Posts the trimmed cedula under the "eliminar" process, so Global.myVariableCedula must be
     * non-null when Volley builds the body; the response and any error are ignored.
     */
    private void eliminarregistro() {
        String url = Conexion.host + "metodos.php?myProceso=eliminar";
        StringRequest postRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("var_cedula", Global.myVariableCedula.trim());
                params.put("myproceso", "eliminar");
                return params;
            }
        };
        requestQueve.add(postRequest);
    }

    /**
     * Downloads the given URL away from the main UI thread and, when the
     * response is a non-empty JSON array, sets the "libre" text to "0".
     */
    private class ConsultarDatosli extends AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(String... urls) {
            // Runs on a worker thread. An IOException is turned into a plain message string that
            // is not JSON, so onPostExecute's parse fails and libreprueba stays unchanged.
            try {
                Log.d("Mapa", "urls : " + urls[0]);
                return downloadUrl(urls[0]);
            } catch (IOException e) {
                Log.d("Mapa", "Unable to retrieve web page. URL may be invalid");
                return "Unable to retrieve web page. URL may be invalid.";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, which is why it may set the TextView's text directly.
            Log.d("Mapa", "onPostExecute");
            Log.d("Mapa", "result" + result);
            JSONArray ja = null;
            try {
                ja = new JSONArray(result);
                Log.d("Mapa", "ja.length" + ja.length());
                // Only a non-empty JSON array writes "0"; an empty array or an unparsable result
                // leaves the text unchanged.
                if (ja.length() > 0) {
                    libreprueba.setText("0");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Given a URL, establishes an HttpUrlConnection and retrieves
     * the web page content as a InputStream, which it returns as
     * a string.
     */
    private String downloadUrl(String myurl) throws IOException {
        // With len = 500, any response longer than 500 characters is cut, and JSON cut that way no
        // longer parses.
        InputStream is = null;
        // Only the first 500 characters of the retrieved web page content are read.
        int len = 500;
        Log.i("URL", myurl + "");
        // Only spaces are percent-encoded; every other character of the URL is passed on as it is.
        myurl = myurl.replace(" ", "%20");

        try {
            URL url = new URL(myurl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // The read timeout of 10 s and connect timeout of 15 s raise SocketTimeoutException,
            // an IOException, when exceeded.
            conn.setReadTimeout(10000 /*milliseconds*/);
            conn.setConnectTimeout(15000 /*milliseconds*/);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            // Starts the query
            conn.connect();
            // The status code is only logged; for HTTP error statuses getInputStream throws an
            // IOException, which reaches the caller's catch.
            int response = conn.getResponseCode();
            Log.d("respuesta", "The response is: " + response);
            is = conn.getInputStream();

            // Convert the InputStream into a string
            String contentAsString = readIt(is, len);
            return contentAsString;

            // Makes sure that the InputStream is closed after the app is
            // finished using it.
        } finally {
            // Runs on both the success and the exception path, so the stream is closed whenever it
            // was opened.
            if (is != null) {
                is.close();
            }
        }
    }

    // Reads an InputStream and converts it to a String.
    public String readIt(InputStream stream, int len) throws IOException, UnsupportedEncodingException {
        // Decodes UTF-8 with a single read call, which may return fewer than len characters. The
        // returned string is always len characters long, with unfilled positions left as the zero
        // character, and if the stream is already at its end the whole string consists of zero
        // characters.
        Reader reader = null;
        reader = new InputStreamReader(stream, "UTF-8");
        char[] buffer = new char[len];
        reader.read(buffer);
        return new String(buffer);
    }

    /**
     * Posts Global.ID_VIAJE, the idpedido of the row bound last, with var_respuesta "2"; errors
     * are only logged and the response is ignored.
     */
    private void Actualizar_Id() {
        String url = Conexion.host + "metodos.php?myProceso=actualizar_viaje";
        StringRequest postRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("onErrorResponse", "error:" + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("var_id", Global.ID_VIAJE);
                params.put("var_respuesta", "2");
                params.put("myproceso", "actualizar_viaje");
                return params;
            }
        };
        requestQueve.add(postRequest);
    }

    /**
     * Same request as Actualizar_Id plus var_solicitado "Cancelado", under the
     * actualizar_viajecancelado process; errors are only logged.
     */
    private void Actualizar_IdCancelado() {
        String url = Conexion.host + "metodos.php?myProceso=actualizar_viajecancelado";
        StringRequest postRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("onErrorResponse", "error:" + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("var_id", Global.ID_VIAJE);
                params.put("var_respuesta", "2");
                params.put("var_solicitado", "Cancelado");
                params.put("myproceso", "actualizar_viajecancelado");
                return params;
            }
        };
        requestQueve.add(postRequest);
    }

    /**
     * Posts the courier's cedula under the eliminarCarrera process; both an "OK" reply and any
     * other outcome leave the screen unchanged.
     */
    private void Final_Carrera() {
        String url = Conexion.host + "metodos.php?myProceso=eliminarCarrera";
        StringRequest postRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.trim().equals("OK")) {

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("var_cedula", Global.myVariableCedula);
                params.put("myproceso", "eliminarCarrera");
                return params;
            }
        };
        requestQueve.add(postRequest);
    }

    /**
     * Marks the courier as free by posting type "libre" and the cedula; it is called after a
     * confirmed skip and when accepting finds the trip already skipped, and its response and
     * errors are ignored.
     */
    private void libre() {

        String url = Conexion.host + "metodos.php?myProceso=libre";
        StringRequest postRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("type", "libre");
                params.put("cedula", Global.myVariableCedula);
                params.put("myproceso", "libre");
                return params;
            }
        };
        requestQueve.add(postRequest);
    }

}
