/*
 * Stand-in for the ad service's SDK (com.google.android.gms.ads), which no registry here serves.
 * Not the SDK: the ad loads on the main thread after loadAd returns, and show() puts the word "Ad"
 * before the user in a toast of the application, which outlives the activity that shows it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class InterstitialAd {

	private final Context context;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context.getApplicationContext();
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * The SDK throws IllegalStateException here when no unit ID is set; this stub ignores that and
	 * always loads.
	 */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		Toast.makeText(context, "Ad", Toast.LENGTH_LONG).show();
	}
}
