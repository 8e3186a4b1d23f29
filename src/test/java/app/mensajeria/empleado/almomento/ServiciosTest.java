/*
 * Works through the three tabs of Mapa_Lobin with a saved session against the local backend, using
 * http calls to change backend state the way other drivers or the server would. Static helpers
 * open the screen in a given state and switch tabs through the BottomNavigationView. Because lists
 * load asynchronously and fragments are replaced on each reload, a helper waits on the shown
 * fragment's list until it holds an expected row count. Row views are built from the adapter, so
 * row buttons can be clicked without any layout pass.
 */
package app.mensajeria.empleado.almomento;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.mensajeria.empleado.almomento.m_Fragment.Activos;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The services lists of Mapa_Lobin (saved session): open services and accepting one, active services
 * and their row actions, history with its date filter.
 */
public class ServiciosTest extends AppTest {
    /**
     * The driver the tests act as; 1005432178 plays a second driver, both for taking services and
     * for the logged-out case.
     */
    static final String CC = "1098765432";

    @Test
    public void openServicesAreListedAndPullToRefreshReloads() throws Exception {
        Mapa_Lobin m = open(CC);
        // The open list holds two services. Row 1 is the second one, invoice 102.
        ListView lv = rows(m, 2);
        View r = row(lv, 1);
        assertEquals("Papelería El Estudiante", text(r, R.id.remitente));
        assertEquals("Zona Norte", text(r, R.id.zona));
        assertEquals("102", text(r, R.id.numfactura));
        assertEquals(" $ 12,000", text(r, R.id.ET_VALOR));
        View empty = shown(m).getView().findViewById(R.id.imagenotservices);
        assertEquals(View.GONE, empty.getVisibility());

        // Both taken by someone else; a pull shows none left.
        http("metodos.php", "myproceso=Acepto_servicio_datos&cedula=1005432178&id=101");
        http("metodos.php", "myproceso=Acepto_servicio_datos&cedula=1005432178&id=102");
        SwipeRefreshLayout srl = shown(m).getView().findViewById(R.id.swipe_refresh_layout);
        // SwipeRefreshLayout keeps its listener in a non-public field, so reflection is used to
        // call onRefresh directly, as a pull gesture would.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(srl)).onRefresh();
        waitFor(() -> lv.getAdapter().getCount() == 0);
        // The empty-state image shows once the list has no rows.
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void openServicesCloseTheDialogOnFailures() {
        failuresCloseTheDialog(open(CC), R.id.nav_servicios);
    }

    @Test
    public void suspendedDriverIsLoggedOut() {
        // The backend rejects this driver, so the screen must start Login and remove the saved
        // cédula.
        Mapa_Lobin m = open("1005432178");
        waitFor(() -> shadowOf(m).peekNextStartedActivity() != null);
        assertEquals(Login.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        assertFalse(context().getSharedPreferences("PreferenciasUsuario", 0).contains("cedula"));
    }

    @Test
    public void acceptingAnOpenServiceShowsItInActivos() {
        // The backend binding and this phone's id match, so accepting is allowed.
        Mapa_Lobin m = openBound("tel-1", "tel-1");
        click(row(rows(m, 2), 0), R.id.lbl_Aceptar);
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.confirm_button).performClick(); // "Si"
        // The result dialog replaces the question, so the test waits until the latest dialog is a
        // different one.
        waitFor(() -> ShadowDialog.getLatestDialog() != ask);
        Dialog ok = ShadowDialog.getLatestDialog();
        assertEquals("Proceso exitoso", text(ok.getWindow().getDecorView(), R.id.title_text));
        ok.findViewById(R.id.confirm_button).performClick();
        // Confirming switches to Activos, which then lists three rows with invoice 5001 first.
        ListView lv = rows(m, 3);
        assertTrue(shown(m) instanceof Activos);
        assertEquals("Activos", m.TxtTitulo.getText().toString());
        assertEquals("5001", text(row(lv, 0), R.id.numfactura));
    }

    @Test
    public void refusedAcceptsReloadTheList() {
        Mapa_Lobin m = openBound("tel-1", "tel-1");
        // Kept in order to show that declining replaces the fragment with a new instance.
        Fragment before = shown(m);
        // "No"
        click(row(rows(m, 2), 0), R.id.lbl_Aceptar);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        ListView lv = rows(m, 2);
        assertNotSame(before, shown(m));

        // Taken by another driver between the list and the "Si".
        http("metodos.php", "myproceso=Acepto_servicio_datos&cedula=1005432178&id=101");
        click(row(lv, 0), R.id.lbl_Aceptar);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        waitFor(() -> "Este servicio ya fue aceptado por otro motociclista".equals(ShadowToast.getTextOfLatestToast()));
        // After the refused accept reloads the list, only invoice 102 is left open.
        assertEquals("102", text(row(rows(m, 1), 0), R.id.numfactura));

        // The driver's serial is bound to another phone.
        m = openBound("tel-1", "tel-2");
        click(row(rows(m, 1), 0), R.id.lbl_Aceptar);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Su usuario se ha ejecutado en otro teléfono"));
        Intent next = shadowOf(m).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        assertFalse(context().getSharedPreferences("PreferenciasUsuario", 0).contains("cedula"));
    }

    // ---------------------------------------------------------------- Activos

    @Test
    public void activeRowsAcceptAndArrivalNotice() {
        Mapa_Lobin m = openAt(R.id.nav_activos);
        ListView lv = rows(m, 2);
        View a = row(lv, 0), b = row(lv, 1); // 5003 not yet accepted, 5004 accepted
        assertEquals("5003", text(a, R.id.numfactura));
        assertEquals("7,000", text(a, R.id.ET_VALOR));
        assertEquals(View.VISIBLE, a.findViewById(R.id.lbl_Aceptar).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.lbl_Omitir).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.Finalizar).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.lbl_llegada).getVisibility());
        assertEquals(View.GONE, b.findViewById(R.id.lbl_Aceptar).getVisibility());
        assertEquals(View.GONE, b.findViewById(R.id.lbl_Omitir).getVisibility());
        assertEquals(View.VISIBLE, b.findViewById(R.id.Finalizar).getVisibility());
        assertEquals(View.VISIBLE, b.findViewById(R.id.lbl_llegada).getVisibility());

        // Accepting 5003 is posted to the backend; the comacepto.php wait below confirms that the
        // post arrived.
        click(a, R.id.lbl_Aceptar);
        waitFor(() -> "Servicio recibido exitosamente".equals(dialogText(R.id.content_text)));
        waitFor(() -> http("comacepto.php?cedula=" + CC, null).equals("[]")); // seen posted
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // Confirming the success dialog restarts Mapa_Lobin, so a new instance is built from that
        // intent and sent back to Activos.
        m = Robolectric.buildActivity(Mapa_Lobin.class, shadowOf(m).getNextStartedActivity()).setup().get();
        nav(m, R.id.nav_activos);
        lv = rows(m, 2);
        a = row(lv, 0);
        // Once accepted, 5003 shows Finalizar.
        assertEquals(View.VISIBLE, a.findViewById(R.id.Finalizar).getVisibility());

        // Arrival notice: 5003 has no e-mail to notify, 5004 has one.
        click(a, R.id.lbl_llegada);
        assertEquals("Este viaje no tiene notificaciones en este servicio", dialogText(R.id.content_text));
        click(row(lv, 1), R.id.lbl_llegada);
        waitFor(() -> "Notificación de llegada enviada exitosamente".equals(dialogText(R.id.content_text)));
        assertNull(ShadowToast.getTextOfLatestToast()); // no "Error" from a request for 5003
    }

    @Test
    public void activeRowsLackingAKeyStayAlignedAndFailuresCloseTheDialog() throws Exception {
        // Removes the correo key from servicios entry 2, which is 5003, to check that rows built
        // from the reply stay matched to their own data when a key is missing.
        backend = DriverScreensTest.withData(backend, d -> d.getAsJsonArray("servicios").get(2).getAsJsonObject().remove("correo"));
        Mapa_Lobin m = openAt(R.id.nav_activos);
        ListView lv = rows(m, 2);
        click(row(lv, 0), R.id.lbl_llegada); // 5003, no "correo"
        assertEquals("Este viaje no tiene notificaciones en este servicio", dialogText(R.id.content_text));
        click(row(lv, 1), R.id.lbl_llegada);
        waitFor(() -> "Notificación de llegada enviada exitosamente".equals(dialogText(R.id.content_text)));
        failuresCloseTheDialog(m, R.id.nav_activos);
    }

    @Test
    public void skippingFreesTheDriverAndStaleRowsAreRefused() {
        Mapa_Lobin m = openAt(R.id.nav_activos);
        View a = row(rows(m, 2), 0);
        // Sets the driver's copado state on the backend first; skipping must then free the driver,
        // which libreconsulta.php reports.
        http("metodos.php", "myproceso=copado&var_cedula=" + CC);
        click(a, R.id.lbl_Omitir);
        waitFor(() -> shadowOf(m).peekNextStartedActivity() != null);
        Intent main = shadowOf(m).getNextStartedActivity();
        assertEquals(Mapa_Lobin.class.getName(), main.getComponent().getClassName());
        // A non-empty libreconsulta.php reply confirms that the skip reached the backend.
        waitFor(() -> !http("libreconsulta.php?cedula=" + CC, null).equals("[]"));
        // Back among the open services.
        Mapa_Lobin m2 = Robolectric.buildActivity(Mapa_Lobin.class, main).setup().get();
        // The skipped service is back in the open list as row 2, invoice 103.
        assertEquals("103", text(row(rows(m2, 3), 2), R.id.numfactura));

        // The same row again: already skipped; accepting it: omitted, driver freed.
        click(a, R.id.lbl_Omitir);
        waitFor(() -> "Este viaje ya fue omitido".equals(ShadowToast.getTextOfLatestToast()));
        http("metodos.php", "myproceso=copado&var_cedula=" + CC);
        click(a, R.id.lbl_Aceptar);
        waitFor(() -> "Este viaje fue Omitido".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> !http("libreconsulta.php?cedula=" + CC, null).equals("[]"));
    }

    @Test
    public void finishingNeedsAnAmountNotBelowTheShownOne() {
        Mapa_Lobin m = openAt(R.id.nav_activos);
        ListView lv = rows(m, 2);
        // 5003 is not yet accepted (its Finalizar is hidden, the check still guards it).
        click(row(lv, 0), R.id.Finalizar);
        Dialog d = ShadowDialog.getLatestDialog();
        // The amount box starts with the shown value.
        assertEquals("7,000", text(d.getWindow().getDecorView(), R.id.Rg_Movil));
        d.findViewById(R.id.btnEnviar).performClick();
        assertEquals("Debe aceptar el viaje antes de finalizarlo", ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.btnCancelar).performClick();

        click(row(lv, 1), R.id.Finalizar);
        Dialog f = ShadowDialog.getLatestDialog();
        EditText amount = f.findViewById(R.id.Rg_Movil);
        assertEquals("10,000", amount.getText().toString());
        assertEquals("5004", text(f.getWindow().getDecorView(), R.id.NumerpFac));
        // An empty amount gives the generic error_ok_msg toast.
        amount.setText("");
        f.findViewById(R.id.btnEnviar).performClick();
        assertEquals(context().getString(R.string.error_ok_msg), ShadowToast.getTextOfLatestToast());
        // 9999 is below the shown 10,000, so it is refused.
        amount.setText("9999");
        f.findViewById(R.id.btnEnviar).performClick();
        assertEquals("El valor no puede ser menor al estipulado", ShadowToast.getTextOfLatestToast());
        Fragment before = shown(m);
        // 11000 is not below 10,000, so it is accepted. The dialog closes and the list reloads
        // with only 5003 left.
        amount.setText("11000");
        f.findViewById(R.id.btnEnviar).performClick();
        assertFalse(f.isShowing());
        assertEquals("5003", text(row(rows(m, 1), 0), R.id.numfactura));
        assertNotSame(before, shown(m));

        nav(m, R.id.nav_historial);
        ListView h = rows(m, 3);
        // History now starts with 5004 at the amount entered, and the total rises by 11,000, from
        // 24,000 to 35,000.
        assertEquals("$ 11,000", text(row(h, 0), R.id.txt_valor));
        assertEquals("Total : $ 35,000", text(shown(m).getView(), R.id.txtTotal));
    }

    // ---------------------------------------------------------------- Historial

    @Test
    public void historyIsFilteredByTheTwoDates() {
        Mapa_Lobin m = openAt(R.id.nav_historial);
        ListView lv = rows(m, 2);
        View v = shown(m).getView();
        assertEquals("Total : $ 24,000", text(v, R.id.txtTotal));
        View r = row(lv, 1);
        assertEquals("Ferretería El Tornillo", text(r, R.id.nombre_cliente));
        assertEquals("$ 15,000", text(r, R.id.txt_valor));
        assertEquals("2024/05/17", text(r, R.id.txt_fecha));

        // DatePicker months count from 0, so month 4 is May and the date shows as 2024/05/15.
        pick(v, R.id.image_fecha_evento, 2024, 4, 15);
        pick(v, R.id.image_fecha_aviso, 2024, 4, 20);
        assertEquals("2024/05/15", text(v, R.id.fecha_evento));
        assertEquals("2024/05/20", text(v, R.id.fecha_fin));
        // Only the 17 May service falls between 15 and 20 May, so one row and a total of 15,000
        // remain.
        click(v, R.id.Buscar);
        assertEquals("Ferretería El Tornillo", text(row(rows(m, 1), 0), R.id.nombre_cliente));
        assertEquals("Total : $ 15,000", text(v, R.id.txtTotal));

        View empty = v.findViewById(R.id.imagenotservices);
        assertEquals(View.GONE, empty.getVisibility());
        // An end date of 16 May leaves no service in range.
        pick(v, R.id.image_fecha_aviso, 2024, 4, 16);
        click(v, R.id.Buscar);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // Waits for the adapter to report zero rows, so the total is read after the reload.
        rows(m, 0);
        assertEquals("Total : $ 0", text(v, R.id.txtTotal));

        // A row answered after the user has left the tab.
        pick(v, R.id.image_fecha_aviso, 2024, 4, 20);
        v.findViewById(R.id.Buscar).performClick();
        // Switching tabs before the search answers checks that the late reply does not keep
        // Activos from loading its two rows.
        nav(m, R.id.nav_activos);
        rows(m, 2);
        failuresCloseTheDialog(m, R.id.nav_historial);
    }

    // ---------------------------------------------------------------- helpers

    /** The tab's progress dialog closes on a body that is not JSON, and on no server with a message. */
    void failuresCloseTheDialog(Mapa_Lobin m, int tab) {
        String host = Conexion.host;
        Conexion.host = host + "metodos.php?x="; // every script answers "Error"
        nav(m, tab);
        // The Error body is not JSON, and the progress dialog must still close.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Restored before the backend is stopped, so the second case fails because no server is
        // running and not because of the bad path.
        Conexion.host = host;
        // With the backend stopped the request cannot connect, which must close the dialog and
        // show the NO_SERVER toast.
        backend.stop();
        nav(m, tab);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(DriverScreensTest.NO_SERVER, ShadowToast.getTextOfLatestToast());
    }

    static Mapa_Lobin open(String cedula) {
        saveSession(cedula);
        return Robolectric.buildActivity(Mapa_Lobin.class).setup().get();
    }

    /** As a login does: the backend binds the driver to phone "bound", this phone's id is "phone". */
    static Mapa_Lobin openBound(String bound, String phone) {
        http("mi_metodos.php", "myproceso=actuimei&var_cedula=" + CC + "&var_llegue_viaje=" + bound);
        // commit writes synchronously, so the phone id is stored before the activity reads it.
        context().getSharedPreferences("Preferenciasimei", 0).edit().putString("Imei", phone).commit();
        Global.VAR_SERIAL = null;
        Mapa_Lobin m = open(CC);
        // Waits until Mapa_Lobin has fetched the bound serial, so the accept checks compare
        // against it.
        waitFor(() -> bound.equals(Global.VAR_SERIAL));
        return m;
    }

    /** The main screen on a tab, once Mapa_Lobin has the driver's data (rows read its "destino"). */
    static Mapa_Lobin openAt(int tab) {
        Global.VAR_DESTINO = null;
        Mapa_Lobin m = open(CC);
        // The value is cleared first, so a value left by another test cannot end this wait early.
        waitFor(() -> Global.VAR_DESTINO != null);
        nav(m, tab);
        return m;
    }

    /**
     * Selecting the item id fires the same listener as a tap, so the tab's fragment replaces the
     * current one.
     */
    static void nav(Mapa_Lobin m, int tab) {
        ((BottomNavigationView) m.findViewById(R.id.navegacion)).setSelectedItemId(tab);
    }

    static void pick(View v, int button, int year, int month, int day) {
        click(v, button);
        DatePickerDialog p = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate moves the picker, and the positive button hands that date to the screen's
        // listener.
        p.updateDate(year, month, day);
        p.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    static String dialogText(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null instead of throwing when there is no dialog or it lacks the view, so a
        // waitFor can keep polling on it.
        TextView t = d == null ? null : d.findViewById(id);
        return t == null ? null : t.getText().toString();
    }

    /**
     * Null while no fragment is attached to the container; rows handles that case.
     */
    static Fragment shown(Mapa_Lobin m) {
        return m.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The list of the fragment shown, once it holds n rows. */
    static ListView rows(Mapa_Lobin m, int n) {
        // A one-slot array lets the lambda pass back the list it found.
        ListView[] lv = new ListView[1];
        waitFor(() -> {
            View v = shown(m) == null ? null : shown(m).getView();
            // Fragments hold either lvLista2 or lvLista, and lvLista2 is taken when it is present.
            lv[0] = v == null ? null : v.findViewById(v.findViewById(R.id.lvLista2) != null ? R.id.lvLista2 : R.id.lvLista);
            // The fragment is looked up again on every poll because reloads replace it, so a
            // reference held from an earlier poll could be stale.
            return lv[0] != null && lv[0].getAdapter() != null && lv[0].getAdapter().getCount() == n;
        });
        return lv[0];
    }

    static View row(ListView lv, int i) {
        // Builds a fresh row view from the adapter without recycling, so it works even when the
        // ListView has laid out no children.
        return lv.getAdapter().getView(i, null, lv);
    }

    static String text(View v, int id) {
        // Throws a ClassCastException when the view is not a TextView, and a NullPointerException
        // when it is absent.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void click(View v, int id) {
        v.findViewById(id).performClick();
        waitFor(() -> true);
    }
}
