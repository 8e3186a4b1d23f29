/*
 * Plays a sound resource through one static MediaPlayer. Each playAudio call creates a new player
 * and replaces the reference, so stopAudio stops only the latest one.
 */
package app.mensajeria.empleado.almomento.fcm;

import android.content.Context;
import android.media.MediaPlayer;

public class SonidoManager {
    public static MediaPlayer mediaPlayer;

    public static void playAudio(Context c, int id) {
        mediaPlayer = MediaPlayer.create(c, id);
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public static void stopAudio() {
        try {
            mediaPlayer.stop();
        } catch (Exception ignored) {}
    }
}
