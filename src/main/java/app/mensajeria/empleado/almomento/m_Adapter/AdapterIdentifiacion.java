/*
 * Shows a list of ModelConductor entries in RecyclerView rows with an image, name, tipo and
 * description, and no click handling. Each bind copies the entry at the given position into a
 * holder whose views were looked up once.
 */
package app.mensajeria.empleado.almomento.m_Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.mensajeria.empleado.almomento.R;
import app.mensajeria.empleado.almomento.m_Model.ModelConductor;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterIdentifiacion extends RecyclerView.Adapter<AdapterIdentifiacion.ViewHolderNotificaciones> {

    Context context;
    ArrayList<ModelConductor> listaNotificaciones;
    /**
     * Keeps the caller's list by reference, so later changes appear after the adapter is notified.
     */
    public AdapterIdentifiacion(Context context, ArrayList<ModelConductor> listaNotificaciones) {
        this.context = context;
        this.listaNotificaciones = listaNotificaciones;
    }

    @Override
    public ViewHolderNotificaciones onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view  = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_rv_identificacion,null,false);
        return new ViewHolderNotificaciones(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderNotificaciones viewHoldernotificaciones, final int i) {
        // Both Picasso caches are bypassed, so the image is downloaded on every bind. A failure
        // shows the launcher icon, and the result is resized to 350 by 350.
        Picasso.get()
                .load(listaNotificaciones.get(i).getEscudo())
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .error(R.mipmap.ic_launcher)
                .resize(350, 350)
                .into(viewHoldernotificaciones.ivImagen);
        viewHoldernotificaciones.tvNombre.setText(listaNotificaciones.get(i).getNombre());
        viewHoldernotificaciones.tvTipo.setText(listaNotificaciones.get(i).getTipo());
        viewHoldernotificaciones.tvDescriccion.setText(listaNotificaciones.get(i).getDescripcion());

    }

    @Override
    public int getItemCount() {
        // The row count is read from the shared list each time RecyclerView asks.
        return listaNotificaciones.size();
    }


    /**
     * Holds the four views of an item_rv_identificacion row, found once when the holder is
     * created.
     */
    public class ViewHolderNotificaciones extends RecyclerView.ViewHolder {
        ImageView ivImagen;
        TextView tvNombre, tvDescriccion,  tvTipo;
        public ViewHolderNotificaciones(View itemView) {
            super(itemView);
            ivImagen  = (ImageView)    itemView.findViewById(R.id.ivlogo);
            tvNombre  = (TextView)     itemView.findViewById(R.id.tvNombre);
            tvDescriccion= (TextView)  itemView.findViewById(R.id.rvDetalle);
            tvTipo = (TextView)itemView.findViewById(R.id.tvTipo);

        }
    }
}
