/*
 * Shows static text from four string resources, each rendered with Html.fromHtml so that HTML
 * markup in the resources appears as styled text.
 */
package app.mensajeria.empleado.almomento;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Pionero extends AppCompatActivity {
    TextView textView,Politica2,Actuali,Titulo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pionero);

        Titulo = (TextView) findViewById(R.id.TituloP);
        // fromHtml without flags is the single-argument form, deprecated on newer API levels but
        // still functional.
        Titulo.setText(Html.fromHtml(getResources().getString(R.string.Titulo)));

        Politica2 = (TextView) findViewById(R.id.textView18);
        Politica2.setText(Html.fromHtml(getResources().getString(R.string.Politicas2)));

        Actuali=(TextView) findViewById(R.id.Actualizacion);
        Actuali.setText(Html.fromHtml(getResources().getString(R.string.ActualizacionP)));


        textView = (TextView) findViewById(R.id.textView17);
        textView.setText(Html.fromHtml(getResources().getString(R.string.Politicas)));
    }
}
