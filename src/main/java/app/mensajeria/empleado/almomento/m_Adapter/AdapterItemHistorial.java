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
 * Shows one trip per JSONObject: client, pickup, delivery, value, date and hour.
 */
public class AdapterItemHistorial extends ArrayAdapter<JSONObject> {
    public AdapterItemHistorial(Context context, List<JSONObject> jsonArray) {
        super(context, 0, jsonArray);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject object = getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_historial, parent, false);
        }


        TextView  datosCliente= (TextView) convertView.findViewById(R.id.nombre_cliente);
        TextView Direccion = (TextView) convertView.findViewById(R.id.txt_direccion);
        TextView Destino = (TextView) convertView.findViewById(R.id.txt_destino);
        TextView valor2 = (TextView) convertView.findViewById(R.id.txt_valor);
        TextView FECHA = (TextView) convertView.findViewById(R.id.txt_fecha);
        TextView HORA = (TextView) convertView.findViewById(R.id.txt_hora);

        // A missing key or non-numeric valor2 stops the remaining fields silently, and recycled
        // rows keep their old text there.
        try {
            datosCliente.setText(object.getString("nombrecliente"));
            Direccion.setText(object.getString("recoje"));
            Destino.setText(object.getString("entrega"));
            // Rounded to whole units, e.g. "12500.6" shows as "$ 12,501" in an English locale.
            valor2.setText("$ "+String.format("%,.0f",Double.parseDouble(object.getString("valor2"))));
            FECHA.setText(object.getString("fecha"));
            HORA.setText(object.getString("hora"));

        } catch (Exception e) {

        }


        return convertView;
    }
}
