/*
 * Robolectric tests of the Login screen: the first-run policy dialog, form checks, backend replies
 * and the saved session that skips straight to Mapa_Lobin. Each test starts Login, types into it
 * through logIn and waits on dialogs, toasts, started intents or the backend's stored serial. Most
 * tests set skipPoliticas first so the policy dialog does not cover the form, and phoneId fixes
 * ANDROID_ID, which the app reads as the phone's serial.
 */
package app.mensajeria.empleado.almomento;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import backend.BackendStandIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    private static Login start() {
        return Robolectric.buildActivity(Login.class).setup().get();
    }

    private static void phoneId(String id) {
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    private static SharedPreferences prefs(String name) {
        return context().getSharedPreferences(name, 0);
    }

    private static void skipPolicies() {
        prefs("PreferenciasUsuario").edit().putBoolean("skipPoliticas", true).commit();
    }

    /**
     * The password goes in txt_nombre and the terms box is idChe2; the click starts the form
     * checks.
     */
    private static void logIn(Login login, String cedula, String clave, boolean terms) {
        ((EditText) login.findViewById(R.id.txt_cedula)).setText(cedula);
        ((EditText) login.findViewById(R.id.txt_nombre)).setText(clave);
        ((CheckBox) login.findViewById(R.id.idChe2)).setChecked(terms);
        login.findViewById(R.id.btn_login).performClick();
    }

    private static String text(Dialog dialog, int id) {
        // Returns "" when there is no dialog or the dialog lacks the view, so waitFor conditions
        // can poll before the wanted dialog appears.
        TextView view = dialog == null ? null : dialog.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    @Test
    public void firstRunPoliciesDialogCancelClosesAcceptAsksPermissionsOnce() {
        // Without skipPoliticas the policy dialog shows at start; cancel finishes the activity.
        Login first = start();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnCancelar).performClick();
        assertTrue(first.isFinishing());

        phoneId("a1b2c3");
        Login login = start();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        // Accepting asks for the overlay permission through settings, then READ_PHONE_STATE,
        // stores ANDROID_ID as Imei and sets skipPoliticas.
        again.findViewById(R.id.btnEnviar).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                shadowOf(login).getNextStartedActivityForResult().intent.getAction());
        waitFor(() -> shadowOf(login).getLastRequestedPermission() != null);
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(login).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("a1b2c3", prefs("Preferenciasimei").getString("Imei", ""));
        assertTrue(prefs("PreferenciasUsuario").getBoolean("skipPoliticas", false));

        // A further start shows no new dialog: the latest is still the accepted one, now closed.
        start();
        assertSame(again, ShadowDialog.getLatestDialog());
        assertFalse(again.isShowing());
    }

    @Test
    public void validDriverLogsInBindsThePhoneAndTheSessionOpensTheMainScreenNextTime() {
        phoneId("a1b2c3");
        Login login = start();
        logIn(login, "1098765432", "clave123", true);
        // The next screen starts after the backend's reply, hence the wait.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(Mapa_Lobin.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1098765432", prefs("PreferenciasUsuario").getString("cedula", ""));
        assertEquals("clave123", prefs("PreferenciasUsuario").getString("pasword", ""));
        // The phone binding is sent separately, so the backend is polled until its stored serial
        // holds the phone id.
        waitFor(() -> http("confirmarserial.php?cedula=1098765432", null).contains("a1b2c3"));

        // With a saved session, Login refills the form, starts Mapa_Lobin and finishes at once.
        Login next = start();
        assertTrue(next.isFinishing());
        assertEquals(Mapa_Lobin.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1098765432", ((EditText) next.findViewById(R.id.txt_cedula)).getText().toString());
        assertEquals("clave123", ((EditText) next.findViewById(R.id.txt_nombre)).getText().toString());
        assertTrue(((CheckBox) next.findViewById(R.id.idChe2)).isChecked());
    }

    @Test
    public void backendAnswersOtherThanAFreeSerialAreShown() {
        skipPolicies();
        phoneId("a1b2c3");
        // Binding the driver to another serial makes the login from a1b2c3 a duplicate.
        http("mi_metodos.php", "myproceso=actuimei&var_cedula=1098765432&var_llegue_viaje=otro");
        Login login = start();
        logIn(login, "1098765432", "clave123", true);
        waitFor(() -> text(ShadowDialog.getLatestDialog(), R.id.title_text).equals("Inicio Duplicado"));
        // No session is saved when the login is refused as a duplicate.
        assertEquals("", prefs("PreferenciasUsuario").getString("cedula", ""));

        // This cedula's account is suspended; the reply's message is shown in the dialog.
        logIn(login, "1005432178", "clave456", true);
        waitFor(() -> text(ShadowDialog.getLatestDialog(), R.id.Mensaje).startsWith("Cuenta suspendida por SOAT vencido"));

        logIn(login, "1098765432", "otra", true);
        waitFor(() -> "Login Incorrecto".equals(ShadowToast.getTextOfLatestToast()));

        // With the server stopped the request fails and is reported as no connection.
        backend.stop();
        logIn(login, "1098765432", "clave123", true);
        waitFor(() -> "Sin Conexión al Servidor".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPhoneWithoutARadioLogsInAndALostSerialCheckFreesTheScreen() throws Exception {
        skipPolicies();
        phoneId("a1b2c3");
        // Granting the permission up front means no request dialog interrupts the login.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Login login = start();
        logIn(login, "1098765432", "clave123", true);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(Mapa_Lobin.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // The login reaches the backend; the serial check, built from the reply, meets a server that is gone.
        logIn(login, "1098765432", "clave123", true);
        // A server started and stopped at once leaves an address where nothing listens.
        BackendStandIn gone = BackendStandIn.start(null);
        gone.stop();
        Conexion.host = gone.url();
        // The failure must close the progress dialog as well as show the toast.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Sin Conexión al Servidor", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void formChecksStopTheLoginBeforeAnyRequest() {
        skipPolicies();
        Login login = start();
        // An empty cedula is refused before any dialog or request.
        logIn(login, "", "clave123", true);
        assertEquals("El campo de cedula debe tener un dato correcto", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // An unchecked terms box shows the policy dialog instead of logging in.
        logIn(login, "1098765432", "clave123", false);
        assertEquals("Políticas y privacidad", text(ShadowDialog.getLatestDialog(), R.id.title_text));

        // With the active network disconnected, the login stops at an alert and saves nothing.
        shadowOf(login.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
        logIn(login, "1098765432", "clave123", true);
        assertEquals("Falló la Conexión", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("", prefs("PreferenciasEmpleado").getString("cedula", ""));
    }

    @Test
    public void lintLinkOpensThePoliciesPage() {
        Login login = start();
        login.findViewById(R.id.Lint).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(Politicasyprivacidad.class.getName(), intent.getComponent().getClassName());
        // The policy page is built from the intent Login started and loads its address into the
        // WebView.
        Politicasyprivacidad page = Robolectric.buildActivity(Politicasyprivacidad.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webview);
        assertEquals("https://www.politicas.example/politicas-de-uso-mensajero/", shadowOf(web).getLastLoadedUrl());
    }
}
