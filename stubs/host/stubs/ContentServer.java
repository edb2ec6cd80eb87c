/*
 * Unlike a full HTTP server, it reads one request per connection, each on its own thread, and
 * honours no request header but Content-Length, so a chunked POST body is not read; it always
 * closes the connection after replying.
 */
package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the content server and the push notification app server, which can't be reached
 * here. It listens on 127.0.0.1 and the app reaches it as its HTTP proxy (http.proxyHost and
 * http.proxyPort), so the app's own URLs stay as they are.
 * <ul>
 * <li>GET ...?q=TYPE/73/LANG serves the file TYPE_73_LANG.json of the content folder;</li>
 * <li>any other GET serves the file that the URL's last path segment names (the pictures);</li>
 * <li>POST .../register keeps and prints the regId that its form body carries.</li>
 * </ul>
 * What the folder lacks is answered 404.
 */
public class ContentServer implements AutoCloseable {

	private final File mFolder;
	private final ServerSocket mSocket;
	private final List<String> mRegistrations = new CopyOnWriteArrayList<String>();
	private volatile boolean mRefusing;

	/** Serves the folder and points this JVM's HTTP proxy settings at it. */
	public static ContentServer startAsProxy(File folder) throws IOException {
		ContentServer server = new ContentServer(folder);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.mSocket.getLocalPort()));
		return server;
	}

	private ContentServer(File folder) throws IOException {
		mFolder = folder;
		mSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!mSocket.isClosed()) {
					try {
						final Socket client = mSocket.accept();
						new Thread(new Runnable() {
							@Override
							public void run() {
								serve(client);
							}
						}).start();
					} catch (IOException e) {
						// closed
					}
				}
			}
		}, "content-server");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	/** The regIds registered so far, in order. */
	public List<String> registrations() {
		return mRegistrations;
	}

	/** While true, registrations are answered 503, as by an app server that is down. */
	public void setRefusing(boolean refusing) {
		mRefusing = refusing;
	}

	@Override
	public void close() throws IOException {
		mSocket.close();
	}

	private void serve(Socket client) {
		try (Socket socket = client) {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			String[] request = in.readLine().split(" ");
			int length = 0;
			for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
				if (header.toLowerCase().startsWith("content-length:")) {
					length = Integer.parseInt(header.substring(15).trim());
				}
			}
			// The proxy form "http://host/path?query" or the origin form "/path?query"
			String target = request[1].replaceFirst("^[a-z]+://[^/]*", "");
			String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
			String query = target.substring(path.length());
			OutputStream out = socket.getOutputStream();
			if (request[0].equals("POST") && path.endsWith("/register")) {
				char[] body = new char[length];
				for (int read = 0; read < length;) {
					read += in.read(body, read, length - read);
				}
				register(new String(body), out);
			} else if (request[0].equals("GET")) {
				String name = query.startsWith("?q=") ? query.substring(3).replace('/', '_') + ".json"
						: path.substring(path.lastIndexOf('/') + 1);
				File file = new File(mFolder, name);
				if (!name.isEmpty() && file.isFile()) {
					respond(out, 200, name.endsWith(".json") ? "application/json" : "image/png", Files.readAllBytes(file.toPath()));
				} else {
					respond(out, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				}
			} else {
				respond(out, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
			}
		} catch (IOException | RuntimeException e) {
			System.err.println("content server: " + e);
		}
	}

	private void register(String form, OutputStream out) throws IOException {
		String regId = null;
		for (String pair : form.split("&")) {
			if (pair.startsWith("regId=")) {
				regId = URLDecoder.decode(pair.substring(6), "UTF-8");
			}
		}
		if (mRefusing || regId == null || regId.isEmpty()) {
			respond(out, mRefusing ? 503 : 400, "text/plain", "not registered".getBytes(StandardCharsets.UTF_8));
			return;
		}
		mRegistrations.add(regId);
		System.out.println("push server: registered " + regId);
		respond(out, 200, "text/plain", "registered".getBytes(StandardCharsets.UTF_8));
	}

	private static void respond(OutputStream out, int status, String type, byte[] body) throws IOException {
		String head = "HTTP/1.1 " + status + " " + (status == 200 ? "OK" : "Error") + "\r\nContent-Type: " + type
				+ "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.US_ASCII));
		out.write(body);
		out.flush();
	}
}
