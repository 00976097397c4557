/*
 * Stand-in for Google Mobile Ads' AdSize, which no registry serves.
 */
package com.google.android.gms.ads;

public final class AdSize {

	/** The screen's width by a height that fits it. */
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
