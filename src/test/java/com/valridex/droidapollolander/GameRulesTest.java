/*
 * Tests a LanderThread built on its own, with no activity. A handler on the main looper records
 * each bundle that setState posts. The round uses a 320 by 400 surface and setDifficulty(1), which
 * gives 50 fuel, a 0.12 pad and a speed limit of 25, while iDifficulty 2 triples every score.
 * Rounds start through the pause listener and touch down through the approach and fly helpers of
 * GameJobsTest.
 */
package com.valridex.droidapollolander;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.SurfaceView;
import android.view.View;

import com.valridex.droidapollolander.controls.HighScores;
import com.valridex.droidapollolander.interfaces.IO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules the game's jobs rest on: landing, fuel, difficulty, messages, score and high scores.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameRulesTest {
	private final List<Bundle> messages = new ArrayList<>();
	private LanderThread thread;

	@Before
	public void buildHardRound() {
		Context context = RuntimeEnvironment.getApplication();
		// Records every bundle the thread sends, and lastMessage idles the looper first so pending
		// bundles arrive.
		thread = new LanderThread(new SurfaceView(context).getHolder(), context, new Handler(Looper.getMainLooper(), m -> {
			messages.add(m.getData());
			return true;
		}));
		// Sized before setDifficulty while mMode is still 0, so no round starts yet.
		thread.setSurfaceSize(320, 400);
		thread.setDifficulty(1);
		thread.iDifficulty = 2;
		IO.bRotate = false; // read from the settings at each start: an earlier test may have left it on
	}

	private Bundle lastMessage() {
		shadowOf(Looper.getMainLooper()).idle();
		return messages.get(messages.size() - 1);
	}

	/** starts a round and touches down at the given speed and heading, on the pad or just beside it */
	private String land(double speed, boolean onPad, double heading) {
		// Starts a new round from any mode except running or paused, resetting the position,
		// velocity, heading and fuel.
		thread.pauseClickEvent.onClick(null);
		GameJobsTest.approach(thread, speed);
		if (!onPad)
			thread.mX = thread.mPadX - 1;
		thread.mHeading = heading;
		// A single 20 ms step is enough to touch down from a height of 0.01.
		GameJobsTest.fly(thread, 20);
		return lastMessage().getString("text");
	}

	@Test
	public void landingNeedsThePadASlowTouchdownAndAnUprightLander() {
		// Speed 24 touches down at about 24.8 after one step of gravity, still under 25, while 26
		// reaches 26.8. Headings of 9 and -9 pass the 10 degree rule, and 11 fails it.
		assertTrue(land(24, true, 9).startsWith("Success"));
		assertTrue(land(5, true, -9).startsWith("Success"));
		assertEquals("Crashed: too fast|Press play to try again", land(26, true, 0));
		assertEquals("Crashed: missed the pad|Press play to try again", land(5, false, 0));
		assertEquals("Crashed: not upright|Press play to try again", land(5, true, 11));
		// Breaking all three rules names speed, because speed is tested first.
		assertEquals("the first rule broken is named", "Crashed: too fast|Press play to try again", land(30, false, 30));
		assertEquals(LanderThread.STATE_LOSE, thread.mMode);
	}

	@Test
	public void theEngineStopsWhenTheFuelIsGone() {
		thread.pauseClickEvent.onClick(null);
		// 0.5 fuel at 10 a second is gone after the third 20 ms step: 0.3, then 0.1, then clamped
		// to 0.
		thread.mFuel = 0.5;
		thread.applyThrust();
		GameJobsTest.fly(thread, 100);
		assertEquals(0, thread.mFuel, 0);
		double dy = thread.mDY;
		GameJobsTest.fly(thread, 100);
		// Five steps of 0.02 s at 40 lower the speed by 4.
		assertEquals("only gravity acts", dy - 4, thread.mDY, 1e-9);
	}

	@Test
	public void menuDifficultySetsFuelPadAndSpeedLimit() {
		double[][] rounds = new double[3][];
		// A fresh activity for each menu value reads the stored difficulty.
		for (int menu = 0; menu < 3; menu++) {
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
					.putString("pref_gamedifficulty", "" + menu).commit();
			ApolloLander activity = Robolectric.buildActivity(ApolloLander.class).setup().get();
			LanderThread game = ((LanderView) activity.findViewById(R.id.lunar)).getThread();
			assertEquals(menu, game.iDifficulty);
			rounds[menu] = new double[] { game.mFuelMax, game.mPadFraction, game.mSpeedLimit };
		}
		for (int i = 0; i < 3; i++)
			assertTrue("easy gives more than medium, medium more than hard", rounds[0][i] > rounds[1][i] && rounds[1][i] > rounds[2][i]);
	}

	@Test
	public void messagesCarryVisibilityTextAndTheRunsTotal() {
		thread.setState(LanderThread.STATE_READY);
		Bundle ready = lastMessage();
		assertEquals(View.VISIBLE, ready.getInt("viz"));
		assertEquals("Press play to launch", ready.getString("text"));
		assertEquals(0, ready.getInt("hs"));

		thread.pauseClickEvent.onClick(null);
		assertEquals(View.INVISIBLE, lastMessage().getInt("viz"));
		// pause on a running round sends the paused text.
		thread.pause();
		assertEquals(View.VISIBLE, lastMessage().getInt("viz"));
		assertEquals("Paused", lastMessage().getString("text"));
		thread.pauseClickEvent.onClick(null);
		assertEquals(LanderThread.STATE_RUNNING, thread.mMode);

		// 10 fuel times 3 gives 30 points, the first total.
		thread.mFuel = 10;
		GameJobsTest.approach(thread, 5);
		GameJobsTest.fly(thread, 20);
		assertEquals("Success! 30 points|Score 30: press play for the next landing", lastMessage().getString("text"));
		assertEquals(30, lastMessage().getInt("hs"));
		// A fresh round refills to 50 fuel, adding 150 for 180 in all.
		land(5, true, 0);
		assertEquals("the total carries over", 30 + 150, lastMessage().getInt("hs"));
		// Speed 50 crashes, and the crash sends hs 0.
		land(50, true, 0);
		assertEquals(View.VISIBLE, lastMessage().getInt("viz"));
		assertEquals(0, lastMessage().getInt("hs"));
		land(5, true, 0);
		assertEquals("a crash starts the total again", 150, lastMessage().getInt("hs"));
	}

	@Test
	public void highScoresParseSortInsertAndSave() {
		// HighScores reads IO.prefs, so the prefs are set before it is constructed.
		IO.prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		IO.prefs.edit().putString("highscores", "a,10,1|b,30,1|c,20,2|d,5,0|e,99,2|").commit();
		HighScores scores = new HighScores();
		scores.insertNewScore("n", 25, 1);
		scores.saveHighScores();
		// After the insert, saving writes exactly these four entries in this order.
		assertEquals("b,30,1|c,20,2|n,25,1|a,10,1|", IO.prefs.getString("highscores", ""));

		IO.prefs.edit().putString("highscores", "a,10,1|no comma|b,30,1|").commit();
		scores = new HighScores();
		// The entry without commas reads back as the placeholder "-----" in its slot.
		assertEquals("a", scores.Scores[0].strDate);
		assertEquals("-----", scores.Scores[1].strDate);
	}
}
