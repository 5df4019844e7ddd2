/*
 * Robolectric tests for the classic mode, in which the player stops the clock at a chain of shown
 * targets. play() starts a round and reads the current target. Tests then tap stop and check how
 * the targets move along text_pre, text_now and text_new, which sounds play, the result texts and
 * the stored classic_record. The timer thread runs in real time, so waitFor polls while idling the
 * looper, and endTimer ends the thread after each test. answerPause stands in for the user on the
 * pause screen: it builds the PauseActivity the game asked for, presses one of its controls and
 * hands the result back to the game.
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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ClassicTest {
	/**
	 * Set by openClassic; endTimer skips its work while game is null.
	 */
	ActivityController<ClassicActivity> screen;
	ClassicActivity game;

	void openClassic() throws Exception {
		screen = open(R.id.classic, ClassicActivity.class);
		game = screen.get();
	}

	/** Ends the timer thread as stop() does. */
	@After
	public void endTimer() throws Exception {
		if (game == null)
			return;
		game.timePause = true;
		game.running = false;
		game.timeStop = true;
		// Bounded wait, so that a thread that never ends cannot hang the test run.
		game.timer.join(2000);
	}

	/** Taps the screen, lets the GO animation end, and gives the current target in tenths. */
	int play() {
		game.findViewById(R.id.start).performClick();
		idle(1100);
		assertTrue(game.running);
		// text_now holds the target in seconds with one decimal; rounding ×10 gives tenths, e.g.
		// "2.3" becomes 23 even if the float product is 22.999.
		return Math.round(Float.parseFloat(text(game, R.id.text_now)) * 10);
	}

	@Test
	public void prepareShowsIntroFirstThenStoredRecord() throws Exception {
		openClassic();
		assertEquals(game.getString(R.string.classic_mode), text(game, R.id.prepare_title));
		assertNotNull(game.findViewById(R.id.touch_start).getAnimation());
		// With no stored record, the record text is empty.
		assertEquals("", text(game, R.id.record));
		DirectPage page = LaunchTest.intro(game, 1);
		assertEquals(game.getString(R.string.classic_direct), text(page, R.id.direct_text));
		// The intro page's direct button closes that page.
		page.findViewById(R.id.direct).performClick();
		assertTrue(page.isFinishing());
		game.findViewById(R.id.back).performClick();
		assertTrue(game.isFinishing());

		LaunchTest.leave(screen, game.timer);
		data().edit().putBoolean("classic", true).putInt("classic_record", 57).commit();
		openClassic();
		// The stored record is in tenths, so 57 is shown as "5.7".
		assertEquals("5.7", text(game, R.id.record));
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void hitShiftsTargetsAndPassingTheNextEndsFirstGame() throws Exception {
		openClassic();
		int target = play();
		assertTrue(shadowOf(game.soundPool).wasResourcePlayed(R.raw.go_music));
		assertTrue(game.findViewById(R.id.time_shaft) instanceof TimeShaft);
		// Before any hit, the previous-target slot shows 0.0.
		assertEquals("0.0", text(game, R.id.text_pre));
		String next = text(game, R.id.text_new);
		// Waits until the running time equals the current target, so that the stop that follows
		// counts as a hit.
		waitFor(() -> text(game, R.id.classic_time).equals(text(game, R.id.text_now)));
		game.findViewById(R.id.classic_stop).performClick();
		assertTrue(shadowOf(game.soundPool).wasResourcePlayed(R.raw.success_sound));
		assertNotNull(game.findViewById(R.id.classic_time).getAnimation());
		// After a hit, the met target moves to text_pre and the former next target becomes
		// current; for target 23 text_pre shows "2.3".
		assertEquals(target / 10 + "." + target % 10, text(game, R.id.text_pre));
		assertEquals(next, text(game, R.id.text_now));

		// With no further tap, the time runs past the new target and the game ends. The result
		// shows the last target met, in tenths.
		waitFor(() -> game.findViewById(R.id.result) != null);
		assertTrue(shadowOf(game.soundPool).wasResourcePlayed(R.raw.fail_sound));
		assertEquals(target / 10 + "." + target % 10, text(game, R.id.result));
		assertEquals(game.getString(R.string.new_record), text(game, R.id.result_title));
		// A first game earns the new-record title, yet the new-record sound is not played.
		assertFalse(shadowOf(game.soundPool).wasResourcePlayed(R.raw.new_record));
		assertTrue(data().getBoolean("classic", false));
		assertEquals(target, data().getInt("classic_record", -1));
	}

	@Test
	public void missComparesWithRecordAndRestartPlaysAFreshGame() throws Exception {
		// Sound is off here, so neither the GO sound nor the fail sound is played. The stored
		// record is 5 tenths.
		data().edit().putBoolean("start", true).putBoolean("sound", false)
				.putBoolean("classic", true).putInt("classic_record", 5).commit();
		openClassic();
		play();
		// Stopping right after GO misses the first target, so the score is 0.0. That is below the
		// record of 0.5, so the plain title shows and the record stays 5.
		game.findViewById(R.id.classic_stop).performClick();
		assertFalse(shadowOf(game.soundPool).wasResourcePlayed(R.raw.go_music));
		assertFalse(shadowOf(game.soundPool).wasResourcePlayed(R.raw.fail_sound));
		assertEquals("0.0", text(game, R.id.result));
		assertEquals(game.getString(R.string.classic_result), text(game, R.id.result_title));
		assertEquals("●最高记录0.5", text(game, R.id.result_record));
		assertEquals(5, data().getInt("classic_record", -1));

		// Setting the record to 0 with sound on makes the next score of 0.0 count as a new record,
		// with its sound.
		data().edit().putInt("classic_record", 0).putBoolean("sound", true).commit();
		Thread old = game.timer;
		game.findViewById(R.id.result_restart).performClick();
		assertFalse(old.isAlive());
		assertNotNull(game.findViewById(R.id.classic_stop));
		assertEquals("0.0", text(game, R.id.text_pre));
		game.findViewById(R.id.classic_stop).performClick();
		assertTrue(shadowOf(game.soundPool).wasResourcePlayed(R.raw.new_record));
		assertEquals(game.getString(R.string.new_record), text(game, R.id.result_title));
		game.findViewById(R.id.result_back_top).performClick();
		assertTrue(game.isFinishing());
	}

	/** Answers the pause screen that the game opened with one of its buttons, or 0 for its back key. */
	void answerPause(int button) {
		// Reads the pause screen's start request; the game must already have paused its timer.
		ShadowActivity.IntentForResult request = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(PauseActivity.class.getName(), request.intent.getComponent().getClassName());
		assertTrue(game.timePause);
		PauseActivity pause = Robolectric.buildActivity(PauseActivity.class, request.intent).setup().get();
		if (button == 0)
			pause.onBackPressed();
		else
			pause.findViewById(button).performClick();
		// Feeds the pause screen's result code and intent back to the game, as the platform would
		// on return.
		shadowOf(game).receiveResult(request.intent, shadowOf(pause).getResultCode(),
				shadowOf(pause).getResultIntent());
	}

	@Test
	public void pauseButtonContinuesRestartsOrGoesHome() throws Exception {
		openClassic();
		play();
		game.findViewById(R.id.classic_pause).performClick();
		// keep_on resumes the game: t keeps rising over 500 ms of real time.
		answerPause(R.id.keep_on);
		assertFalse(game.timePause);
		int t = game.t;
		Thread.sleep(500);
		assertTrue(game.t > t);

		game.findViewById(R.id.classic_pause).performClick();
		Thread old = game.timer;
		// restart ends the old thread and starts over from t 0 with no previous target.
		answerPause(R.id.restart);
		assertFalse(old.isAlive());
		assertEquals(0, game.t);
		assertEquals("0.0", text(game, R.id.text_pre));
		// Lets the new round's GO animation end before pausing again.
		idle(1100);
		game.findViewById(R.id.classic_pause).performClick();
		answerPause(R.id.back_top);
		assertTrue(game.isFinishing());
	}

	@Test
	public void menuKeyAndLeavingOpenPauseAndBackKeyLeaves() throws Exception {
		openClassic();
		play();
		// The menu key opens the same pause screen as the pause button.
		game.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		answerPause(R.id.keep_on);
		assertFalse(game.timePause);
		// Leaving the screen also opens the pause screen. Answering it with the back key continues
		// the game, so the timer is not paused after resume.
		screen.pause();
		answerPause(0);
		screen.resume();
		assertFalse(game.timePause);
		// A full back press, down then up, pauses the timer and finishes the game.
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(game.timePause);
		assertTrue(game.isFinishing());
	}
}
