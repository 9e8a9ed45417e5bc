/*
 * Checks the ads that NewspapersCanadaActivity shows: a banner appended to its root RelativeLayout
 * once the main looper has run, which empties that layout when tapped, and an interstitial on
 * leaving, seen as a toast reading Ad, that a tapped banner suppresses.
 */
package com.ObsaFen.newspapersCanada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	@Test
	public void bannerShowsAfterAWaitAndOpeningItEmptiesLayoutWithNoInterstitial() throws Exception {
		ActivityController<NewspapersCanadaActivity> app = App.start();
		RelativeLayout layout = app.get().findViewById(R.id.RelativeLayoutu);
		int views = layout.getChildCount();
		// Five seconds of looper time let the banner's posted load callback run, so the banner
		// must then sit at the first index past the children counted before it.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		View banner = layout.getChildAt(views);
		assertTrue(banner instanceof AdView);

		banner.performClick();
		assertEquals(0, layout.getChildCount());
		app.pause().stop().destroy();
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void interstitialShowsOnCloseWhenBannerWasNotOpened() throws Exception {
		App.start().pause().stop().destroy();
		assertEquals("Ad", ShadowToast.getTextOfLatestToast());
	}
}
