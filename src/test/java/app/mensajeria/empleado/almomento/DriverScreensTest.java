/*
 * Robolectric tests that drive each driver screen reached from the main screen's options menu
 * against the BackendStandIn server that AppTest starts, asserting what each screen shows, what it
 * sends and which screen it opens next. open saves a session, builds Mapa_Lobin, waits for its
 * first reply and follows the intent its menu item fires. withData and withNewDriver swap in a
 * backend fed from edited data, and the caller must store the result in backend so that the @After
 * step stops the running server. Global and Conexion.host are static, so tests reset or repoint
 * them before use.
 */
package app.mensajeria.empleado.almomento;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendStandIn;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/**
 * Tests that need the driver NEW or edited data call withData or withNewDriver before their first
 * open, so every screen they build talks to the replacement server.
 */
public class DriverScreensTest extends AppTest {
    /**
     * The driver that the shipped data knows in full, with account, bonuses, payment and photo.
     */
    static final String CC = "1098765432";
    /** A second active driver (see withNewDriver) with no account, bonus, payment or photo. */
    static final String NEW = "1077123456";
    /**
     * A cedula absent from the data, used where a screen must cope with lookups that find nothing.
     */
    static final String UNKNOWN = "1111111111";
    /**
     * Exact toast texts the screens show; the assertions compare them character for character.
     */
    static final String NO_SERVER = "No Se puede conectar al Servidor,Contácte con su proveedor de Servicio";
    static final String NOT_INSTALLED = "La aplicación no está instalada , descarguela y vuelva a intentar";

    /** Opens a screen from the main screen's options menu, with cedula's session saved. */
    static Activity open(String cedula, int item) {
        // Global's fields are static and outlive earlier activities and tests, so they are cleared
        // here; otherwise the wait below could pass on a value left over from an earlier load.
        Global.myVarNombreConductor = null;
        Global.VAR_MOVIL_SOPORTE = null;
        saveSession(cedula);
        Mapa_Lobin mapa = Robolectric.buildActivity(Mapa_Lobin.class).setup().get();
        // The wait is skipped for UNKNOWN, for which the test does not expect the main screen to
        // fill VAR_MOVIL_SOPORTE.
        if (!cedula.equals(UNKNOWN)) {
            waitFor(() -> Global.VAR_MOVIL_SOPORTE != null);
        }
        // The menu item starts the target screen through an intent, which follow consumes and
        // builds.
        shadowOf(mapa).clickMenuItem(item);
        return follow(mapa);
    }

    /** Serves the shipped data as change leaves it, in place of shipped. */
    static BackendStandIn withData(BackendStandIn shipped, Consumer<JsonObject> change) throws IOException {
        // The edit starts from the shipped file on each call, so two calls do not stack their
        // changes.
        JsonObject data = JsonParser.parseString(Files.readString(Paths.get("stubs", "backend", "data.json"))).getAsJsonObject();
        change.accept(data);
        Path f = Files.createTempFile("data", ".json");
        Files.writeString(f, data.toString());
        // The old server is stopped before the new one starts, and Conexion.host is repointed so
        // that later requests reach the new data.
        shipped.stop();
        BackendStandIn b = BackendStandIn.start(f);
        Conexion.host = b.url();
        return b;
    }

    /** Serves the shipped data plus the driver NEW. */
    static BackendStandIn withNewDriver(BackendStandIn shipped) throws IOException {
        return withData(shipped, data -> {
            // A deep copy of the first driver keeps every field the screens read, while the edits
            // below leave the original entry untouched.
            JsonObject d = data.getAsJsonArray("conductores").get(0).getAsJsonObject().deepCopy();
            d.addProperty("cedula", NEW);
            d.addProperty("nombre", "Laura Patricia Suárez");
            d.addProperty("email", "laura.suarez@correo.example");
            d.addProperty("placa", "XYZ98F");
            data.getAsJsonArray("conductores").add(d);
        });
    }

