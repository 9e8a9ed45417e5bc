/*
 * Replacement for the update service behind
 * http://www.newsreader.example/webservices/android/allapp.php, which can't be had here.
 * GET allapp.php?package=P answers a JSON array with one object for each line of the data file
 * (allapp.txt beside this file) that names P, holding its versioncode and minsdkversion as
 * strings; a package that the file does not name gets []. The app reaches it as its HTTP proxy.
 */
package example.newsreader;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateServer {

	private final HttpServer server;

	/** Serves the data file on 127.0.0.1 at the given port, 0 for any free one. */
	public UpdateServer(final Path data, int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/webservices/android/allapp.php", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String query = exchange.getRequestURI().getQuery();
				String packageName = query == null ? "" : query.replaceFirst("^(.*&)?package=([^&]*).*$", "$2");
				JSONArray entries = new JSONArray();
				try {
					for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
						String[] fields = line.trim().split("\\s+");
						if (!line.startsWith("#") && fields.length == 3 && fields[0].equals(packageName)) {
							entries.put(new JSONObject().put("versioncode", fields[1])
									.put("minsdkversion", fields[2]));
						}
					}
				} catch (JSONException e) {
					throw new IOException(e);
				}
				byte[] body = entries.toString().getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/json");
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}
}
