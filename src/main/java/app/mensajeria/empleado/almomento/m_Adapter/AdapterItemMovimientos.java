/*
 * Shows one account movement per row of item_movimientos, copying agreement, cedula, reference,
 * value, status and date from each JSON object.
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

public class AdapterItemMovimientos extends ArrayAdapter<JSONObject> {

    public AdapterItemMovimientos(Context context, List<JSONObject> jsonArray) {
        super(context, 0, jsonArray);
    }




    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject object = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_movimientos, parent, false);
        }

        final TextView Convenio= (TextView) convertView.findViewById(R.id.txt_convenio);
        final TextView Cedula= (TextView) convertView.findViewById(R.id.tcedula);
        final TextView Referencia= (TextView) convertView.findViewById(R.id.txt_refe);
        final TextView Valor= (TextView) convertView.findViewById(R.id.txt_valor);
        final TextView Estado= (TextView) convertView.findViewById(R.id.Testado);
        final TextView Fecha= (TextView) convertView.findViewById(R.id.txt_fecha);

        // A missing key or a non-numeric value stops the copying, and the remaining views keep
        // their recycled text.
        try {
            Convenio.setText(object.getString("convenioNo"));
            Cedula.setText(object.getString("cedula"));
            Referencia.setText(object.getString("referencia"));
            // Parses the value as a number and formats it without decimals and with thousands
            // grouping. For example, "250000.4" becomes "250,000".
            Valor.setText(""+String.format("%,.0f", Double.parseDouble(object.getString("valor"))));
            Estado.setText(object.getString("estado"));
            Fecha.setText(object.getString("fecha"));
        } catch (Exception e) {

        }
        return convertView;
    }
}
