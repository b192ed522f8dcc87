/*
 * Plays a short round of the lander game under Robolectric and saves a picture of it. The test
 * builds the activity, feeds the game view its surface callbacks by hand, clicks the pause button
 * and then lets the main looper run. It draws the view's frame first and the window on top of it
 * into a PNG, then closes the surface and prints the status text.
 */
package com.valridex.droidapollolander;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The game's start, with Robolectric as its Android host (left out of the test run): plays a few
 * seconds of a round and writes the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame {

	@Test
	public void play() throws Exception {
		ApolloLander activity = Robolectric.buildActivity(ApolloLander.class).setup().get();
		LanderView lunar = activity.findViewById(R.id.lunar);
		SurfaceHolder holder = lunar.getHolder();
		// Robolectric does not send surface callbacks on its own, so they are called here
		// directly, using the view's laid-out size.
		lunar.surfaceCreated(holder);
		lunar.surfaceChanged(holder, PixelFormat.RGBA_8888, lunar.getWidth(), lunar.getHeight());
		activity.findViewById(R.id.ibPause).performClick();
		// Each of the 60 steps moves the main looper's clock forward 50 ms, which adds up to 3
		// seconds of game time, and also sleeps 10 ms of real time.
		for (int i = 0; i < 60; i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}

		// The surface shows through a hole in the window: its frame first, then the window over it
		// without the background that the hole cuts away.
		View window = activity.getWindow().getDecorView();
		window.setBackground(null);
		Bitmap overlay = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(overlay));
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screen);
		int[] at = new int[2];
		lunar.getLocationInWindow(at);
		// The shift makes the view's own coordinates land where the view sits in the window, and
		// it is undone before the overlay is drawn at the window's origin.
		canvas.translate(at[0], at[1]);
		// Holding the holder's lock keeps this draw from running at the same time as other code
		// that locks on the same holder.
		synchronized (holder) {
			lunar.getThread().doDraw(canvas);
		}
		canvas.translate(-at[0], -at[1]);
		canvas.drawBitmap(overlay, 0, 0, null);
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		lunar.surfaceDestroyed(holder);
		System.out.println("Status: " + ((TextView) activity.findViewById(R.id.statustext)).getText());
	}
}
