// Stand-in for the mobile ads SDK, with no ad server behind it: only the members that book uses.
package com.google.android.gms.ads;

/** A banner's size: the screen's width and a height in dp. */
public final class AdSize {

	/**
	 * The height is fixed at 50 dp here, whereas the SDK's smart banner height depends on the
	 * screen's height.
	 */
	public static final AdSize SMART_BANNER = new AdSize(50);

	final int heightDp;

	private AdSize(int heightDp) {
		this.heightDp = heightDp;
	}
}
