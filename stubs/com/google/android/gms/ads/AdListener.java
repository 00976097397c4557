/*
 * Stand-in for Google Mobile Ads' AdListener, which no registry serves.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	/** Called on the main thread once an ad has loaded. */
	public void onAdLoaded() {
	}
}
