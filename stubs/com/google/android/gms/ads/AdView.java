/*
 * Stand-in for Google Mobile Ads' AdView, which no registry serves. It reaches no ad server: a
 * load serves an empty ad, told to the listener on the main thread as a real load would be.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private String adUnitId;
	private AdSize adSize;
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Runs with no ad unit ID or ad size set, unlike the real AdView, whose loadAd throws when
	 * either is unset.
	 */
	public void loadAd(AdRequest request) {
		handler.post(new Runnable() {
			public void run() {
				if (adListener != null)
					adListener.onAdLoaded();
			}
		});
	}

	/** The empty ad never refreshes, so there is nothing to pause or resume. */
	public void pause() {
	}

	public void resume() {
	}

	/** Drops a load still under way. */
	public void destroy() {
		handler.removeCallbacksAndMessages(null);
	}
}
