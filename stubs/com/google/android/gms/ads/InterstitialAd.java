/*
 * Stand-in for Google Mobile Ads' InterstitialAd, which no registry serves. It reaches no ad
 * server: a load serves an empty ad at once, and show() only logs it and uses it up.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

	private String adUnitId;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/**
	 * An unset ad unit ID passes here, while the real loadAd throws.
	 */
	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (loaded)
			Log.i("Ads", "interstitial shown for " + adUnitId);
		loaded = false;
	}
}
