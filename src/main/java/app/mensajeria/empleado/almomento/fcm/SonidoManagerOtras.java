/*
 * Keeps a separate static MediaPlayer for other sounds, so they can play and stop without touching
 * SonidoManagerCancelar's player; playAudio replaces the current player and stopAudio halts it.
 */
package app.mensajeria.empleado.almomento.fcm;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

public class SonidoManagerOtras {

    public static boolean isplayingAudioOtras = false;
    public static MediaPlayer mediaPlayerOtras;
    private static SoundPool soundPoolOtras;
    public static void playAudio(Context c, int id) {
        // Each call releases the earlier mediaPlayerOtras and sound pool before replacing them, so
        // stopAudio reaches the only player left.
        if (mediaPlayerOtras != null) {
            mediaPlayerOtras.release();
        }
        if (soundPoolOtras != null) {
            soundPoolOtras.release();
        }
        mediaPlayerOtras   = MediaPlayer.create(c, id);
        soundPoolOtras = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        if (mediaPlayerOtras.isPlaying()) {

        } else {
            isplayingAudioOtras = true;
            mediaPlayerOtras.start();
        }
    }

    /**
     * Stops the player without releasing it; the next playAudio call releases it. No exception is
     * caught here, so this must follow at least one playAudio.
     */
    public static void stopAudio() {
        isplayingAudioOtras = false;
        mediaPlayerOtras.stop();
    }
}
