/*
 * Base activity holding state that the subclasses and HighScores share through static fields: the
 * preferences store, screen mode, background, difficulty, control options and the ad views. It
 * also reads user settings and offers logging, alert, exit and ad helpers. Ads follow an order:
 * enableAds must run first to find and load both ad views before the static show and hide calls
 * work. On leaving, the MRECT ad is shown only once its loaded flag is set; otherwise the app
 * exits at once.
 */
package com.valridex.droidapollolander.interfaces;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.valridex.droidapollolander.LanderThread;
import com.valridex.droidapollolander.LanderView;
import com.valridex.droidapollolander.R;

// ------------------------------------------------------------------------------------------------

public class IO extends Activity   {

// ------------------------------------------------------------------------------------------------

   	protected LanderView mLunarView = null;    	          
	protected LanderThread mLunarThread;

public static boolean bMotionControl = false;
public static SharedPreferences prefs;
private final boolean bDebug = false;
private static final boolean bEnableAds = true; 
public static String strHighScore;
public static String strHighScoreName;

public static boolean bRotate;

public static enum ScreenModes { ABOUT, HELP, SETTINGS, GAME };
protected static ScreenModes screenMode;

private static int iBackground;

protected static int iControlLocation;

protected static LinearLayout rlMain;
private static AdView ad;
private static AdView admrect;
Button btnCloseAd;
private static boolean bMRECTAd = false;
	
// ------------------------------------------------------------------------------------------------

    protected static enum eVisibility { ON, OFF; };
    protected eVisibility controlvisibility;

// ------------------------------------------------------------------------------------------------

protected void getPreferences()
{
	// List settings are stored as strings, so each one goes through Integer.parseInt. A missing
	// key uses its default string; for example, no "pref_gamedifficulty" gives "2" and so
	// difficulty 2. A stored non-numeric string throws NumberFormatException.
	iBackground = Integer.parseInt(prefs.getString("pref_backgroundimage", "3"));
	iGameDifficulty = Integer.parseInt(prefs.getString("pref_gamedifficulty", "2"));
	bMotionControl = prefs.getBoolean("pref_motioncontrol", false);
	iControlLocation = Integer.parseInt(prefs.getString("pref_controllocation", "0"));
	bRotate = prefs.getBoolean("pref_rotateship", false);
}

public static int ReturnBackground()
{
	return iBackground;
}

public static int iGameDifficulty;

// ------------------------------------------------------------------------------------------------

void displayAlertMessage(String strTitle) 
	{
	outputDebugMessage("displayAlertMessage: " + strTitle);
		     
	AlertDialog.Builder adb=new AlertDialog.Builder(this);
	adb.setMessage(strTitle);
	// The single button's handler does nothing, so pressing it just closes the dialog.
	adb.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
    public void onClick(DialogInterface dialog, int which) { } });
    	adb.show();
    	}

// ------------------------------------------------------------------------------------------------
	
private static void logMessage(char cMsgType, String strMessage)
	{
	// Every message uses the same log tag, and any type other than 'e', 'i' or 'd' falls back to
	// info level.
	switch (cMsgType)
		{
		case 'e':
			Log.e("**DroidApolloLander**", strMessage);
				break;
		case 'i':
			Log.i("**DroidApolloLander**", strMessage);
				break;
		case 'd':
			Log.d("**DroidApolloLander**", strMessage);
			break;
		default:
			Log.i("**DroidApolloLander**", strMessage);
				break;
			}
		}

// ------------------------------------------------------------------------------------------------

protected void outputDebugMessage(String strMessage)
	{
    	outputDebugMessage( 'i', strMessage);
    	}
	
// ------------------------------------------------------------------------------------------------

	void outputDebugMessage(char cMsgType, String strMessage)
	{
    // With bDebug false nothing is logged: 'e' messages become an alert dialog and all other types
    // are dropped. That makes the one-argument overload, which passes 'i', silent.
    if(bDebug)
			logMessage(cMsgType, strMessage);       
		else if(cMsgType == 'e')
			displayAlertMessage(strMessage);       
    	}
	
// ------------------------------------------------------------------------------------------------

void exitApp()
		{
    	// finish closes the activity, then System.exit(0) ends the whole process.
    	finish();
        System.runFinalization();
        System.exit(0);
    	}
	
// ------------------------------------------------------------------------------------------------

protected void enableAds()
{
        ad = (AdView) findViewById(R.id.ad);
		admrect = (AdView) findViewById(R.id.admrect);

		ad.loadAd(new AdRequest.Builder().build());
		admrect.loadAd(new AdRequest.Builder().build());

		// bMRECTAd turns true only in onAdLoaded, and showMRECTAds reads it to choose between
		// showing this ad and exiting.
		admrect.setAdListener(new AdListener()
			{
			public void onAdClosed() {
				}

			public void onAdLoaded() {	
					bMRECTAd = true;
				}
			});
			
		btnCloseAd = (Button) findViewById(R.id.btnCloseAd);
		btnCloseAd.setClickable(true);
		btnCloseAd.setOnClickListener(hideMRECTAdsandExit);
		
}

// ------------------------------------------------------------------------------------------------

private final View.OnClickListener hideMRECTAdsandExit = new View.OnClickListener() {
	public void onClick(final View v)
		{
		exitApp();
		onBackPressed();
		}
	}; // BUTTON HANDLER.

// ------------------------------------------------------------------------------------------------

public static void showBannerAds()
{
	if(bEnableAds)
		{
		// ad is the static view found in enableAds, so calling this before enableAds dereferences
		// null.
		ad.setVisibility(View.VISIBLE);
		}
	}

// ------------------------------------------------------------------------------------------------

public static void hideBannerAds()
{
	if(bEnableAds)
		{
		ad.setVisibility(View.INVISIBLE);
		}
	}

	// ------------------------------------------------------------------------------------------------

	void showMRECTAds()
	{
		if(bEnableAds)
			{
			if(bMRECTAd)
				{
				// The banner is hidden and the close button shown. MenuControl.onBackPressed takes
				// that button's visibility as the sign that the next back press should exit.
				admrect.setVisibility(View.VISIBLE);				
				hideBannerAds();
				btnCloseAd.setVisibility(View.VISIBLE);
				}
			else
				{
					exitApp();			
					onBackPressed();
				}
			}
		}

	// ------------------------------------------------------------------------------------------------	
	
}
