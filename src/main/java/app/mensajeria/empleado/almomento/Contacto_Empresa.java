/*
 * Contact screen, locked to portrait, with one button that opens a WhatsApp conversation with the
 * support number held in Global. The whatsapp helper first checks that the app is installed; if it
 * is not, a download prompt is shown instead.
 */
package app.mensajeria.empleado.almomento;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class Contacto_Empresa extends AppCompatActivity {
    Button Contacto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacto_empresa);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Contacto=(Button)findViewById(R.id.Contacto);
        Contacto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(whatsapp.estaInstaladaAplicacion("com.whatsapp",Contacto_Empresa.this)){
                    Intent _intencion = new Intent(Intent.ACTION_MAIN);
                    // The explicit component targets WhatsApp's conversation activity. The jid
                    // extra is 57 plus the support number with separators stripped, followed by
                    // the user domain.
                    _intencion.setComponent(new ComponentName("com.whatsapp","com.whatsapp.Conversation"));
                    _intencion.putExtra("jid", PhoneNumberUtils.stripSeparators("57"+Global.VAR_MOVIL_SOPORTE) + "@s.whatsapp.net");
                    startActivity(_intencion);

                }else{
                    whatsapp.mensaje("La aplicación no está instalada , descarguela y vuelva a intentar",Contacto_Empresa.this);

                }
            }
        });


    }


}
