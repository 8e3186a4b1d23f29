/*
 * Registration step for a driver. When Global.myVarActuDatos is set, it prefills four fields from
 * Global. Siguiente saves the form into two SharedPreferences files and opens Registro_Final.
 * Values are stored as typed, empty fields included, with no validation.
 */
package app.mensajeria.empleado.almomento.m_Registro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import app.mensajeria.empleado.almomento.Global;
import app.mensajeria.empleado.almomento.R;
import app.mensajeria.empleado.almomento.Registro_Final;

public class Conductor extends AppCompatActivity {
    EditText Nombre, Cedula, Correo, Movil, Placa;
    Button Siguiente;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conductor);
        Nombre = (EditText) findViewById(R.id.C_NOMBRE);
        Cedula = (EditText) findViewById(R.id.C_CEDULA);
        Correo = (EditText) findViewById(R.id.C_CORREO);
        Movil = (EditText) findViewById(R.id.C_MOVIL);
        Placa = (EditText) findViewById(R.id.C_PLACA);

        // Placa is never prefilled; only the four other fields are.
        if (Global.myVarActuDatos) {
            Nombre.setText(Global.myVarNomA);
            Cedula.setText(Global.myVarDocuA);
            Correo.setText(Global.myVarCorrA);
            Movil.setText(Global.myVarMovA);
        }

        Siguiente = (Button) findViewById(R.id.btnSiguiente);
        Siguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences mispreferenciasDatos = getSharedPreferences("PreferenciasConductorDatos", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = mispreferenciasDatos.edit();
                editor.putString("Nombre", Nombre.getText().toString());
                editor.putString("Cedula", Cedula.getText().toString());
                // The Correo field's text is saved under the key Imei.
                editor.putString("Imei", Correo.getText().toString());
                editor.putString("Placa", Placa.getText().toString());
                // commit writes synchronously, so the values are on disk before the next screen
                // starts and reads them.
                editor.commit();

                // Movil goes to a separate file, PreferenciasConductor, not to the file holding
                // the other fields.
                SharedPreferences Preferences = getSharedPreferences("PreferenciasConductor", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor2 = Preferences.edit();
                editor2.putString("Movil", Movil.getText().toString());
                editor2.commit();

                Intent intent = new Intent(Conductor.this, Registro_Final.class);
                startActivity(intent);
            }
        });
    }
}
