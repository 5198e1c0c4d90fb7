// Stand-in for the mobile ads SDK, with no ad server behind it: only the members that book uses.
package com.google.android.gms.ads;

/** A request for an ad; it carries nothing, since no ad server answers it. */
public final class AdRequest {

	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
