/*
 * Binds a list of ModelConvenios records to notification rows in a RecyclerView. Each
 * ViewHolderNotificaciones looks up its row's image, four text views and container once, and
 * onBindViewHolder fills them from the record at that position, loading the image with Picasso.
 * Tapping a row whose tipo is non-empty stores that tipo in Global.Var_Videos and opens the Videos
 * activity.
 */
package app.mensajeria.empleado.almomento.m_Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.mensajeria.empleado.almomento.Global;
import app.mensajeria.empleado.almomento.R;
import app.mensajeria.empleado.almomento.Videos;
import app.mensajeria.empleado.almomento.m_Model.ModelConvenios;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterNotificaciones extends RecyclerView.Adapter<AdapterNotificaciones.ViewHolderNotificaciones> {


    /**
     * The caller's list is stored as given, not copied, and getItemCount reads its size on every
     * call, so changes made to it show up once the adapter is notified.
     */
    ArrayList<ModelConvenios> listaNotificaciones;

    Context context;

    public AdapterNotificaciones(Context context, ArrayList<ModelConvenios> listaNoticias) {
        this.context = context;
        this.listaNotificaciones = listaNoticias;
    }


    @NonNull
    @Override
    public ViewHolderNotificaciones onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflates one row from item_rv_notificaciones; the holder does all the findViewById
        // lookups once, so binding only sets values.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_notificaciones, null, false);
        return new AdapterNotificaciones.ViewHolderNotificaciones(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderNotificaciones holder, final int position) {




        // Both the memory and network caches are bypassed, so every bind downloads the escudo
        // image again; a failed load shows the launcher icon, and the bitmap is resized to 350 by
        // 350 pixels before display.
        Picasso.get()
                .load(listaNotificaciones.get(position).getEscudo())
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .error(R.mipmap.ic_launcher)
                .resize(350, 350)
                .into(holder.ivImagen);
        holder.tvNombre.setText(listaNotificaciones.get(position).getNombre());
        holder.tvTipo.setText(listaNotificaciones.get(position).getTipo());
        holder.tvDescriccion.setText(listaNotificaciones.get(position).getDescripcion());
        holder.tvLink.setText(listaNotificaciones.get(position).getLink());
        holder.Notificacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on rows with an empty tipo do nothing; otherwise the tipo text is written
                // to the shared Global field before Videos starts, and the intent itself carries
                // no extras.
                if(!(listaNotificaciones.get(position).getTipo().equals(""))) {

                    Global.Var_Videos = listaNotificaciones.get(position).getTipo();
                    Intent myIntent = new Intent(v.getContext(), Videos.class);
                    context.startActivity(myIntent);




                }
            }
        });

    }

    @Override
    public int getItemCount() {

        return listaNotificaciones.size();
    }

    public class ViewHolderNotificaciones extends RecyclerView.ViewHolder {

        ImageView ivImagen;
        TextView tvNombre, tvTipo, tvDescriccion,tvLink;
        LinearLayout Notificacion;

        public ViewHolderNotificaciones(View itemView) {
            super(itemView);

            ivImagen = itemView.findViewById(R.id.ivlogo);
            tvNombre = itemView.findViewById(R.id.tvNombre);
            // The description text goes into the view with id rvDetalle.
            tvDescriccion = itemView.findViewById(R.id.rvDetalle);
            tvTipo = itemView.findViewById(R.id.tvTipo);
            tvLink = itemView.findViewById(R.id.tvlink);
            // The whole row container takes the click listener that onBindViewHolder sets.
            Notificacion = itemView.findViewById(R.id.producto_container);

        }

    }
}
