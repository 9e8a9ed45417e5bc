/*
 * Every test launch goes through start, which points the JVM's HTTP proxy at updateServicePort on
 * the loopback address before it builds the activity, so the app's update request reaches whatever
 * server a test has put on that port.
 */
package com.ObsaFen.newspapersCanada;

import android.app.Application;
import android.content.Intent;

import java.io.IOException;
import java.net.ServerSocket;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as its host does: the activity that the manifest names as launcher. */
final class App {

	/** Port that the update check reaches through the proxy settings: a closed one unless a test serves it. */
	static int updateServicePort = closedPort();

	@SuppressWarnings("unchecked")
	static ActivityController<NewspapersCanadaActivity> start() throws ClassNotFoundException {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(updateServicePort));
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<NewspapersCanadaActivity> activity = (Class<NewspapersCanadaActivity>) Class
				.forName(launcher.getComponent().getClassName());
		// setup() drives the activity through create, start, resume and visible before returning
		// it.
		return Robolectric.buildActivity(activity, launcher).setup();
	}

	private static int closedPort() {
		// Port 0 yields a free port, and closing the socket on return leaves nothing listening
		// there.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
