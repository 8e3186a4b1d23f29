/*
 * Activity that only sets its layout when created; it adds no behaviour of its own.
 */
package app.mensajeria.empleado.almomento;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Actualizacion_de_datos extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actualizacion_de_datos);
    }
}
