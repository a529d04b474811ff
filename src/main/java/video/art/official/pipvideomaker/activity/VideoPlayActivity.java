/*
 * Plays the file whose path arrives in the EXTRA_TEXT string extra in the layout's VideoView,
 * starting as soon as the activity is created.
 */
package video.art.official.pipvideomaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import video.art.official.pipvideomaker.R;

/**
 * Plays the video whose path comes in Intent.EXTRA_TEXT.
 */
public class VideoPlayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        VideoView videoView = findViewById(R.id.videoView);
        // The MediaController adds play, pause and seek controls over the view.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra(Intent.EXTRA_TEXT));
        videoView.start();
    }
}
