/*
 * Exercises push handling: the Firebase messaging service, the handling of the c2dm RECEIVE
 * broadcast, the three sound managers whose static MediaPlayer fields are read directly, and the
 * alarm that reposts the location notice. Messages are delivered as the platform would deliver
 * them, by resolving the service from the manifest and starting it with extras. Broadcasts go
 * through sendBroadcast followed by a looper idle. Because the sound managers and Global keep
 * static state, each test resets the fields it asserts on before it acts.
 */
package app.mensajeria.empleado.almomento;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;

import app.mensajeria.empleado.almomento.fcm.MyFirebaseMessagingService;
import app.mensajeria.empleado.almomento.fcm.SonidoManager;
import app.mensajeria.empleado.almomento.fcm.SonidoManagerCancelar;
import app.mensajeria.empleado.almomento.fcm.SonidoManagerOtras;

import java.util.ArrayList;
import java.util.List;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

public class PushTest extends AppTest {

    /**
     * This is the application's shadow, used to pop activities started from non-activity contexts
     * such as the service or a receiver.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    private final NotificationManager notifications =
            (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);

    /** Firebase finds the service by its manifest entry and starts it with the message's extras. */
    private void deliverMessage(String iAccion, String body) throws Exception {
        // The service is found by its action instead of by class name, which checks that the
        // manifest registers one for MESSAGING_EVENT. A missing entry leaves info null, and the
        // next lines then fail.
        ResolveInfo info = context().getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context().getPackageName()), 0);
        // iAccion is a plain data field, while the body goes under the gcm.notification. key
        // prefix, the form Firebase uses for notification fields.
        Intent message = new Intent().putExtra("iAccion", iAccion).putExtra("gcm.notification.body", body);
        // startCommand(0, 1) passes flags 0 and start id 1, which hands the message intent to the
        // service's onStartCommand.
        Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(Service.class), message)
                .create().startCommand(0, 1);
    }

    private void broadcast(String key, String code) {
        context().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra(key, code));
        // Idling runs the receiver, and anything it posts, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Checks that the notification goes to a channel that exists, as Android 8 and later need. */
    private void assertChannel(Notification n) {
        // getNotificationChannel returns null for an unknown id, so this fails when the channel
        // was never created.
        assertNotNull(notifications.getNotificationChannel(n.getChannelId()));
    }

    private String openedScreen(Notification n) {
        // contentIntent is a PendingIntent; its shadow keeps the Intent it wraps, which names the
        // screen a tap would open.
        return shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    private String nextStarted() {
        Intent i = app.getNextStartedActivity();
        // Returns null when nothing was started since the last pop, which lets tests assert that
        // no screen was opened.
        return i == null ? null : i.getComponent().getClassName();
    }

    private static void assertPlays(MediaPlayer player, int sound) {
        assertEquals(sound, shadowOf(player).getSourceResId());
        assertEquals(State.STARTED, shadowOf(player).getState());
    }

    @Test
    public void messageServicePostsTheNotificationOpeningTheMainScreen() throws Exception {
        deliverMessage("01", "Nuevo servicio cerca");
        // Code 01 posts under notification id 0.
        Notification n = shadowOf(notifications).getNotification(0);
        assertEquals("Nuevo servicio cerca", shadowOf(n).getContentText());
        assertEquals(Mapa_Lobin.class.getName(), openedScreen(n));
        assertChannel(n);
        // Code 01 only posts a notification; it must not open a screen directly.
        assertNull(nextStarted());

        notifications.cancelAll();
        Bundle data = new Bundle();
        data.putString("iAccion", "01");
        // A data-only message: Firebase gives it no notification part.
        RemoteMessage dataOnly = new RemoteMessage(data) {
            @Override
            public RemoteMessage.Notification getNotification() {
                return null;
            }
        };
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(dataOnly);
        // With no notification part, a notification is still posted under id 0, but it has no
        // content text.
        assertNull(shadowOf(shadowOf(notifications).getNotification(0)).getContentText());
    }

    @Test
    public void eachMessageCodeHasItsNotificationAndOthersPostNothing() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Each row is {code, notification id, screen started}; an empty third field means
        // nextStarted must be null. For example, 02 posts under id 2 and opens Mapa_Lobin, while
        // 03 posts under id 3 and opens nothing.
        String[][] cases = {{"02", "2", "open"}, {"03", "3", ""}, {"04", "4", ""}, {"05", "5", "open"}, {"11", "11", ""}};
        for (String[] c : cases) {
            deliverMessage(c[0], "Mensaje " + c[0]);
            Notification n = shadowOf(notifications).getNotification(Integer.parseInt(c[1]));
            assertEquals("Mensaje " + c[0], shadowOf(n).getContentText());
            assertEquals(Mapa_Lobin.class.getName(), openedScreen(n));
            assertChannel(n);
            // The code is the assertion message, so a failure names the case.
            assertEquals(c[0], c[2].isEmpty() ? null : Mapa_Lobin.class.getName(), nextStarted());
        }
        // Notification id 4 belongs to code 04, whose channel must be 1234.
        assertEquals("1234", shadowOf(notifications).getNotification(4).getChannelId());
        assertNotNull(notifications.getNotificationChannel("1234"));
        // Across all five codes only one MediaPlayer is created, and it plays nextel.
        assertEquals(1, players.size());
        assertPlays(players.get(0), R.raw.nextel);

        deliverMessage("06", "Nada");
        deliverMessage(null, "Nada");
        // Codes 06 and null add nothing, so the count stays at the five ids posted above.
        assertEquals(5, shadowOf(notifications).size());
    }

    @Test
    public void newServiceBroadcastRingsOpensTheOpenServicesAndAcceptingStopsTheSound() {
        // The flag is static and may still be true from another test, so it is reset first.
        Global.Servi_Activo = false;
        // Code 02 under the plain iAccion key sets Servi_Activo, starts the nextel sound and opens
        // the main screen.
        broadcast("iAccion", "02");
        assertTrue(Global.Servi_Activo);
        assertPlays(SonidoManager.mediaPlayer, R.raw.nextel);
        assertEquals(Mapa_Lobin.class.getName(), nextStarted());

        // stopAudio stops the player but keeps it in the field, so the same mediaPlayer object
        // reads STOPPED afterwards.
        SonidoManager.stopAudio();
        assertEquals(State.STOPPED, shadowOf(SonidoManager.mediaPlayer).getState());
    }

    @Test
    public void cancelAndZoneBroadcastsPlayTheirSounds() {
        Global.Servi_Cancelado = false;
        broadcast("iAccion", "05");
        assertTrue(Global.Servi_Cancelado);
        assertPlays(SonidoManagerCancelar.mediaPlayerC, R.raw.gameover);
        assertNull(nextStarted());
        MediaPlayer first = SonidoManagerCancelar.mediaPlayerC;
        // A second 05 must release the earlier player, which its shadow reports as END, and start
        // a fresh one.
        broadcast("iAccion", "05");
        assertEquals(State.END, shadowOf(first).getState());
        assertPlays(SonidoManagerCancelar.mediaPlayerC, R.raw.gameover);

        // With ABRIR_APP at 0, each code here also opens the main screen; with 1 it only plays its
        // sound, as checked after the loop.
        Global.ABRIR_APP = 0;
        // codes[i] pairs with sounds[i], so both arrays must keep the same length and order; for
        // example, code 12 at index 2 plays giron.
        String[] codes = {"10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "23", "25",
                "26", "27", "28", "31"};
        int[] sounds = {R.raw.cabecera, R.raw.centro, R.raw.giron, R.raw.norte, R.raw.piedecuesta, R.raw.prado,
                R.raw.realdeminas, R.raw.sanfrancisco, R.raw.sur, R.raw.alertaservidor, R.raw.serviespera,
                R.raw.cacique, R.raw.lavictoria, R.raw.sanalonso, R.raw.florida, R.raw.campohermoso,
                R.raw.concordia, R.raw.alarma};
        for (int i = 0; i < codes.length; i++) {
            MediaPlayer previous = SonidoManagerOtras.mediaPlayerOtras;
            broadcast("gcm.notification.iAccion", codes[i]);
            // Each new code must release the previous player first. null covers a first round in
            // which no player existed yet.
            assertTrue(previous == null || shadowOf(previous).getState() == State.END);
            assertPlays(SonidoManagerOtras.mediaPlayerOtras, sounds[i]);
            assertEquals(codes[i], Mapa_Lobin.class.getName(), nextStarted());
        }

        Global.ABRIR_APP = 1;
        broadcast("gcm.notification.iAccion", "12");
        assertPlays(SonidoManagerOtras.mediaPlayerOtras, R.raw.giron);
        assertNull(nextStarted());
        Global.ABRIR_APP = 0;

        // Cleared so that the check below proves these codes create no player.
        SonidoManagerOtras.mediaPlayerOtras = null;
        // 22, 24, 29 and 30 are the gaps in the code list above; each must play nothing and open
        // nothing.
        for (String code : new String[] {"22", "24", "29", "30"}) {
            broadcast("gcm.notification.iAccion", code);
        }
        assertNull(SonidoManagerOtras.mediaPlayerOtras);
        assertNull(nextStarted());
    }

    @Test
    public void eachAlarmPostsTheLocationNoticeAndIsArmedAgain() {
        saveSession("1098765432");
        // Setting up the main screen with a saved session arms the alarm that this test fires.
        Robolectric.buildActivity(Mapa_Lobin.class).setup();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
        for (int round = 0; round < 2; round++) {
            // Each round expects exactly one pending alarm, so firing one must leave exactly one
            // armed for the next round and must not add a second.
            assertEquals(1, alarms.getScheduledAlarms().size());
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
            // Cleared so that getNotification(1) below can only be the notice posted by this
            // firing.
            notifications.cancelAll();
            alarms.fireAlarm(alarm);
            shadowOf(Looper.getMainLooper()).idle();
            Notification n = shadowOf(notifications).getNotification(1);
            assertEquals("Servicio de localización activado", shadowOf(n).getContentText());
            assertEquals("my_channel_id_01", n.getChannelId());
            assertEquals(Mapa_Lobin.class.getName(), openedScreen(n));
        }
        // After two firings an alarm is still pending, so the cycle keeps going.
        assertFalse(alarms.getScheduledAlarms().isEmpty());
    }
}
