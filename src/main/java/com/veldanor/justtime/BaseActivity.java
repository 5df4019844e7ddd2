/*
 * Serves as a base screen that owns a SoundPool for one looping background track and short
 * effects, and keeps their volume in step with the device music volume. onCreate reads the "data"
 * preferences, derives the volume ratio and loads four samples. When sample 1 finishes loading,
 * onLoadComplete starts it looping and keeps the stream id in BGM. onPause then pauses that
 * stream, onResume resumes it only while the "music" flag is set, and the volume keys rescale it.
 * Subclasses call the protected play methods, which check the "sound" flag first.
 */
package com.veldanor.justtime;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import java.util.List;

public class BaseActivity extends Activity implements
		SoundPool.OnLoadCompleteListener {
	protected SoundPool soundPool;
	/**
	 * Stream id returned by play for the looping track; it stays 0 until sample 1 has loaded.
	 */
	protected int BGM;
	float vol = 1;
	AudioManager audioManager = null;
	boolean lastAct;
	SharedPreferences mdata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mdata=getSharedPreferences("data", Activity.MODE_PRIVATE);
		audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		float max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float current = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Ratio in 0..1 used for both channels, e.g. a current volume of 6 out of a maximum of 15
		// gives 0.4.
		vol = current / max;
		Log.e("vol", vol + "");
		soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 0);
		// The fixed sample ids 1, 3 and 4 used in onLoadComplete, playGoMusic and
		// playNewRecordMusic rely on this load order.
		soundPool.load(this, R.raw.background_music, 1);
		soundPool.load(this, R.raw.before_game, 1);
		soundPool.load(this, R.raw.go_music, 1);
		soundPool.load(this, R.raw.new_record, 1);
		soundPool.setOnLoadCompleteListener(this);
	}

	@Override
	protected void onDestroy() {
		soundPool.release();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		pauseBackground();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mdata.getBoolean("music", false))
			playBackground();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys return true, consuming the event after adjusting the music stream and
		// applying the new ratio to the background stream; other keys get the default handling.
		boolean flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			Log.e("keycod", keyCode + "");
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
			float max = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			float current = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			vol = current / max;
			soundPool.setVolume(BGM, vol, vol);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			Log.e("keycod", keyCode + "");
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND);
			float max1 = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			float current1 = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			vol = current1 / max1;
			soundPool.setVolume(BGM, vol, vol);
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	private void playBackground() {
		soundPool.resume(BGM);
	}

	private void pauseBackground() {
		soundPool.pause(BGM);
	}

	protected void playGoMusic() {
		SharedPreferences mdata = getSharedPreferences("data", Activity.MODE_PRIVATE);
		// Plays sample 3 once (loop 0) at normal rate, and only when the "sound" flag is on.
		if (mdata.getBoolean("sound", false))
			soundPool.play(3, vol, vol, 1, 0, 1f);
	}

	protected void playNewRecordMusic() {
		SharedPreferences mdata = getSharedPreferences("data", Activity.MODE_PRIVATE);
		if (mdata.getBoolean("sound", false))
			soundPool.play(4, vol, vol, 1, 0, 1f);
	}

	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		switch (sampleId) {
		case 1:
			Log.e("load", "over");
			// A loop count of -1 repeats the track until it is paused or released.
			BGM = soundPool.play(1, vol, vol, 1, -1, 1f);
			// Playback starts and is paused at once when "music" is off, and onResume leaves it
			// paused.
			if(!mdata.getBoolean("music", false))
				pauseBackground();
			break;
		default:
			break;
		}

	}
	
	public boolean isAppOnForeground() {
	    ActivityManager mActivityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
	    String mPackageName = getPackageName();
	    // Only the top task is requested; the app counts as foreground when that task's top
	    // activity belongs to this package.
	    List <ActivityManager.RunningTaskInfo>tasksInfo= mActivityManager.getRunningTasks(1);
	      if (tasksInfo.size() > 0)
	      {
	     // 应用程序位于堆栈的顶层
	      if (mPackageName.equals(tasksInfo.get(0).topActivity.getPackageName()))
	            {
	                return true;
	            }
	      }
	      return false;
	   }

}
