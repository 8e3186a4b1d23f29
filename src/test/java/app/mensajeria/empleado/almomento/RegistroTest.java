/*
 * Drives the driver registration and update flow across screens. Inactivo asks for a cédula in a
 * dialog, Conductor collects personal data, and Registro_Final loads its spinners from the backend
 * before sending. Helpers from DriverScreensTest open menu screens, type, click and follow started
 * activities, so each step builds the next activity from the intent the previous one started.
 * After a successful send, the tests read the saved row back with a direct HTTP call to
 * datosconductor.php, which checks what the backend stored and not only what the screen showed.
 * One test swaps in an empty brand list to reach a validation branch.
 */
package app.mensajeria.empleado.almomento;

import static app.mensajeria.empleado.almomento.DriverScreensTest.CC;
import static app.mensajeria.empleado.almomento.DriverScreensTest.NOT_INSTALLED;
import static app.mensajeria.empleado.almomento.DriverScreensTest.click;
import static app.mensajeria.empleado.almomento.DriverScreensTest.follow;
import static app.mensajeria.empleado.almomento.DriverScreensTest.open;
import static app.mensajeria.empleado.almomento.DriverScreensTest.started;
import static app.mensajeria.empleado.almomento.DriverScreensTest.text;
import static app.mensajeria.empleado.almomento.DriverScreensTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.mensajeria.empleado.almomento.m_Registro.Conductor;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.JsonArray;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegistroTest extends AppTest {

    /** The stand-in's datosconductor.php row for cedula. */
    private JSONObject datosConductor(String cedula) throws Exception {
        // Reads the row straight from the backend over HTTP, bypassing the app, so the assertions
        // see what was actually stored.
        try (InputStream in = new URL(backend.url() + "datosconductor.php?documento=" + cedula).openStream()) {
            // The reply is a JSON array and only its first element is used, so a cédula with no
            // row throws here instead of returning null.
            return new org.json.JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject(0);
        }
    }

    /** Registro_Final once its city, brand and line lists have arrived. */
    private static Activity registroFinal(Activity conductor) {
        Activity r = follow(conductor);
        // The three lists load asynchronously. send selects index 1 in each, so selecting before
        // they arrive would act on an empty spinner.
        waitFor(() -> spinner(r, R.id.spinner_ciudades).getCount() > 0 && spinner(r, R.id.spinner_marcas).getCount() > 0
                && spinner(r, R.id.spinner_linea).getCount() > 0);
        return r;
    }

    private static Spinner spinner(Activity a, int id) {
        return a.findViewById(id);
    }

    /** Fills step 2 (each list at the given entry) and sends it. */
    private static void send(Activity r, String barrio, String direccion, int colour) {
        type(r, R.id.R_BARRIO, barrio);
        type(r, R.id.R_DIRECCION, direccion);
        // City, brand and line always take position 1. The caller picks the colour, and position 0
        // fails the app's colour check, as the Selecciona el color toast shows.
        spinner(r, R.id.spinner_ciudades).setSelection(1);
        spinner(r, R.id.spinner_marcas).setSelection(1);
        spinner(r, R.id.spinner_linea).setSelection(1);
        spinner(r, R.id.spinner_color).setSelection(colour);
        click(r, R.id.btnRegistro);
    }

    /** Types a cédula in Inactivo's "Siguiente" dialog and sends it. */
    private static void askFor(Activity inactivo, String cedula) {
        click(inactivo, R.id.Siguiente);
        // The dialog is taken as the latest one shown, so this relies on the Siguiente click
        // having opened it.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.Rg_Movil)).setText(cedula);
        d.findViewById(R.id.btnEnviar).performClick();
    }

    @Test
    public void inactivoShowsItsMessageAndOpensWhatsappSupport() {
        Activity a = open(CC, R.id.m_inactivo);
        waitFor(() -> !text(a, R.id.Inactivo).isEmpty());
        assertEquals("Tu cuenta está inactiva. Actualiza los datos de tu vehículo o comunícate con soporte para volver a recibir servicios.",
                text(a, R.id.Inactivo));
        click(a, R.id.Contacto);
        assertEquals(NOT_INSTALLED, ShadowToast.getTextOfLatestToast());
        assertNull(started(a));
        installWhatsapp();
        click(a, R.id.Contacto);
        assertEquals("573174580021@s.whatsapp.net", DriverScreensTest.whatsappJid(a));
    }

    @Test
    public void inactivoChecksTheCedulaThenUpdatesTheVehicleWithEachBoxUnderItsName() throws Exception {
        Activity a = open(CC, R.id.m_inactivo);
        // An empty cédula gives the generic error_ok_msg toast before any request is made.
        askFor(a, "");
        assertEquals(a.getString(R.string.error_ok_msg), ShadowToast.getTextOfLatestToast());
        // A short cédula is rejected locally with its own message.
        askFor(a, "1234");
        assertEquals("Debe completar los campos de cedula", ShadowToast.getTextOfLatestToast());
        // An unknown cédula of valid form is answered by the backend, so the toast has to be
        // waited for.
        askFor(a, "99999999");
        waitFor(() -> "Debes registrarse primero".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(started(a));
        askFor(a, CC);
        // A known cédula opens Conductor with the driver's saved data filled in.
        waitFor(() -> started(a) != null);

        Activity c = follow(a);
        assertEquals("Carlos Andrés Rincón Pabón", text(c, R.id.C_NOMBRE));
        assertEquals(CC, text(c, R.id.C_CEDULA));
        assertEquals("carlos.rincon@correo.example", text(c, R.id.C_CORREO));
        assertEquals("3157894512", text(c, R.id.C_MOVIL));
        // The plate typed here must carry through to Registro_Final and, after saving, to the
        // vehicle screen.
        type(c, R.id.C_PLACA, "KDT45F");
        click(c, R.id.btnSiguiente);

        Activity r = registroFinal(c);
        assertEquals("carlos.rincon@correo.example", text(r, R.id.R_MAIL));
        assertEquals("KDT45F", text(r, R.id.R_PLACA));
        // Only first entries and counts are checked, and they follow the backend lists, for
        // example 5 brands and 7 colours.
        assertEquals("Bucaramanga", spinner(r, R.id.spinner_ciudades).getItemAtPosition(0));
        assertEquals(5, spinner(r, R.id.spinner_marcas).getCount());
        assertEquals("FZ 2.0", spinner(r, R.id.spinner_linea).getItemAtPosition(0));
        assertEquals(7, spinner(r, R.id.spinner_color).getCount());
        assertEquals("Barrio", ((TextView) r.findViewById(R.id.R_BARRIO)).getHint().toString());
        assertEquals("Dirección", ((TextView) r.findViewById(R.id.R_DIRECCION)).getHint().toString());
        // Empty fields are reported one at a time on the first empty box: barrio first, then
        // direccion once barrio is filled.
        click(r, R.id.btnRegistro);
        assertEquals("Uno o más campos están Vacíos", ((EditText) r.findViewById(R.id.R_BARRIO)).getError());
        type(r, R.id.R_BARRIO, "San Alonso");
        click(r, R.id.btnRegistro);
        assertEquals("Uno o más campos están Vacíos", ((EditText) r.findViewById(R.id.R_DIRECCION)).getError());
        // Colour position 0 fails the colour check, so nothing is started.
        send(r, "San Alonso", "Carrera 27 # 45-10", 0);
        assertEquals("Selecciona el color", ShadowToast.getTextOfLatestToast());
        assertNull(started(r));

        // Colour 5 passes. On this update path the flow ends on Actualizacion_de_datos, while a
        // new registration ends on Mensaje_exitoso.
        send(r, "San Alonso", "Carrera 27 # 45-10", 5);
        waitFor(() -> started(r) != null);
        assertEquals(Actualizacion_de_datos.class.getName(), started(r));
        JSONObject row = datosConductor(CC);
        assertEquals("Carrera 27 # 45-10", row.getString("direccion"));
        assertEquals("San Alonso", row.getString("barrio"));
        // Reopening the vehicle screen confirms that the vehicle data was saved together with the
        // address.
        Activity v = open(CC, R.id.m_vehiculo);
        waitFor(() -> !text(v, R.id.Placas).isEmpty());
        assertEquals("KDT45F", text(v, R.id.Placas));
        assertEquals("Honda", text(v, R.id.Line));
    }

    @Test
    public void newRegistrationNeedsAMobileAndAFreeEmail() throws Exception {
        // The flag is static and could be left set by another test, so it is cleared before
        // Conductor is built for a new registration.
        Global.myVarActuDatos = false;
        Activity c = Robolectric.buildActivity(Conductor.class, new Intent(context(), Conductor.class)).setup().get();
        type(c, R.id.C_NOMBRE, "Luisa Fernanda Ortiz");
        type(c, R.id.C_CEDULA, "1095111222");
        type(c, R.id.C_CORREO, "carlos.rincon@correo.example");
        type(c, R.id.C_PLACA, "QWE12R");
        // Without a mobile number the next screen still opens but shows the Algo salió mal alert,
        // and its positive button leads to Login.
        click(c, R.id.btnSiguiente);
        Activity r = follow(c);
        AlertDialog noMobile = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Algo salió mal", shadowOf(noMobile).getTitle().toString());
        noMobile.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> started(r) != null);
        assertEquals(Login.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());

        // The same Conductor instance is reused, so the fields typed above are still filled in.
        type(c, R.id.C_MOVIL, "3209876543");
        click(c, R.id.btnSiguiente);
        Activity taken = registroFinal(c);
        send(taken, "La Aurora", "Calle 41 # 33-20", 2);
        // The e-mail already belongs to the existing driver. The backend's refusal appears in a
        // SweetAlertDialog and no screen starts.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.content_text);
        assertEquals("Este Correo ya se registro , pruebe con otro", message.getText().toString());
        assertNull(started(taken));

        // With an unused e-mail the same data registers and the flow ends on Mensaje_exitoso.
        type(c, R.id.C_CORREO, "luisa.ortiz@correo.example");
        click(c, R.id.btnSiguiente);
        Activity ok = registroFinal(c);
        send(ok, "La Aurora", "Calle 41 # 33-20", 2);
        waitFor(() -> started(ok) != null);
        assertEquals(Mensaje_exitoso.class.getName(), started(ok));
        JSONObject row = datosConductor("1095111222");
        assertEquals("Luisa Fernanda Ortiz", row.getString("nombre"));
        assertEquals("3209876543", row.getString("telefonomovil"));
        assertEquals("Calle 41 # 33-20", row.getString("direccion"));
        assertEquals("La Aurora", row.getString("barrio"));
    }

    @Test
    public void anEmptyBrandListStopsTheRegistrationBeforeTheColourCheck() throws Exception {
        // The backend is rebuilt with an empty marcas array, so the brand spinner never fills.
        backend = DriverScreensTest.withData(backend, data -> data.add("marcas", new JsonArray()));
        Global.myVarActuDatos = false;
        Activity c = Robolectric.buildActivity(Conductor.class, new Intent(context(), Conductor.class)).setup().get();
        type(c, R.id.C_MOVIL, "3209876543");
        click(c, R.id.btnSiguiente);
        Activity r = follow(c);
        // The brand spinner is left out of this wait because its count stays zero.
        waitFor(() -> spinner(r, R.id.spinner_ciudades).getCount() > 0 && spinner(r, R.id.spinner_linea).getCount() > 0);
        type(r, R.id.R_BARRIO, "La Aurora");
        type(r, R.id.R_DIRECCION, "Calle 41 # 33-20");
        // No colour was ever selected, yet the brand message appears, which shows the brand check
        // runs before the colour check.
        click(r, R.id.btnRegistro);
        assertEquals("Selecciona la marca", ShadowToast.getTextOfLatestToast());
        assertNull(started(r));
    }
}
