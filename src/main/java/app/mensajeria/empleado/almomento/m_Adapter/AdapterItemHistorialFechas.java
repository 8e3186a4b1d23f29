/*
 * Lists trips using the item_historial layout, filling only the pickup address, delivery address,
 * rounded fare and time from each JSONObject.
 */
package app.mensajeria.empleado.almomento.m_Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.mensajeria.empleado.almomento.R;

import java.util.List;

import org.json.JSONObject;

/**
 * Sets four of the shared layout's views; nombre_cliente and txt_fecha are not written here.
 */
public class AdapterItemHistorialFechas extends ArrayAdapter<JSONObject> {



    public AdapterItemHistorialFechas(Context context, List<JSONObject> jsonArray) {
        super(context, 0, jsonArray);


    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject object = getItem(position);

        // The row is inflated only when the ListView has no view to recycle.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_historial, parent, false);
        }


        TextView Direccion = (TextView) convertView.findViewById(R.id.txt_direccion);
        TextView Destino = (TextView) convertView.findViewById(R.id.txt_destino);
        TextView valor2 = (TextView) convertView.findViewById(R.id.txt_valor);
        TextView HORA = (TextView) convertView.findViewById(R.id.txt_hora);


        // Expects the keys direccionrecore, direccionentrega, valor_ruta and hora spelled exactly
        // as here. A missing one shows "" (valor_ruta "NaN") and the later fields are still set.
        try {
            Direccion.setText(object.optString("direccionrecore"));
            Destino.setText(object.optString("direccionentrega"));
            // valor_ruta is rounded with grouping: 12000.4 shows as "$ 12,000" in a locale that
            // groups with commas.
            valor2.setText("$ "+String.format("%,.0f",object.optDouble("valor_ruta")));
            HORA.setText(object.optString("hora"));

        } catch (Exception e) {

        }


        // Returns the filled row for the ListView.
        return convertView;
    }
}
