/*
 * Runs the game loop on its own thread: each pass locks the surface, steps the physics while a
 * round is running and draws the frame, all under the surface holder's lock, which every setter
 * and listener also takes. The touch listeners and the thrust methods only set the volatile engine
 * and turn flags, and updatePhysics reads them on its next step. A round starts in newRound, flies
 * through updatePhysics and ends in land, which scores it and calls setState to post the mode
 * change to the handler. setDifficulty and setSurfaceSize must run before newRound, because it
 * sizes the pad and fills the fuel from their values.
 */
package com.valridex.droidapollolander;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TableLayout;

import com.valridex.droidapollolander.interfaces.IO;

import java.util.Random;

/**
 * The game: the round's state, its physics and scoring, and the drawing of each frame. Every change
 * of mode sends the view's handler a bundle with "viz", "text" and "hs".
 */
public class LanderThread extends Thread {
	/**
	 * Mode numbers are also written into saveState's bundle; mMode starts at 0, which matches none
	 * of them.
	 */
	static final int STATE_LOSE = 1;
	static final int STATE_PAUSE = 2;
	static final int STATE_READY = 3;
	static final int STATE_RUNNING = 4;
	static final int STATE_WIN = 5;

	/* physics in pixels and seconds; angles in degrees, 0 is upright and positive leans right */
	private static final double PHYS_DOWN_ACCEL_SEC = 40;
	/**
	 * With the lander upright and the engine firing, the net upward acceleration is 90 - 40 = 50
	 * pixels per second squared.
	 */
	private static final double PHYS_FIRE_ACCEL_SEC = 90;
	/**
	 * Fuel units burned per second of firing, so 50 units last 5 seconds.
	 */
	private static final double PHYS_FUEL_SEC = 10;
	/**
	 * Degrees per second while a turn is held, so 0.2 s turns 24 degrees.
	 */
	private static final double PHYS_SLEW_SEC = 120;
	/**
	 * A touchdown passes when the absolute heading is at most this: 9 wins and 11 crashes.
	 */
	private static final double MAX_LANDING_ANGLE = 10;

	/**
	 * Indexed by IO.ReturnBackground() in setBackground.
	 */
	private static final int[] BACKGROUNDS = { R.drawable.background_blue, R.drawable.background_purple,
			R.drawable.background_green, R.drawable.background_black };

	TableLayout tlControlsDirection;
	TableLayout tlControlsThrust;
	ImageButton btnPause;
	ImageButton btnLeft;
	ImageButton btnRight;
	ImageButton btnThrust;
	ImageButton btnSettings;
	/** the menu's difficulty (0 easy, 1 medium, 2 hard), which weights the score */
	int iDifficulty;

	/** tilt in radians, fed by the sensors */
	public float fPitch;
	public float fRoll;
	public float fYaw;

	private final SurfaceHolder mSurfaceHolder;
	private final Handler mHandler;
	private final Random mRandom = new Random();
	private final Drawable mLanderImage;
	private final Drawable mFiringImage;
	private final Drawable mCrashedImage;
	/**
	 * Null until setBackground runs, and doDraw skips it while null.
	 */
	private Bitmap mBackgroundImage;
	private final Paint mGroundPaint = new Paint();
	private final Paint mPadPaint = new Paint();
	private final Paint mGaugePaint = new Paint();

	/**
	 * Read on every loop pass without the lock; it is volatile so that a false written from
	 * another thread ends run.
	 */
	private volatile boolean mRun = false;
	int mMode;
	private int mCanvasWidth = 1;
	private int mCanvasHeight = 1;
	/**
	 * The whole surface, which doDraw stretches the background over.
	 */
	private final Rect mScreen = new Rect();

	/* set by setDifficulty */
	double mFuelMax;
	/**
	 * The share of the canvas width the pad takes: 0.12 of 320 gives a 38-pixel pad.
	 */
	double mPadFraction;
	/**
	 * The highest touchdown speed, in pixels per second, that land accepts.
	 */
	double mSpeedLimit;

	/* the round: mX is the lander's centre, mY the height of its bottom above the ground */
	double mX;
	double mY;
	double mDX;
	double mDY;
	/**
	 * Degrees, kept within -180..180 by updatePhysics.
	 */
	double mHeading;
	double mFuel;
	int mPadX;
	int mPadWidth;
	/**
	 * Set on every switch to running, so time spent paused is never counted as flight time.
	 */
	private long mLastTime;
	/**
	 * Volatile because the touch listeners write it on the UI thread while the loop reads it
	 * without the lock.
	 */
	private volatile boolean mEngineFiring = false;
	/* -1 turns left, 1 turns right, 0 holds the heading */
	private volatile int mRotating = 0;

