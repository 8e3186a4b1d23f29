/*
 * Each time this receiver gets a broadcast, it posts a notification saying location service is
 * active. Tapping the notification opens Mapa_Lobin. The receiver then calls Utils.initAlarma with
 * the same context.
 */
package app.mensajeria.empleado.almomento;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.mensajeria.empleado.almomento.m_Utils.Utils;

public class BuAlarmBroadCastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String NOTIFICATION_CHANNEL_ID = "my_channel_id_01";


        // Notification channels exist only from API 26. Creating a channel whose ID already exists
        // does not duplicate it, so repeating this on every broadcast is harmless. Below API 26
        // the builder ignores the channel ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the channel object with the unique ID NOTIFICATION_CHANNEL_ID
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "My Notifications", NotificationManager.IMPORTANCE_MAX);

            // Configure the notification channel.
            notificationChannel.setDescription("Channel description");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setVibrationPattern(null);
            notificationChannel.enableVibration(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }


        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
        Intent stopped = new Intent(context, Mapa_Lobin.class);
        stopped.setAction("test");
        // A fixed request code of 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent across
        // broadcasts, refreshing its intent instead of creating another.
        PendingIntent stoppedIntent = PendingIntent.getActivity(context, 1, stopped,
                PendingIntent.FLAG_UPDATE_CURRENT );


        notificationBuilder.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setVibrate(null)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle("Bu")
                .setContentText("Servicio de localización activado")
                .setContentInfo("SMART")
                .setContentIntent(stoppedIntent);



        // The fixed ID 1 replaces any earlier notification from this receiver instead of stacking
        // a new one.
        notificationManager.notify(1, notificationBuilder.build());

        Utils.initAlarma(context);

    }
}
