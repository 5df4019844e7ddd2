/*
 * Runs the start page. It opens the classic or blind game, toggles the "sound" and "music"
 * settings kept in the "data" preferences, and plays a start tune once it has loaded. On first
 * launch it writes default records and settings; later launches set the toggle icons from the
 * stored values. The volume keys change the music stream and keep vol as that stream's fraction of
 * its maximum.
 */
package com.veldanor.justtime;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener, SoundPool.OnLoadCompleteListener {
	/**
	 * Stream ID returned by play, which setVolume uses to change the tune that is already playing.
	 */
	int BGM;
	/**
	 * Playback volume from 0 to 1; for example, level 7 of 15 gives about 0.47.
	 */
	float vol=1;
	protected SoundPool soundPool;
	SharedPreferences mdata;
	
	Button sound,music;
	AudioManager audioManager = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//取消标题栏
		setContentView(R.layout.top_page);
		//初始化
		audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE); 
		float max=audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float current=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		vol=current/max;
		// The pool plays at most one stream, on the system stream. Playback waits for
		// onLoadComplete rather than following load here.
		soundPool=new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
		soundPool.load(this, R.raw.top_music, 1);
		soundPool.setOnLoadCompleteListener(this);
		
		TextView blind=(TextView)findViewById(R.id.blind);
		TextView classic=(TextView)findViewById(R.id.classic);
		sound=(Button)findViewById(R.id.sound);
		music=(Button)findViewById(R.id.music);
		
		blind.setOnClickListener(this);
		classic.setOnClickListener(this);
		sound.setOnClickListener(this);
		music.setOnClickListener(this);
		//获取记录
		mdata=getSharedPreferences("data", Activity.MODE_PRIVATE);
		//第一次打开时运行，初始化
		if (!mdata.contains("start"))
		{
			SharedPreferences.Editor editor=mdata.edit();
			editor.putBoolean("start", true);  //安装后第一次运行
			//classic
			editor.putBoolean("classic", false);
			editor.putInt("classic_record", 0);
			//blind
			editor.putBoolean("blind", false);
			editor.putInt("blind_record", 0);
			editor.putInt("blind_record_second", 0);
			//settings
			editor.putBoolean("music", true);
			editor.putBoolean("sound", true);
			
			editor.commit();
		}
		else
		{
			if(mdata.getBoolean("sound", false))//声音默认打开
				sound.setBackgroundResource(R.drawable.sound_s);
			else
				sound.setBackgroundResource(R.drawable.sound_ban_s);
			if(mdata.getBoolean("music", false))//音乐默认打开
				music.setBackgroundResource(R.drawable.music_s);
			else
				music.setBackgroundResource(R.drawable.music_ban_s);
		}
		
	}

	@Override
	protected void onDestroy() {
		soundPool.release();
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			Log.e("keycod", keyCode+"");
			// Adjusts the music stream, recomputes vol and applies it to the playing stream in
			// BGM. Returning true keeps the default volume handling from also running.
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND ); 
			float max=audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			float current=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			vol=current/max;
			soundPool.setVolume(BGM, vol, vol);
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			Log.e("keycod", keyCode+"");
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND ); 
			max=audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			current=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			vol=current/max;
			soundPool.setVolume(BGM, vol, vol);
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		// An editor is created on every click but committed only in the two toggle branches.
		SharedPreferences.Editor editor=mdata.edit();
		switch (v.getId()) {
		case R.id.sound:
			// Flips the stored flag and swaps the icon to match; ClassicActivity reads "sound"
			// before each effect.
			if (mdata.getBoolean("sound", false))
			{
				sound.setBackgroundResource(R.drawable.sound_ban_s);
				editor.putBoolean("sound", false);
			}
			else
			{
				sound.setBackgroundResource(R.drawable.sound_s);
				editor.putBoolean("sound", true);
			}
			editor.commit();
			break;
		case R.id.music:
			if (mdata.getBoolean("music", false))
			{
				music.setBackgroundResource(R.drawable.music_ban_s);
				editor.putBoolean("music", false);
			}
			else
			{
				music.setBackgroundResource(R.drawable.music_s);
				editor.putBoolean("music", true);
			}
			editor.commit();
			break;
		case R.id.classic:
			Intent classic=new Intent(this, ClassicActivity.class);
			startActivity(classic);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);//进入动画
			break;
		case R.id.blind:
			Intent blind=new Intent(this, BlindActivity.class);
			startActivity(blind);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			break;
		default:
			break;
		}
	}
	//声音加载完成
	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		switch (sampleId) {
		case 1:
			Log.e("load", "over");
			SharedPreferences mdata=getSharedPreferences("data", Activity.MODE_PRIVATE);
			// The tune plays once (loop 0) at rate 0.8 and only when "sound" is on; its stream ID
			// goes into BGM for the volume keys.
			if (mdata.getBoolean("sound", false))
			BGM=soundPool.play(1, vol, vol, 1, 0, 0.8f);
			
			break;

		default:
			break;
		}
		
	}
	
	public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager)
        this.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = this.getPackageName();
        // Looks only at the most recent task and returns true when its top activity belongs to
        // this package.
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
        if(tasksInfo.size() > 0) {
            //应用程序位于堆栈的顶层
            if(packageName.equals(tasksInfo.get(0).topActivity.getPackageName())) {
return true;
}
            }
        return false;
       }
}
