/*
 * Screen that starts playing the mgsound raw resource as soon as it is created. stop halts
 * playback and closes the screen, and onDestroy releases the player.
 */
package com.mycompany.myapp3;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;

public class RingActivity extends Activity {
	private MediaPlayer mediaPlayer;
	   @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        ADRTLogCatReader.onContext(this, "com.aide.hanshao");
	        super.onCreate(savedInstanceState);
		mediaPlayer=MediaPlayer.create(this,R.raw.mgsound);
		mediaPlayer.start();
		
	}
	public void stop() {
		mediaPlayer.stop();
		finish();	
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mediaPlayer.release();
	}

}
