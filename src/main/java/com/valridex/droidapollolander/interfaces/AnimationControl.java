/*
 * Builds four horizontal slide animations for view-flipper transitions and gives a way back to the
 * game view. Each factory returns a new TranslateAnimation measured in multiples of the parent's
 * width, lasting 500 ms on an accelerating curve, so the in-from and out-to pairs can be combined
 * for a left or right slide. hideScreen sets the shared screenMode back to GAME and shows child 0
 * of the main flipper. It stores that flipper in vf, which MenuControl reads to show its about and
 * help pages.
 */
package com.valridex.droidapollolander.interfaces;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.valridex.droidapollolander.R;

// ------------------------------------------------------------------------------------------------	

public class AnimationControl extends IO
	{

	// ------------------------------------------------------------------------------------------------	

		protected ViewFlipper vf;

// ------------------------------------------------------------------------------------------------		

	protected Animation inFromRightAnimation() {
		// A start X of +1.0 relative to the parent means one full parent width to the right. For a
		// 480-pixel-wide parent the view starts at 480 px and slides to 0, and Y stays unchanged.
		Animation inFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT,  +1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
				Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
				);
					inFromRight.setDuration(500);
					inFromRight.setInterpolator(new AccelerateInterpolator());
						return inFromRight;
						}
	
// ------------------------------------------------------------------------------------------------		
	      
	protected Animation outToLeftAnimation() {
		// Slides from the current position to one parent width left, so the view ends fully off
		// screen.
		Animation outtoLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  -1.0f,
				Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
				);
						outtoLeft.setDuration(500);
						outtoLeft.setInterpolator(new AccelerateInterpolator());
							return outtoLeft;
							}

// ------------------------------------------------------------------------------------------------		
	
	protected Animation inFromLeftAnimation() {
		Animation inFromLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT,  -1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
				Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
				);
					inFromLeft.setDuration(500);
					inFromLeft.setInterpolator(new AccelerateInterpolator());
						return inFromLeft;
						}
	
// ------------------------------------------------------------------------------------------------		
	      
	protected Animation outToRightAnimation() {
		// Mirrors the left version: the view ends one parent width to the right.
		Animation outtoRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  +1.0f,
				Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
				);
						outtoRight.setDuration(500);
						outtoRight.setInterpolator(new AccelerateInterpolator());
							return outtoRight;
							}

// ------------------------------------------------------------------------------------------------		
	
	void hideScreen()
		{
		screenMode = ScreenModes.GAME;
			
		vf = (ViewFlipper) findViewById(R.id.vfmainscreen); 		
		vf.setDisplayedChild(0);
		}
	
// ------------------------------------------------------------------------------------------------			
	}
