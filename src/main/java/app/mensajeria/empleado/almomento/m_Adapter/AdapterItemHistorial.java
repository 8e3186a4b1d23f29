/*
 * Turns each trip JSONObject into an item_historial row showing the client name, pickup and
 * drop-off addresses, a rounded fare, the date and the time. A recycled row view is reused when
 * the ListView offers one, and its six views are found again on every call.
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

public class AdapterItemHistorial extends ArrayAdapter<JSONObject> {
    public AdapterItemHistorial(Context context, List<JSONObject> jsonArray) {
        super(context, 0, jsonArray);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject object = getItem(position);

        // Without a recycled view, the row is inflated against the parent without being attached
        // to it.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_historial, parent, false);
        }


        TextView  datosCliente= (TextView) convertView.findViewById(R.id.nombre_cliente);
        TextView Direccion = (TextView) convertView.findViewById(R.id.txt_direccion);
        TextView Destino = (TextView) convertView.findViewById(R.id.txt_destino);
        TextView valor2 = (TextView) convertView.findViewById(R.id.txt_valor);
        TextView FECHA = (TextView) convertView.findViewById(R.id.txt_fecha);
        TextView HORA = (TextView) convertView.findViewById(R.id.txt_hora);

        // Each field is read on its own: a missing key shows "" and a missing or non-numeric valor2
        // "NaN", so a recycled row keeps none of its old text.
        try {
            datosCliente.setText(object.optString("nombrecliente"));
            Direccion.setText(object.optString("recoje"));
            Destino.setText(object.optString("entrega"));
            // The fare is rounded to whole units with grouping: 8500.6 shows as "$ 8,501" in a
            // locale that groups with commas.
            valor2.setText("$ "+String.format("%,.0f",object.optDouble("valor2")));
            FECHA.setText(object.optString("fecha"));
            HORA.setText(object.optString("hora"));

        } catch (Exception e) {

        }


        return convertView;
    }
}
