package com.valridex.droidapollolander.interfaces;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Classifies flings and scrolls by direction against fixed pixel thresholds and sits under
 * SensorControl and MenuControl in the activity chain. Its onTouchEvent claims every touch. This
 * is the method MenuControl reaches through super in game and settings modes. onSingleTapUp only
 * logs through outputDebugMessage, which stays silent for info messages while debugging is off.
 */
class GestureControl extends AnimationControl implements GestureDetector.OnGestureListener 
{


// ------------------------------------------------------------------------------------------------		

	private static final int SWIPE_MIN_DISTANCE = 120;  
	/**
	 * A fling whose start and end Y differ by more than this many pixels is rejected before any
	 * direction test.
	 */
	private static final int SWIPE_MAX_OFF_PATH = 250;  
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;  
		
// ------------------------------------------------------------------------------------------------			
	
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,  
            float velocityY) {  

    	// For example, a fling from y=300 to y=600 gives an offset of 300, which is above 250, so
    	// the method returns false. Every other fling returns true.
    	float fOffset = Math.abs(e1.getY() - e2.getY());
    	
	// All four direction tests need more than 120 px of travel along their own axis and more than
	// 200 px/s of horizontal velocity, including the vertical ones. An exception inside is
	// swallowed, and true is still returned.
	try {  
        if (fOffset > SWIPE_MAX_OFF_PATH) 
            return false;  
        	
        // Right to left swipe  
        if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) 
       {
           }  
        else if(e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) 
        {
           }  
         else if(e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
	    	}  
         else if(e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {  
	      } 
      }  
         catch (Exception e) {  
          // nothing  
           }  
		return true;
    }

	// ------------------------------------------------------------------------------------------------		

    @Override  
    public boolean onTouchEvent(MotionEvent event) {  
    	// Always true, so every touch counts as handled, and MenuControl passes this value on as
    	// its own result.
    	return true;
    	}

	// ------------------------------------------------------------------------------------------------			

    @Override  
    public boolean onDown(MotionEvent event) {  
    	return true; 
    	}

	// ------------------------------------------------------------------------------------------------			

    @Override  
    public void onLongPress(MotionEvent event) {  
    	}

	// ------------------------------------------------------------------------------------------------			

    @Override  
    public void onShowPress(MotionEvent event) {  
    	}
    
	// ------------------------------------------------------------------------------------------------		
    
    @Override  
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    try 
    {  
        // Scroll direction is judged only by distance from the first down event, with no velocity
        // or off-path limit. The result is true whatever matches.
        if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE) {  
        	// Right->Left
        } else if(e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE) {  
            // Left->Right
        } else if(e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE) {  
        	// Bottom->Top
        	}else if(e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE) {  
        		// Top->Bottom
        		}
    	}  
      catch (Exception e) {  
        // nothing  
        }  
        return true;  
    	}

	// ------------------------------------------------------------------------------------------------			

    @Override  
    public boolean onSingleTapUp(MotionEvent event) 
    {  
    	outputDebugMessage("onSingleTapUp");  
    	// screenMode is the static mode shared by the whole activity chain.
    	switch(screenMode)
    	{
    	case GAME:
    		break;
    	}
    		
    	return true;  
    	}

	// ------------------------------------------------------------------------------------------------			
    
    }  // gesture control class.

	// ------------------------------------------------------------------------------------------------