    /** Builds the activity that from started last, with its intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from) {
        // getNextStartedActivity removes the intent, so a later started or follow call on the same
        // activity sees the next one, or none.
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            // The class is loaded by the name in the intent and built with that same intent, so
            // any extras the screen reads reach it.
            Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Reads the view as TextView, so it also works for EditText fields.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** The class the last started activity intent names, left in place; null when none. */
    static String started(Activity a) {
        // peek leaves the intent queued, so a test can wait on it and then still compare or follow
        // it.
        Intent i = shadowOf(a).peekNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** The WhatsApp chat intent that a started activity carries. */
    static String whatsappJid(Activity a) {
        // Consumes the intent, unlike started, so a second WhatsApp check on the same activity
        // reads a new one.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals("com.whatsapp.Conversation", i.getComponent().getClassName());
        return i.getStringExtra("jid");
    }

    @Test
    public void misDatosShowsEditsAndSavesTheDriversData() {
        // The wait covers name and email because the screen fills its fields from the reply, not
        // at creation.
        Activity a = open(CC, R.id.m_misdatos);
        waitFor(() -> !text(a, R.id.NombreConductor).isEmpty() && !text(a, R.id.CorreoConductor).isEmpty());
        assertEquals("Carlos Andrés Rincón Pabón", text(a, R.id.NombreConductor));
        assertEquals("3157894512", text(a, R.id.MovilConductor));
        assertEquals("Calle 45 # 27-18", text(a, R.id.Ciudad));
        assertEquals("Cabecera del Llano", text(a, R.id.DireccionConductor));
        assertEquals("carlos.rincon@correo.example", text(a, R.id.CorreoConductor));
        assertEquals("clave123", text(a, R.id.Passwor));
        assertTrue(masked(a, R.id.Passwor));
        assertEquals("Conductor pionero desde marzo de 2019", text(a, R.id.ConPionero));

        // experiencebtn shows the edit fields, prefilled with the values just loaded, password
        // still masked.
        click(a, R.id.experiencebtn);
        assertEquals("Calle 45 # 27-18", text(a, R.id.a_Ciuda));
        assertEquals("Cabecera del Llano", text(a, R.id.a_Direccion));
        assertEquals("3157894512", text(a, R.id.a_Movil));
        assertEquals("clave123", text(a, R.id.a_Clave));
        assertTrue(masked(a, R.id.a_Clave));
        type(a, R.id.a_Ciuda, "Carrera 33 # 52-10");
        type(a, R.id.a_Direccion, "Sotomayor");
        type(a, R.id.a_Movil, "3001112233");
        type(a, R.id.a_Clave, "nueva123");
        // The save asks for confirmation first; only the dialog's positive button sends the
        // update.
        click(a, R.id.m_Actualizar);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> started(a) != null);
        assertEquals(Mapa_Lobin.class.getName(), started(a));

        // A fresh load shows the typed values, so the update was stored by the backend and not
        // merely kept on screen.
        Activity again = open(CC, R.id.m_misdatos);
        waitFor(() -> !text(again, R.id.NombreConductor).isEmpty() && !text(again, R.id.Passwor).isEmpty());
        assertEquals("3001112233", text(again, R.id.MovilConductor));
        assertEquals("Carrera 33 # 52-10", text(again, R.id.Ciudad));
        assertEquals("Sotomayor", text(again, R.id.DireccionConductor));
        assertEquals("nueva123", text(again, R.id.Passwor));
    }

    /**
     * True when the field hides its text with the standard password transformation.
     */
    static boolean masked(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getTransformationMethod() instanceof PasswordTransformationMethod;
    }

