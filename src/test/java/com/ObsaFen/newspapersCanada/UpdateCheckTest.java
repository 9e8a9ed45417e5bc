/*
 * Checks the update check that runs on each start: a newer version that fits the device brings a
 * dialog whose OK opens the store, while a finished activity, no fitting newer version or a
 * stopped service bring none. Each test serves allapp.txt on a fresh free port and afterwards puts
 * App's closed port back.
 */
package com.ObsaFen.newspapersCanada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.PackageInfo;

import example.newsreader.UpdateServer;

import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The update service from stubs/ serves versions 2 (SDK 16) and 3 (SDK 99) of the app; it is installed as 1. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

	/**
	 * Read when the test object is built, before serve() changes the port, so stop() can restore
	 * it.
	 */
	private final int closedPort = App.updateServicePort;
	private UpdateServer server;

	@Before
	public void serve() throws Exception {
		server = new UpdateServer(Paths.get("stubs/example/newsreader/allapp.txt"), 0);
		App.updateServicePort = server.getPort();
	}

	@After
	public void stop() {
		server.stop();
		App.updateServicePort = closedPort;
	}

	/** Runs the main thread until a dialog is shown, for at most 3 seconds. */
	static AlertDialog awaitDialog() throws InterruptedException {
		// Sleeping gives the server and the app's request time to finish, and idling runs what the
		// app posts to the main thread; a dialog shown earlier in the test ends the loop at once.
		for (int i = 0; i < 60 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void newerVersionForThisSdkShowsDialogWhoseOkOpensStore() throws Exception {
		NewspapersCanadaActivity activity = App.start().get();

		AlertDialog dialog = awaitDialog();
		assertEquals("Update Newspapers Canada", shadowOf(dialog).getTitle());
		assertEquals(activity.getString(R.string.mensaje), shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("market://details?id=com.ObsaFen.newspapersCanada",
				shadowOf(activity).getNextStartedActivity().getDataString());
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void noDialogWhenActivityIsLeftBeforeTheReply() throws Exception {
		// A bare socket lets the reply, which offers a newer version, come only after the activity
		// has finished.
		try (ServerSocket service = new ServerSocket(0)) {
			App.updateServicePort = service.getLocalPort();
			App.start().get().finish();
			try (Socket request = service.accept()) {
				request.getInputStream().read(new byte[4096]);
				request.getOutputStream().write(
						"HTTP/1.0 200 OK\r\n\r\n[{\"versioncode\":\"2\",\"minsdkversion\":\"16\"}]".getBytes());
			}
		}
		assertNull(awaitDialog());
	}

	@Test
	public void noDialogWhenNothingNewerFitsOrServiceIsDown() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		// With 2 installed, the served 2 is not newer and 3 needs SDK 99, so nothing fits.
		installed.versionCode = 2;
		App.start();
		assertNull(awaitDialog());

		installed.versionCode = 1;
		server.stop();
		App.start();
		assertNull(awaitDialog());
	}
}
