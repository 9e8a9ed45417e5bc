/*
 * Stand-in for the ad service's SDK (com.google.android.gms.ads), which no registry here serves.
 * Not the SDK: a request carries nothing here.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
