package com.veldanor.justtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.TextView;



import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/** Starts the activity that the manifest names as MAIN/LAUNCHER, as a phone's launcher does. */
	static Activity launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.veldanor.justtime");
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(main, 0);
		// The class comes from the manifest, so this follows whichever activity the manifest names
		// as the launcher.
		Class<? extends Activity> launcher = Class.forName(info.activityInfo.name)
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(launcher, main).setup().get();
	}

	/** Taps a mode on the home screen and starts the activity that the tap asks for. */
	static <T extends Activity> ActivityController<T> open(int modeView, Class<T> mode) throws Exception {
		Activity home = launch();
		home.findViewById(modeView).performClick();
		// Built from the intent the tap started, so it keeps the app's own component and extras.
		return Robolectric.buildActivity(mode, shadowOf(home).getNextStartedActivity()).setup();
	}

	/** Lets the main looper's clock run, as animations and handler messages need. */
	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Waits up to ten seconds for the timer thread, running the main looper meanwhile. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// 1000 rounds of 10 ms give about ten seconds. idle(0) runs the messages that the timer
		// thread posted to the main looper.
		for (int wait = 0; !done.getAsBoolean() && wait < 1000; wait++) {
			Thread.sleep(10);
			idle(0);
		}
		// Checking once more makes a timeout fail the test.
		assertTrue(done.getAsBoolean());
	}

	/** Opens the intro page that a game asked for, checking which one it asked for. */
	static DirectPage intro(Activity game, int type) {
		Intent intro = shadowOf(game).getNextStartedActivity();
		// A missing "type" extra reads as 0 and fails the check.
		assertEquals(type, intro.getIntExtra("type", 0));
		return Robolectric.buildActivity(DirectPage.class, intro).setup().get();
	}

	/** Destroys a game screen as leaving it does, and checks that its timer thread has ended. */
	static void leave(ActivityController<?> screen, Thread timer) throws InterruptedException {
		// The full pause, stop, destroy sequence, after which the thread must end within two
		// seconds.
		screen.pause().stop().destroy();
		timer.join(2000);
		assertFalse(timer.isAlive());
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void launcherOpensHomeScreen() throws Exception {
		Activity home = launch();
		assertEquals(MainActivity.class, home.getClass());
		for (int id : new int[] { R.id.sound, R.id.music, R.id.classic, R.id.blind })
			assertNotNull(home.findViewById(id));
	}

	@Test
	public void everyLayoutInflates() throws Exception {
		LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
		for (Field layout : R.layout.class.getFields())
			assertNotNull(layout.getName(), inflater.inflate(layout.getInt(null), null));
	}

	/** aapt numbers the resources itself: each number that the committed R.java holds must match. */
	@Test
	public void aaptGivesEveryCommittedNumber() throws Exception {
		// The aapt output is read from target/gen under the working directory, so the build must
		// have written it.
		String generated = new String(Files.readAllBytes(Paths.get("target/gen/R.java")), "UTF-8");
		for (Class<?> type : R.class.getClasses())
			for (Field field : type.getFields()) {
				// Searching starts at "class <name> ", so a field of the same name in an earlier
				// class is not matched.
				String section = generated.substring(generated.indexOf("class " + type.getSimpleName() + " "));
				// \b keeps a field from matching the end of a longer name. The "=0x" that follows
				// makes the end of the name exact.
				Matcher number = Pattern.compile("\\b" + field.getName() + "=0x(\\w+);").matcher(section);
				assertTrue(field.getName(), number.find());
				// parseUnsignedInt accepts hex numbers up to ffffffff, which parseInt would reject
				// above 7fffffff.
				assertEquals(field.getName(), field.getInt(null), Integer.parseUnsignedInt(number.group(1), 16));
			}
	}
}
