// Stand-in for Google Mobile Ads' AdView, which no registry here serves: a plain box that reaches
// no ad service and reports each load as loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	private AdListener adListener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	/** The load arrives later on the UI thread, as a real one does, to the listener set by then. */
	public void loadAd(AdRequest request) {
		// The request is never checked, and neither are the ad size and ad unit ID, which the real
		// AdView needs before loadAd.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (adListener != null)
					adListener.onAdLoaded();
			}
		});
	}
}
