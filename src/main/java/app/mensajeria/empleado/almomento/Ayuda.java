/*
 * Support screen, locked to portrait, with two image buttons. The first opens a WhatsApp
 * conversation with the support number held in Global. Before that, the whatsapp helper checks
 * that the app is installed, and a download message is shown if it is not. The second opens a web
 * link in whichever app handles it.
 */
package app.mensajeria.empleado.almomento;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class Ayuda extends AppCompatActivity {
    ImageView Was;
    ImageView Face;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ayuda);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Was=(ImageView)findViewById(R.id.s_Wassp);
        Face=(ImageView)findViewById(R.id.s_Face);

        Was.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(whatsapp.estaInstaladaAplicacion("com.whatsapp",Ayuda.this)){
                    Intent _intencion = new Intent(Intent.ACTION_MAIN);
                    _intencion.setComponent(new ComponentName("com.whatsapp","com.whatsapp.Conversation"));
                    _intencion.putExtra("jid", PhoneNumberUtils.stripSeparators("57"+Global.VAR_MOVIL_SOPORTE) + "@s.whatsapp.net");
                    startActivity(_intencion);

                }else{
                   whatsapp.mensaje("La aplicación no está instalada , descarguela y vuelva a intentar",Ayuda.this);
                }
            }
        });

        Face.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Chat();

            }
        });




    }

    private void Chat(){
       // ACTION_VIEW on an http URI lets the system pick a browser or another app registered for
       // that link.
       Uri uri = Uri.parse( "http://m.me/paginasoporte" );
       Intent intent2 = new Intent( Intent.ACTION_VIEW, uri );
       startActivity( intent2 );
    }


}
