/*
 * Stand-in for Google's AJAX API server, which can no longer be had: an HTTP server on
 * 127.0.0.1 that answers requests for "/jsapi", on any host, with the stand-in loader script
 * stubs/js/jsapi.js. A program reaches it by running its JVM with
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class GoogleAjaxServer {

	private HttpServer server;

	/**
	 * Port 0 takes a free port.
	 */
	public GoogleAjaxServer(int port, final File loaderScript) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				boolean found = "/jsapi".equals(exchange.getRequestURI().getPath());
				byte[] body = found ? Files.readAllBytes(loaderScript.toPath()) : "Not found".getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", found ? "text/javascript; charset=UTF-8" : "text/plain");
				exchange.sendResponseHeaders(found ? 200 : 404, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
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

	/**
	 * Arguments: the port (default 8123) and the loader script (default stubs/js/jsapi.js).
	 */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8123;
		File script = new File(args.length > 1 ? args[1] : "stubs/js/jsapi.js");
		GoogleAjaxServer server = new GoogleAjaxServer(port, script);
		System.out.println("Serving " + script + " as http://www.google.com/jsapi on 127.0.0.1:" + server.getPort());
	}
}
