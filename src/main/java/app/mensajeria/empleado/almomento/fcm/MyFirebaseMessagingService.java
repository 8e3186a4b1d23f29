/*
 * Turns incoming push messages into system notifications that open the map screen Mapa_Lobin.
 * onMessageReceived reads the action code from the message's data map under iAccion and calls the
 * one sender for that code. Each sender builds a one-shot PendingIntent for Mapa_Lobin and a
 * notification whose text is the message body. It posts under a fixed ID per code: 0 for 01,
 * otherwise the code's number. A repeat of a code therefore replaces its notification, while
 * different codes stack. All senders but 04 vibrate through vibra and post on the shared channel
 * set up by crearCanal; 02 and 05 also try to start Mapa_Lobin at once.
 */
package app.mensajeria.empleado.almomento.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.mensajeria.empleado.almomento.Mapa_Lobin;
import app.mensajeria.empleado.almomento.R;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * FCM calls onMessageReceived for data messages in any app state. For messages with a notification
 * part, it calls it only while the app is in the foreground. In the background, the system tray
 * shows those messages itself and none of the senders here run.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String LOG_SERVICE = "FMService";

    /**
     * These are action codes, compared as exact strings against the data field iAccion. Each one
     * selects one sender below.
     */
    private static final String ACCION_NOTIFICACION_SERVICIO_RAPIDO = "01";
    private static final String ACCION_NOTIFICACION_SERVICIO_RAPIDO_ASIGNADO = "02";
    private static final String ACCION_NOTIFICACION_SERVICIO = "03";
    private static final String ACCION_NOTIFICACION_VIAJE = "04";
    private static final String ACCION_NOTIFICACION_CANCELADO = "05";
    /**
     * Code 11 is also acted on by FcmWkService under its prefixed key, where it plays a sound.
     * Here it only posts a notification.
     */
    private static final String ACCION_NOTIFICACION_BUCAROS = "11";

    // The channel that codes 01, 02, 03, 05 and 11 post on from Android O on.
    private static final String CANAL = "al_momento";



    /**
     * The notification part is logged and its body becomes the text for whichever code matches; a
     * data-only message has none and posts without text. The else-if chain stops at the first
     * match. Because the constant is the receiver of equals, a missing "iAccion" matches none.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(LOG_SERVICE, "FMService");
        String body = remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : null;
        Log.d(LOG_SERVICE, String.valueOf(remoteMessage.getNotification()));
        Log.d(LOG_SERVICE, "iAccion ---> " + remoteMessage.getData().get("iAccion"));

        // Example: data {"iAccion": "03"} fails the tests for 01 and 02 and reaches
        // sendNotificationServicio. "3" without the leading zero matches nothing, and no
        // notification is posted.
        if(ACCION_NOTIFICACION_SERVICIO_RAPIDO.equals(remoteMessage.getData().get("iAccion"))){

            sendNotification(body);

        }

        else if(ACCION_NOTIFICACION_SERVICIO_RAPIDO_ASIGNADO.equals(remoteMessage.getData().get("iAccion"))){

            sendNotificationAsignado(body);

        }

        else if(ACCION_NOTIFICACION_SERVICIO.equals(remoteMessage.getData().get("iAccion"))){

            sendNotificationServicio(body);

        }

        else if(ACCION_NOTIFICACION_VIAJE.equals(remoteMessage.getData().get("iAccion"))){

            sendNotificationViaje(body);

        }

        else if(ACCION_NOTIFICACION_CANCELADO.equals(remoteMessage.getData().get("iAccion"))){

            sendNotificationCancelado(body);


        }

        else if(ACCION_NOTIFICACION_BUCAROS.equals(remoteMessage.getData().get("iAccion"))){

            sendNotificationBucaros(body);


        }

    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageBody) {


            Intent intent = new Intent(this, Mapa_Lobin.class);
            // CLEAR_TOP with SINGLE_TOP brings an existing Mapa_Lobin to the front and hands it
            // this intent through onNewIntent instead of recreating it. NEW_TASK is needed because
            // a service is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // FLAG_ONE_SHOT lets the PendingIntent fire once. All senders target the same
            // Mapa_Lobin intent, and flags are not part of intent matching. The distinct request
            // codes (0, 2, 3, 4, 5, 11) are therefore what keep each sender's PendingIntent
            // separate.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                    PendingIntent.FLAG_ONE_SHOT);

            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // Priority and the builder's sound take effect only below Android O. From O on, the
            // channel's importance and settings decide how the notification sounds and shows.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CANAL)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(bitmap)
                    .setContentTitle("Al momento")
                    .setContentText(messageBody)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setCategory(Notification.CATEGORY_MESSAGE)
                    .setColor(Color.BLACK)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);
            notificationBuilder.setSound(defaultSoundUri);

            // vibra buzzes the device straight away, independently of the channel's vibration
            // setting.
            vibra();

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);



            // On Android O and later, a channel must exist before notify or the notification is
            // dropped. Calling this on every message is harmless, since re-creating an existing
            // channel keeps its importance and sound.
            crearCanal(notificationManager);
            // With fixed ID 0, a second 01 message replaces the shown notification instead of
            // adding one.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());




    }

    /**
     * Code 02 tries to open Mapa_Lobin at once and then also posts a tappable notification with
     * request code and ID 2. The direct start sits in its own try, so an exception from it does
     * not stop the notification.
     */
    private void sendNotificationAsignado(String messageBody) {

        try{
            Intent intent1 = new Intent(this, Mapa_Lobin.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // getApplication() is not an activity context, hence NEW_TASK on this intent.
            getApplication().startActivity(intent1);
        }catch(Exception ignored){}







        Intent intent = new Intent(this, Mapa_Lobin.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 2 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Compared with 01 and 03, this builder sets no large icon, priority, category or colour.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CANAL)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Al momento")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        notificationBuilder.setSound(defaultSoundUri);

        vibra();

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        crearCanal(notificationManager);
        notificationManager.notify(2 /* ID of notification */, notificationBuilder.build());


    }

    /**
     * Code 03 posts the same notification as 01 but under request code and ID 3, so a 01 and a 03
     * notification can be on screen together.
     */
    private void sendNotificationServicio(String messageBody) {


        Intent intent = new Intent(this, Mapa_Lobin.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 3 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CANAL)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(bitmap)
                .setContentTitle("Al momento")
                .setContentText(messageBody)
                .setPriority(Notification.PRIORITY_HIGH)
                .setCategory(Notification.CATEGORY_MESSAGE)
                .setColor(Color.BLACK)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        notificationBuilder.setSound(defaultSoundUri);

        vibra();

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        crearCanal(notificationManager);
        notificationManager.notify(3 /* ID of notification */, notificationBuilder.build());


    }



    /**
     * Creates the shared channel with high importance on Android O and later. Earlier versions
     * have no channels and rely on the builder's priority and sound.
     */
    private static void crearCanal(NotificationManager notificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CANAL, "Al momento", NotificationManager.IMPORTANCE_HIGH));
        }
    }

    /**
     * Buzzes once for 1000 ms through the system Vibrator; the call requires the VIBRATE
     * permission.
     */
    public void vibra() {
        Vibrator vibrations = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        vibrations.vibrate(1000);

    }

    /**
     * Code 04 builds its own channel instead of using crearCanal. It plays a raw sound itself
     * through MediaPlayer and relies on the builder's vibration pattern rather than vibra. Its
     * request code and notification ID are 4.
     */
    private void sendNotificationViaje(String messageBody) {

        Intent intent = new Intent(this, Mapa_Lobin.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 4 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        // This channel is separate from CANAL, so on Android O and later users can change the
        // settings of 04 notifications apart from the others.
        String CHANNEL_ID = "1234";

        final Uri soundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                + "://" + getApplicationContext().getPackageName() + "/2131755026");

        NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

            // The channel's name and description are what users see for it in the system settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The user-visible name of the channel.
                CharSequence name = "BUY";
                // The user-visible description of the channel.
                String description = "BUY";
                int importance = NotificationManager.IMPORTANCE_HIGH;

                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);

                // Configure the notification channel.
                mChannel.setLightColor(Color.GRAY);
                mChannel.enableLights(true);
                mChannel.setDescription(description);
                final AudioAttributes att = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();

                if (mNotificationManager != null) {
                    mNotificationManager.createNotificationChannel(mChannel);
                }
            }

        Log.d("EN BACKGROUP", "ESTE CODIGO SE ESTA EJECUTANDO");


            // MediaPlayer.create returns an already prepared player. Releasing it on completion
            // frees the native player once the sound has ended.
            MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.nextel);
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();

        NotificationCompat.Builder status = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);
        // The pattern {0, 500, 1000} starts at once, vibrates 500 ms, then pauses 1000 ms. Like
        // the lights default, it applies only below Android O; from O on, the channel settings
        // govern both.
        status.setAutoCancel(true).setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(messageBody)
                .setVibrate(new long[]{0, 500, 1000})
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setContentIntent(pendingIntent);

        // With ID 4, a new 04 message replaces the previous one.
        mNotificationManager.notify(4, status.build());


    }


    /**
     * Code 05 takes the same two steps as 02: an immediate attempt to open Mapa_Lobin, then a
     * notification, here with request code and ID 5.
     */
    private void sendNotificationCancelado(String messageBody) {


        try{
            Intent intent1 = new Intent(this, Mapa_Lobin.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplication().startActivity(intent1);
        }catch(Exception ignored){}



        Intent intent = new Intent(this, Mapa_Lobin.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 5 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CANAL)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Al momento")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        notificationBuilder.setSound(defaultSoundUri);

        vibra();

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        crearCanal(notificationManager);
        notificationManager.notify(5 /* ID of notification */, notificationBuilder.build());


    }

    /**
     * Code 11's content intent carries none of the flags the other senders add. How a tap treats
     * an existing Mapa_Lobin therefore depends only on that activity's declared launch mode. Its
     * request code and ID are 11.
     */
    private void sendNotificationBucaros(String messageBody) {

        Log.d(LOG_SERVICE, "sendNotificationBucaros");

        Intent intent = new Intent(this, Mapa_Lobin.class);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 11 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CANAL)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Al momento")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        notificationBuilder.setSound(defaultSoundUri);

        vibra();

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        crearCanal(notificationManager);
        notificationManager.notify(11 /* ID of notification */, notificationBuilder.build());


    }



}