	/* the run's total, carried over from round to round until a crash */
	int mScore = 0;
	/**
	 * Holds the status and the action separated by "|"; land sets it before setState shows it for
	 * a win or a loss.
	 */
	private String mOutcome = "";

	/**
	 * Only loads the images and colours; the difficulty, surface size and background come from
	 * their own setters.
	 */
	public LanderThread(SurfaceHolder surfaceHolder, Context context, Handler handler) {
		mSurfaceHolder = surfaceHolder;
		mHandler = handler;

		mLanderImage = context.getDrawable(R.drawable.lander_plain);
		mFiringImage = context.getDrawable(R.drawable.lander_firing);
		mCrashedImage = context.getDrawable(R.drawable.lander_crashed);

		mGroundPaint.setColor(Color.GRAY);
		mPadPaint.setColor(Color.YELLOW);
	}

	/**
	 * Runs under the loop's lock, so a round never changes in the middle of a step. Any mode other
	 * than running or paused, including the initial 0, starts a fresh round. The View argument is
	 * never read, so null works.
	 */
	public final View.OnClickListener pauseClickEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			synchronized (mSurfaceHolder) {
				switch (mMode) {
				case STATE_RUNNING:
					setState(STATE_PAUSE);
					break;
				case STATE_PAUSE:
					setState(STATE_RUNNING);
					break;
				default:
					newRound();
					setState(STATE_RUNNING);
					break;
				}
			}
		}
	};

	/**
	 * One listener per button, each with the number that ControlTouch describes.
	 */
	public final View.OnTouchListener leftTouchEvent = new ControlTouch(-1);
	public final View.OnTouchListener rightTouchEvent = new ControlTouch(1);
	public final View.OnTouchListener thrustTouchEvent = new ControlTouch(0);

	/**
	 * press fires the main engine (0) or turns the lander (-1 left, 1 right); release or cancel stops it
	 */
	private class ControlTouch implements View.OnTouchListener {
		private final int iTurn;

		ControlTouch(int turn) {
			iTurn = turn;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only down, up and cancel change the flags, and moves are ignored. A release of
			// either turn button sets mRotating back to 0.
			int iAction = event.getActionMasked();
			boolean bPress = iAction == MotionEvent.ACTION_DOWN;
			if (bPress || iAction == MotionEvent.ACTION_UP || iAction == MotionEvent.ACTION_CANCEL) {
				if (iTurn == 0)
					mEngineFiring = bPress;
				else
					mRotating = bPress ? iTurn : 0;
			}
			// Consuming every event, down included, keeps the later up or cancel coming to this
			// listener.
			return true;
		}
	}

	/**
	 * These set the same flags as the touch listeners, without taking the lock.
	 */
	public void applyThrust() {
		mEngineFiring = true;
	}

	public void deactivateThrust() {
		mEngineFiring = false;
	}

	public void applyLeftThrust() {
		mRotating = -1;
	}

	public void applyRightThrust() {
		mRotating = 1;
	}

	public void deactivateRotationThrust() {
		mRotating = 0;
	}

	/**
	 * sets the fuel, the pad's width and the landing speed limit: 0 easy, 1 hard, 2 medium
	 */
	public void setDifficulty(int difficulty) {
		// A value outside 0..2 leaves the previous settings in place; new settings only take
		// effect at the next newRound.
		synchronized (mSurfaceHolder) {
			switch (difficulty) {
			case 0:
				mFuelMax = 100;
				mPadFraction = 0.3;
				mSpeedLimit = 45;
				break;
			case 1:
				mFuelMax = 50;
				mPadFraction = 0.12;
				mSpeedLimit = 25;
				break;
			case 2:
				mFuelMax = 70;
				mPadFraction = 0.2;
				mSpeedLimit = 35;
				break;
			}
		}
	}

	/**
	 * loads the background chosen in the settings (IO.ReturnBackground(), 0 to 3)
	 */
	public void setBackground(Context context) {
		synchronized (mSurfaceHolder) {
			mBackgroundImage = BitmapFactory.decodeResource(context.getResources(), BACKGROUNDS[IO.ReturnBackground()]);
		}
	}

	public void setSurfaceSize(int width, int height) {
		synchronized (mSurfaceHolder) {
			// Stored for groundTop, newRound and the gauge widths.
			mCanvasWidth = width;
			mCanvasHeight = height;
			mScreen.set(0, 0, width, height);
			// The ready screen shows the next round's lander and pad on the new surface.
			if (mMode == STATE_READY)
				newRound();
		}
	}

	/**
	 * Only changes the flag; the loop stops after its current pass.
	 */
	public void setRunning(boolean b) {
		mRun = b;
	}

	/**
	 * Does nothing unless a round is running, so a ready or finished screen keeps its text.
	 */
	public void pause() {
		synchronized (mSurfaceHolder) {
			if (mMode == STATE_RUNNING)
				setState(STATE_PAUSE);
		}
	}

	/**
	 * changes the mode (1 lose, 2 pause, 3 ready, 4 running, 5 win) and tells the view's handler
	 */
	public void setState(int mode) {
		synchronized (mSurfaceHolder) {
			mMode = mode;

			String strText;
			switch (mode) {
			case STATE_RUNNING:
				// Restarting the clock here keeps the first step after a pause from counting the
				// paused time as elapsed.
				mLastTime = SystemClock.uptimeMillis();
				strText = "";
				break;
			case STATE_PAUSE:
				strText = "Paused";
				break;
			case STATE_READY:
				strText = "Press play to launch";
				break;
			default:
				// A win or a loss shows the text that land stored in mOutcome.
				strText = mOutcome;
				break;
			}

			Bundle b = new Bundle();
			// The overlay hides while the lander flies and shows in every other mode.
			b.putInt("viz", mode == STATE_RUNNING ? View.INVISIBLE : View.VISIBLE);
			b.putString("text", strText);
			// Only a win reports the run's total; every other mode sends 0.
			b.putInt("hs", mode == STATE_WIN ? mScore : 0);

			// The handler delivers the bundle on its own looper, and this thread does not wait for
			// it.
			Message msg = mHandler.obtainMessage();
			msg.setData(b);
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * writes the round's state into the bundle
	 */
	public void saveState(Bundle map) {
		synchronized (mSurfaceHolder) {
			map.putInt("mMode", mMode);
			map.putInt("iDifficulty", iDifficulty);
			map.putDouble("mX", mX);
			map.putDouble("mY", mY);
			map.putDouble("mDX", mDX);
			map.putDouble("mDY", mDY);
			map.putDouble("mHeading", mHeading);
			map.putDouble("mFuel", mFuel);
			map.putInt("mScore", mScore);
		}
	}

	/**
	 * the lander near the top, at rest and upright with full fuel, and the pad at a new place
	 */
	private void newRound() {
		// Centred horizontally, with the lander's bottom two image heights above the ground.
		mX = mCanvasWidth / 2;
		mY = groundTop() - mLanderImage.getIntrinsicHeight() * 2;
		mDX = 0;
		mDY = 0;
		mHeading = 0;
		mFuel = mFuelMax;
		// On a surface 320 wide with fraction 0.12, 38.4 truncates to 38 and mPadX falls in
		// 0..281. The max(1, ...) keeps nextInt's bound positive when the pad spans the whole
		// width.
		mPadWidth = (int) (mCanvasWidth * mPadFraction);
		mPadX = mRandom.nextInt(Math.max(1, mCanvasWidth - mPadWidth));
	}

	private int groundTop() {
		// The ground takes the bottom fifth of the surface: a height of 400 puts its top at 320.
		return mCanvasHeight - mCanvasHeight / 5;
	}

	@Override
	public void run() {
		while (mRun) {
			Canvas c = null;
			try {
				// lockCanvas returns null when the surface is not ready; the physics still steps
				// and only the drawing is skipped.
				c = mSurfaceHolder.lockCanvas(null);
				synchronized (mSurfaceHolder) {
					// Physics and drawing share the holder's lock with the setters, so a frame
					// never shows a half-changed round.
					if (mMode == STATE_RUNNING)
						updatePhysics();
					if (c != null)
						doDraw(c);
				}
			} finally {
				// Posts only a canvas that was locked, and does so even when drawing throws.
				if (c != null)
					mSurfaceHolder.unlockCanvasAndPost(c);
			}
		}
	}

	/**
	 * moves the lander by the time since the last step and ends the round when it reaches the ground
	 */
	void updatePhysics() {
		long now = SystemClock.uptimeMillis();
		// Seconds since the last step or since the switch to running: 20 ms gives 0.02.
		double elapsed = (now - mLastTime) / 1000.0;
		mLastTime = now;

		// With tilt steering, the heading follows the pitch directly: 0.25 rad gives about -14.3
		// degrees.
		if (IO.bRotate)
			mHeading = -Math.toDegrees(fPitch);
		else
			mHeading += mRotating * PHYS_SLEW_SEC * elapsed;
		// One wrap is enough for a single step's turn: 185 becomes -175.
		if (mHeading > 180)
			mHeading -= 360;
		else if (mHeading < -180)
			mHeading += 360;

		double ddx = 0;
		// Velocity change for this step: gravity alone over 0.02 s gives -0.8.
		double ddy = -PHYS_DOWN_ACCEL_SEC * elapsed;
		// Thrust acts only while fuel remains, and the last step clamps the fuel at 0. The thrust
		// is split by heading, with sin giving the sideways part and cos the upward part.
		if (mEngineFiring && mFuel > 0) {
			mFuel = Math.max(0, mFuel - PHYS_FUEL_SEC * elapsed);
			ddx = Math.sin(Math.toRadians(mHeading)) * PHYS_FIRE_ACCEL_SEC * elapsed;
			ddy += Math.cos(Math.toRadians(mHeading)) * PHYS_FIRE_ACCEL_SEC * elapsed;
		}

		// Position moves by the mean of the old and new velocity, so a lander falling at 5 moves
		// 0.02 * (-5 - 0.4) = -0.108 in one step.
		mX += elapsed * (mDX + ddx / 2);
		mY += elapsed * (mDY + ddy / 2);
		mDX += ddx;
		mDY += ddy;

		// Reaching the ground clamps the height to 0 before land judges the touchdown, so the
		// frame shows the lander on the surface.
		if (mY <= 0) {
			mY = 0;
			land();
		}
	}

	/**
	 * a win over the pad, slow and nearly upright; otherwise a crash named by the first rule broken
	 */
	private void land() {
		String strReason = null;
		// Speed is the length of the velocity vector. The rules are tested in order, and the first
		// one broken names the crash.
		if (Math.hypot(mDX, mDY) > mSpeedLimit)
			strReason = "Crashed: too fast";
		else if (mX < mPadX || mX > mPadX + mPadWidth)
			strReason = "Crashed: missed the pad";
		else if (Math.abs(mHeading) > MAX_LANDING_ANGLE)
			strReason = "Crashed: not upright";

		if (strReason == null) {
			// The cast applies to mFuel before the multiply, so 10.7 fuel on difficulty 2 gives 10
			// * 3 = 30 points.
			int iPoints = (int) mFuel * (iDifficulty + 1);
			mScore += iPoints;
			mOutcome = "Success! " + iPoints + " points|Score " + mScore + ": press play for the next landing";
			setState(STATE_WIN);
		} else {
			// A crash ends the run, so the total starts again from 0.
			mScore = 0;
			mOutcome = strReason + "|Press play to try again";
			setState(STATE_LOSE);
		}
	}

	/**
	 * background, ground and pad, the lander turned to its heading, the fuel and speed gauges
	 */
	void doDraw(Canvas canvas) {
		int iGround = groundTop();
		if (mBackgroundImage != null)
			canvas.drawBitmap(mBackgroundImage, null, mScreen, null);
		canvas.drawRect(0, iGround, mCanvasWidth, mCanvasHeight, mGroundPaint);
		canvas.drawRect(mPadX, iGround, mPadX + mPadWidth, iGround + 8, mPadPaint);

		// The crashed image shows after a loss, and the flame shows only while running, firing and
		// fuelled.
		Drawable lander = mMode == STATE_LOSE ? mCrashedImage
				: mMode == STATE_RUNNING && mEngineFiring && mFuel > 0 ? mFiringImage : mLanderImage;
		int iWidth = lander.getIntrinsicWidth();
		int iHeight = lander.getIntrinsicHeight();
		int iLeft = (int) mX - iWidth / 2;
		// mY is the height of the lander's bottom above the ground, so the top sits that far above
		// iGround, less the image height.
		int iTop = iGround - (int) mY - iHeight;
		canvas.save();
		// Rotates about the image's centre by the heading in degrees, clockwise when positive;
		// restore undoes the rotation before the gauges are drawn.
		canvas.rotate((float) mHeading, (float) mX, iTop + iHeight / 2f);
		lander.setBounds(iLeft, iTop, iLeft + iWidth, iTop + iHeight);
		lander.draw(canvas);
		canvas.restore();

		int iGaugeWidth = mCanvasWidth / 4;
		int iGaugeLeft = 8;
		double speed = Math.hypot(mDX, mDY);
		mGaugePaint.setColor(Color.CYAN);
		// The fuel bar's length follows the fuel share: on a canvas 320 wide, 25 of 50 fuel draws
		// 40 of 80 pixels.
		canvas.drawRect(iGaugeLeft, 60, iGaugeLeft + (float) (iGaugeWidth * mFuel / mFuelMax), 68, mGaugePaint);
		// The bar is green up to the speed limit and red beyond it.
		mGaugePaint.setColor(speed <= mSpeedLimit ? Color.GREEN : Color.RED);
		// The speed bar fills at twice the limit and stops at the full width: speed 25 under a
		// limit of 25 draws 40 of 80 pixels.
		canvas.drawRect(iGaugeLeft, 74, iGaugeLeft + (float) Math.min(iGaugeWidth, iGaugeWidth * speed / (2 * mSpeedLimit)), 82, mGaugePaint);
	}
}
