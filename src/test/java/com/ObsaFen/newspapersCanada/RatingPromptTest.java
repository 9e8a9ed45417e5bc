/*
 * Checks the rating prompt that AppRate shows on start. It comes on the tenth launch, each of its
 * three buttons decides whether it returns, and a recorded crash keeps it away. Launch counts
 * persist in shared preferences across the starts of one test, so the numbers below add up.
 */
package com.ObsaFen.newspapersCanada;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {

	/** Starts the app n times and returns how many dialogs it has shown so far. */
	static int launch(int n) throws Exception {
		for (int i = 0; i < n; i++) {
			App.start();
		}
		// The shown-dialog list covers the whole test, so each return includes prompts from
		// earlier calls.
		return ShadowDialog.getShownDialogs().size();
	}

	/** Starts the app ten times and returns the one prompt shown. */
	static AlertDialog promptOnTenthLaunch() throws Exception {
		assertEquals(1, launch(10));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void promptComesOnTenthLaunchAndRemindLaterStartsCountAgain() throws Exception {
		assertEquals(0, launch(9));
		assertEquals(1, launch(1));
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Newspapers Canada", shadowOf(prompt).getTitle());
		assertEquals("If you enjoy the app, please rate it.", shadowOf(prompt).getMessage());
		assertEquals("Remind me later", prompt.getButton(AlertDialog.BUTTON_NEUTRAL).getText());

		// Remind me later clears the launch count, so the next start is the first of a new ten and
		// the total stays 1.
		prompt.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		assertEquals(1, launch(1));
	}

	@Test
	public void rateItOpensStoreAndPromptNeverComesBack() throws Exception {
		AlertDialog prompt = promptOnTenthLaunch();
		assertEquals("Rate it", prompt.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("market://details?id=com.ObsaFen.newspapersCanada",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		assertEquals(1, launch(1));
	}

	@Test
	public void noThanksStopsThePrompt() throws Exception {
		AlertDialog prompt = promptOnTenthLaunch();
		assertEquals("No, thanks", prompt.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(1, launch(1));
	}

	@Test
	public void noPromptAfterACrash() throws Exception {
		launch(1);
		// An exception escaping a plain thread reaches the default handler that AppRate installed
		// on the first launch, and that handler marks the app as crashed.
		Thread crashing = new Thread(new Runnable() {
			@Override
			public void run() {
				throw new IllegalStateException("crash");
			}
		});
		crashing.start();
		crashing.join();
		// With that mark set, even the tenth launch shows no prompt.
		assertEquals(0, launch(9));
	}
}
