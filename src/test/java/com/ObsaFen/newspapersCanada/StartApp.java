/*
 * Prints the button labels, the first page, whether the last child of the root layout is a banner,
 * and the update dialog's title, for reading by eye. It asserts nothing, so only an exception
 * fails it.
 */
package com.ObsaFen.newspapersCanada;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import example.newsreader.UpdateServer;

import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Starts the app under Robolectric with the update service from stubs/ and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		UpdateServer server = new UpdateServer(Paths.get("stubs/example/newsreader/allapp.txt"), 0);
		// Must be set before App.start, which copies it into the proxy settings.
		App.updateServicePort = server.getPort();
		NewspapersCanadaActivity activity = App.start().get();
		// The dialog is awaited before the server stops so that the app's request gets its answer;
		// null means none came in time.
		AlertDialog update = UpdateCheckTest.awaitDialog();
		server.stop();

		for (int id : NewspapersCanadaActivityTest.BUTTONS) {
			System.out.println("button: " + ((TextView) activity.findViewById(id)).getText());
		}
		System.out.println("page: " + shadowOf(NewspapersCanadaActivityTest.webView(activity)).getLastLoadedUrl());
		ViewGroup layout = activity.findViewById(R.id.RelativeLayoutu);
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		System.out.println("banner: " + (layout.getChildAt(layout.getChildCount() - 1) instanceof AdView));
		System.out.println("dialog: " + (update == null ? "none" : shadowOf(update).getTitle()));
	}
}
