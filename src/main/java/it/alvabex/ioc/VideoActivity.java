/*
 * Plays a video stored in the app's private files, chosen by a Video passed in the launching
 * intent under VIDEO_ARGS. onCreate sets up the player and reads that Video. onResume looks for
 * its file under the vid folder and starts playback only if the file exists. onPause stops
 * playback if it is running.
 */
package it.alvabex.ioc;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.MediaController;
import android.widget.VideoView;

import it.alvabex.ioc.entities.Video;

import java.io.File;

public class VideoActivity extends Activity {
	
	/**
	 * Extra key under which callers put the Serializable Video to play.
	 */
	public static final String VIDEO_ARGS = "Video_Args";
	
	private VideoView videoView;
	private Video video;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.video_player_dialog);
		
		videoView = (VideoView) findViewById(R.id.view_video);
		videoView.setMediaController(new MediaController(this));
		
		if(getIntent().getExtras() != null) {
			if(getIntent().getExtras().containsKey(VIDEO_ARGS)) {
				video = (Video) getIntent().getExtras().getSerializable(VIDEO_ARGS);
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (video != null) {
			// check file exists
			File f = new File(getFilesDir() + "/vid/" + video.getFileName());
			if (f.exists()) {
				videoView.setVideoURI(Uri.parse(f.getAbsolutePath()));
				videoView.requestFocus();
				videoView.start();
			}
		}
	}
	
	@Override
	protected void onPause() {
		if (videoView.isPlaying()) { 
			videoView.stopPlayback();
		}
		
		super.onPause();
	}
	
}
