/*
 * Robolectric tests that drive the app's list and recycler adapters inside a plain Activity.
 * Helpers attach an adapter to a view and idle the main looper so rows are laid out, then read
 * back texts, visibility, toasts, dialogs and started intents. backend, installWhatsapp and
 * waitFor come from AppTest. The tests change static Global and Conexion.host values. The finish
 * test restores the default locale and stops its local server in finally.
 */
package app.mensajeria.empleado.almomento;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mensajeria.empleado.almomento.m_Adapter.AdapterContactos;
import app.mensajeria.empleado.almomento.m_Adapter.AdapterItemCuentas;
import app.mensajeria.empleado.almomento.m_Adapter.AdapterItemDomicilios;
import app.mensajeria.empleado.almomento.m_Adapter.AdapterItemDomiciliosActivos;
import app.mensajeria.empleado.almomento.m_Adapter.AdapterItemEstrellas;
import app.mensajeria.empleado.almomento.m_Adapter.AdapterItemLanzador;
import app.mensajeria.empleado.almomento.m_Adapter.AdapterItemMovimientos;
import app.mensajeria.empleado.almomento.m_Adapter.AdapterNotificaciones;
import app.mensajeria.empleado.almomento.m_Model.ModelConvenios;

import com.android.volley.CacheDispatcher;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AdaptersTest extends AppTest {

    /**
     * JUnit builds a new test instance per method, so each test gets a fresh activity already
     * driven to resumed by setup().
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Idling the main looper runs the posted layout passes, so children exist before they are
     * looked up.
     */
    private View show(View list) {
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * Returns row 0 only; an empty adapter would give null.
     */
    private View listRow(ListAdapter adapter) {
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        return ((ListView) show(list)).getChildAt(0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Without a layout manager RecyclerView lays out nothing. The holder lookup works only for
     * laid-out positions, and the row's producto_container view is returned for clicking.
     */
    private View recyclerRow(RecyclerView.Adapter<?> adapter, int position) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        show(list);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.producto_container);
    }

    @Test
    public void listAdaptersShowTheirRowsFormatted() throws Exception {
        View cuenta = listRow(new AdapterItemCuentas(activity, Arrays.asList(new JSONObject(
                "{noservicios:'12', valor_total:'45000', empleado:'36000', empresa:'9000', gratuitos:'0',"
                        + " creditos:'1500.5', ahorro_programado:'2000', comunicacion:'500', total_efectivo:'7000',"
                        + " fecha:'2024/05/10', hora:'18:30:00', cuadre:'SI'}"))));
        // Money fields get "$ ", grouping commas, two decimals and two trailing spaces; for
        // example creditos 1500.5 becomes "$ 1,500.50  ".
        assertEquals("Nº 12  ", text(cuenta, R.id.noservicios));
        assertEquals("$ 45,000.00  ", text(cuenta, R.id.vartotal));
        assertEquals("$ 36,000.00  ", text(cuenta, R.id.valorempleado));
        assertEquals("$ 9,000.00  ", text(cuenta, R.id.valorempresa));
        assertEquals("$ 0.00  ", text(cuenta, R.id.gratuitos));
        assertEquals("$ 1,500.50  ", text(cuenta, R.id.creditos));
        assertEquals("$ 2,000.00  ", text(cuenta, R.id.ahorro));
        assertEquals("$ 500.00  ", text(cuenta, R.id.comunicaccion));
        assertEquals("$ 7,000.00  ", text(cuenta, R.id.totalapagar));
        assertEquals("2024/05/10 18:30:00 SI",
                text(cuenta, R.id.fecha) + " " + text(cuenta, R.id.hora) + " " + text(cuenta, R.id.cuadrosi_no));
        // The row recycled for an account lacking fields shows that account only.
        new AdapterItemCuentas(activity, Arrays.asList(new JSONObject("{noservicios:'3', total_efectivo:'100'}")))
                .getView(0, cuenta, null);
        // The missing valor_total shows "$ NaN" and the missing fecha shows empty, so no text from
        // the previous account remains in the reused row.
        assertEquals("$ NaN  |$ 100.00  |", text(cuenta, R.id.vartotal) + "|" + text(cuenta, R.id.totalapagar) + "|"
                + text(cuenta, R.id.fecha));

        View estrella = listRow(new AdapterItemEstrellas(activity, Arrays.asList(new JSONObject(
                "{cliente:'Droguería Central', estrellas:'5', observacion:'Muy puntual'}"))));
        assertEquals("Droguería Central|5|Muy puntual", text(estrella, R.id.txt_nombre) + "|"
                + text(estrella, R.id.txt_estrellas) + "|" + text(estrella, R.id.txt_observacion));

        View movimiento = listRow(new AdapterItemMovimientos(activity, Arrays.asList(new JSONObject(
                "{convenioNo:'77', cedula:'1098765432', referencia:'R-501', valor:'125000', estado:'Pagado',"
                        + " fecha:'2024/05/12'}"))));
        // Here the valor is grouped without a "$" sign or decimals: 125000 shows as "125,000".
        assertEquals("77|1098765432|R-501|125,000|Pagado|2024/05/12", text(movimiento, R.id.txt_convenio) + "|"
                + text(movimiento, R.id.tcedula) + "|" + text(movimiento, R.id.txt_refe) + "|"
                + text(movimiento, R.id.txt_valor) + "|" + text(movimiento, R.id.Testado) + "|"
                + text(movimiento, R.id.txt_fecha));
    }

    /**
     * Builds a contact whose fifth constructor argument is the phone number; the other fields are
     * empty or null.
     */
    private static ModelConvenios contacto(String movil) {
        return new ModelConvenios("1", "Tienda Norte", null, "Cliente", movil, "", "", "", "", "", "", "");
    }

    /**
     * Clicks the row, checks the action dialog's prompt, presses the given button and idles so the
     * resulting toast or intent is recorded.
     */
    private Dialog tapAndPick(View row, int button) {
        row.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Seleccione una acción", text(dialog.findViewById(android.R.id.content), R.id.content_text));
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void contactRowsOfferWhatsappOrACall() {
        // Row 0 has a five-digit number, which counts as no phone: only a toast, no dialog. Row 1
        // has ten digits.
        ArrayList<ModelConvenios> rows = new ArrayList<>(Arrays.asList(contacto("31245"), contacto("3001234567")));
        AdapterContactos adapter = new AdapterContactos(activity, rows);
        recyclerRow(adapter, 0).performClick();
        assertEquals("Este viaje no tiene telefono de contacto...", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        View row = recyclerRow(adapter, 1);
        // confirm_button is the WhatsApp path. Before installWhatsapp it only toasts; afterwards
        // it opens a chat whose jid is "57" plus the number plus "@s.whatsapp.net".
        tapAndPick(row, R.id.confirm_button);
        assertEquals("La aplicación no está instalada , descarguela y vuelva a intentar",
                ShadowToast.getTextOfLatestToast());
        installWhatsapp();
        tapAndPick(row, R.id.confirm_button);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp.Conversation", chat.getComponent().getClassName());
        assertEquals("573001234567@s.whatsapp.net", chat.getStringExtra("jid"));

        // cancel_button is the call path. Without the permission it requests CALL_PHONE with code
        // 225, which Robolectric records as a started permission activity. After the grant, it
        // dials tel: plus the number.
        tapAndPick(row, R.id.cancel_button);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(225, asked.requestCode);
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tapAndPick(row, R.id.cancel_button);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:3001234567", call.getDataString());
    }

    @Test
    public void notificationRowWithAddressOpensItsVideo() {
        // The row with an empty address starts nothing. The row holding this URL opens Videos,
        // which passes the URL to its VideoView.
        String video = backend.url() + "videos/bienvenida.mp4";
        ArrayList<ModelConvenios> rows = new ArrayList<>(Arrays.asList(
                new ModelConvenios("1", "Aviso", null, "Sin video", "", "", "", "", "", "", "", ""),
                new ModelConvenios("2", "Bienvenida", null, "Video", video, "", "", "", "", "", "", "")));
        AdapterNotificaciones adapter = new AdapterNotificaciones(activity, rows);
        recyclerRow(adapter, 0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        recyclerRow(adapter, 1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Videos.class.getName(), next.getComponent().getClassName());
        Videos videos = Robolectric.buildActivity(Videos.class, next).setup().get();
        assertEquals(video, shadowOf((VideoView) videos.findViewById(R.id.Video)).getVideoURIString());
    }

    /** An order row: every text field holds text, valor2 7000. */
    private static JSONObject order(String text, String visto) throws Exception {
        // The visto argument sets the state: the tests use "0" for a pending order and "1" for an
        // accepted one.
        JSONObject o = new JSONObject().put("valor2", "7000").put("hora", "10:00:00").put("visto", visto);
        for (String k : ("remi1 contacto1 recoje barrior muni1 remi2 contacto2 entrega barrioe muni2 observacion"
                + " nombrecliente telefono movil cancelado tiposervicio fecha nitcliente factura Buton id idpedido").split(" ")) {
            o.put(k, text);
        }
        return o;
    }

    /**
     * Each started Volley RequestQueue runs one CacheDispatcher thread, so the change in this
     * count gives the number of queues created.
     */
    private static long queues() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof CacheDispatcher).count();
    }

    @Test
    public void recycledOrderRowsShowWhatTheirOrderHas() throws Exception {
        Global.VAR_DESTINO = "1";
        List<JSONObject> rows = Arrays.asList(order("", "0"), order("Calle 5", "1"));
        long before = queues();
        ListView list = new ListView(activity);
        for (ArrayAdapter<JSONObject> a : Arrays.asList(new AdapterItemDomicilios(activity, rows),
                new AdapterItemDomiciliosActivos(activity, rows), new AdapterItemLanzador(activity, rows))) {
            // A row that hid its empty fields and, pending, its finish views, bound to a full accepted order.
            View v = a.getView(1, a.getView(0, null, list), list);
            for (int id : new int[] {R.id.remitente1, R.id.remitente, R.id.contacto1, R.id.contacto, R.id.origen1,
                    R.id.origen, R.id.barrio1, R.id.barrio, R.id.Remi2, R.id.Remitente2, R.id.contac2, R.id.contacto2,
                    R.id.destino2, R.id.destino, R.id.barrioDestino2, R.id.DestinoBarrio, R.id.barrioDestino,
                    R.id.Linermovil, R.id.movil, R.id.Observa010, R.id.observacion}) {
                View f = v.findViewById(id);
                // An id missing from a given adapter's layout is allowed.
                assertTrue(f == null || f.getVisibility() == View.VISIBLE);
            }
            // AdapterItemLanzador is checked only for the text fields, not the finish views.
            if (!(a instanceof AdapterItemLanzador)) {
                assertEquals(View.VISIBLE, v.findViewById(R.id.Finalizar).getVisibility());
                assertEquals(View.VISIBLE, v.findViewById(R.id.lbl_llegada).getVisibility());
                assertEquals(View.VISIBLE, v.findViewById(R.id.ET_VALOR).getVisibility());
                // For the accepted order, AdapterItemDomicilios hides lbl_Cancelar while
                // AdapterItemDomiciliosActivos shows it.
                assertEquals(a instanceof AdapterItemDomicilios ? View.GONE : View.VISIBLE,
                        v.findViewById(R.id.lbl_Cancelar).getVisibility());
                // Rebinding the same view to the pending order must show lbl_Omitir again.
                a.getView(0, v, list);
                assertEquals(View.VISIBLE, v.findViewById(R.id.lbl_Omitir).getVisibility());
            }
        }
        assertEquals(3, queues() - before); // one request queue per adapter
    }

    @Test
    public void finishSendsThePlainAmountAndOnlyTheServersOkIsShownAsDone() throws Exception {
        // Under es-CO the dialog shows 7000 as "7.000". The test checks that the form still sends
        // the plain "7000".
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("es", "CO"));
        List<String> posts = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each reply is HTTP 200 with the 5-byte body "Error", so no finish or cancel ever counts
        // as accepted.
        server.createContext("/", ex -> { // a server that records each form and refuses it
            posts.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            ex.sendResponseHeaders(200, 5);
            ex.getResponseBody().write("Error".getBytes(StandardCharsets.UTF_8));
            ex.close();
        });
        server.start();
        try {
            // Points every request at the local server's ephemeral port.
            Conexion.host = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            Global.myVariableVisto = "1";
            Global.myVariableFinalizar = Global.myVariableCancelar = "5004";
            Global.myVariableCedula = "1098765432";
            List<JSONObject> rows = Arrays.asList(order("Calle 5", "1"));
            for (ArrayAdapter<JSONObject> a : Arrays.asList(new AdapterItemDomicilios(activity, rows),
                    new AdapterItemDomiciliosActivos(activity, rows))) {
                View r = a.getView(0, null, new ListView(activity));
                r.findViewById(R.id.Finalizar).performClick();
                Dialog d = ShadowDialog.getLatestDialog();
                assertEquals("7.000", text(d.getWindow().getDecorView(), R.id.Rg_Movil));
                // The reset makes the count below cover only this click, which must yield exactly
                // one toast, the server's "Error".
                ShadowToast.reset();
                d.findViewById(R.id.btnEnviar).performClick();
                waitFor(() -> "Error".equals(ShadowToast.getTextOfLatestToast()));
                assertEquals(1, ShadowToast.shownToastCount());
                // Picks the finalizarfactura form; get() fails the test if none was posted. The
                // list is then cleared for the next adapter.
                String sent = posts.stream().filter(b -> b.contains("finalizarfactura")).findFirst().get();
                posts.clear();
                // Both amount fields must hold the plain 7000 after the form is split on "&"; the
                // full body is the failure message.
                assertTrue(sent, Arrays.asList(sent.split("&")).containsAll(Arrays.asList("valor=7000", "valor2=7000")));

                ShadowToast.reset();
                r.findViewById(R.id.lbl_Cancelar).performClick();
                ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
                waitFor(() -> "Error".equals(ShadowToast.getTextOfLatestToast()));
                assertEquals(1, ShadowToast.shownToastCount());
            }
            // Since no reply was ever accepted, no activity was started.
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            Locale.setDefault(locale);
            server.stop(0);
        }
    }
}
