/*
 * Starts the local backend on its default data file, points the app's Conexion host at it and
 * launches the Login activity under Robolectric. It then prints the texts on screen and writes a
 * PNG of the window. The window is drawn onto a white bitmap, and if a dialog is showing it is
 * drawn centred on top and its texts are printed as well.
 */
package app.mensajeria.empleado.almomento;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import backend.BackendStandIn;

/**
 * The start: boots the backend stand-in with the shipped data on a free loopback port, points the app at it
 * and opens the launcher, Login, under Robolectric (the app's host), doing the host's part and no more.
 * It prints the texts on the screen and saves a picture of it as target/start.png.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendStandIn backend = BackendStandIn.start(null);
        Conexion.host = backend.url();
        // Picasso takes its context from PicassoProvider, so the provider is set up by hand under
        // the app's authority before any image load.
        Robolectric.setupContentProvider(PicassoProvider.class, "app.mensajeria.empleado.almomento.com.squareup.picasso");
        // Every media source reports 300 ms of duration and no preparation delay, so MediaPlayer
        // calls on unknown sources have media info.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        System.out.println("Backend stand-in: " + backend.url());

        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // Runs the tasks posted during setup, such as layout or a dialog shown through a post,
        // before the screen is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View screen = login.getWindow().getDecorView();
        // createBitmap throws if the decor view has zero width or height, so this needs the layout
        // pass above.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        // Without this, areas the views leave undrawn would be transparent in the PNG.
        canvas.drawColor(Color.WHITE);
        screen.draw(canvas);
        System.out.println("Screen " + login.getClass().getSimpleName() + ":");
        print(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed, so only a showing one is drawn.
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            // Centres the dialog: for a 320x470 screen and a 280x200 dialog, the shift is (20,
            // 135).
            canvas.translate((screen.getWidth() - top.getWidth()) / 2f, (screen.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
            System.out.println("Dialog on top:");
            print(top);
        }
        // The path is relative to the working directory, and opening it fails if target/ does not
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: target/start.png");
        backend.stop();
    }

    /**
     * Walks depth-first. An invisible or gone view hides its whole subtree, and an empty TextView
     * shows its hint in parentheses.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] (" + ((TextView) view).getHint() + ")");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
