package app.mensajeria.empleado.almomento;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTest {

    @Test
    public void firstRunShowsThePoliciesDialog() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.btnEnviar));
        assertNotNull(login.findViewById(R.id.btn_login));
    }

    @Test
    public void validDriverLogsInAndReachesTheMainScreen() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.txt_cedula)).setText("1098765432");
        ((EditText) login.findViewById(R.id.txt_nombre)).setText("clave123");
        ((CheckBox) login.findViewById(R.id.idChe2)).setChecked(true);
        ((Button) login.findViewById(R.id.btn_login)).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(Mapa_Lobin.class.getName(), next.getComponent().getClassName());
        assertEquals("1098765432", login.getSharedPreferences("PreferenciasUsuario", 0).getString("cedula", ""));
    }
}
