/*
 * Drives the Mapa_Lobin main screen under Robolectric the way a user reaches it. A session is
 * saved, Login is built, and Mapa_Lobin is then built from the exact intent Login started. The
 * showsIn helper idles the main looper before it reads the fragment container and the title,
 * because a tab switch is posted and not applied at once. The tests cover the bottom navigation,
 * the order of the options menu, and the session globals filled in from the backend, ending with
 * the support chat opened from Ayuda.
 */
package app.mensajeria.empleado.almomento;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.mensajeria.empleado.almomento.m_Fragment.Activos;
import app.mensajeria.empleado.almomento.m_Fragment.BuffeteFragment;
import app.mensajeria.empleado.almomento.m_Fragment.HistorialFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MapaLobinTest extends AppTest {

    /** Login, as the launcher, goes straight to the main screen for a saved session. */
    private static Mapa_Lobin open() {
        // Login is fully set up so that its startup runs with this session already stored.
        saveSession("1098765432");
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // Mapa_Lobin is built from the intent Login queued, so any extras Login puts on it reach
        // the main screen as they would on a device.
        return Robolectric.buildActivity(Mapa_Lobin.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    private static void showsIn(Mapa_Lobin main, Class<? extends Fragment> fragment, String title) {
        // Without this idle, the fragment transaction posted by a navigation click may not have
        // run yet, and findFragmentById would return the previous fragment or null.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(fragment, main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
        assertEquals(title, ((TextView) main.findViewById(R.id.TxtTitulo)).getText().toString());
    }

    @Test
    public void opensOnOpenServicesAndEachBottomItemShowsItsList() {
        Mapa_Lobin main = open();
        showsIn(main, BuffeteFragment.class, "Servicios");
        ListView open = main.findViewById(R.id.lvLista);
        // The open-services list loads asynchronously, and the expected count of two is tied to
        // the backend data, so changing that data means changing this number.
        waitFor(() -> open.getAdapter() != null && open.getAdapter().getCount() == 2);

        main.findViewById(R.id.nav_activos).performClick();
        showsIn(main, Activos.class, "Activos");
        main.findViewById(R.id.nav_historial).performClick();
        showsIn(main, HistorialFragment.class, "Historial");
        main.findViewById(R.id.nav_servicios).performClick();
        showsIn(main, BuffeteFragment.class, "Servicios");
    }

    @Test
    public void eachOptionsMenuItemOpensItsScreen() {
        Mapa_Lobin main = open();
        // The PopupMenu only supplies an empty Menu instance for onCreateOptionsMenu to inflate
        // into.
        Menu menu = new PopupMenu(main, main.findViewById(R.id.TxtTitulo)).getMenu();
        main.onCreateOptionsMenu(menu);
        // The array order must match the menu's item order: item i is expected to start
        // screens[i]. The size check below catches items that are added or removed.
        Class<?>[] screens = {MisDatos.class, Vehiculo.class, Identificacion.class, Banco.class, Bonos_a_Favor.class,
            PagoMensual.class, Pagos.class, Inactivo.class, Tutorial.class, Pionero.class, Ayuda.class, Contacto_Empresa.class};
        assertEquals(screens.length, menu.size());
        for (int i = 0; i < screens.length; i++) {
            // getNextStartedActivity pops the queue, so each round sees only the intent started by
            // the item just selected.
            assertTrue(main.onOptionsItemSelected(menu.getItem(i)));
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void sessionValuesComeFromTheBackendAndAyudaCallsTheSupportNumber() {
        // Stores a serial for this driver on the backend before the screen opens, so the values
        // Mapa_Lobin fetches include it.
        http("mi_metodos.php", "myproceso=actuimei&var_cedula=1098765432&var_llegue_viaje=a1b2c3");
        // These globals are static, so they are cleared first; otherwise the wait below could pass
        // on values left by an earlier test.
        Global.VAR_SERIAL = Global.myVarNombreConductor = Global.VAR_MOVIL_SOPORTE = Global.VAR_DESTINO = null;
        Mapa_Lobin main = open();
        assertEquals("1098765432", Global.VAR_CEDULA_GLOBAL);
        // The values are filled in asynchronously after the activity starts, so the assertions
        // wait until both are non-null.
        waitFor(() -> Global.VAR_SERIAL != null && Global.VAR_MOVIL_SOPORTE != null);
        assertEquals("a1b2c3", Global.VAR_SERIAL);
        assertEquals("Carlos Andrés Rincón Pabón", Global.myVarNombreConductor);
        assertEquals("3174580021", Global.VAR_MOVIL_SOPORTE);
        assertEquals("0", Global.VAR_DESTINO);

        assertTrue(shadowOf(main).clickMenuItem(R.id.m_ayuda));
        Ayuda ayuda = Robolectric.buildActivity(Ayuda.class, shadowOf(main).getNextStartedActivity()).setup().get();
        installWhatsapp();
        ayuda.findViewById(R.id.s_Wassp).performClick();
        Intent chat = shadowOf(ayuda).getNextStartedActivity();
        assertEquals("com.whatsapp", chat.getComponent().getPackageName());
        // The jid is 57 followed by the support number fetched above, then @s.whatsapp.net.
        assertEquals("573174580021@s.whatsapp.net", chat.getStringExtra("jid"));
    }
}
