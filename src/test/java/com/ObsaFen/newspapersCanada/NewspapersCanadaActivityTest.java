package com.ObsaFen.newspapersCanada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NewspapersCanadaActivityTest {

	@Test
	public void startShowsButtonsProgressBarAndStartPage() throws Exception {
		NewspapersCanadaActivity activity = App.start().get();

		assertTrue(activity.findViewById(R.id.RelativeLayoutu) != null);
		for (int id : new int[] { R.id.btvs, R.id.btnationalpost, R.id.bttheglobeandmail, R.id.btprovidence,
				R.id.btwindsorstar, R.id.btjournaldemontreal, R.id.btcalgaryherald, R.id.btthestar,
				R.id.bttorontosun, R.id.btmontrealgazette, R.id.btwinnipegfreepress, R.id.btsalir }) {
			assertTrue(((Button) activity.findViewById(id)).getText().length() > 0);
		}
		assertEquals(View.VISIBLE, activity.findViewById(R.id.pbprogreso).getVisibility());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		WebView webView = activity.findViewById(R.id.webView1);
		assertEquals("file:///android_asset/inicio.html", shadowOf(webView).getLastLoadedUrl());
		activity.getAssets().open("inicio.html").close();
	}

	@Test
	public void eachNewspaperButtonOpensItsOwnPage() throws Exception {
		NewspapersCanadaActivity activity = App.start().get();
		Map<Integer, String> pages = new LinkedHashMap<Integer, String>();
		pages.put(R.id.btvs, "vancouversun");
		pages.put(R.id.btnationalpost, "nationalpost");
		pages.put(R.id.bttheglobeandmail, "theglobeandmail");
		pages.put(R.id.btprovidence, "theprovince");
		pages.put(R.id.btwindsorstar, "windsorstar");
		pages.put(R.id.btjournaldemontreal, "journaldemontreal");
		pages.put(R.id.btcalgaryherald, "calgaryherald");
		pages.put(R.id.btthestar, "thestar");
		pages.put(R.id.bttorontosun, "torontosun");
		pages.put(R.id.btmontrealgazette, "montrealgazette");
		pages.put(R.id.btwinnipegfreepress, "winnipegfreepress");
		WebView webView = activity.findViewById(R.id.webView1);

		for (Map.Entry<Integer, String> page : pages.entrySet()) {
			activity.findViewById(page.getKey()).performClick();
			assertEquals("http://" + page.getValue() + ".newsreader.example", shadowOf(webView).getLastLoadedUrl());
		}
	}

	@Test
	public void exitButtonMenuExitAndBackWithoutHistoryFinish() throws Exception {
		NewspapersCanadaActivity activity = App.start().get();
		activity.findViewById(R.id.btsalir).performClick();
		assertTrue(activity.isFinishing());

		activity = App.start().get();
		assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.Salir)));
		assertTrue(activity.isFinishing());

		activity = App.start().get();
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backWithHistoryGoesBackAPage() throws Exception {
		NewspapersCanadaActivity activity = App.start().get();
		WebView webView = activity.findViewById(R.id.webView1);
		for (int button : new int[] { R.id.btvs, R.id.btthestar }) {
			activity.findViewById(button).performClick();
			shadowOf(webView).pushEntryToHistory(shadowOf(webView).getLastLoadedUrl());
		}

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		assertFalse(activity.isFinishing());
		assertEquals("http://vancouversun.newsreader.example", webView.getUrl());
	}

	@Test
	public void loadErrorShowsBundledErrorPage() throws Exception {
		NewspapersCanadaActivity activity = App.start().get();
		WebView webView = activity.findViewById(R.id.webView1);
		activity.findViewById(R.id.btvs).performClick();

		shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "host lookup failed",
				"http://vancouversun.newsreader.example");

		assertEquals("file:///android_asset/Error.HTML", shadowOf(webView).getLastLoadedUrl());
		activity.getAssets().open("Error.HTML").close();
	}

	@Test
	public void progressBarFollowsLoadingAndHidesAtFull() throws Exception {
		NewspapersCanadaActivity activity = App.start().get();
		WebView webView = activity.findViewById(R.id.webView1);
		ProgressBar bar = activity.findViewById(R.id.pbprogreso);

		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
		assertEquals(40, bar.getProgress());
		assertEquals(View.VISIBLE, bar.getVisibility());

		shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
		activity.findViewById(R.id.btnationalpost).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(100, bar.getProgress());
		assertEquals(View.INVISIBLE, bar.getVisibility());
	}

	@Test
	public void shareSendsTheShareText() throws Exception {
		NewspapersCanadaActivity activity = App.start().get();

		activity.onOptionsItemSelected(new RoboMenuItem(R.id.Compartir));

		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("text/plain", sent.getType());
		assertEquals(activity.getString(R.string.mcompartir), sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void rateOpensStoreAppOrElseWebStorePage() throws Exception {
		NewspapersCanadaActivity activity = App.start().get();
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.Rate));
		assertEquals("market://details?id=com.ObsaFen.newspapersCanada",
				shadowOf(activity).getNextStartedActivity().getDataString());

		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).checkActivities(true);
		ComponentName browser = new ComponentName("org.browser", "org.browser.Browser");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);

		activity.onOptionsItemSelected(new RoboMenuItem(R.id.Rate));
		assertEquals("http://play.google.com/store/apps/details?id=com.ObsaFen.newspapersCanada",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void suggestionsOpenMailWithSubjectAndText() throws Exception {
		NewspapersCanadaActivity activity = App.start().get();

		activity.onOptionsItemSelected(new RoboMenuItem(R.id.Sugerencias));

		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals(activity.getString(R.string.Mail), mail.getDataString());
		assertEquals(activity.getString(R.string.Subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(activity.getString(R.string.Cuerpo), mail.getStringExtra(Intent.EXTRA_TEXT));
	}
}
