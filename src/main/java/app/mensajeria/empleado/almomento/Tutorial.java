/*
 * Plays a fixed remote training video with playback controls as soon as the activity is created.
 */
package app.mensajeria.empleado.almomento;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

public class Tutorial extends AppCompatActivity {
    VideoView Video;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        Video = (VideoView)findViewById(R.id.Video);
        Uri videoUri = Uri.parse("https://media.example/Videos/Conductor1.mp4");
        // The MediaController gives the user pause and seek controls over the VideoView.
        Video.setMediaController(new MediaController(this));
        Video.setVideoURI(videoUri);
        Video.requestFocus();
        Video.start();
    }
    }
