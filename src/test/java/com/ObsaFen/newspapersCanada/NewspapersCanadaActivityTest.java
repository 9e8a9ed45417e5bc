/*
 * Drives NewspapersCanadaActivity under Robolectric and checks each control. The eleven newspaper
 * buttons load their sites into the one WebView. The exit button, the menu item and Back with no
 * history each finish the activity, while Back with history goes back a page. Load errors and
 * progress reach the error page and the progress bar, and the options menu starts the share, rate
 * and mail intents. Each test starts a fresh activity through App.start, and StartApp also reads
 * BUTTONS and webView.
 */
package com.ObsaFen.newspapersCanada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NewspapersCanadaActivityTest {

	/**
	 * BUTTONS and PAGES pair by index: eachNewspaperButtonOpensItsOwnPage builds button i's
	 * expected host from PAGES[i], so a button added here needs its page at the same position.
	 */
	static final int[] BUTTONS = { R.id.btvs, R.id.btprovidence, R.id.btnationalpost, R.id.bttheglobeandmail,
			R.id.btwindsorstar, R.id.btjournaldemontreal, R.id.btcalgaryherald, R.id.btthestar, R.id.bttorontosun,
			R.id.btmontrealgazette, R.id.btwinnipegfreepress };
	static final String[] PAGES = { "vancouversun", "theprovince", "nationalpost", "theglobeandmail", "windsorstar",
			"journaldemontreal", "calgaryherald", "thestar", "torontosun", "montrealgazette", "winnipegfreepress" };
	static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

	@Test
	public void startShowsButtonsProgressBarAndStartPage() throws Exception {
		NewspapersCanadaActivity activity = App.start().get();

		for (int id : BUTTONS) {
			assertTrue(((Button) activity.findViewById(id)).getText().length() > 0);
		}
		assertEquals("Exit", ((Button) activity.findViewById(R.id.btsalir)).getText());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.pbprogreso).getVisibility());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// The shadow WebView records the URL passed to loadUrl without loading it, so opening the
		// asset on the next line is what shows that inicio.html is really bundled.
		assertEquals("file:///android_asset/inicio.html", shadowOf(webView(activity)).getLastLoadedUrl());
		activity.getAssets().open("inicio.html").close();
	}

	@Test
	public void eachNewspaperButtonOpensItsOwnPage() throws Exception {
		NewspapersCanadaActivity activity = App.start().get();
		for (int i = 0; i < BUTTONS.length; i++) {
			// All clicks hit the same activity and each one replaces the last loaded URL, so the
			// check must follow its own click.
			activity.findViewById(BUTTONS[i]).performClick();
			assertEquals("http://" + PAGES[i] + ".newsreader.example", shadowOf(webView(activity)).getLastLoadedUrl());
		}
	}

	@Test
	public void exitButtonMenuExitAndBackWithoutHistoryFinish() throws Exception {
		// Each exit path gets a fresh activity, since the earlier one is already finishing: first
		// the button, then the Salir menu item, then Back with empty history.
		NewspapersCanadaActivity activity = App.start().get();
		activity.findViewById(R.id.btsalir).performClick();
		assertTrue(activity.isFinishing());

		activity = App.start().get();
		assertTrue(menu(activity, R.id.Salir));
		assertTrue(activity.isFinishing());

		activity = App.start().get();
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backWithHistoryGoesBackAPage() throws Exception {
		NewspapersCanadaActivity activity = App.start().get();
		WebView webView = webView(activity);
		for (int button : new int[] { R.id.btvs, R.id.btthestar }) {
			activity.findViewById(button).performClick();
			// Pushing each loaded URL onto the shadow's history gives the WebView two entries, so
			// Back must move to the first one instead of finishing.
			shadowOf(webView).pushEntryToHistory(shadowOf(webView).getLastLoadedUrl());
		}

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);

		assertFalse(activity.isFinishing());
		assertEquals("http://vancouversun.newsreader.example", webView.getUrl());
	}

	@Test
	public void loadErrorShowsBundledErrorPage() throws Exception {
		NewspapersCanadaActivity activity = App.start().get();
		WebView webView = webView(activity);
		activity.findViewById(R.id.btvs).performClick();

		// Calls the activity's WebViewClient directly with the four-argument onReceivedError, so
		// the activity must override that overload for the error page to load.
		shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "no host", webView.getUrl());

		assertEquals("file:///android_asset/Error.HTML", shadowOf(webView).getLastLoadedUrl());
		activity.getAssets().open("Error.HTML").close();
	}

	@Test
	public void progressBarFollowsLoadingAndHidesAtFull() throws Exception {
		NewspapersCanadaActivity activity = App.start().get();
		WebView webView = webView(activity);
		ProgressBar bar = activity.findViewById(R.id.pbprogreso);

		// Progress is fed straight to the activity's WebChromeClient, and 40 is short of full, so
		// the bar has to stay shown.
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
		assertEquals(40, bar.getProgress());
		assertEquals(View.VISIBLE, bar.getVisibility());

		shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
		activity.findViewById(R.id.btnationalpost).performClick();
		// The bar is checked only after the main looper has drained, so anything the activity
		// posts there during the load has run.
		ShadowLooper.idleMainLooper();
		assertEquals(100, bar.getProgress());
		assertEquals(View.INVISIBLE, bar.getVisibility());
	}

	@Test
	public void shareSendsTheShareText() throws Exception {
		NewspapersCanadaActivity activity = App.start().get();
		menu(activity, R.id.Compartir);

		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("text/plain", sent.getType());
		assertEquals(activity.getString(R.string.mcompartir), sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void rateOpensStoreAppOrElseWebStorePage() throws Exception {
		NewspapersCanadaActivity activity = App.start().get();
		menu(activity, R.id.Rate);
		// By default Robolectric does not check whether any activity can take an intent, so the
		// store intent is recorded even though nothing handles it.
		assertEquals("market://details?id=com.ObsaFen.newspapersCanada",
				shadowOf(activity).getNextStartedActivity().getDataString());

		// No store app now, only a browser.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ComponentName browser = new ComponentName("org.browser", "org.browser.Browser");
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
		// The browser's filter takes only http VIEW intents, so the store URI still fails while
		// the web store page resolves.
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);

		menu(activity, R.id.Rate);
		assertEquals("http://play.google.com/store/apps/details?id=com.ObsaFen.newspapersCanada",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void suggestionsOpenMailWithSubjectAndText() throws Exception {
		NewspapersCanadaActivity activity = App.start().get();
		menu(activity, R.id.Sugerencias);

		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals("mailto:suggestions@newsreader.example", mail.getDataString());
		assertEquals(activity.getString(R.string.Subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(activity.getString(R.string.Cuerpo), mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** Taps the item of the options menu that the activity has made. */
	static boolean menu(NewspapersCanadaActivity activity, int item) {
		return activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, item, 0);
	}

	static WebView webView(NewspapersCanadaActivity activity) {
		return activity.findViewById(R.id.webView1);
	}
}
