/*
 * Drives the ApolloLander activity under Robolectric with native graphics and gives its LanderView
 * a 320 by 400 surface, so the ground sits at 320 and the gauges are 80 pixels long. The tests
 * reach the game through clicks and touches on the real views, and they step the physics
 * themselves with fly instead of the loop thread. They then read the thread's fields, the status
 * views the handler fills, the pixels of drawn frames, the stored preferences and the started
 * intents. fly idles the main looper after its steps so the handler's messages reach the views
 * before any assertion runs.
 */
package com.valridex.droidapollolander;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valridex.droidapollolander.controls.HighScores;
import com.valridex.droidapollolander.controls.Preferences;
import com.valridex.droidapollolander.interfaces.IO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.security.Permission;

/**
 * Each job of the game, from its start as ApolloLander under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameJobsTest {
	private ActivityController<ApolloLander> controller;
	private ApolloLander activity;

	/**
	 * Settings come as key and value pairs and are written as strings before the activity is
	 * built, so it reads them when it is created.
	 */
	private ApolloLander start(String... settings) {
		Context context = RuntimeEnvironment.getApplication();
		for (int i = 0; i < settings.length; i += 2)
			PreferenceManager.getDefaultSharedPreferences(context).edit().putString(settings[i], settings[i + 1]).commit();
		controller = Robolectric.buildActivity(ApolloLander.class).setup();
		activity = controller.get();
		LanderView lunar = activity.findViewById(R.id.lunar);
		// The pixel and position checks in these tests assume this 320 by 400 size.
		lunar.surfaceChanged(lunar.getHolder(), PixelFormat.RGBA_8888, 320, 400);
		return activity;
	}

	private LanderThread thread() {
		return ((LanderView) activity.findViewById(R.id.lunar)).getThread();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	/** whether the controls are aligned to that side of the screen */
	private boolean aligned(int id, int side) {
		// getRules holds RelativeLayout.TRUE at the index of each rule set on the view.
		return ((RelativeLayout.LayoutParams) activity.findViewById(id).getLayoutParams()).getRules()[side] == RelativeLayout.TRUE;
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		// Idling the main looper delivers the handler messages that the click caused.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void touch(int id, int action) {
		// A single event at (10, 10) is enough, because the ControlTouch listeners look only at
		// the action.
		activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
	}

	/** lets game time pass on the host's clock, a frame at a time, as the thread's loop does */
	static void fly(LanderThread thread, int ms) {
		// Each 20 ms sleep gives updatePhysics an elapsed time of 0.02 s. The loop ends as soon as
		// a landing leaves running, so no further steps move a finished round.
		for (int t = 0; t < ms && thread.mMode == LanderThread.STATE_RUNNING; t += 20) {
			SystemClock.sleep(20);
			thread.updatePhysics();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** puts the lander just over the pad's middle, falling at the given speed */
	static void approach(LanderThread thread, double speed) {
		// Centres the lander on the pad using integer division, low enough that the next step
		// lands. At speed 5, one step moves about -0.108 and touches down at about 5.8, after
		// gravity adds 0.8.
		thread.mX = thread.mPadX + thread.mPadWidth / 2;
		thread.mY = 0.01;
		thread.mDY = -speed;
	}

	private static int pixel(Bitmap bitmap, int x, int y) {
		// Drops the alpha byte so colours compare as RGB.
		return bitmap.getPixel(x, y) & 0xFFFFFF;
	}

	private Bitmap frame() {
		Bitmap bitmap = Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888);
		// Draws directly, outside the loop, onto a bitmap the size of the surface.
		thread().doDraw(new Canvas(bitmap));
		return bitmap;
	}

	@Test
	public void startShowsReadyScreenWithControlsOnTheChosenSide() {
		start();
		assertEquals("Press play to launch", text(R.id.statustext));
		assertTrue(text(R.id.highscorestext).startsWith("HIGH SCORES"));
		assertEquals(View.VISIBLE, visibility(R.id.ad));
		assertEquals(View.VISIBLE, visibility(R.id.ibThrust));
		// With no setting, the direction controls sit on the left; setting 1 swaps the two groups.
		assertTrue(aligned(R.id.tlMiscControlsDirection, RelativeLayout.ALIGN_PARENT_LEFT));

		start("pref_controllocation", "1");
		assertTrue(aligned(R.id.tlMiscControlsDirection, RelativeLayout.ALIGN_PARENT_RIGHT));
		assertTrue(aligned(R.id.tlMiscControlsThrust, RelativeLayout.ALIGN_PARENT_LEFT));
	}

	@Test
	public void buttonsFlyTheLanderAndTheFrameShowsTheScene() {
		start();
		LanderThread thread = thread();
		// From the ready screen, the pause button starts the round.
		click(R.id.ibPause);
		assertEquals(LanderThread.STATE_RUNNING, thread.mMode);
		double y = thread.mY;
		fly(thread, 200);
		assertTrue("gravity pulls", thread.mDY < 0 && thread.mY < y);

		touch(R.id.ibThrust, MotionEvent.ACTION_DOWN);
		double dy = thread.mDY;
		// 500 ms of upright firing burns 5 fuel and adds 25 to the upward speed.
		fly(thread, 500);
		assertTrue("the engine pushes up", thread.mDY > dy);
		assertTrue("fuel burns", thread.mFuel < thread.mFuelMax);
		touch(R.id.ibThrust, MotionEvent.ACTION_UP);
		double fuel = thread.mFuel;
		fly(thread, 200);
		// Fuel burns only while the button is held.
		assertEquals(fuel, thread.mFuel, 0);

		touch(R.id.ibLeft, MotionEvent.ACTION_DOWN);
		// Turning at 120 degrees a second for 0.2 s brings the heading to -24.
		fly(thread, 200);
		assertTrue(thread.mHeading < -20);
		touch(R.id.ibLeft, MotionEvent.ACTION_UP);
		touch(R.id.ibRight, MotionEvent.ACTION_DOWN);
		// 400 ms to the right adds 48 degrees, ending at 24.
		fly(thread, 400);
		assertTrue(thread.mHeading > 20);
		touch(R.id.ibRight, MotionEvent.ACTION_CANCEL);
		double heading = thread.mHeading;
		fly(thread, 100);
		// Cancel stops the turn just as a release does.
		assertEquals(heading, thread.mHeading, 0);

		thread.mDX = 0;
		// A speed of 10 is under every difficulty's limit, so the speed bar draws green.
		thread.mDY = -10;
		Bitmap frame = frame();
		assertEquals("background", 0x050505, pixel(frame, 5, 100));
		assertEquals("ground", 0x888888, pixel(frame, 5, 390));
		// The pad spans 8 rows down from the ground at 320, so row 322 falls inside it.
		assertEquals("pad", 0xFFFF00, pixel(frame, thread.mPadX + 1, 322));
		// The lander's bottom is mY above the ground at 320, and the sampled pixel is 20 pixels
		// above that.
		assertEquals("lander", 0xE0E0E0, pixel(frame, (int) thread.mX, 320 - (int) thread.mY - 20));
		// Row 64 lies in the fuel bar (60..68) and row 78 in the speed bar (74..82).
		assertEquals("fuel gauge", 0x00FFFF, pixel(frame, 10, 64));
		assertEquals("speed gauge under the limit", 0x00FF00, pixel(frame, 10, 78));
	}

	@Test
	public void landingShowsSuccessAndCrashingShowsItsReason() {
		start();
		LanderThread thread = thread();
		click(R.id.ibPause);
		approach(thread, 5);
		// A slow touchdown at the pad's middle wins.
		fly(thread, 100);
		assertTrue(text(R.id.statustext).startsWith("Success"));
		assertEquals(0x2E7D32, pixel(((BitmapDrawable) activity.findViewById(R.id.ibPause).getBackground()).getBitmap(), 4, 32));

		// After a win, the button starts a new round.
		click(R.id.ibPause);
		approach(thread, 200);
		fly(thread, 100);
		assertEquals(LanderThread.STATE_LOSE, thread.mMode);
		// The outcome is split at "|": the status text gets the part before and the action text
		// the part after.
		assertEquals("Crashed: too fast", text(R.id.statustext));
		assertEquals("Press play to try again", text(R.id.actiontext));
	}

	@Test
	public void aCrashEntersTheRunsTotalInTheHighScores() {
		start();
		LanderThread thread = thread();
		click(R.id.ibPause);
		// 20000 fuel times (difficulty 2 + 1) gives 60000 points.
		thread.mFuel = 20000;
		approach(thread, 5);
		fly(thread, 100);
		// Read before the crash, which resets mScore to 0.
		int total = thread.mScore;
		assertEquals(60000, total);

		click(R.id.ibPause);
		approach(thread, 200);
		fly(thread, 100);
		// The crash enters the run's total in the high score list, shown with its difficulty name
		// and stored as name,score,difficulty|.
		assertTrue(text(R.id.highscorestext).contains("\t" + total + "\t\t\tHard"));
		assertTrue(IO.prefs.getString("highscores", "").contains("," + total + ",2|"));
		assertEquals(total, new HighScores().Scores[0].iScore);
	}

	@Test
	public void pauseButtonLeavingAndLostFocusPauseTheRound() throws InterruptedException {
		start();
		LanderThread thread = thread();
		click(R.id.ibPause);
		// Running hides both the status text and the banner.
		assertEquals(View.INVISIBLE, visibility(R.id.statustext));
		assertEquals(View.INVISIBLE, visibility(R.id.ad));
		click(R.id.ibPause);
		assertEquals(LanderThread.STATE_PAUSE, thread.mMode);
		assertEquals("Paused", text(R.id.statustext));
		assertEquals(View.VISIBLE, visibility(R.id.statustext));
		assertEquals(View.VISIBLE, visibility(R.id.ad));
		click(R.id.ibPause);
		assertEquals(LanderThread.STATE_RUNNING, thread.mMode);

		// Losing window focus pauses a running round.
		activity.findViewById(R.id.lunar).onWindowFocusChanged(false);
		assertEquals(LanderThread.STATE_PAUSE, thread.mMode);
		click(R.id.ibPause);
		// Pausing the activity pauses the round that the previous click resumed.
		controller.pause();
		assertEquals(LanderThread.STATE_PAUSE, thread.mMode);

		LanderView lunar = activity.findViewById(R.id.lunar);
		// After a create and destroy cycle, a second create must run the loop again.
		lunar.surfaceCreated(lunar.getHolder());
		lunar.surfaceDestroyed(lunar.getHolder());
		click(R.id.ibPause);
		lunar.surfaceCreated(lunar.getHolder());
		double y = thread.mY;
		// The fake clock moves 100 ms and the wall clock waits 100 ms, so the loop thread takes
		// steps with a nonzero elapsed time.
		SystemClock.sleep(100);
		Thread.sleep(100);
		lunar.surfaceDestroyed(lunar.getHolder());
		assertTrue("a surface created again runs the game loop again", thread.mY < y);
	}

	private static SensorManager sensors() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	/** a reading of both sensors that SensorManager turns into this pitch and roll */
	private static void tilt(double pitch, double roll) throws InterruptedException {
		SensorManager sensors = sensors();
		// Gravity of 9.8, split over the device axes by the pitch and roll.
		float[] gravity = { (float) (-9.8 * Math.sin(roll) * Math.cos(pitch)), (float) (-9.8 * Math.sin(pitch)),
				(float) (9.8 * Math.cos(roll) * Math.cos(pitch)) };
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(gravity).build());
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)).setValues(new float[] { 0, 20, -40 }).build());
		SystemClock.sleep(150);
		Thread.sleep(110); // the sensors report at most every 100 ms of the wall clock
	}

	/**
	 * The getDefaultSensor calls in tilt need both sensors, so tests add them before starting the
	 * activity.
	 */
	static void addSensors() {
		SensorManager sensors = sensors();
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
	}

	@Test
	public void motionControlFliesByTilt() throws Exception {
		addSensors();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("pref_motioncontrol", true).commit();
		start();
		// Motion control hides the thrust and turn buttons.
		assertEquals(View.INVISIBLE, visibility(R.id.ibThrust));
		assertEquals(View.INVISIBLE, visibility(R.id.ibLeft));
		LanderThread thread = thread();
		click(R.id.ibPause);

		tilt(0, 0.3);
		double dy = thread.mDY;
		fly(thread, 200);
		assertTrue("roll fires the engine", thread.mDY > dy);
		tilt(0.3, 0);
		double heading = thread.mHeading;
		fly(thread, 200);
		assertTrue("pitch turns left", thread.mHeading < heading);
		// A pitch of 0.1 is small enough to hold the heading still.
		tilt(0.1, 0);
		heading = thread.mHeading;
		fly(thread, 200);
		assertEquals("nearly level stops it", heading, thread.mHeading, 0);
		tilt(-0.3, 0);
		fly(thread, 200);
		assertTrue("negative pitch turns right", thread.mHeading > heading);

		SensorManager sensors = sensors();
		controller.pause().stop();
		// Stopping unregisters the activity as a sensor listener, and restarting registers it
		// again.
		assertFalse("stopping lets go of the sensors", shadowOf(sensors).hasListener(activity));
		controller.restart();
		assertTrue(shadowOf(sensors).hasListener(activity));
	}

	@Test
	public void rotateShipTurnsTheLanderWithTheTilt() throws Exception {
		addSensors();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("pref_rotateship", true).commit();
		start();
		LanderThread thread = thread();
		click(R.id.ibPause);
		tilt(0.25, 0);
		fly(thread, 40);
		// 0.25 rad is about 14.3 degrees, and the heading takes that value directly instead of
		// turning toward it.
		assertEquals(-Math.toDegrees(0.25), thread.mHeading, 0.5);
	}

	@Test
	public void settingsOpenFromTheMenuAndTakeEffectBackInTheGame() {
		start();
		shadowOf(activity).clickMenuItem(R.id.menu_settings);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Preferences.class.getName(), intent.getComponent().getClassName());
		Preferences settings = Robolectric.buildActivity(Preferences.class, intent).setup().get();
		for (String key : new String[] { "pref_backgroundimage", "pref_gamedifficulty", "pref_motioncontrol", "pref_controllocation", "pref_rotateship" })
			assertNotNull(key, settings.findPreference(key));

		// Writes all five settings, then cycles the activity so it reads them again.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("pref_gamedifficulty", "0")
				.putString("pref_backgroundimage", "0").putString("pref_controllocation", "1")
				.putBoolean("pref_motioncontrol", true).putBoolean("pref_rotateship", true).commit();
		controller.pause().stop().restart().resume();
		LanderView lunar = activity.findViewById(R.id.lunar);
		// Sets the surface size again after the restart, which the pixel check needs.
		lunar.surfaceChanged(lunar.getHolder(), PixelFormat.RGBA_8888, 320, 400);
		// Easy difficulty gives the full 100 fuel.
		assertEquals(100, thread().mFuelMax, 0);
		assertEquals(0x0D1B3E, pixel(frame(), 5, 100));
		assertTrue(aligned(R.id.tlMiscControlsDirection, RelativeLayout.ALIGN_PARENT_RIGHT));
		assertEquals(View.INVISIBLE, visibility(R.id.ibThrust));
		assertTrue(IO.bRotate);
	}

	@Test
	public void helpAndAboutShowAndReturnToTheGame() {
		start();
		ViewFlipper flipper = activity.findViewById(R.id.vfmainscreen);
		shadowOf(activity).clickMenuItem(R.id.menu_help);
		// The flipper's children are 0 for the game, 1 for about and 2 for help.
		assertEquals(2, flipper.getDisplayedChild());
		// Help closes when the finger is released, not when it presses.
		assertFalse(activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
		assertTrue(activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0)));
		assertEquals(0, flipper.getDisplayedChild());

		shadowOf(activity).clickMenuItem(R.id.menu_about);
		assertEquals(1, flipper.getDisplayedChild());
		activity.onBackPressed();
		assertEquals(0, flipper.getDisplayedChild());

		shadowOf(activity).clickMenuItem(R.id.menu_help);
		// Opening the menu also returns to the game.
		activity.onPrepareOptionsMenu(new RoboMenu());
		assertEquals(0, flipper.getDisplayedChild());
	}

	@Test
	public void aboutButtonsOpenTheirPages() {
		start();
		shadowOf(activity).clickMenuItem(R.id.menu_about);
		ViewGroup about = (ViewGroup) ((ViewFlipper) activity.findViewById(R.id.vfmainscreen)).getChildAt(1);
		String[] pages = { "market://search?q=pub:ExampleDev",
				"https://www.paypal.com/cgi-bin/webscr?cmd=_s-xclick&hosted_button_id=YOUR_BUTTON_ID",
				"http://www.facebook.com/ExampleDev" };
		for (int i = 0; i < pages.length; i++) {
			// Children 1 to 3 of the about page are its buttons, each opening the matching page in
			// order.
			about.getChildAt(i + 1).performClick();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(pages[i], intent.getDataString());
		}
	}

	/** runs the call with System.exit turned into an exception, and tells whether it tried to exit */
	private static boolean exits(Runnable call) {
		// checkPermission allows everything, so setting and clearing the manager both work, and
		// only checkExit throws.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			call.run();
			return false;
		} catch (SecurityException e) {
			return true;
		} finally {
			// Cleared even after an exit attempt, so later code can exit normally.
			System.setSecurityManager(null);
		}
	}

	@Test
	public void backShowsTheRectangleAdThenExits() throws Exception {
		start();
		// The first back press shows the rectangle ad instead of exiting.
		assertFalse(exits(activity::onBackPressed));
		assertEquals(View.VISIBLE, visibility(R.id.admrect));
		assertEquals(View.VISIBLE, visibility(R.id.btnCloseAd));
		assertEquals(View.INVISIBLE, visibility(R.id.ad));
		assertTrue(exits(activity::onBackPressed));
		assertTrue(activity.isFinishing());

		start();
		activity.onBackPressed();
		// The ad's close button also exits.
		assertTrue(exits(() -> activity.findViewById(R.id.btnCloseAd).performClick()));

		start();
		Field loaded = IO.class.getDeclaredField("bMRECTAd");
		loaded.setAccessible(true);
		// With IO's ad flag cleared, back skips the ad.
		loaded.set(null, false);
		assertTrue("no ad loaded: back exits at once", exits(activity::onBackPressed));
	}

	@Test
	public void savingStateWritesTheRound() {
		start();
		// Starts a round so the bundle holds a running round with full fuel.
		click(R.id.ibPause);
		Bundle state = new Bundle();
		controller.saveInstanceState(state);
		assertEquals(LanderThread.STATE_RUNNING, state.getInt("mMode"));
		assertEquals(thread().mFuelMax, state.getDouble("mFuel"), 0);
		assertEquals(thread().mY, state.getDouble("mY"), 0);
		// With no difficulty setting, the game uses index 2.
		assertEquals(2, state.getInt("iDifficulty"));
	}
}
