/*
 * Shows each rating JSONObject as an item_estrellas row with the client, the star value as text
 * and the observation, reusing a recycled row when one is passed in.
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

public class AdapterItemEstrellas extends ArrayAdapter<JSONObject> {
    public AdapterItemEstrellas(Context context, List<JSONObject> jsonArray) {
        super(context, 0, jsonArray);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject object = getItem(position);

        // A new row is inflated only when the ListView has none to recycle.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_estrellas, parent, false);
        }


        TextView origen = (TextView) convertView.findViewById(R.id.txt_nombre);
        TextView Estrellas = (TextView) convertView.findViewById(R.id.txt_estrellas);
        TextView observacion = (TextView) convertView.findViewById(R.id.txt_observacion);

        // A missing key shows "", so a recycled row keeps none of its prior text.
        try {
            origen.setText(object.optString("cliente"));
            // The star value is shown as text exactly as sent, with no numeric parsing.
            Estrellas.setText(object.optString("estrellas"));
            observacion.setText(object.optString("observacion"));
        } catch (Exception e) {

        }


        return convertView;
    }
}
