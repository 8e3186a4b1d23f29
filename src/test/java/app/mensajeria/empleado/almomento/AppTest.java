package app.mensajeria.empleado.almomento;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import backend.BackendStandIn;

/** Starts the backend stand-in for each test and points the app at it, as the host would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendStandIn.start(null);
        Conexion.host = backend.url();
        Robolectric.setupContentProvider(PicassoProvider.class, "app.mensajeria.empleado.almomento.com.squareup.picasso");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Saves a session as a login does, so that Login goes straight to the main screen. */
    protected static void saveSession(String cedula) {
        context().getSharedPreferences("PreferenciasUsuario", Context.MODE_PRIVATE).edit()
                .putString("cedula", cedula).putBoolean("skipPoliticas", true).commit();
    }

    /** Installs WhatsApp on the phone. */
    protected static void installWhatsapp() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        shadowOf(context().getPackageManager()).installPackage(info);
    }

    /** Idles the main looper, where Volley delivers its replies, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Asks the backend directly: a GET, or a POST of the form when it is not null; returns the answer. */
    protected static String http(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(Conexion.host + path).openConnection();
            if (form != null) {
                c.setDoOutput(true);
                c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
