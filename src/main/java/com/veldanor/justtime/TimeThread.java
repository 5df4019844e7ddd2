package com.veldanor.justtime;

import android.util.Log;

/**
 * this is the time thread of the game, and there are some public method to get
 * the time in the other places
 * 
 * 
 */
public class TimeThread extends Thread {
	volatile boolean running;
	volatile boolean pause;
	long t1;
	int time;

	public TimeThread() {
		super();
		this.running = true;
		this.pause = false;
		this.time = 0;
	}

	@Override
	public void run() {
		super.run();
		// Starts 100 ms back so the first sleep is about 100 ms rather than 200.
		t1 = System.currentTimeMillis() - 100;
		while (running) {
			while (!pause) {
				time++;
				Log.e("now", time+"");
				try {
					long t2=System.currentTimeMillis();
					long t3=t2-t1;
					t1=t2;
					// Subtracts the time since the last tick from 200 ms; after a gap over 200 ms,
					// such as a pause, it sleeps 0 rather than a negative time, which sleep rejects.
					sleep(Math.max(0, 200-t3));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}	
			}
		}
	}
	
	public int getTime(){
		return time;
	}

}
