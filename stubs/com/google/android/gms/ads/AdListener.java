// Stand-in for the mobile ads SDK, with no ad server behind it: only the members that book uses.
package com.google.android.gms.ads;

/** Told when an ad has loaded or failed; both do nothing unless overridden. */
public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
