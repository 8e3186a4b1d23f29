/*
 * Reacts to a push broadcast by playing a sound and, for some codes, bringing the map screen
 * Mapa_Lobin forward. onReceive passes the intent to playNotificationSound, which reads an action
 * code from the extras under two keys: plain iAccion for codes 02 and 05, and
 * gcm.notification.iAccion for 10 to 21, 23, 25 to 28 and 31. Each code is tested in turn in its
 * own try block. State shared with the rest of the app goes through Global: Servi_Activo and
 * Servi_Cancelado are set here, and ABRIR_APP decides whether codes from 10 on open the screen.
 */
package app.mensajeria.empleado.almomento.fcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.legacy.content.WakefulBroadcastReceiver;

import app.mensajeria.empleado.almomento.Global;
import app.mensajeria.empleado.almomento.Mapa_Lobin;
import app.mensajeria.empleado.almomento.R;
import app.mensajeria.empleado.almomento.m_Fragment.BuffeteFragment;

import com.android.volley.RequestQueue;

/**
 * onReceive runs on the main thread, and all the checks below run inline there. Nothing is handed
 * off through startWakefulService.
 */
public class FcmWkService extends WakefulBroadcastReceiver {

    RequestQueue requestQueve;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("FcmWkService","onReceive");
        playNotificationSound(context, intent) ;

    }

    /**
     * Example: extras with iAccion "02" and gcm.notification.iAccion "11" run two blocks.
     * Servi_Activo is set, both sounds are started and, with ABRIR_APP at 0, Mapa_Lobin is started
     * twice. The two keys are tested independently, but within one key at most one block can
     * match, since each block compares against a different string.
     */
    public void playNotificationSound(Context context, Intent intent){
        // getExtras gives null when the intent carries no extras, which the first two checks test
        // before reading.
        Bundle bundle = intent.getExtras();

            // Each check sits in its own try, so an exception in one is printed and the next code
            // is still tested.
            try {

                // Code 02 under the plain key. The flag is set before playback and launch, so it
                // stays true even if either of those throws.
                if (bundle!=null&& bundle.getString("iAccion") != null && bundle.getString("iAccion").equals("02")) {
                    Global.Servi_Activo = true;
                    SonidoManager.playAudio(context, R.raw.nextel);
                    Intent Inten = new Intent(context, Mapa_Lobin.class);
                    // NEW_TASK is required to start an activity from a receiver's context, which
                    // is not an activity. CLEAR_TOP finishes any activities stacked above an
                    // existing Mapa_Lobin in its task.
                    Inten.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(Inten);
                }
            } catch (Exception e) {
                // printStackTrace writes to standard error, which Android routes to logcat under
                // System.err, and the method then goes on.
                e.printStackTrace();
            }

            try {

                // Code 05 under the plain key records the cancellation in Global.Servi_Cancelado
                // and plays the cancel sound through its own player class. Unlike 02, it opens no
                // screen.
                if (bundle!=null&& bundle.getString("iAccion") != null && bundle.getString("iAccion").equals("05")) {
                    Global.Servi_Cancelado = true;
                    SonidoManagerCancelar.playAudio(context, R.raw.gameover);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }




            // From here on the code is read under the prefixed key gcm.notification.iAccion. A
            // message carrying its code only as plain iAccion never reaches these blocks, and 02
            // or 05 under the prefixed key match nothing.
            try{
                if (bundle.getString("gcm.notification.iAccion")!=null&&bundle.getString("gcm.notification.iAccion").equals("10")) {
                    Log.e("bundle","Sonar bucaros");
                    SonidoManagerOtras.playAudio(context, R.raw.cabecera);
                    // The launch happens only when Global.ABRIR_APP is exactly 0. Any other value
                    // leaves the current screen alone while the sound still plays. Every block
                    // from here to the end repeats this rule.
                    if (Global.ABRIR_APP==0){
                        Intent Inten = new Intent(context, Mapa_Lobin.class);
                        Inten.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(Inten);
                    }
                }

            }catch (Exception e){
                // Only this block also logs the exception message at error level under the tag
                // bundle, before the stack trace.
                Log.e("bundle",""+e.getMessage());
                e.printStackTrace();
            }



            try {
                // Code 11. The test is an exact equals on the string, so "011" or " 11" falls
                // through every block.
                if (bundle.getString("gcm.notification.iAccion")!=null&& bundle.getString("gcm.notification.iAccion").equals("11")) {
                    SonidoManagerOtras.playAudio(context, R.raw.centro);
                    if (Global.ABRIR_APP==0){
                        Intent Inten = new Intent(context, Mapa_Lobin.class);
                        Inten.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(Inten);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (bundle.getString("gcm.notification.iAccion")!=null&& bundle.getString("gcm.notification.iAccion").equals("12")) {
                    SonidoManagerOtras.playAudio(context, R.raw.giron);
                    // Example: a code-12 message with ABRIR_APP at 0 plays its sound and brings
                    // Mapa_Lobin forward. With ABRIR_APP at 1, only the sound plays.
                    if (Global.ABRIR_APP==0){
                        Intent Inten = new Intent(context, Mapa_Lobin.class);
                        Inten.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(Inten);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Code 13. These are separate ifs, not an else-if chain, so each later block still
                // runs its test after a match, and only the one with the matching string acts.
                if (bundle.getString("gcm.notification.iAccion")!=null&& bundle.getString("gcm.notification.iAccion").equals("13")) {
                    SonidoManagerOtras.playAudio(context, R.raw.norte);
                    if (Global.ABRIR_APP==0){
                        Intent Inten = new Intent(context, Mapa_Lobin.class);
                        Inten.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(Inten);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Code 14. Each block builds its own Intent, so flags added in one never carry
                // into another.
                if (bundle.getString("gcm.notification.iAccion")!=null&& bundle.getString("gcm.notification.iAccion").equals("14")) {
                    SonidoManagerOtras.playAudio(context, R.raw.piedecuesta);
                    if (Global.ABRIR_APP==0){
                        Intent Inten = new Intent(context, Mapa_Lobin.class);
                        Inten.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(Inten);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Code 15. Within the run from 10 to 21, the code only selects the raw sound; the
                // launch step is the same for all of them.
                if (bundle.getString("gcm.notification.iAccion")!=null&& bundle.getString("gcm.notification.iAccion").equals("15")) {
                    SonidoManagerOtras.playAudio(context, R.raw.prado);
                    if (Global.ABRIR_APP==0){
                        Intent Inten = new Intent(context, Mapa_Lobin.class);
                        Inten.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(Inten);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Code 16. Playback is started before the launch check, so if playAudio throws,
                // the launch for this code is skipped and the catch below takes over.
                if (bundle.getString("gcm.notification.iAccion")!=null&& bundle.getString("gcm.notification.iAccion").equals("16")) {
                    SonidoManagerOtras.playAudio(context, R.raw.realdeminas);
                    if (Global.ABRIR_APP==0){
                        Intent Inten = new Intent(context, Mapa_Lobin.class);
                        Inten.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(Inten);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Code 17. A launch that throws here is likewise caught below, after the sound has
                // already been started.
                if (bundle.getString("gcm.notification.iAccion")!=null&& bundle.getString("gcm.notification.iAccion").equals("17")) {
                    SonidoManagerOtras.playAudio(context, R.raw.sanfrancisco);
                    if (Global.ABRIR_APP==0){
                        Intent Inten = new Intent(context, Mapa_Lobin.class);
                        Inten.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(Inten);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (bundle.getString("gcm.notification.iAccion")!=null&& bundle.getString("gcm.notification.iAccion").equals("18")) {
                    SonidoManagerOtras.playAudio(context, R.raw.sur);
                    if (Global.ABRIR_APP==0){
                        Intent Inten = new Intent(context, Mapa_Lobin.class);
                        Inten.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(Inten);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Code 19 plays its own alert sound but follows the same ABRIR_APP rule as the
                // codes before it.
                if (bundle.getString("gcm.notification.iAccion")!=null&& bundle.getString("gcm.notification.iAccion").equals("19")) {
                    SonidoManagerOtras.playAudio(context, R.raw.alertaservidor);
                    if (Global.ABRIR_APP==0){
                        Intent Inten = new Intent(context, Mapa_Lobin.class);
                        Inten.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(Inten);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (bundle.getString("gcm.notification.iAccion")!=null&& bundle.getString("gcm.notification.iAccion").equals("20")) {
                    SonidoManagerOtras.playAudio(context, R.raw.serviespera);
                    if (Global.ABRIR_APP==0){
                        Intent Inten = new Intent(context, Mapa_Lobin.class);
                        Inten.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(Inten);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Code 21 closes the run that starts at 10. There is no block for 22 or 24, so
                // those codes neither play a sound nor open a screen.
                if (bundle.getString("gcm.notification.iAccion")!=null&& bundle.getString("gcm.notification.iAccion").equals("21")) {
                    SonidoManagerOtras.playAudio(context, R.raw.cacique);
                    if (Global.ABRIR_APP==0){
                        Intent Inten = new Intent(context, Mapa_Lobin.class);
                        Inten.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(Inten);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Code 23 sits alone between the gaps at 22 and 24.
                if (bundle.getString("gcm.notification.iAccion")!=null&& bundle.getString("gcm.notification.iAccion").equals("23")) {
                    SonidoManagerOtras.playAudio(context, R.raw.lavictoria);
                    if (Global.ABRIR_APP==0){
                        Intent Inten = new Intent(context, Mapa_Lobin.class);
                        Inten.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(Inten);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            /**** PARA SAN ALONSO ***/
            try {
                // Codes 25 to 28 follow, each with its own raw sound and the same launch rule.
                if (bundle.getString("gcm.notification.iAccion")!=null&& bundle.getString("gcm.notification.iAccion").equals("25")) {
                    SonidoManagerOtras.playAudio(context, R.raw.sanalonso);
                    if (Global.ABRIR_APP==0){
                        Intent Inten = new Intent(context, Mapa_Lobin.class);
                        Inten.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(Inten);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            /**** PARA FLORIDA ***/
            try {
                if (bundle.getString("gcm.notification.iAccion")!=null&& bundle.getString("gcm.notification.iAccion").equals("26")) {
                    SonidoManagerOtras.playAudio(context, R.raw.florida);
                    if (Global.ABRIR_APP==0){
                        Intent Inten = new Intent(context, Mapa_Lobin.class);
                        Inten.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(Inten);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            /**** PARA CAMPOHERMOSO ***/
            try {
                if (bundle.getString("gcm.notification.iAccion")!=null&& bundle.getString("gcm.notification.iAccion").equals("27")) {
                    SonidoManagerOtras.playAudio(context, R.raw.campohermoso);
                    if (Global.ABRIR_APP==0){
                        Intent Inten = new Intent(context, Mapa_Lobin.class);
                        Inten.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(Inten);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }



            /**** PARA CONCORDIA ***/
            try {
                if (bundle.getString("gcm.notification.iAccion")!=null&& bundle.getString("gcm.notification.iAccion").equals("28")) {
                    SonidoManagerOtras.playAudio(context, R.raw.concordia);
                    if (Global.ABRIR_APP==0){
                        Intent Inten = new Intent(context, Mapa_Lobin.class);
                        Inten.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(Inten);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            /**** PARA ALERTA***/
            try {
                // Code 31 is the highest code tested. 29, 30 and anything above 31 fall through
                // every block, so the method ends without any effect for them.
                if (bundle.getString("gcm.notification.iAccion")!=null&& bundle.getString("gcm.notification.iAccion").equals("31")) {
                    SonidoManagerOtras.playAudio(context, R.raw.alarma);
                    if (Global.ABRIR_APP==0){
                        Intent Inten = new Intent(context, Mapa_Lobin.class);
                        Inten.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(Inten);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

    }
}
