/*
 * Replacement for the rating-prompt library com.tjeannin.apprate, which no registry here serves:
 * only the members that NewspapersCanadaActivity calls, written from that caller.
 */
package com.tjeannin.apprate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.View;
import android.view.View.OnClickListener;

public class AppRate {

	private static final String LAUNCHES = "launches";
	private static final String FIRST_LAUNCH = "first_launch";
	private static final String DONT_SHOW = "dont_show";
	private static final String CRASHED = "crashed";

	private final Activity activity;
	private final SharedPreferences preferences;
	private boolean showIfAppHasCrashed = true;
	private long minDaysUntilPrompt;
	private long minLaunchesUntilPrompt;
	private AlertDialog.Builder customDialog;

	public AppRate(Activity activity) {
		this.activity = activity;
		preferences = activity.getSharedPreferences("apprate", Context.MODE_PRIVATE);
	}

	public AppRate setShowIfAppHasCrashed(boolean showIfAppHasCrashed) {
		this.showIfAppHasCrashed = showIfAppHasCrashed;
		return this;
	}

	public AppRate setMinDaysUntilPrompt(long minDaysUntilPrompt) {
		this.minDaysUntilPrompt = minDaysUntilPrompt;
		return this;
	}

	public AppRate setMinLaunchesUntilPrompt(long minLaunchesUntilPrompt) {
		this.minLaunchesUntilPrompt = minLaunchesUntilPrompt;
		return this;
	}

	public AppRate setCustomDialog(AlertDialog.Builder customDialog) {
		this.customDialog = customDialog;
		return this;
	}

	public void init() {
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable throwable) {
				preferences.edit().putBoolean(CRASHED, true).commit();
				if (previous != null) {
					previous.uncaughtException(thread, throwable);
				}
			}
		});

		long now = System.currentTimeMillis();
		long launches = preferences.getLong(LAUNCHES, 0) + 1;
		long firstLaunch = preferences.getLong(FIRST_LAUNCH, now);
		preferences.edit().putLong(LAUNCHES, launches).putLong(FIRST_LAUNCH, firstLaunch).commit();

		if (preferences.getBoolean(DONT_SHOW, false)
				|| (!showIfAppHasCrashed && preferences.getBoolean(CRASHED, false))
				|| launches < minLaunchesUntilPrompt
				|| now - firstLaunch < minDaysUntilPrompt * DateUtils.DAY_IN_MILLIS) {
			return;
		}
		showDialog();
	}

	private void showDialog() {
		// A null custom dialog throws NullPointerException in this stub, whereas the library falls
		// back to its own default dialog.
		final AlertDialog dialog = customDialog.create();
		dialog.show();
		// The caller's buttons keep their labels and get their actions here.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				preferences.edit().putBoolean(DONT_SHOW, true).commit();
				activity.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + activity.getPackageName())));
				dialog.dismiss();
			}
		});
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				preferences.edit().putBoolean(DONT_SHOW, true).commit();
				dialog.dismiss();
			}
		});
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				preferences.edit().remove(LAUNCHES).remove(FIRST_LAUNCH).commit();
				dialog.dismiss();
			}
		});
	}
}
