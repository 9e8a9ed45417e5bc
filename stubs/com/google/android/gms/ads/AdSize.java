/*
 * Stand-in for the ad service's SDK (com.google.android.gms.ads), which no registry here serves.
 * Not the SDK: every banner of the stand-in is a full-width strip.
 */
package com.google.android.gms.ads;

public class AdSize {

	public static final AdSize SMART_BANNER = new AdSize();
}
