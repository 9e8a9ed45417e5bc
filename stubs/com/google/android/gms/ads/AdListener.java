/*
 * Stand-in for the ad service's SDK (com.google.android.gms.ads), which no registry here serves.
 * Not the SDK: only the callbacks that NewspapersCanadaActivity overrides.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLeftApplication() {
	}

	public void onAdClosed() {
	}
}