    @Test
    public void screensCloseTheirProgressDialogAndSaySoWhenTheServerIsDown() {
        // Stopping the server before any screen is built makes every first request fail.
        backend.stop();
        saveSession(CC);
        Activity a = null;
        // Banco is last in the list, so a is left holding the Banco screen for the save that
        // follows the loop.
        for (Class<? extends Activity> screen : Arrays.asList(MisDatos.class, Vehiculo.class, Bonos_a_Favor.class, Inactivo.class, Banco.class)) {
            ShadowToast.reset();
            a = Robolectric.buildActivity(screen).setup().get();
            // Each screen must close its progress dialog on failure; the wait ends only when none
            // is showing, then the toast is checked per screen.
            waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
            assertEquals(screen.getName(), NO_SERVER, ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        // The form is filled completely so the save passes every local check and reaches the dead
        // server.
        click(a, R.id.idChe1);
        type(a, R.id.BA_NUMERO, "3012245698");
        click(a, R.id.idChe3);
        type(a, R.id.BA_NOMBRE, "Carlos Andrés Rincón Pabón");
        type(a, R.id.BA_CEDULA, CC);
        click(a, R.id.GuardarBanco);
        waitFor(() -> NO_SERVER.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void misDatosChecksEachBoxThenReportsAnErrorReply() {
        // A session the backend does not know: nothing to show, and the save is answered "Error".
        Activity a = open("1111111111", R.id.m_misdatos);
        click(a, R.id.experiencebtn);
        type(a, R.id.a_Ciuda, "Calle 1");
        type(a, R.id.a_Direccion, "Centro");
        type(a, R.id.a_Movil, "300111223");
        // With the password empty and a nine-digit mobile, the empty-field check answers first.
        click(a, R.id.m_Actualizar);
        assertEquals(a.getString(R.string.error_ok_msg), ShadowToast.getTextOfLatestToast());
        // A five-character password gets past the empty check, so the mobile check speaks next.
        type(a, R.id.a_Clave, "12345");
        click(a, R.id.m_Actualizar);
        assertEquals("Debe completar los campos de móvil", ShadowToast.getTextOfLatestToast());
        // A ten-digit mobile passes, leaving the password length rule, which five characters
        // break.
        type(a, R.id.a_Movil, "3001112233");
        click(a, R.id.m_Actualizar);
        assertEquals("La clave tiene menos de 6 caracteres debes completarlos", ShadowToast.getTextOfLatestToast());
        // No confirmation is shown while any check fails.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        type(a, R.id.a_Clave, "123456");
        click(a, R.id.m_Actualizar);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The confirmed save for an unknown cedula gets the reply shown as the "Error" toast, and
        // no screen is started.
        waitFor(() -> "Error".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(started(a));
    }

    @Test
    public void vehiculoShowsTheVehicleAndItsPhotoOrThePlaceholder() throws Exception {
        // NEW is added first so the second driver's screen can be compared with CC's.
        backend = withNewDriver(backend);
        Activity a = open(CC, R.id.m_vehiculo);
        waitFor(() -> !text(a, R.id.Placas).isEmpty());
        assertEquals("KDT45E", text(a, R.id.Placas));
        assertEquals("Yamaha", text(a, R.id.Line));
        assertEquals("2025/01/31", text(a, R.id.txt_fechaseguro));
        // CC's photo replaces the placeholder; NEW has none, so the placeholder stays.
        assertTrue(photoLoaded(a));

        Activity none = open(NEW, R.id.m_vehiculo);
        waitFor(() -> !text(none, R.id.Placas).isEmpty());
        assertEquals("XYZ98F", text(none, R.id.Placas));
        assertFalse(photoLoaded(none));

        // For UNKNOWN only the progress dialog closing is checked.
        open(UNKNOWN, R.id.m_vehiculo);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Lets Picasso deliver (it batches replies 200 ms apart on the clock), then: is the placeholder gone? */
    private static boolean photoLoaded(Activity a) throws InterruptedException {
        ImageView photo = a.findViewById(R.id.Carne);
        // Up to 30 rounds: each advances the looper clock 100 ms and sleeps 50 ms of real time, so
        // Picasso gets up to 3 s of clock and its worker threads time to finish.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The placeholder is recognised by the resource id its drawable was built from.
            if (shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.imnv) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void identificacionShowsTheDriverAndTheItems() {
        // The driver's cedula and name are set when the screen opens, so they are checked without
        // waiting; only the list waits for its reply.
        Activity a = open(CC, R.id.m_identificacion);
        assertEquals(CC, text(a, R.id.Cedula_Conductor));
        assertEquals("Carlos Andrés Rincón Pabón", text(a, R.id.Nombre_Conductor));
        RecyclerView list = a.findViewById(R.id.rvArticulos);
        // A laid-out child is needed as well as the adapter, since the first row is read below.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(3, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Cédula de ciudadanía", ((TextView) row.findViewById(R.id.tvNombre)).getText().toString());
        assertEquals("1098765432 de Bucaramanga", ((TextView) row.findViewById(R.id.rvDetalle)).getText().toString());
        assertEquals("Documento", ((TextView) row.findViewById(R.id.tvTipo)).getText().toString());
    }

    @Test
    public void bancoPrefillsTheAccountAndUpdatesIt() {
        // The account form is filled from the reply, so the wait is on the account number.
        Activity a = open(CC, R.id.m_banco);
        waitFor(() -> !text(a, R.id.BA_NUMERO).isEmpty());
        assertTrue(((CheckBox) a.findViewById(R.id.idChe1)).isChecked());
        assertTrue(((CheckBox) a.findViewById(R.id.idChe3)).isChecked());
        assertEquals("91245678301", text(a, R.id.BA_NUMERO));
        assertEquals("Carlos Andrés Rincón Pabón", text(a, R.id.BA_NOMBRE));
        assertEquals(CC, text(a, R.id.BA_CEDULA));

        // idChe2 and idChe4 replace the stored choices; the reload shows idChe1 cleared.
        click(a, R.id.idChe2);
        click(a, R.id.idChe4);
        type(a, R.id.BA_NUMERO, "3157894512");
        click(a, R.id.GuardarBanco);
        waitFor(() -> started(a) != null);
        // An existing account is updated, which the toast words as an update, not a new record.
        assertEquals("Actualización Exitosa !", ShadowToast.getTextOfLatestToast());
        assertEquals(Mapa_Lobin.class.getName(), started(a));

        Activity again = open(CC, R.id.m_banco);
        waitFor(() -> !text(again, R.id.BA_NUMERO).isEmpty());
        assertEquals("3157894512", text(again, R.id.BA_NUMERO));
        assertTrue(((CheckBox) again.findViewById(R.id.idChe2)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.idChe1)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.idChe4)).isChecked());
    }

    @Test
    public void bancoChecksInOrderThenInsertsANewAccount() throws IOException {
        // NEW has no account, so the save must insert one.
        backend = withNewDriver(backend);
        Activity a = open(NEW, R.id.m_banco);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Each click adds the next missing item, proving the order: bank, number, account type,
        // holder name, holder cedula.
        click(a, R.id.GuardarBanco);
        assertEquals("Selecciona un banco", ShadowToast.getTextOfLatestToast());
        click(a, R.id.idChe2);
        click(a, R.id.GuardarBanco);
        // Empty text fields report through the field's error, not a toast.
        assertEquals("Uno o más campos están Vacíos", ((EditText) a.findViewById(R.id.BA_NUMERO)).getError());
        type(a, R.id.BA_NUMERO, "3012245698");
        click(a, R.id.GuardarBanco);
        assertEquals("Selecciona el tipo de cuenta", ShadowToast.getTextOfLatestToast());
        click(a, R.id.idChe3);
        click(a, R.id.GuardarBanco);
        assertEquals("Uno o más campos están Vacíos", ((EditText) a.findViewById(R.id.BA_NOMBRE)).getError());
        type(a, R.id.BA_NOMBRE, "Laura Patricia Suárez");
        click(a, R.id.GuardarBanco);
        assertEquals("Uno o más campos están Vacíos", ((EditText) a.findViewById(R.id.BA_CEDULA)).getError());
        // Nothing is started while any check fails.
        assertNull(started(a));
        type(a, R.id.BA_CEDULA, NEW);
        click(a, R.id.GuardarBanco);
        waitFor(() -> started(a) != null);
        // The insert is announced with a different toast from the update in
        // bancoPrefillsTheAccountAndUpdatesIt.
        assertEquals("Registro Exitoso !", ShadowToast.getTextOfLatestToast());
        assertEquals(Mapa_Lobin.class.getName(), started(a));

        Activity again = open(NEW, R.id.m_banco);
        waitFor(() -> !text(again, R.id.BA_NUMERO).isEmpty());
        assertEquals("3012245698", text(again, R.id.BA_NUMERO));
        assertTrue(((CheckBox) again.findViewById(R.id.idChe2)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.idChe3)).isChecked());
        assertEquals(NEW, text(again, R.id.BA_CEDULA));
    }

    @Test
    public void bonosListsThePendingBonusesWithTheirTotalOrSaysThereAreNone() throws IOException {
        backend = withNewDriver(backend);
        Activity a = open(CC, R.id.m_bonos);
        waitFor(() -> !text(a, R.id.txtTotal).isEmpty());
        // The total adds the two pending bonuses: 12,000 on row 1 leaves 5,000 on row 0.
        assertEquals("Total : $ 17,000", text(a, R.id.txtTotal));
        assertEquals(View.GONE, a.findViewById(R.id.Notin).getVisibility());
        ListView list = a.findViewById(R.id.lvLista);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("12,000", ((TextView) row.findViewById(R.id.txt_valor)).getText().toString());
        assertEquals("2024/05/15", ((TextView) row.findViewById(R.id.txt_fecha)).getText().toString());

        // NEW has no bonuses: the empty notice shows and the list gets no adapter at all.
        Activity none = open(NEW, R.id.m_bonos);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, none.findViewById(R.id.Notin).getVisibility());
        assertNull(((ListView) none.findViewById(R.id.lvLista)).getAdapter());
    }

    @Test
    public void pagoMensualShowsPaidUntilAndTheAmount() throws IOException {
        Activity a = open(CC, R.id.m_pagomensual);
        waitFor(() -> !text(a, R.id.Valor).isEmpty());
        assertEquals("2024/06/30", text(a, R.id.Saldo));
        assertEquals("$ 35,000", text(a, R.id.Valor));

        // Only the first monthly record's amount is set to JSON null, keeping the paid-until date.
        backend = withData(backend, data -> data.getAsJsonArray("mensualidades").get(0).getAsJsonObject().add("valor", JsonNull.INSTANCE));
        Activity noValue = open(CC, R.id.m_pagomensual);
        // The wait is on Saldo because Valor stays empty in this case.
        waitFor(() -> !text(noValue, R.id.Saldo).isEmpty());
        assertEquals("", text(noValue, R.id.Valor));
    }

    @Test
    public void pagosCopiesTheNumberOpensNequiAndWhatsapp() {
        Activity a = open(CC, R.id.m_pagos);
        // The copy button puts the shown number on the clipboard.
        click(a, R.id.Copi);
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text(a, R.id.editText1), clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Numero copiada al portapapeles", ShadowToast.getTextOfLatestToast());

        // The Nequi button opens the store page for that app as a view intent.
        click(a, R.id.Nequi);
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.todo1.mobile", store.getDataString());

        // The chat opens through a confirm dialog; without WhatsApp the confirm only shows a
        // toast.
        click(a, R.id.IBM_WASSAPP);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertEquals(NOT_INSTALLED, ShadowToast.getTextOfLatestToast());
        assertNull(started(a));
        // The same activity is reused, so the installed check is made at click time, not when the
        // screen opened.
        installWhatsapp();
        click(a, R.id.IBM_WASSAPP);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_button).performClick();
        assertEquals("570000000000@s.whatsapp.net", whatsappJid(a));
    }

    @Test
    public void ayudaAndContactoOpenTheSupportChatOrSayWhatsappIsMissing() {
        // The support screens check for WhatsApp on each click; Contacto starts nothing while it
        // is missing.
        Activity ayuda = open(CC, R.id.m_ayuda);
        click(ayuda, R.id.s_Wassp);
        assertEquals(NOT_INSTALLED, ShadowToast.getTextOfLatestToast());
        assertNull(started(ayuda));
        click(ayuda, R.id.s_Face);
        assertEquals("http://m.me/paginasoporte", shadowOf(ayuda).getNextStartedActivity().getDataString());
        Activity contacto = open(CC, R.id.m_contacto);
        click(contacto, R.id.Contacto);
        assertNull(started(contacto));

        // Both screens stay alive across the install and then open the same support chat.
        installWhatsapp();
        click(ayuda, R.id.s_Wassp);
        assertEquals("573174580021@s.whatsapp.net", whatsappJid(ayuda));
        click(contacto, R.id.Contacto);
        assertEquals("573174580021@s.whatsapp.net", whatsappJid(contacto));
    }

    @Test
    public void pioneroShowsItsTextsAndTutorialPlaysItsVideo() {
        // The pioneer texts come from string resources, except the update line, of which only the
        // start is fixed.
        Activity p = open(CC, R.id.m_pionero);
        assertEquals("Conductores pioneros", text(p, R.id.TituloP));
        assertEquals(p.getString(R.string.Politicas), text(p, R.id.textView17));
        assertEquals(p.getString(R.string.Politicas2), text(p, R.id.textView18));
        assertTrue(text(p, R.id.Actualizacion).startsWith("Actualización: revise"));

        // The tutorial sets its video address and starts it when created.
        Activity t = open(CC, R.id.m_tutorial);
        ShadowVideoView video = shadowOf((VideoView) t.findViewById(R.id.Video));
        assertEquals("https://media.example/Videos/Conductor1.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
