/*
 * Binds a list of ModelConvenios entries to RecyclerView rows that show an image, name, tipo,
 * description and link. Tapping a row reads the entry's tipo as a phone number. If it is shorter
 * than ten characters, the tap only shows a toast; otherwise it opens a dialog offering a WhatsApp
 * chat or a direct call. The call path needs CALL_PHONE. When that permission is missing, the
 * adapter asks for it through the hosting Activity, and the user must tap again after granting it.
 */
package app.mensajeria.empleado.almomento.m_Adapter;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.mensajeria.empleado.almomento.R;
import app.mensajeria.empleado.almomento.m_Model.ModelConvenios;
import app.mensajeria.empleado.almomento.whatsapp;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterContactos extends RecyclerView.Adapter<AdapterContactos.ViewHolderContactos> {

    /**
     * Used for toasts, the dialog and starting activities; the call path casts it to Activity, so
     * it must be one for the permission request to work.
     */
    Context context;
    /**
     * Kept by reference, not copied, so changes the caller makes appear once the adapter is
     * notified.
     */
    ArrayList<ModelConvenios> listaContactos;
    public AdapterContactos(Context context, ArrayList<ModelConvenios> listaContactos) {
        this.context = context;
        this.listaContactos = listaContactos;
    }

    @Override
    public ViewHolderContactos onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Runs only when RecyclerView has no recycled holder to reuse; the returned holder caches
        // the row's views.
        View view  = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_rv_contactos,null,false);
        return new ViewHolderContactos(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderContactos viewHoldernotificaciones, final int i) {
        // Both cache policies are off, so every bind fetches the image again. A failed load shows
        // the launcher icon, and the image is scaled to 350 by 350 pixels.
        Picasso.get()
                .load(listaContactos.get(i).getEscudo())
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .error(R.mipmap.ic_launcher)
                .resize(350, 350)
                .into(viewHoldernotificaciones.ivImagen);
        viewHoldernotificaciones.tvNombre.setText(listaContactos.get(i).getNombre());
        viewHoldernotificaciones.tvTipo.setText(listaContactos.get(i).getTipo());
        viewHoldernotificaciones.tvDescriccion.setText(listaContactos.get(i).getDescripcion());
        viewHoldernotificaciones.tvLink.setText( listaContactos.get(i).getLink());
        // The listener captures the bind-time position i; it is set again on every bind, so a
        // reused row targets the entry it now shows.
        viewHoldernotificaciones.Contactos.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                String tipo =listaContactos.get(i).getTipo();
                // A tipo shorter than ten characters counts as no phone: a nine-character value
                // shows the toast, and a ten-character one opens the dialog.
                if (listaContactos.get(i).getTipo().length()<10){
                    Toast.makeText(context,"Este viaje no tiene telefono de contacto...",Toast.LENGTH_SHORT).show();
                }else {
                    final SweetAlertDialog alertDialog = new SweetAlertDialog(context,SweetAlertDialog.WARNING_TYPE);
                    alertDialog.setTitle("Buscamos tu ubicación");
                    alertDialog.setContentText("Seleccione una acción");
                    alertDialog.setCancelable(true);
                    // The confirm button goes to WhatsApp: the number gets the 57 prefix,
                    // separators are stripped, and the result is passed to the Conversation screen
                    // as a jid ending in @s.whatsapp.net.
                    alertDialog.setConfirmButton("Whatsap", new SweetAlertDialog.OnSweetClickListener() {
                        @Override public void onClick(SweetAlertDialog sweetAlertDialog) {
                            //CODIGO DE ABRIR APP DE WHATSAPP
                            String NUMERO ="57"+listaContactos.get(i).getTipo();
                            // Checks for the package first, so startActivity is not called for an
                            // app that is absent; the dialog is dismissed in both cases.
                            if (whatsapp.estaInstaladaAplicacion("com.whatsapp",context.getApplicationContext())) {
                                Intent _intencion = new Intent(Intent.ACTION_MAIN);
                                _intencion.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
                                _intencion.putExtra("jid", PhoneNumberUtils.stripSeparators(NUMERO)+"@s.whatsapp.net");
                                context.startActivity(_intencion);
                                alertDialog.dismiss();
                            }
                            else {
                                whatsapp.mensaje("La aplicación no está instalada , descarguela y vuelva a intentar",context);
                                alertDialog.dismiss();

                            }

                        }
                    });

                    // The cancel button places a direct call to the tipo value without the 57
                    // prefix.
                    alertDialog.setCancelButton("Llamar ", new SweetAlertDialog.OnSweetClickListener() {
                        @Override public void onClick(SweetAlertDialog sweetAlertDialog) {
                            int permissionCheck = ContextCompat.checkSelfPermission(context,
                                    Manifest.permission.CALL_PHONE);
                            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                                Log.i("Mensaje", "No se tiene permiso para realizar llamadas telefónicas.");
                                // Request code 225 reaches the Activity's permission result
                                // callback; no call is placed on this tap.
                                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 225);
                            } else {
                                Log.i("Mensaje", "Se tiene permiso para realizar llamadas!");
                                try {
                                    String PhoneNumber = listaContactos.get(i).getTipo();
                                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                                    callIntent.setData(Uri.parse("tel:" + PhoneNumber));
                                    // Repeats the permission check just before calling; if it
                                    // fails, this returns early and the dialog stays open.
                                    if (ActivityCompat.checkSelfPermission(context,
                                            Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                        return;
                                    }
                                    context.startActivity(callIntent);

                                } catch (ActivityNotFoundException activityException) {
                                    // A device with no app for ACTION_CALL lands here; the failure
                                    // is only logged, and the dialog is still dismissed.
                                    Log.e("Calling a Phone Number", "Call failed", activityException);
                                }

                            }
                            alertDialog.dismiss();
                        }
                    });

                    // The dialog builds its buttons when shown, so the lookups and colour changes
                    // below must come after show().
                    alertDialog.show();
                    Button btn = (Button) alertDialog.findViewById(R.id.cancel_button);
                    btn.setBackgroundColor(Color.parseColor("#000028"));
                    Button btn_ok = (Button) alertDialog.findViewById(R.id.confirm_button);
                    btn_ok.setBackgroundColor(Color.parseColor("#23d2aa"));
                    btn_ok.setTextColor(Color.parseColor("#000028"));
                }



            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list's current size.
        return listaContactos.size();
    }


    /**
     * Looks up the row's views once per holder, so each bind only sets their content; Contactos is
     * the container that receives the tap.
     */
    public class ViewHolderContactos extends RecyclerView.ViewHolder {
        ImageView ivImagen;
        TextView tvNombre, tvDescriccion,  tvTipo,tvLink;
        LinearLayout Contactos;
        public ViewHolderContactos(View itemView) {
            super(itemView);
            ivImagen  = (ImageView)    itemView.findViewById(R.id.ivlogo);
            tvNombre  = (TextView)     itemView.findViewById(R.id.tvNombre);
            tvDescriccion= (TextView)  itemView.findViewById(R.id.rvDetalle);
            tvTipo = (TextView)itemView.findViewById(R.id.tvTipo);
            tvLink = (TextView)itemView.findViewById(R.id.tvlink);
            Contactos = (LinearLayout) itemView.findViewById(R.id.producto_container);

        }
    }
}
