/*
 * Fills one item_bonos row per JSONObject with the cedula, a formatted valor, the pago state and
 * the fecha, reusing a recycled row view when the ListView supplies one.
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

public class AdapterItemBonos extends ArrayAdapter<JSONObject> {
    public AdapterItemBonos(Context context, List<JSONObject> jsonArray) {
        super(context, 0, jsonArray);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject object = getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_bonos, parent, false);
        }


        TextView Convenio = (TextView) convertView.findViewById(R.id.txt_cedula);
        TextView Valor = (TextView) convertView.findViewById(R.id.txt_valor);
        TextView Estado = (TextView) convertView.findViewById(R.id.txEstado);
        TextView Fecha = (TextView) convertView.findViewById(R.id.txt_fecha);


        // getString throws on a missing key, so the catch skips every setText after the first
        // absent field.
        try {
            Convenio.setText(object.getString("cedula"));
            // valor arrives as a string and is parsed, then shown with grouping and no decimals:
            // "1234567.8" becomes "1,234,568" in a locale that groups with commas.
            Valor.setText(""+String.format("%,.0f",Double.parseDouble(object.getString("valor"))));
            Estado.setText(object.getString("pago"));
            Fecha.setText(object.getString("fecha"));

        } catch (Exception e) {

        }


        return convertView;
    }
}
