// Stand-in for the mobile ads SDK, with no ad server behind it: only the members that book uses.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A full-screen ad: once loaded, show() opens a plain dialog of one solid colour in the
 * activity's window, closed with Back.
 */
public class InterstitialAd {

	private final Context context;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** Answers onAdLoaded on the main thread after the call has returned, as the service does. */
	public void loadAd(AdRequest request) {
		// Every load succeeds here, unlike in the SDK, where a load can fail.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				loaded = true;
				if (listener != null) {
					listener.onAdLoaded();
				}
			}
		});
	}

	/** Shows nothing until an ad has loaded. */
	public void show() {
		if (!loaded) {
			return;
		}
		View ad = new View(context);
		ad.setBackgroundColor(0xFF1565C0);
		Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(ad);
		dialog.show();
	}
}
