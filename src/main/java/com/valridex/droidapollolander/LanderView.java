package com.valridex.droidapollolander;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.valridex.droidapollolander.controls.HighScores;
import com.valridex.droidapollolander.interfaces.IO;
import com.valridex.stringutilities.GenericUtilities;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Surface view that owns the game thread and shows its results. The thread sends bundles with
 * "viz", "text" and "hs" to the handler below.
 */
public class LanderView extends SurfaceView implements SurfaceHolder.Callback {
    public static Context mContext;
    
    private LanderThread thread;
    private Thread runner;
    private TextView tvStatusText;
    private TextView tvActionText;
    private TextView tvHighScores;
    
    private static int iLastHighScore = 0;
    private static int iHighScore = 0;
    private static final HighScores oHighScores = new HighScores();
    
    /**
     * public view constructor
     */
    public LanderView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        
        // The handler is built in the constructor, so it runs on the constructing thread's looper
        // and may update the text views. All three text views must be set through the setters
        // before the first message arrives.
        thread = new LanderThread(holder, context, new Handler() {
        	@Override
            public void handleMessage(Message m) {
                tvStatusText.setVisibility(m.getData().getInt("viz"));
                tvActionText.setVisibility(m.getData().getInt("viz"));
                tvHighScores.setVisibility(m.getData().getInt("viz"));
                
                switch(m.getData().getInt("viz")){
                case View.VISIBLE:					
					/* shows the banner ads */
    				IO.showBannerAds();
                	
                	/* split the status and action texts */
                	String strStatusText = GenericUtilities.returnPreString(m.getData().getString("text"), "|");
                	String strActionText = GenericUtilities.returnPostString(m.getData().getString("text"), "|");
                	
                	/* get the current and last high score values */
        			iHighScore = iLastHighScore;
        			iLastHighScore = m.getData().getInt("hs");
                	
                	/* set the status text */
                	tvStatusText.setText(strStatusText);

                	/* set the action text if needed */
                	if(m.getData().getString("text").contains("|")) {
                		// Only text containing "|" sets the action text and blinks the status;
                		// otherwise the action text keeps its previous value.
                		animateStatusText();
                		tvActionText.setText(strActionText);
                	}

                	// This case-sensitive check decides the list: any other result lists and saves
                	// high scores, and a success clears the list.
                	if(!strStatusText.contains("Success")){
                		displayHighScores(iHighScore);
                		oHighScores.saveHighScores();
                	} else
                		hideHighScores();
                	
                	/* change button background */
                	thread.btnPause.setBackgroundResource(R.drawable.btn_play_button);
                	
                	break;
                case View.INVISIBLE:
                	/* hides the banner ads */
    				IO.hideBannerAds();
    				
                	/* change the button background */
                	thread.btnPause.setBackgroundResource(R.drawable.btn_pause_button);

                	break;
                }
            }
        });

        // Lets the view receive key events.
        setFocusable(true);
    }
    
    /**
     * method to return the thread associated to this view
     */
    public LanderThread getThread() {
        return thread;
    }
    
    /**
     * method to animate the status text
     */
	private void animateStatusText() {
    	// Relies on the static mContext having been set. A repeat count of 10 plays the blink 11
    	// times.
    	Animation anim = AnimationUtils.loadAnimation(LanderView.mContext, R.anim.textview_blink);
    	anim.setRepeatMode(Animation.RESTART);
    	anim.setRepeatCount(10);
    	tvStatusText.setAnimation(anim);
    	tvStatusText.startAnimation(anim);
	}
	
	/**
	 * method to display high scores when you crash or land
	 * 
	 * @param iHS
	 */
	private void displayHighScores(int iHS) {
		StringBuilder sb = new StringBuilder();
		
		sb.append("HIGH SCORES\n");
		
		Calendar c = Calendar.getInstance(); 
		// hh together with a gives a 12-hour clock with an AM/PM marker.
		SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd '-' hh:mm:ss a");
		String formattedDate = df.format(c.getTime());
		
		if (iHS != 0)
			oHighScores.insertNewScore(formattedDate, iHS, IO.iGameDifficulty);
		
		// A difficulty outside 0–2 prints no label.
		for(int i = 0; i < oHighScores.iTOPSCORECount; i++) {
			sb.append(oHighScores.Scores[i].strDate);
			sb.append("\t\t\t");
			sb.append(oHighScores.Scores[i].iScore);
			sb.append("\t\t\t");
			switch(oHighScores.Scores[i].iDifficulty) {
			case 0:
				sb.append("Easy     \n");
				break;
			case 1:
				sb.append("Medium\n");
				break;
			case 2:
				sb.append("Hard     \n");
				break;
			default:
				sb.append("\n");
				break;
			}
		}

		tvHighScores.setText(sb.toString());
	}
	
	/**
	 * method to hide high scores
	 */
	private void hideHighScores() {
		tvHighScores.setText("");
	}

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Losing focus pauses the game; regaining focus does not resume it.
        if (!hasWindowFocus)
            thread.pause();
    }

    /**
     * method to set the status text text view associated with this view
     * 
     * @param mStatusText
     */
    public void setStatusTextView(TextView mStatusText) {
        tvStatusText = mStatusText;
    }
    
    /**
     * method to set the action text text view associated with this view
     * 
     * @param mActionText
     */
    public void setActionTextView(TextView mActionText) {
        tvActionText = mActionText;
    }
    
    /**
     * method to set the high-scores text view associated with this view
     * 
     * @param mHighScores
     */
    public void setHighScoreTextView(TextView mHighScores) {
    	tvHighScores = mHighScores;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        thread.setSurfaceSize(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        thread.setRunning(true);
        // A Thread can be started only once, so a surface created again runs the same game loop
        // on a new thread.
        runner = thread.getState() == Thread.State.NEW ? thread : new Thread(thread);
        runner.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        boolean retry = true;
        // Clearing the running flag first lets the game loop exit. The join is retried after
        // interrupts, so this returns only once the thread has ended and no longer draws on the
        // surface.
        thread.setRunning(false);
        while (retry) {
            try {
                runner.join();
                retry = false;
            } catch (InterruptedException e) {
            }
        }
    }
}
