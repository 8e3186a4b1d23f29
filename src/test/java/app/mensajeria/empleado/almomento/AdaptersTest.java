package app.mensajeria.empleado.almomento;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mensajeria.empleado.almomento.m_Adapter.AdapterContactos;
import app.mensajeria.empleado.almomento.m_Adapter.AdapterItemCuentas;
import app.mensajeria.empleado.almomento.m_Adapter.AdapterItemEstrellas;
import app.mensajeria.empleado.almomento.m_Adapter.AdapterItemMovimientos;
import app.mensajeria.empleado.almomento.m_Adapter.AdapterNotificaciones;
import app.mensajeria.empleado.almomento.m_Model.ModelConvenios;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AdaptersTest extends AppTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private View show(View list) {
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private View listRow(ListAdapter adapter) {
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        return ((ListView) show(list)).getChildAt(0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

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

        View estrella = listRow(new AdapterItemEstrellas(activity, Arrays.asList(new JSONObject(
                "{cliente:'Droguería Central', estrellas:'5', observacion:'Muy puntual'}"))));
        assertEquals("Droguería Central|5|Muy puntual", text(estrella, R.id.txt_nombre) + "|"
                + text(estrella, R.id.txt_estrellas) + "|" + text(estrella, R.id.txt_observacion));

        View movimiento = listRow(new AdapterItemMovimientos(activity, Arrays.asList(new JSONObject(
                "{convenioNo:'77', cedula:'1098765432', referencia:'R-501', valor:'125000', estado:'Pagado',"
                        + " fecha:'2024/05/12'}"))));
        assertEquals("77|1098765432|R-501|125,000|Pagado|2024/05/12", text(movimiento, R.id.txt_convenio) + "|"
                + text(movimiento, R.id.tcedula) + "|" + text(movimiento, R.id.txt_refe) + "|"
                + text(movimiento, R.id.txt_valor) + "|" + text(movimiento, R.id.Testado) + "|"
                + text(movimiento, R.id.txt_fecha));
    }

    private static ModelConvenios contacto(String movil) {
        return new ModelConvenios("1", "Tienda Norte", null, "Cliente", movil, "", "", "", "", "", "", "");
    }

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
        ArrayList<ModelConvenios> rows = new ArrayList<>(Arrays.asList(contacto("31245"), contacto("3001234567")));
        AdapterContactos adapter = new AdapterContactos(activity, rows);
        recyclerRow(adapter, 0).performClick();
        assertEquals("Este viaje no tiene telefono de contacto...", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        View row = recyclerRow(adapter, 1);
        tapAndPick(row, R.id.confirm_button);
        assertEquals("La aplicación no está instalada , descarguela y vuelva a intentar",
                ShadowToast.getTextOfLatestToast());
        installWhatsapp();
        tapAndPick(row, R.id.confirm_button);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp.Conversation", chat.getComponent().getClassName());
        assertEquals("573001234567@s.whatsapp.net", chat.getStringExtra("jid"));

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
}
