/*
 * Keeps a table of four high-score entries (date text, score, difficulty) in memory and stores it
 * as one delimited string under the "highscores" key of the shared IO.prefs store. Construction
 * fills every slot with a "-----" placeholder and then loads what was saved, so IO.prefs has to be
 * assigned before an instance is made. Loading and insertNewScore both end in the same swap sort.
 * saveHighScores writes all four slots back, placeholders included.
 */
package com.valridex.droidapollolander.controls;

import android.content.SharedPreferences;
import android.preference.PreferenceActivity;

import com.valridex.droidapollolander.interfaces.IO;
import com.valridex.stringutilities.GenericUtilities;

public class HighScores extends PreferenceActivity {

	public HighScores()
	{
		// Scores is already allocated here because field initializers run before the constructor
		// body. Each slot gets its own object so later code can overwrite its fields in place.
		for(int i = 0; i < iTOPSCORECount; i++)
			Scores[i] = new HIGHSCORES("-----", 0, 0);
		
		fetchHighScores();
	}

	public class HIGHSCORES {
		public String strDate;
		public int iScore;
		public int iDifficulty;
		
		public HIGHSCORES(String strDate, int iScore, int iDifficulty)
		{
			this.strDate = strDate;
			this.iScore = iScore;
			this.iDifficulty = iDifficulty;
		}
	}
	
public final int iTOPSCORECount = 4;	
public final HIGHSCORES [] Scores = new HIGHSCORES[iTOPSCORECount]; 
	
	// Stored as "date,score,difficulty|" per entry.
	void fetchHighScores()
	{
		int ctr = 0;
		
		String strScoreRaw = getStringSetting("highscores");
		
		// Reading stops at the first of three cases: no "|" is left, four entries are filled, or
		// an entry has no comma. The default empty string keeps every placeholder. A non-numeric
		// score or difficulty makes Integer.parseInt throw out of the constructor.
		while(strScoreRaw.contains("|") && ctr < iTOPSCORECount)
			{
			String strScore = GenericUtilities.returnPreString(strScoreRaw, "|");
			
			strScoreRaw = GenericUtilities.returnPostString(strScoreRaw, "|");
			
			if(!strScore.contains(","))
				break;
				
			Scores[ctr].strDate = GenericUtilities.returnPreString(strScore, ",");
			strScore = GenericUtilities.returnPostString(strScore, ",");
			Scores[ctr].iScore = Integer.parseInt(GenericUtilities.returnPreString(strScore, ","));
			Scores[ctr].iDifficulty = Integer.parseInt(GenericUtilities.returnPostString(strScore, ","));
			
			ctr++;
			}
		
		sortHighScores();
	}
	
	public void saveHighScores()
	{
		String strScores = "";
		
		for(int i = 0; i < iTOPSCORECount; i++)
			strScores = strScores + Scores[i].strDate + "," + Scores[i].iScore + "," + Scores[i].iDifficulty + "|"; 
		
		setStringSetting("highscores", strScores);
	}
	
	void sortHighScores()
	{
		boolean bSwap = false;
			
		for(int i = 0; i < iTOPSCORECount - 1; i++)
		if(Scores[i].iScore < Scores[i + 1].iScore && (Scores[i].iDifficulty <= Scores[i + 1].iDifficulty))
		{
			bSwap = true;

			String strTempDate = Scores[i].strDate;
			int iTempScore = Scores[i].iScore;
			int iTempDifficulty = Scores[i].iDifficulty;
			
			Scores[i].strDate = Scores[i + 1].strDate;
			Scores[i].iScore = Scores[i + 1].iScore;
			Scores[i].iDifficulty = Scores[i + 1].iDifficulty;
			
			Scores[i + 1].strDate = strTempDate;
			Scores[i + 1].iScore = iTempScore;
			Scores[i + 1].iDifficulty = iTempDifficulty;
		}

		if(bSwap)
			sortHighScores();
	}
	
	public void insertNewScore(String strDate, int iScore, int iDifficulty)
	{
		// The new score takes the first slot it matches or beats on both score and difficulty.
		// That slot's old entry overwrites the last slot, and the sort then reorders the table. If
		// no slot matches, the table is left unchanged.
		for(int i = 0; i < iTOPSCORECount; i++)
		if(iScore >= Scores[i].iScore && (iDifficulty >= Scores[i].iDifficulty))
		{
			Scores[iTOPSCORECount - 1].strDate = Scores[i].strDate;
			Scores[iTOPSCORECount - 1].iScore = Scores[i].iScore;
			Scores[iTOPSCORECount - 1].iDifficulty = Scores[i].iDifficulty;
			
			Scores[i].strDate = strDate;
			Scores[i].iScore = iScore;
			Scores[i].iDifficulty = iDifficulty;

			break;
		}
		
		sortHighScores();
	}
	
	String getStringSetting(String strKey)
	{
		return IO.prefs.getString(strKey, "");
	}
	
	public boolean getBooleanSetting(String strKey) {
		return IO.prefs.getBoolean(strKey, true);
	}
	
	public int getIntSetting(String strKey)
	{
		return IO.prefs.getInt(strKey, 0);
	}
	
	void setStringSetting(String key, String strInput)
	{
		SharedPreferences.Editor editor = IO.prefs.edit();
		editor.putString(key, strInput);
		editor.commit();
	}
	
	public void setBooleanSetting(String key, boolean bInput)
	{
		SharedPreferences.Editor editor = IO.prefs.edit();
		editor.putBoolean(key, bInput);
		editor.commit();
	}
	
	public void setIntSetting(String key, int iInput)
	{
		SharedPreferences.Editor editor = IO.prefs.edit();
		editor.putInt(key, iInput);
		editor.commit();
	}
	
}
