/*
 * Robolectric tests for the home screen, plus helpers that the mode tests reuse. data() reads the
 * "data" preferences where settings and records are kept, and background() reports which drawable
 * a view's background was made from. press() and checkForeground() run the volume-key and
 * foreground checks against any activity. The tests launch the home screen as a launcher would,
 * then check the stored settings, the toggles, the sound, the entries into each mode, the ring
 * animation and the standalone TimeThread.
 */
package com.veldanor.justtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	static SharedPreferences data() {
		// Mode 0 is Context.MODE_PRIVATE.
		return RuntimeEnvironment.getApplication().getSharedPreferences("data", 0);
	}

	static int background(View view) {
		// The resource id the background drawable was created from, so that it can be compared
		// with R.drawable values.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void firstRunStoresDefaultsAndLaterStartShowsStoredToggles() throws Exception {
		LaunchTest.launch();
		// A TreeMap sorts the keys, so the eight defaults written on first launch print in a fixed
		// order.
		assertEquals("{blind=false, blind_record=0, blind_record_second=0, classic=false, "
				+ "classic_record=0, music=true, sound=true, start=true}",
				new TreeMap<>(data().getAll()).toString());
		data().edit().putBoolean("sound", false).putBoolean("music", false).commit();
		// A later launch reads the stored toggles and shows the banned images for both.
		MainActivity home = (MainActivity) LaunchTest.launch();
		assertEquals(R.drawable.sound_ban_s, background(home.findViewById(R.id.sound)));
		assertEquals(R.drawable.music_ban_s, background(home.findViewById(R.id.music)));
	}

	@Test
	public void togglesFlipStoredSettingAndImage() throws Exception {
		MainActivity home = (MainActivity) LaunchTest.launch();
		View sound = home.findViewById(R.id.sound), music = home.findViewById(R.id.music);
		assertEquals(R.drawable.sound_s, background(sound));
		// Each click flips both the stored setting and the button image.
		sound.performClick();
		assertFalse(data().getBoolean("sound", true));
		assertEquals(R.drawable.sound_ban_s, background(sound));
		sound.performClick();
		assertTrue(data().getBoolean("sound", false));
		assertEquals(R.drawable.sound_s, background(sound));
		music.performClick();
		assertFalse(data().getBoolean("music", true));
		assertEquals(R.drawable.music_ban_s, background(music));
		music.performClick();
		assertTrue(data().getBoolean("music", false));
		assertEquals(R.drawable.music_s, background(music));
	}

	@Test
	public void openingSoundPlaysOnlyWithSoundOn() throws Exception {
		MainActivity home = (MainActivity) LaunchTest.launch();
		// The opening sound is played once its load is reported complete, and only while sound is
		// on.
		shadowOf(home.soundPool).notifyResourceLoaded(R.raw.top_music, true);
		assertTrue(shadowOf(home.soundPool).wasResourcePlayed(R.raw.top_music));
		home.findViewById(R.id.sound).performClick();
		home = (MainActivity) LaunchTest.launch();
		shadowOf(home.soundPool).notifyResourceLoaded(R.raw.top_music, true);
		assertFalse(shadowOf(home.soundPool).wasResourcePlayed(R.raw.top_music));
	}

	/** Sets the music stream to 6 of 15, presses a key, and says whether it was consumed. */
	static boolean press(Activity activity, int keyCode) {
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Flags 0 show no volume UI; the fixed start of 6 makes the expected results 7/15 and
		// 5/15.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
		return activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	@Test
	public void volumeKeysChangeMusicVolumeAndAreConsumed() throws Exception {
		MainActivity home = (MainActivity) LaunchTest.launch();
		assertTrue(press(home, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(7 / 15f, home.vol, 1e-6);
		assertTrue(press(home, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(5 / 15f, home.vol, 1e-6);
		// Keys other than volume are not consumed.
		assertFalse(press(home, KeyEvent.KEYCODE_A));
	}

	@Test
	public void entriesOpenBothModesWithSlide() throws Exception {
		MainActivity home = (MainActivity) LaunchTest.launch();
		home.findViewById(R.id.classic).performClick();
		assertEquals(ClassicActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// Both entries slide: the incoming screen comes from the right, the outgoing one leaves to
		// the left.
		assertEquals(R.anim.in_from_right, shadowOf(home).getPendingTransitionEnterAnimationResourceId());
		home.findViewById(R.id.blind).performClick();
		assertEquals(BlindActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertEquals(R.anim.out_from_left, shadowOf(home).getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void ringsSwingTwiceAndRest() throws Exception {
		MainActivity home = (MainActivity) LaunchTest.launch();
		TopDraw rings = null;
		// The ring view is found by its type among the siblings of the classic entry.
		ViewGroup page = (ViewGroup) home.findViewById(R.id.classic).getParent();
		for (int i = 0; i < page.getChildCount(); i++)
			if (page.getChildAt(i) instanceof TopDraw)
				rings = (TopDraw) page.getChildAt(i);
		Canvas canvas = new Canvas(Bitmap.createBitmap(720, 564, Bitmap.Config.ARGB_8888));
		float low = 0, high = 0;
		// Draws 200 frames, reading angle after each one to record the widest swing either way.
		for (int frame = 0; frame < 200; frame++) {
			rings.onDraw(canvas);
			low = Math.min(low, rings.angle);
			high = Math.max(high, rings.angle);
		}
		// The rings swing past ±40 degrees, then settle with shake at 2 and both angle and speed
		// at zero.
		assertTrue(high > 40 && low < -40);
		assertEquals(2, rings.shake);
		assertEquals(0, rings.angle, 0);
		assertEquals(0, rings.da, 0);
	}

	/** Puts another app's task, then the activity's own, on top, and asks the activity each time. */
	static void checkForeground(Activity activity, BooleanSupplier isAppOnForeground) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// With another package's activity on top, the check is false; with the activity's own
		// class on top, it is true.
		task.topActivity = new ComponentName("other.app", "other.app.Main");
		ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(manager).setTasks(Arrays.asList(task));
		assertFalse(isAppOnForeground.getAsBoolean());
		task.topActivity = new ComponentName(activity, activity.getClass());
		assertTrue(isAppOnForeground.getAsBoolean());
	}

	@Test
	public void foregroundWhenTopTaskIsOurs() throws Exception {
		MainActivity home = (MainActivity) LaunchTest.launch();
		checkForeground(home, home::isAppOnForeground);
	}

	@Test
	public void timeThreadCountsTicksFromItsStartAndAfterAPause() throws Exception {
		TimeThread thread = new TimeThread();
		// No ticks are counted before start.
		assertEquals(0, thread.getTime());
		thread.start();
		Thread.sleep(450);
		// The thread counts ticks while it runs, at least two within 450 ms.
		assertTrue(thread.getTime() >= 2);
		thread.pause = true;
		Thread.sleep(500);
		// The count read after a paused stretch is the base that counting resumes from.
		int paused = thread.getTime();
		thread.pause = false;
		Thread.sleep(450);
		assertTrue(thread.isAlive() && thread.getTime() >= paused + 2);
		// Setting pause, then clearing running, lets the loop end, so the join succeeds.
		thread.pause = true;
		thread.running = false;
		thread.join(1000);
		assertFalse(thread.isAlive());
	}
}
