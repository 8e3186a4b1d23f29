/*
 * Two static helpers. estaInstaladaAplicacion returns true when the package manager knows the
 * package and false on NameNotFoundException. mensaje shows a long toast.
 */
package app.mensajeria.empleado.almomento;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class whatsapp {

    public static boolean estaInstaladaAplicacion(String nombrePaquete, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(nombrePaquete, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void mensaje(String mensaje, Context context) {
        Toast.makeText(context, mensaje, Toast.LENGTH_LONG).show();
    }
}
