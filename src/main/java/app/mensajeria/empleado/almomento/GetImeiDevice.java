/*
 * Reads the device's Settings.Secure ANDROID_ID through the held Context's content resolver; no
 * telephony IMEI is read.
 */
package app.mensajeria.empleado.almomento;

import android.content.Context;
import android.provider.Settings;

public class GetImeiDevice {
    Context context;

    public GetImeiDevice(Context context) {
        this.context = context;
    }

    public String getDeviceID() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
