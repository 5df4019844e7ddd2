/*
 * Runs a blind timing game: a random target between 3.00 and 9.00 seconds is set, the running
 * display counts down for about two seconds and then goes blank, and the player taps stop when
 * they think the target has passed. Volatile flags are shared between the UI thread and a
 * background timer thread: timeStop ends the thread, running and timePause let it tick, and
 * timerEnd reports its exit back to stop(). The screen moves from initPrepare, which also starts a
 * fresh timer through init, to initOn on a tap, then to initResult on stop. The smallest time
 * difference is kept in the "data" preferences.
 */
package com.veldanor.justtime;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BlindActivity extends BaseActivity implements View.OnClickListener {
	TextView timeText;
	Handler handler;
	private long startTime;
	Thread timer;
	volatile boolean timeStop;
	volatile boolean running;
	volatile boolean timePause;
	/**
	 * Set by the timer thread as its last step; stop() waits for it and clears it for the next
	 * thread.
	 */
	volatile boolean timerEnd = false;
	/**
	 * Elapsed time in hundredths of a second; the timer thread advances it while counting, and
	 * onClick overwrites it from the wall clock on stop.
	 */
	int t = 0;
	int targetTime;
	int soundId;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
		// Loaded after the base class's four samples, so its load completion falls into the
		// ignored default case of onLoadComplete.
		soundId = soundPool.load(this, R.raw.blind_over, 1);
		// (int)(random * 7) is 0..6, so the target is 300..900 hundredths; e.g. a random value of
		// 0.5 gives (3 + 3) * 100 = 600, shown as 6.00.
		targetTime = ((int) (Math.random() * 7) + 3) * 100;
		timeStop = false;
		running = false;
		timePause = true;
		initPrepare();
	}

	@Override
	protected void onPause() {
		timePause = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Counting resumes only if a round was already running, so coming back to the prepare or
		// result screen does not start the timer.
		if (running)
			timePause = false;
	}

	@Override
	protected void onDestroy() {
		stop();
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

	private void restart() {
		targetTime = ((int) (Math.random() * 7) + 3) * 100;
		timeStop = false;
		running = false;
		timePause = true;
		initPrepare();
		initOn();

	}

	/**
	 * Lowers all three gates so the timer thread leaves its loops, then holds the calling thread
	 * until that thread sets timerEnd. It resets timerEnd so the exit of the next timer can be
	 * awaited the same way.
	 */
	private void stop() {
		timePause = true;
		running = false;
		timeStop = true;
		while (!timerEnd) {
			Log.e("", "notend");
		}
		timerEnd = false;
	}

	private void initPrepare() {
		setContentView(R.layout.prepare);
		t = 0;
		TextView prepareTitle = (TextView) findViewById(R.id.prepare_title);
		prepareTitle.setText(R.string.blind_prepare_title);
		Button back = (Button) findViewById(R.id.back);
		TextView touchStart = (TextView) findViewById(R.id.touch_start);
		RelativeLayout start = (RelativeLayout) findViewById(R.id.start);
		TextView recordTarget = (TextView) findViewById(R.id.record_second);
		TextView record = (TextView) findViewById(R.id.record);
		Animation emerge = AnimationUtils.loadAnimation(this, R.anim.blink);
		touchStart.startAnimation(emerge);
		SharedPreferences mdata = getSharedPreferences("data", MODE_PRIVATE);
		// A stored record exists only after a first finished round; before that, the intro page is
		// opened with type 2.
		if (mdata.getBoolean("blind", false)) {
			Log.e("blind", mdata.getInt("blind_record_second", 0) + "");
			recordTarget.setText("●对应目标是"
					+ intToTime(mdata.getInt("blind_record_second", 0)));
			record.setText(intToTime(mdata.getInt("blind_record", 0)));
		}
		else {		
			recordTarget.setText("");
			Intent intro = new Intent(this, DirectPage.class);
			intro.putExtra("type", 2);
			startActivity(intro);
			} // 进入页面时设置
		back.setOnClickListener(this);
		start.setOnClickListener(this);
		timer = null;
		init();

	}

	private void init() {

		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (timeText != null) {
					switch (msg.what) {
					case 1:
						timeText.setText(intToTime(targetTime - t));
						break;
					case 2:
						timeText.setText("");
						break;

					default:
						break;
					}
				} else {
					Log.e("blindactivity", "timeText is null");
				}
				super.handleMessage(msg);
			}

		};
		timer = new Thread() {
			@Override
			public void run() {
				while (!timeStop) {
					while (running)
						while (!timePause) {
							Message message = new Message();
							// After 200 ticks (about two seconds) t stops growing and each message
							// blanks the display, so the rest of the round is timed blind.
							if (t > 200) {
								message.what = 2;
							} else {
								message.what = 1;
								t++;
							}
							try {
								sleep(10);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							handler.sendMessage(message);
						}
				}
				timerEnd = true;
			}
		};
		timer.start();

	}

	// 点击触屏开始计时后才显示正在计时的界面
	private void initOn() {
		setContentView(R.layout.blind_on);
		timeText = (TextView) findViewById(R.id.blind_time);
		TextView target = (TextView) findViewById(R.id.target);
		RelativeLayout stop = (RelativeLayout) findViewById(R.id.blind_stop);
		Button pause = (Button) findViewById(R.id.blind_pause);
		pause.setVisibility(View.GONE);
		target.setText("目标时间" + intToTime(targetTime));
		pause.setOnClickListener(this);
		stop.setOnClickListener(this);
		final Animation alpha = AnimationUtils.loadAnimation(this,
				R.anim.time_gone);
		Animation alphaShow = AnimationUtils
				.loadAnimation(this, R.anim.go_anim);
		alphaShow.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				playGoMusic();

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// startTime is taken when the go animation ends, the same moment counting starts,
				// so the result is measured from here.
				startTime = System.currentTimeMillis();
				timeText.startAnimation(alpha);
				timeText.setText(intToTime(targetTime));
				timePause = false;
				running = true;

			}
		});
		timeText.startAnimation(alphaShow);

	}

	private void initPause() {
		timePause = true;
		Intent intent = new Intent();
		intent.setClass(BlindActivity.this, PauseActivity.class);
		startActivityForResult(intent, 0);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);

	}

	// 计时结束后的结算界面
	private void initResult() {
		setContentView(R.layout.result_layout);
		Button restart = (Button) findViewById(R.id.result_restart);
		Button back_top = (Button) findViewById(R.id.result_back_top);
		TextView result = (TextView) findViewById(R.id.result);
		TextView titleText = (TextView) findViewById(R.id.result_title);
		TextView recordText = (TextView) findViewById(R.id.result_record);
		result.setText(intToTime(Math.abs(t - targetTime)));// 结果赋值记录
														// 保留两位小数通过原数值除以100实现
		SharedPreferences mdata = getSharedPreferences("data", MODE_PRIVATE);
		SharedPreferences.Editor editor = mdata.edit();
		if (mdata.getBoolean("blind", false)) {
			// A tie also counts as a new record. The target is stored with it so the prepare
			// screen can show it, e.g. t = 432 against a target of 500 gives a difference of 68,
			// shown as 0.68.
			if (Math.abs(t - targetTime) <= mdata.getInt("blind_record", 0)) // 判断是否刷新记录
			{
				playNewRecordMusic();
				titleText.setText(R.string.blind_new_record);
				recordText.setText("●对应目标时间" + intToTime(targetTime));
				editor.putInt("blind_record_second", targetTime);
				editor.putInt("blind_record", Math.abs(t - targetTime));
			}else {
				titleText.setText(R.string.blind_result);
				recordText.setText("●最小时间差"
						+ intToTime(mdata.getInt("blind_record", 0)));
			}
		}
			else {
				// First round: the result becomes the record without comparison, and the flag is
				// set so later rounds compare against it.
				editor.putBoolean("blind", true);
				editor.putInt("blind_record", Math.abs(t - targetTime));
				editor.putInt("blind_record_second", targetTime);

			}
		// commit writes synchronously, so the prepare screen that restart builds reads the new
		// record.
		editor.commit();
		restart.setOnClickListener(this);
		back_top.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.blind_stop:
			if (!timePause) {
				soundPool.play(soundId, vol,vol, 1, 0,1f);
				timePause = true;
				running = false;
				Message message = new Message();
				// The result uses wall-clock time rather than the thread's tick count, e.g. 4321
				// ms elapsed gives t = 432.
				t = (int) ((System.currentTimeMillis() - startTime) / 10);
				message.what = 1;
				handler.sendMessage(message);
				initResult();
			}
			break;
		case R.id.blind_pause:
			initPause();
			break;
		case R.id.start:
			initOn();
			break;
		case R.id.back:
			finish();
			break;
		case R.id.result_restart:
			// The current timer thread has to end before restart, because restart builds a new one
			// through initPrepare.
			stop();
			restart();
			break;
		case R.id.result_back_top:
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// back_code 0 resumes counting, 1 starts a new round and 2 finishes this screen; a
			// cancelled result from the back key also resumes.
			int backCode = data.getIntExtra("back_code", 0);
			switch (backCode) {
			case 0:
			timePause = false;
				break;
			case 1:
				 stop();
				 restart();
				break;
			case 2:
					finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
				break;
			}

		} else if (resultCode == RESULT_CANCELED) {
			timePause = false; //back键返回继续计时
		}

	}

	/**
	 * Formats hundredths as seconds with two decimals and pads a single-digit remainder, e.g. 305
	 * becomes 3.05 and 1234 becomes 12.34.
	 */
	private String intToTime(int t) {
		StringBuilder time = new StringBuilder();
		time.append(t / 100);
		time.append(".");
		if (t % 100 < 10)
			
			time.append(0);
		time.append(t % 100);
		return time.toString();
	}
}
