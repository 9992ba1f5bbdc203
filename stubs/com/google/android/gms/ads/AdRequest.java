// Stand-in for an AdMob ad request, which is not rebuilt here: it holds nothing.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
