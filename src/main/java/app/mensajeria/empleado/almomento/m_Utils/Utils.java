/*
 * Schedules a one-shot RTC_WAKEUP alarm 60 000 ms from now that broadcasts to
 * BuAlarmBroadCastReceiver. Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so
 * calling again replaces the pending alarm instead of adding a second one.
 */
package app.mensajeria.empleado.almomento.m_Utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.mensajeria.empleado.almomento.BuAlarmBroadCastReceiver;

public class Utils {

    public static void initAlarma(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, BuAlarmBroadCastReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000, pendingIntent);
    }
}
