/*
 * Fills one item_cuentas row per JSONObject with a service count, eight money totals, the cuadre
 * flag, the date and the time. The row view is reused when the ListView supplies one, and amounts
 * are formatted with grouping separators in the default locale.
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

public class AdapterItemCuentas extends ArrayAdapter<JSONObject> {
    public AdapterItemCuentas(Context context, List<JSONObject> jsonArray) {
        super(context, 0, jsonArray);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject object = getItem(position);

        // Inflates only when no recycled row is offered; otherwise the same views are overwritten
        // below.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_cuentas, parent, false);
        }


        // All twelve views are looked up on every call because no holder caches them.
        TextView NoServicios = (TextView) convertView.findViewById(R.id.noservicios);
        TextView TOTAL = (TextView) convertView.findViewById(R.id.vartotal);
        TextView TOTALEMPLEADO = (TextView) convertView.findViewById(R.id.valorempleado);
        TextView TOTALEMPRESA = (TextView) convertView.findViewById(R.id.valorempresa);
        TextView TOTALGRATIS = (TextView) convertView.findViewById(R.id.gratuitos);
        TextView TOTALCREDITOS = (TextView) convertView.findViewById(R.id.creditos);
        TextView TOTALAHORRO = (TextView) convertView.findViewById(R.id.ahorro);
        TextView TOTALCOMUNICACION = (TextView) convertView.findViewById(R.id.comunicaccion);
        TextView TOTALAPAGAR = (TextView) convertView.findViewById(R.id.totalapagar);
        TextView  SINO = (TextView) convertView.findViewById(R.id.cuadrosi_no);
        TextView  fecha = (TextView) convertView.findViewById(R.id.fecha);
        TextView  hora = (TextView) convertView.findViewById(R.id.hora);


        // Each field is read on its own, so a missing key shows "" and a missing or non-numeric
        // amount shows "NaN" without stopping the later fields or leaving a recycled row's text.
        try {
            // The count uses no decimals and two trailing spaces: 12.0 shows as "Nº 12  ".
            NoServicios.setText("Nº "+String.format("%,.0f  ",object.optDouble("noservicios")));
            // Money fields keep two decimals: 1234.5 shows as "$ 1,234.50  " in a locale that
            // groups with commas.
            TOTAL.setText("$ "+String.format("%,.2f  ",object.optDouble("valor_total")));
            TOTALEMPLEADO.setText("$ "+String.format("%,.2f  ",object.optDouble("empleado")));
            TOTALEMPRESA.setText("$ "+String.format("%,.2f  ",object.optDouble("empresa")));
            TOTALGRATIS.setText("$ "+String.format("%,.2f  ",object.optDouble("gratuitos")));
            TOTALCREDITOS.setText("$ "+String.format("%,.2f  ",object.optDouble("creditos")));
            TOTALAHORRO.setText("$ "+String.format("%,.2f  ",object.optDouble("ahorro_programado")));
            TOTALCOMUNICACION.setText("$ "+String.format("%,.2f  ",object.optDouble("comunicacion")));
            TOTALAPAGAR.setText("$ "+String.format("%,.2f  ",object.optDouble("total_efectivo")));
            fecha.setText(object.optString("fecha"));
            hora.setText(object.optString("hora"));
            // cuadre is shown exactly as sent, with no mapping of its value.
            SINO.setText(object.optString("cuadre"));

        } catch (Exception e) {

        }


        // Returns the filled view, recycled or new, for the ListView to display.
        return convertView;
    }
}
