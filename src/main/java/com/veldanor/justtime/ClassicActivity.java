/*
 * Runs the classic timing game: a background thread counts t up in tenths, and the player must tap
 * stop exactly when t equals the current target. target holds three values: the last target
 * reached, the current one and the next one. Each hit shifts them along. A wrong tap or an overrun
 * ends the round and shows the result screen, which saves target[0] as the record. The timer
 * thread and the UI thread share running, timePause, timeStop and t; the thread posts messages to
 * handler, which updates the text or ends the round on the main thread. Pausing opens
 * PauseActivity, and the back_code it returns in onActivityResult resumes, restarts or leaves.
 */
package com.veldanor.justtime;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ClassicActivity extends BaseActivity implements View.OnClickListener{

	Thread timer;
	Handler handler;
	/**
	 * running gates a round, timePause halts ticking within a round, and timeStop ends the thread
	 * for good. They are volatile because the timer thread reads them while the UI thread writes
	 * them.
	 */
	volatile boolean running,timeStop,timePause;
	TextView timeText;
	/**
	 * Set by the timer thread just before it returns; stop() spins on it and then clears it for
	 * the next thread.
	 */
	volatile boolean timerEnd=false;
	/**
	 * Elapsed count in tenths as displayed, written by the timer thread and compared with
	 * target[1] on each stop tap.
	 */
	int t=0;
	/**
	 * Range for the random gap to the next target; the thread widens it to 5 and 19 once t passes
	 * 100.
	 */
	int min=3,max=10;
	/**
	 * target[0] is the last target hit (the score), target[1] is the one to stop on now, and
	 * target[2] is the one shown next.
	 */
	private int target[]=new int[3];
	
	LayoutInflater inflater;
	View preview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
		overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);//进入动画
		soundPool.load(this, R.raw.success_sound, 1);
		soundPool.load(this, R.raw.fail_sound, 1);
		timeStop=false;
		running=false;
		timePause=true;
		target[0]=0;
		// Math.random()*7 truncates to 0..6, so the first target is 3..9 tenths; for example, 0.4
		// gives 2+3=5, shown as "0.5".
		target[1]=(int)(Math.random()*7)+3;
		// With min 3 and max 10 the gap is 3..9, so a first target of 5 gives a next target of
		// 8..14.
		target[2]=(int)(Math.random()*(max-min)+min)+target[1];
		inflater=getLayoutInflater();
		preview=null;//新建的试图
		initPrepare();
	}
	
	@Override
	protected void onPause() {
		// Opens the pause screen only while the clock is ticking, so leaving from the prepare or
		// result screen does not launch it.
		if (!timePause)
			initPause();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {//activity销毁前释放资源
		// Waits for the timer thread to leave its loops before the sound pool is released.
		stop();
		soundPool.release();
		super.onDestroy();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Called only after stop() has ended the old thread. initPrepare builds a fresh handler and
	 * thread through init(), and initOn then skips the prepare tap and starts the countdown
	 * animation.
	 */
	private void restart()
	{
		timeStop=false;
		running=false;
		timePause=true;
		target[0]=0;
		target[1]=(int)(Math.random()*7)+3;
		target[2]=(int)(Math.random()*(max-min)+min)+target[1];
		initPrepare();
		initOn();
	}
	
	//停止计时线程并等待其结束
	private void stop()
	{
		// Setting all three flags lets the thread drop out of every nested loop; the spin then
		// blocks the caller until timerEnd is set.
		timeStop=true;
		running=false;
		timePause=true;
		while (!timerEnd)
		{
			Log.e("", "notend");
		}
		// Reset so that the next stop() waits on the new thread instead of seeing the old one's
		// flag.
		timerEnd=false;
	}
	//进入准备界面
	private void initPrepare()
	{
		setContentView(R.layout.prepare);
		//初始化计时的参数
		t=0;
		min=3;
		max=10;//基数+几率
		
		Button back=(Button)findViewById(R.id.back);//左上角的返回按钮
		TextView touch_start=(TextView)findViewById(R.id.touch_start);//点击屏幕开始游戏文字
		RelativeLayout start=(RelativeLayout)findViewById(R.id.start);//开始游戏按钮
		TextView record=(TextView)findViewById(R.id.record);//classic模式最高记录
		Animation blinkAnim=AnimationUtils.loadAnimation(this, R.anim.blink);//闪烁动态
		
		touch_start.startAnimation(blinkAnim);//开始闪烁
		
		SharedPreferences mdata=getSharedPreferences("data", Activity.MODE_PRIVATE);
		// The "classic" flag is set only once a first result is saved, so until then no record is
		// shown and the intro page opens instead.
		if (mdata.getBoolean("classic", false))
		{
			Log.e("classic", ""+mdata.getInt("classic_record", 0));
			record.setText(intToTime(mdata.getInt("classic_record", 0)));
		}else {//第一次游玩显示介绍界面
			record.setText("");
			Intent intro=new Intent(this, DirectPage.class);
			intro.putExtra("type", 1);
			startActivity(intro);
		}
		back.setOnClickListener(this);
		start.setOnClickListener(this);
		// Each entry to the prepare screen creates a new handler and timer thread; the thread
		// idles until initOn's animation sets running and clears timePause.
		init();
	}
	
	private void init()
	{
		// Created on the calling UI thread, so handleMessage runs there and may touch views, which
		// the timer thread cannot.
		handler=new Handler()
		{
			public void handleMessage (android.os.Message msg)
			{
				// timeText is assigned only in initOn, so messages sent before the play screen
				// exists are dropped.
				if(timeText!=null){
				switch (msg.what) {
				case 1:
					timeText.setText(intToTime(t));
					break;
				// what 2 means the timer passed the target without a stop tap; the round ends the
				// same way as after a wrong tap.
				case 2:
					playFail();
					timePause=true;
					running=false;
					initResult();
					break;
				default:
					break;
				}
				}
				else
				{
					Log.e("blindactivity","timeText is null");
				}
				super.handleMessage(msg);
			}
		};

		timer=new Thread()
		{

			public void run() {
				while (!timeStop)
				{
					while (running)
					{
						long tmpT=System.currentTimeMillis()-100;
						while (!timePause)
						{
							Log.e("pause", running+"  "+timePause);
							Message msg=new Message();
							msg.what=1;
							// Past the target the count stops rising, and a fail message goes out
							// on each pass until the handler sets timePause.
							if (t>target[1])//超过目标时间，失败
							{
								msg.what=2;
							}
							else{
							t++;
							Log.e("", t+"");}
							handler.sendMessage(msg);
							try {
								if (t>100){
									min=5;
									max=19;
								}
								// The tick delay shrinks in steps as t grows: 400 ms for t 0..49,
								// 300 for 50..99, 200 for 100..149, then 100 from 150 on. For
								// example, t=120 gives (4-2)*100=200.
								if (t<200)
								sleep((4-t/50)*100);
								else sleep(100);
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}
							
						}//while(!timePause) 
					}//while(running)
				}//while(!timeStop)
				// Reached only after timeStop is true and the cleared running and set timePause
				// let the inner loops exit.
				timerEnd=true;
			}//run
		};
		timer.start();
	}
	
	//计时
	private void initOn()
	{
		setContentView(R.layout.classic_on);
		//时间栏
		timeText=(TextView)findViewById(R.id.classic_time);
		//按钮
		RelativeLayout c_stop=(RelativeLayout)findViewById(R.id.classic_stop);
		c_stop.setOnClickListener(this);
		Button c_pause=(Button)findViewById(R.id.classic_pause);
		c_pause.setOnClickListener(this);
		
		Animation goAnim=AnimationUtils.loadAnimation(this, R.anim.go_anim);
		
		// The countdown animation holds the clock: only when it ends are timePause cleared and
		// running set, so counting starts after it.
		goAnim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation arg0) {
				//开任动画开始时，播放音乐
				playGoMusic();
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation arg0) {
				timeText.setText("0.0");
				Log.e("", t+"");
				timePause=false;
				running=true;
			}
		});
		
		timeText.startAnimation(goAnim);
		
		TextView textPre=(TextView)findViewById(R.id.text_pre);
		TextView textNow=(TextView)findViewById(R.id.text_now);
		TextView textNew=(TextView)findViewById(R.id.text_new);
		textPre.setText(intToTime(target[0]));
		textNow.setText(intToTime(target[1]));
		textNew.setText(intToTime(target[2]));
	}
	
	private void initPause()
	{
		// Stops ticking at once; counting resumes only when onActivityResult clears timePause.
		timePause=true;
		Intent intent=new Intent();
		intent.setClass(this, PauseActivity.class);
		startActivityForResult(intent, 0);
	}
	//结果界面
	private void initResult()
	{
		setContentView(R.layout.result_layout);
		//重开
		Button restart=(Button)findViewById(R.id.result_restart);
		//返回首页
		Button backTop=(Button)findViewById(R.id.result_back_top);
		//结果
		TextView result=(TextView)findViewById(R.id.result);
		//记录
		TextView record=(TextView)findViewById(R.id.result_record);
		//标题
		TextView resultTitle=(TextView)findViewById(R.id.result_title);
		
		// target[0] is the last target reached, so a miss on the first target scores 0.
		result.setText(intToTime(target[0]));
		SharedPreferences mdata=getSharedPreferences("data", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor=mdata.edit();
		// After the first finished round there is no record yet, so the score is stored and the
		// flag set without any comparison.
		if (mdata.getBoolean("classic", false))
		{
			if (target[0]>=mdata.getInt("classic_record", 0))
			{
				//新纪录
				//声音
				playNewRecordMusic();
				editor.putInt("classic_record", target[0]);
				//显示
				record.setText("");
			}
			else{
				//失败
				resultTitle.setText(R.string.classic_result);
				record.setText("●最高记录"+intToTime(mdata.getInt("classic_record", 0)));
			}
		}
		else
		{
			editor.putBoolean("classic", true);
			editor.putInt("classic_record", target[0]);
		}
		editor.commit();
		restart.setOnClickListener(this);
		backTop.setOnClickListener(this);	
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.classic_stop:
			//stop
			if (t==target[1])
			{
				playSuccess();
				//动画
				Animation cAnim=AnimationUtils.loadAnimation(this, R.anim.click_right);
				timeText.startAnimation(cAnim);
				
				target[0]=target[1];
				target[1]=target[2];
				// The next gap uses min and max as the thread set them, so it is 5..18 once t is
				// past 100.
				target[2]=(int)(Math.random()*(max-min)+min)+target[1];
				TextView textPre=(TextView)findViewById(R.id.text_pre);
				TextView textNow=(TextView)findViewById(R.id.text_now);
				TextView textNew=(TextView)findViewById(R.id.text_new);
				textPre.setText(intToTime(target[0]));
				textNow.setText(intToTime(target[1]));
				textNew.setText(intToTime(target[2]));
			}
			else
			{
				//错误反馈
				playFail();
				//进入result界面
				timePause=true;
				running=false;
				initResult();
			}
			break;
		case R.id.classic_pause:
			//pause
			if (running)
				onPause();
			break;
		case R.id.start:
			initOn();
			break;
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);//退出动画
			break;
		case R.id.result_restart:
			// The old thread must end before restart() starts a new one.
			stop();
			restart();
			break;
		case R.id.result_back_top:
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);//退出动画
			break;
		default:
			break;
		}
		
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode==KeyEvent.KEYCODE_BACK)
		{
			// Halts ticking before the default back-key handling runs.
			timePause=true;
		}
		else if(keyCode==KeyEvent.KEYCODE_MENU)
		{
			initPause();
		}
			
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode==Activity.RESULT_OK)
		{
			// The codes come from PauseActivity: 0 continues, 1 restarts and 2 returns to the main
			// page. A missing extra reads as 0.
			int backCode=data.getIntExtra("back_code", 0);
			switch (backCode) {
			case 0:
				//继续计时
				timePause=false;
				break;
			case 1:
				//重新开始
				stop();
				restart();
				break;
			case 2:
				//返回首页
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);//退出动画
				break;
			default:
				break;
			}
		}
		else if (resultCode==Activity.RESULT_CANCELED)
		{
			//没有按按钮直接返回
			timePause=false;
		}
		
		
	}
	
	private String intToTime(int t)
	{
		// t is in tenths, so 37 gives "3.7" and 5 gives "0.5".
		return (t/10)+"."+(t%10);
	}
	
	private void playSuccess()
	{
		SharedPreferences mdata=getSharedPreferences("data", Activity.MODE_PRIVATE);
		// Plays only when the "sound" setting, which the main page toggles, is on.
		if (mdata.getBoolean("sound", false))
		{
			Log.e("sound", "success");
			soundPool.play(5, vol, vol, 1, 0, 1);
		}else {
			Log.e("sound", "off");
		}
	}
	private void playFail()
	{
		SharedPreferences mdata=getSharedPreferences("data", Activity.MODE_PRIVATE);
		if (mdata.getBoolean("sound", false))
		{
			Log.e("sound", "fail");
			soundPool.play(6, vol, vol, 1, 0, 1);
		}else {
			Log.e("sound", "off");
		}
	}
	//从左侧滑出
	private void leftOut(View view)
	{
		Animation animation=AnimationUtils.loadAnimation(this, R.anim.out_from_left);
		view.startAnimation(animation);
	}
	//从左侧滑入
	private void leftIn(View view)
	{
		Animation animation=AnimationUtils.loadAnimation(this, R.anim.in_from_left);
		view.startAnimation(animation);
	}
	//从右侧滑出
	private void rightOut(View view)
	{
		Animation animation=AnimationUtils.loadAnimation(this, R.anim.out_from_right);
		view.startAnimation(animation);
	}
	//从右侧滑入
	private void rightIn(View view)
	{
		Animation animation=AnimationUtils.loadAnimation(this, R.anim.in_from_right);
		view.startAnimation(animation);
	}
}
