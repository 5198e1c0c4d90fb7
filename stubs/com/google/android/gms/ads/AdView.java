// Stand-in for the mobile ads SDK, with no ad server behind it: only the members that book uses.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A banner: a plain strip of one solid colour, as wide as it is let be and a banner's height.
 * A load answers onAdLoaded on the main thread after the call has returned, as the service does.
 */
public class AdView extends View {

	private final Handler main = new Handler(Looper.getMainLooper());
	private AdSize adSize;
	private AdListener listener;

	private final Runnable loaded = new Runnable() {
		public void run() {
			if (listener != null) {
				listener.onAdLoaded();
			}
		}
	};

	public AdView(Context context) {
		super(context);
		setBackgroundColor(0xFF2E7D32);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		// Always succeeds here, whereas the SDK fetches over the network and can call
		// onAdFailedToLoad instead.
		main.post(loaded);
	}

	/** Nothing refreshes here, so there is nothing to hold. */
	public void pause() {
	}

	public void resume() {
	}

	/** Drops a load that has not answered yet. */
	public void destroy() {
		main.removeCallbacks(loaded);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), Math.round(adSize.heightDp * density));
	}
}
