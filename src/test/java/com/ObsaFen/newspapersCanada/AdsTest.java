package com.ObsaFen.newspapersCanada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	@Test
	public void bannerShowsAfterAWaitAndOpeningItEmptiesLayoutWithNoInterstitial() throws Exception {
		long started = System.currentTimeMillis();
		ActivityController<NewspapersCanadaActivity> app = App.start();
		assertTrue(System.currentTimeMillis() - started >= 1000);
		RelativeLayout layout = app.get().findViewById(R.id.RelativeLayoutu);
		View banner = layout.getChildAt(layout.getChildCount() - 1);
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
