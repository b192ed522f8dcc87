/*
 * The game's main screen activity: it inflates the layout, hands the on-screen controls to the
 * LanderView's game thread, and applies the chosen control side, input mode, difficulty and
 * background. onCreate runs initGlobals and then getPreferences. Each onStart rebuilds the layout
 * and rewires every control before it marks the thread ready. onPause pauses the thread, and
 * onSaveInstanceState stores its state into the Bundle.
 */
package com.valridex.droidapollolander;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valridex.droidapollolander.interfaces.IO;
import com.valridex.droidapollolander.interfaces.MenuControl;

public class ApolloLander extends MenuControl {
	/**
	 * Attached to the settings button in initControls, so a tap opens the options menu.
	 */
	private final View.OnClickListener showSettings = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			openOptionsMenu();
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initGlobals();
		getPreferences();
	}
	
	@Override
	public void onStart() {
		// Because the layout is set in onStart, the views, and the thread taken from them, are
		// wired again each time the activity starts.
		setContentView(R.layout.mainscreen);
		
		try {
			getPreferences();
			initControls();
			initScreen();
			enableAds();
			showBannerAds();
			// This must follow initControls, which assigns mLunarThread; if any earlier step
			// throws, the state is never set to ready.
			mLunarThread.setState(LanderThread.STATE_READY);
		} catch (Exception e) {
			// On any failure the rest of the try block is skipped and a debug message is logged,
			// but super.onStart still runs below.
			super.onLowMemory();
			outputDebugMessage("onCreate Error: " + e);
		}
		
		super.onStart();
	}
	
	private void initGlobals() {
		// prefs is assigned before onCreate calls getPreferences.
		prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		screenMode = IO.ScreenModes.GAME;
	}
	
	private void initScreen() {
	}
	
	private void initControls() {
		initSensorControls();
		
		vf = ((ViewFlipper)findViewById(R.id.vfmainscreen));
		vf.setInAnimation(inFromRightAnimation());
		vf.setOutAnimation(outToRightAnimation());
		
		// The view must be found first, because the game thread is taken from it on the next lines
		// and receives the buttons and tables.
		mLunarView = (LanderView)findViewById(R.id.lunar);
		mLunarView.setStatusTextView((TextView)findViewById(R.id.statustext));
		mLunarView.setActionTextView((TextView)findViewById(R.id.actiontext));
		mLunarView.setHighScoreTextView((TextView)findViewById(R.id.highscorestext));
		
		mLunarThread = mLunarView.getThread();
		mLunarThread.tlControlsDirection = (TableLayout)findViewById(R.id.tlMiscControlsDirection);
		mLunarThread.tlControlsThrust = (TableLayout)findViewById(R.id.tlMiscControlsThrust);
		mLunarThread.tlControlsDirection.setVisibility(View.VISIBLE);
		mLunarThread.tlControlsThrust.setVisibility(View.VISIBLE);
		
		RelativeLayout.LayoutParams lpDirection = (RelativeLayout.LayoutParams)mLunarThread.tlControlsDirection.getLayoutParams();
		RelativeLayout.LayoutParams lpThrust = (RelativeLayout.LayoutParams)mLunarThread.tlControlsThrust.getLayoutParams();
		
		/* 0 puts the direction controls on the left */
		if (iControlLocation == 0) {
			lpDirection.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lpThrust.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		} else {
			// Any value other than 0 swaps the sides, putting the direction controls on the right
			// and the thrust controls on the left.
			lpDirection.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lpThrust.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		}
		
		// The rules were added to the fetched params objects, so they are set back on each table.
		mLunarThread.tlControlsDirection.setLayoutParams(lpDirection);
		mLunarThread.tlControlsThrust.setLayoutParams(lpThrust);
		
		mLunarThread.btnPause = (ImageButton)findViewById(R.id.ibPause);
		mLunarThread.btnPause.setClickable(true);
		mLunarThread.btnPause.setOnClickListener(mLunarThread.pauseClickEvent);
		
		mLunarThread.btnLeft = (ImageButton)findViewById(R.id.ibLeft);
		mLunarThread.btnRight = (ImageButton)findViewById(R.id.ibRight);
		mLunarThread.btnThrust = (ImageButton)findViewById(R.id.ibThrust);
		mLunarThread.btnSettings = (ImageButton)findViewById(R.id.ibSettings);
		mLunarThread.btnSettings.setClickable(true);
		mLunarThread.btnSettings.setOnClickListener(showSettings);
		
		// With motion control on, the three buttons are hidden and get no touch listeners.
		if (bMotionControl) {
			mLunarThread.btnLeft.setVisibility(View.INVISIBLE);
			mLunarThread.btnRight.setVisibility(View.INVISIBLE);
			mLunarThread.btnThrust.setVisibility(View.INVISIBLE);
		} else {
			mLunarThread.btnLeft.setClickable(true);
			mLunarThread.btnRight.setClickable(true);
			mLunarThread.btnThrust.setClickable(true);
			
			mLunarThread.btnLeft.setVisibility(View.VISIBLE);
			mLunarThread.btnRight.setVisibility(View.VISIBLE);
			mLunarThread.btnThrust.setVisibility(View.VISIBLE);

			mLunarThread.btnLeft.setOnTouchListener(mLunarThread.leftTouchEvent);
			mLunarThread.btnRight.setOnTouchListener(mLunarThread.rightTouchEvent);
			mLunarThread.btnThrust.setOnTouchListener(mLunarThread.thrustTouchEvent);
		}
		
		setGameDifficulty();
		setBackground();
	}
	
	private void setGameDifficulty() {
		// iDifficulty keeps the raw menu value. For example, medium (1) stores 1 here but passes 2
		// to setDifficulty. A value outside 0–2 matches no case, so setDifficulty is not called.
		mLunarThread.iDifficulty = iGameDifficulty;
		/* maps the menu difficulty (0 easy, 1 medium, 2 hard) to the thread's difficulty value */
		switch(iGameDifficulty) {
		case 0:
			mLunarThread.setDifficulty(0);
			break;
		case 1:
			mLunarThread.setDifficulty(2);
			break;
		case 2:
			mLunarThread.setDifficulty(1);
			break;
		}
	}
	
	private void setBackground() {
		mLunarThread.setBackground(getBaseContext());
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// This is the same thread object stored in mLunarThread.
		mLunarView.getThread().pause();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Called after the superclass has saved its own state into the same Bundle.
		mLunarThread.saveState(outState);
		
		Log.w(this.getClass().getName(), "SIS called");
	}
}
