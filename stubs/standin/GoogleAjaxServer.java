/*
 * Stand-in for Google's AJAX API server, which can no longer be had: a proxy on 127.0.0.1 that
 * takes the tunnel a JVM opens for https://www.google.com/jsapi, speaks TLS in it with the
 * self-signed certificate for www.google.com in stubs/standin/www.google.com.p12 (password
 * "standin"), and answers the request for "/jsapi" with the stand-in loader script
 * stubs/js/jsapi.js. A program reaches it by running its JVM with
 * -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=<port> and trusts it with
 * -Djavax.net.ssl.trustStore=<that file> -Djavax.net.ssl.trustStorePassword=standin.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class GoogleAjaxServer {

	public static final File KEY_STORE = new File("stubs/standin/www.google.com.p12");
	public static final String KEY_STORE_PASSWORD = "standin";

	private ServerSocket server;
	private SSLSocketFactory tls;
	private File loaderScript;

	/**
	 * Port 0 takes a free port.
	 */
	public GoogleAjaxServer(int port, File loaderScript) throws Exception {
		this.loaderScript = loaderScript;
		KeyStore keys = KeyStore.getInstance("PKCS12");
		InputStream keyIn = new FileInputStream(KEY_STORE);
		keys.load(keyIn, KEY_STORE_PASSWORD.toCharArray());
		keyIn.close();
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, KEY_STORE_PASSWORD.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keyManagers.getKeyManagers(), null, null);
		tls = context.getSocketFactory();

		server = new ServerSocket(port, 0, InetAddress.getByName("127.0.0.1"));
		new Thread("GoogleAjaxServer") {
			public void run() {
				while (!server.isClosed()) {
					try {
						final Socket socket = server.accept();
						new Thread() {
							public void run() {
								try {
									handle(socket);
								} catch (IOException e) {
									System.err.println("GoogleAjaxServer: " + e);
								}
							}
						}.start();
					} catch (IOException e) {
						// closed by stop
					}
				}
			}
		}.start();
	}

	/**
	 * Opens the tunnel of a CONNECT request, then answers the one request that comes through it.
	 */
	private void handle(Socket socket) throws IOException {
		try {
			String request = readHead(socket.getInputStream());
			if (!request.startsWith("CONNECT ")) {
				respond(socket.getOutputStream(), "405 Method Not Allowed", "text/plain", "Only CONNECT".getBytes("UTF-8"));
				return;
			}
			socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("US-ASCII"));
			SSLSocket secure = (SSLSocket) tls.createSocket(socket, null, socket.getPort(), true);
			secure.setUseClientMode(false);
			String[] get = readHead(secure.getInputStream()).split(" ");
			if (get.length > 1 && "/jsapi".equals(get[1])) {
				respond(secure.getOutputStream(), "200 OK", "text/javascript; charset=UTF-8", Files.readAllBytes(loaderScript.toPath()));
			} else {
				respond(secure.getOutputStream(), "404 Not Found", "text/plain", "Not found".getBytes("UTF-8"));
			}
			secure.close();
		} finally {
			socket.close();
		}
	}

	/**
	 * Reads a request's head up to the empty line, byte by byte so that nothing after it is taken,
	 * and returns its first line.
	 */
	private static String readHead(InputStream in) throws IOException {
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1) {
			head.write(b);
			if (head.toString("ISO-8859-1").endsWith("\r\n\r\n")) break;
		}
		return head.toString("ISO-8859-1").split("\r\n")[0];
	}

	private static void respond(OutputStream out, String status, String contentType, byte[] body) throws IOException {
		out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + contentType + "\r\nContent-Length: " + body.length
				+ "\r\nConnection: close\r\n\r\n").getBytes("US-ASCII"));
		out.write(body);
		out.flush();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public void stop() {
		try {
			server.close();
		} catch (IOException e) {
			System.err.println("GoogleAjaxServer: " + e);
		}
	}

	/**
	 * Arguments: the port (default 8123) and the loader script (default stubs/js/jsapi.js).
	 */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8123;
		File script = new File(args.length > 1 ? args[1] : "stubs/js/jsapi.js");
		GoogleAjaxServer server = new GoogleAjaxServer(port, script);
		System.out.println("Serving " + script + " as https://www.google.com/jsapi on 127.0.0.1:" + server.getPort());
	}
}
