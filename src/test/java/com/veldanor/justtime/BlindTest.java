/*
 * Robolectric tests for the blind timing mode. Each test opens the game from the home screen, then
 * drives it with taps and main-looper time. The game's real timer thread runs alongside, so tests
 * sleep or poll with waitFor while idling the looper. Checks cover the shown text, the SoundPool
 * plays and the stored blind, blind_record and blind_record_second values. endTimer stops that
 * thread after every test, so none keeps running into the next.
 */
package com.veldanor.justtime;

import static com.veldanor.justtime.HomeTest.data;
import static com.veldanor.justtime.LaunchTest.idle;
import static com.veldanor.justtime.LaunchTest.open;
import static com.veldanor.justtime.LaunchTest.text;
import static com.veldanor.justtime.LaunchTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class BlindTest {
	/**
	 * Set by openBlind; game stays null in any test that never opens the mode, which endTimer
	 * relies on.
	 */
	ActivityController<BlindActivity> screen;
	BlindActivity game;

	void openBlind() throws Exception {
		screen = open(R.id.blind, BlindActivity.class);
		game = screen.get();
	}

	/** Ends the timer thread as stop() does. */
	@After
	public void endTimer() throws Exception {
		// Nothing was opened, so there is no timer thread to end.
		if (game == null)
			return;
		game.timePause = true;
		game.running = false;
		game.timeStop = true;
		// The join is bounded so that a thread that never ends costs two seconds instead of
		// hanging the run; it does not assert that the thread ended.
		game.timer.join(2000);
	}

	static String seconds(int hundredths) {
		// Turns hundredths into the game's seconds text, e.g. 105 gives "1.05" and 7 gives "0.07".
		return String.format("%d.%02d", hundredths / 100, hundredths % 100);
	}

	/** Lets the GO animation end, so that the time is taken from here. */
	void go() {
		// 1100 ms of looper time covers the GO animation; only after it does the game report
		// running.
		idle(1100);
		assertTrue(game.running);
	}

	void restart() {
		// The old thread is captured before the click because restarting replaces game.timer.
		Thread old = game.timer;
		game.findViewById(R.id.result_restart).performClick();
		assertFalse(old.isAlive());
		// The stop button being found again shows that the game screen was laid out anew.
		assertNotNull(game.findViewById(R.id.blind_stop));
	}

	@Test
	public void prepareShowsIntroFirstThenStoredBestAndItsTarget() throws Exception {
		openBlind();
		assertEquals(game.getString(R.string.blind_prepare_title), text(game, R.id.prepare_title));
		assertNotNull(game.findViewById(R.id.touch_start).getAnimation());
		// With nothing stored, the target line under the best is empty.
		assertEquals("", text(game, R.id.record_second));
		DirectPage page = LaunchTest.intro(game, 2);
		assertEquals(game.getString(R.string.blind_direct), text(page, R.id.direct_text));
		game.findViewById(R.id.back).performClick();
		assertTrue(game.isFinishing());

		// The first screen and its thread are ended before the best is seeded, so the reopened
		// screen reads 105 as "1.05" and the target 500 as 5.00.
		LaunchTest.leave(screen, game.timer);
		data().edit().putBoolean("blind", true).putInt("blind_record", 105)
				.putInt("blind_record_second", 500).commit();
		openBlind();
		assertEquals("1.05", text(game, R.id.record));
		assertEquals("●对应目标是5.00", text(game, R.id.record_second));
		// Once the blind flag is stored, opening the mode starts no intro page.
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void countdownShowsTwoSecondsAndStopScoresFirstGame() throws Exception {
		openBlind();
		game.findViewById(R.id.start).performClick();
		int target = game.targetTime;
		// Targets are whole seconds from 3 to 9, held in hundredths.
		assertTrue(target % 100 == 0 && target >= 300 && target <= 900);
		assertEquals("目标时间" + seconds(target), text(game, R.id.target));
		assertEquals(View.GONE, game.findViewById(R.id.blind_pause).getVisibility());
		// Stop during the countdown is ignored: no result view appears.
		game.findViewById(R.id.blind_stop).performClick();
		assertNull(game.findViewById(R.id.result));

		go();
		assertTrue(shadowOf(game.soundPool).wasResourcePlayed(R.raw.go_music));
		Thread.sleep(500);
		idle(0);
		// After 500 ms the countdown shows less than the target but within about two seconds of
		// it; for target 500 the text lies between 2.98 and 5.00.
		float shown = Float.parseFloat(text(game, R.id.blind_time));
		assertTrue(shown < target / 100f && shown > target / 100f - 2.02f);
		// Polls until the countdown text goes blank, leaving the player to time the rest blind.
		waitFor(() -> text(game, R.id.blind_time).isEmpty());

		game.findViewById(R.id.blind_stop).performClick();
		assertTrue(shadowOf(game.soundPool).wasResourcePlayed(R.raw.blind_over));
		// t is the elapsed time in hundredths; by the time the text blanks, at least two seconds
		// have passed.
		assertTrue(game.t >= 200);
		// The score is the absolute gap, e.g. t 430 against target 500 gives 70, shown as "0.70".
		// A first game stores it as the best, together with its target.
		int gap = Math.abs(game.t - target);
		assertEquals(seconds(gap), text(game, R.id.result));
		assertTrue(data().getBoolean("blind", false));
		assertEquals(gap, data().getInt("blind_record", -1));
		assertEquals(target, data().getInt("blind_record_second", -1));

		Thread.sleep(300);
		restart();
		// Restarting alone leaves the stored best and target untouched.
		assertEquals(gap, data().getInt("blind_record", -1));
		assertEquals(target, data().getInt("blind_record_second", -1));
	}

	@Test
	public void laterGapsCompareWithTheStoredBest() throws Exception {
		// A stored best gap of 0 cannot be beaten, since a gap is never negative, so this game
		// gets the plain result title and no new-record sound.
		data().edit().putBoolean("start", true).putBoolean("sound", true).putBoolean("blind", true)
				.putInt("blind_record", 0).putInt("blind_record_second", 300).commit();
		openBlind();
		game.findViewById(R.id.start).performClick();
		go();
		game.findViewById(R.id.blind_stop).performClick();
		assertEquals(game.getString(R.string.blind_result), text(game, R.id.result_title));
		assertEquals("●最小时间差0.00", text(game, R.id.result_record));
		assertFalse(shadowOf(game.soundPool).wasResourcePlayed(R.raw.new_record));
		assertEquals(0, data().getInt("blind_record", -1));

		// A stored 1000 is larger than the gap of the next game, so that game becomes the new best
		// and its target is stored with it.
		data().edit().putInt("blind_record", 1000).commit();
		restart();
		go();
		// Pausing and resuming the screen mid-game does not stop the round from being scored.
		screen.pause().resume();
		game.findViewById(R.id.blind_stop).performClick();
		int gap = Math.abs(game.t - game.targetTime);
		assertEquals(game.getString(R.string.blind_new_record), text(game, R.id.result_title));
		assertEquals("●对应目标时间" + seconds(game.targetTime), text(game, R.id.result_record));
		assertTrue(shadowOf(game.soundPool).wasResourcePlayed(R.raw.new_record));
		assertEquals(gap, data().getInt("blind_record", -1));
		assertEquals(game.targetTime, data().getInt("blind_record_second", -1));
		game.findViewById(R.id.result_back_top).performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void modeLoopsMusicTakesVolumeKeysAndTellsForeground() throws Exception {
		openBlind();
		ShadowSoundPool sounds = shadowOf(game.soundPool);
		sounds.notifyResourceLoaded(R.raw.background_music, true);
		// A loop value of -1 makes SoundPool repeat the background music without end.
		assertEquals(-1, sounds.getResourcePlaybacks(R.raw.background_music).get(0).loop);
		assertTrue(HomeTest.press(game, KeyEvent.KEYCODE_VOLUME_UP));
		// press first sets the stream to 6 of 15, so one step up gives 7/15 and one step down
		// gives 5/15 in vol.
		assertEquals(7 / 15f, game.vol, 1e-6);
		assertTrue(HomeTest.press(game, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(5 / 15f, game.vol, 1e-6);
		HomeTest.checkForeground(game, game::isAppOnForeground);
	}
}
