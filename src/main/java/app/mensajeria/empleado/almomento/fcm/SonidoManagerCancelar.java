/*
 * Plays one raw sound resource at a time through a shared static MediaPlayer and flags it with
 * isplayingAudioC, so any caller can stop it later through stopAudio without holding a reference.
 */
package app.mensajeria.empleado.almomento.fcm;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

public class SonidoManagerCancelar {
    public static boolean isplayingAudioC = false;
    public static  MediaPlayer mediaPlayerC;
    private static SoundPool soundPoolC;

    public static void playAudio(Context c, int id) {
        // Each call releases the earlier mediaPlayerC and sound pool before replacing them, so
        // stopAudio reaches the only player left.
        if (mediaPlayerC != null) {
            mediaPlayerC.release();
        }
        if (soundPoolC != null) {
            soundPoolC.release();
        }
        mediaPlayerC = MediaPlayer.create(c, id);
        soundPoolC = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        // A player just returned by MediaPlayer.create has not been started yet, so this takes the
        // else branch and starts playback.
        if (mediaPlayerC.isPlaying()) {

        } else {
            isplayingAudioC = true;
            mediaPlayerC.start();
        }
    }

    /**
     * Clears the flag, then stops and releases the player; any exception, such as calling this
     * before any playAudio, is swallowed.
     */
    public static void stopAudio() {
      try {
          isplayingAudioC = false;
          mediaPlayerC.stop();
          mediaPlayerC.release();
      }catch (Exception ignored){}
    }

}
