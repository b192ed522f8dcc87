/*
 * Top of the activity chain, routing options-menu choices, touches and the back key by the shared
 * screenMode. Menu items switch the mode and either start the Preferences activity or flip vf to
 * the about page (child 1) or help page (child 2). While one of those pages is up, lifting a
 * finger, the back key or the menu key returns to the game page through hideScreen. In game mode
 * the back key first tries the MRECT ad and exits on the next press. The View-taking handlers open
 * outside pages through ACTION_VIEW intents.
 */
package com.valridex.droidapollolander.interfaces;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.valridex.droidapollolander.R;
import com.valridex.droidapollolander.controls.Preferences;

// ------------------------------------------------------------------------------------------------	
	
public class MenuControl extends SensorControl
	{

	// ------------------------------------------------------------------------------------------------	
	
	@Override  
	  public void onCreate(Bundle savedInstanceState) 
		{
	    super.onCreate(savedInstanceState);
	    PreferenceManager.getDefaultSharedPreferences(this);
	    }
	 
	  // ------------------------------------------------------------------------------------------------    
	    
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) 
    	{    	
    	final MenuInflater inflater = getMenuInflater();		
	    inflater.inflate(R.menu.menu, menu);
	    return true;
	    }
    
    // ------------------------------------------------------------------------------------------------   
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) 
    {
    	// On the help or about page, opening the menu acts as back and closes the page. True is
    	// returned in both cases.
    	if(screenMode != ScreenModes.HELP && screenMode != ScreenModes.ABOUT)
            super.onPrepareOptionsMenu(menu);
    	else
    	    onBackPressed();
    			
        return true;
    }
	    
	// ------------------------------------------------------------------------------------------------    
	    
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) 
    {
		boolean bHandled = true;
		
		switch (item.getItemId())
		{
        case R.id.menu_settings:
        	screenMode = ScreenModes.SETTINGS;
        	
        	// screenMode stays SETTINGS after this, so the next back press handled here takes the
        	// SETTINGS branch, which resets the mode to GAME and finishes this activity.
        	startActivity(new Intent(this, Preferences.class));	            
        	break;
		        	
		case R.id.menu_help:
			screenMode = ScreenModes.HELP;
			displayHelpInfo();
			break;
		        			        	
		case R.id.menu_about:
			screenMode = ScreenModes.ABOUT;
			displayAboutInfo();
				break;				
				
		default:
			// Unhandled items reset the mode to GAME and return false so the framework can handle
			// them.
			screenMode = ScreenModes.GAME;			

				bHandled = false;
				break;
	    	}
	    
		return bHandled;
	    }
	
	@Override  
	    public boolean onTouchEvent(MotionEvent event)
		{
		boolean bHandled = false;
		
		// In GAME and any other unlisted mode the touch goes to GestureControl's onTouchEvent,
		// which returns true. On the about or help page only the finger-up action is consumed.
		switch(screenMode)
			{
			case GAME:  
				bHandled = super.onTouchEvent(event);
				
				break;
				
			case ABOUT:
				bHandled = hideInfo(event);
				
				break;		                	
				
			case HELP:
				bHandled = hideInfo(event);
				
				break;
				
				default:
					bHandled = super.onTouchEvent(event);
					break;
				}			
			
		return bHandled;
		}
	
	// ------------------------------------------------------------------------------------------------
	
	@Override
	public void onBackPressed() {
		switch(screenMode)
			{
		case ABOUT:
			hideScreen();
			break;
			
		case HELP:
			hideScreen();
			break;
			
		case SETTINGS:
			screenMode = ScreenModes.GAME;
			finish();
			break;
		default:
			// Worked trace: the first back press in game mode calls showMRECTAds. If the ad has
			// loaded, the close button becomes visible, so a second back press reaches exitApp. If
			// it has not loaded, showMRECTAds exits straight away.
			if(btnCloseAd.getVisibility() == View.VISIBLE) // MRECT ad already showing.
				{
				exitApp();
				}		
			else
				showMRECTAds();
			
			}
		}
	
	// ------------------------------------------------------------------------------------------------
	
	public void linkValriDexApps(View view)
	{
		try
		{
			// If no activity can handle the intent, startActivity throws
			// ActivityNotFoundException. The error then goes to outputDebugMessage, which drops it
			// while debugging is off.
			Intent appIntent = new Intent(Intent.ACTION_VIEW);
	 		appIntent.setData(Uri.parse("market://search?q=pub:ExampleDev"));
		  
	 		startActivity(appIntent);
		}
		catch(Exception ex)
		{
				outputDebugMessage("linkValriDexApps Error: " + ex);
			}		
	}

	// ------------------------------------------------------------------------------------------------
	
	public void donateClickEvent(View view)
	{
		try
		{
			// Same pattern as above: a failure to start the viewer is caught and sent to the
			// silent info log.
			Intent appIntent = new Intent(Intent.ACTION_VIEW);
			appIntent.setData(Uri.parse("https://www.paypal.com/cgi-bin/webscr?cmd=_s-xclick&hosted_button_id=YOUR_BUTTON_ID"));
			
			startActivity(appIntent);
		}
		catch(Exception ex)
		{
				outputDebugMessage("donateClickEvent Error: " + ex);
			}
	}

// ------------------------------------------------------------------------------------------------

public void facebookClickEvent(View view)
{
	try
	{
		Intent appIntent = new Intent(Intent.ACTION_VIEW);
		appIntent.setData(Uri.parse("http://www.facebook.com/ExampleDev"));
		
		startActivity(appIntent);		
	}
	catch(Exception ex)
	{
		outputDebugMessage("donateClickEvent Error: " + ex);
	}	
}

private void displayAboutInfo()
{
	// vf is the flipper stored by hideScreen, so a page switch before that has run would
	// dereference null.
	vf.setDisplayedChild(1);
}

private void displayHelpInfo()
{
	vf.setDisplayedChild(2);
}

private boolean hideInfo(MotionEvent event)
{
boolean bHandled = false;

	// Only the finger-up action closes the page and counts as handled. Down and move events return
	// false.
	switch (event.getAction()) {
    case MotionEvent.ACTION_UP: 
    {
    	hideScreen();

    	bHandled = true;
    	}
    	break;
    	}
    
    return bHandled;
}

// ------------------------------------------------------------------------------------------------

}
