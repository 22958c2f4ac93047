/*
 * Plays out the answered fake call: it shows the caller, counts up an mm:ss timer, and loops an
 * audio file from external storage through the earpiece. A toggle switches playback to the
 * speaker. onCreate starts the timer and the player, onPause and onResume switch the audio route,
 * and onDestroy stops the timer and releases the player. Ending the call goes through
 * MyReceiver.endCall, and back is ignored.
 */
package com.norvozo.fakecall.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.norvozo.fakecall.R;

import java.io.File;
import java.io.IOException;

public class CallRecieveActivity extends Activity {
	 TextView callerNameView, callerNumberView;
	 AudioManager audioManager;
	 ImageView callerPhotoView;
	 private MediaPlayer mediaPlayer;
	 private  TextView timerText;
	 long totalElapsed=0;
	private Handler timerHandler = new Handler();
	private  long startTime = 0L;
	long currentSegment = 0L;

	/**
	 * Added to the time since startTime to give the total the timer shows.
	 */
	long accumulatedTime = 0L;
	@Override
	public void onBackPressed() {

	 }

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call_recieve);

		Intent intent = getIntent();
		callerPhotoView=(ImageView)findViewById(R.id.callerPhoto);
		audioManager = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
		callerNameView=(TextView)findViewById(R.id.callerName);
		callerNumberView=(TextView)findViewById(R.id.callerNum);
		// The caller comes in the intent; the alarm's path carries none, so StartActivity's fields.
		String callerName = intent.hasExtra("sub") ? intent.getStringExtra("sub") : StartActivity.savedName;
		String photoPath = intent.hasExtra("photo_path") ? intent.getStringExtra("photo_path") : StartActivity.photoFileName;
		String callerNumber = intent.hasExtra("text") ? intent.getStringExtra("text") : StartActivity.savedNumber;
		// Without the bytes extra, the photo is decoded from the file named by photo_path in
		// Fake_photos under external storage.
		String path= Environment.getExternalStorageDirectory().toString();
		String file =
				path + "/Fake_photos/"+photoPath;

		// A caller tapped in the list brings its saved photo bytes (null when it has none).
		byte[] photo = intent.getByteArrayExtra("path");
		callerPhotoView.setImageBitmap(intent.hasExtra("path")
				? (photo == null ? null : BitmapFactory.decodeByteArray(photo, 0, photo.length))
				: BitmapFactory.decodeFile(new File(file).getAbsolutePath()));
		callerNameView.setText(callerName);
		callerNumberView.setText(callerNumber);
	  	final ToggleButton speakerButton=(ToggleButton)findViewById(R.id.speaker);
		ImageView recieveButton=(ImageView)findViewById(R.id.play);
		timerText=(TextView)findViewById(R.id.timer);


		ImageView cancelButton=(ImageView)findViewById(R.id.end);

		startTime = SystemClock.uptimeMillis();
		// timerTask is a field initialised before onCreate runs, so it is already set here
		// although declared below. The first tick runs at once.
		timerHandler.postDelayed(timerTask, 0);

		// The clip that plays as the caller's voice, read from external storage.
		String audioFile =Environment.getExternalStorageDirectory()+"/Fake Call/sound.mp4";

		 mediaPlayer = new MediaPlayer();
		try {
			// In-call mode with the speaker off routes playback like a phone call, to the
			// earpiece.
			this.audioManager.setMode(AudioManager.MODE_IN_CALL);
			audioManager.setSpeakerphoneOn(false);
			mediaPlayer.setDataSource(audioFile);
			mediaPlayer.prepare();
			mediaPlayer.start();
		    // Looping makes the clip repeat for as long as the screen lives.
		    mediaPlayer.setLooping(true);

		} catch (IOException e) {
			// A missing or unreadable file is only logged. The screen and timer still run,
			// silently.
			Log.e("player", "play aagtilla");
		}
		speakerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked means speaker: normal mode with speakerphone on. Unchecked goes back to
				// in-call mode on the earpiece.
				if(speakerButton.isChecked()){
					audioManager.setMode(AudioManager.MODE_NORMAL);
					audioManager.setSpeakerphoneOn(true);
				}else{

					audioManager.setMode(AudioManager.MODE_IN_CALL);
					audioManager.setSpeakerphoneOn(false);
				}
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyReceiver.endCall();
				finish();
			}
		});

		recieveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


			}
		});





	}
	@Override
	protected void onPause() {
		super.onPause();
		// Puts audio routing back to normal mode with the speaker on; the clip plays on, and is
		// released with the timer in onDestroy.
		audioManager.setMode(AudioManager.MODE_NORMAL);
		audioManager.setSpeakerphoneOn(true);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Back on screen, the clip goes back to the route that the speaker toggle shows.
		boolean speaker = ((ToggleButton) findViewById(R.id.speaker)).isChecked();
		audioManager.setMode(speaker ? AudioManager.MODE_NORMAL : AudioManager.MODE_IN_CALL);
		audioManager.setSpeakerphoneOn(speaker);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the callbacks stops the timer from reposting itself after the screen is gone.
		timerHandler.removeCallbacks(timerTask);
		mediaPlayer.release();
	}


	 private Runnable timerTask = new Runnable() {
            @Override
            public void run() {
		// Example: 125000 ms elapsed gives 125 s, which is 2 min 5 s, shown as 02:05.
		currentSegment = SystemClock.uptimeMillis() - startTime;
		totalElapsed = accumulatedTime + currentSegment;
		int seconds = (int) (totalElapsed / 1000);

		int minutes = seconds / 60;
		seconds = seconds % 60;

        timerText.setText(String.format("%02d", minutes) + ":"

                + String.format("%02d", seconds));
        // Reposts once a second, as the screen shows whole seconds, until onDestroy removes it.
        timerHandler.postDelayed(this, 1000);
	}
};
};
