// Stand-in for Google Mobile Ads' AdListener: the events the stand-in AdView reports.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}

	public void onAdLoaded() {
	}
}
