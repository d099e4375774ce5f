// Stand-in, on loopback, for the game's push server (GCM/regist.php) and GCM's send endpoint: it
// answers 200 (a send gets GCM's plain-text "id=...") and keeps each request it got.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushServer {
	/** One request as it came: method, path with query, Authorization header and body. */
	public static class Request {
		public String method, uri, authorization, body;
	}

	public final List<Request> requests = new CopyOnWriteArrayList<Request>();
	private final HttpServer server;

	public PushServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The push server's regist.php address, as UnityGCMManager.pushServerURL takes it. */
	public String registURL() {
		return base() + "/GCM/regist.php/";
	}

	/** The send endpoint's address, as UnityGCMManager.gcmSendURL takes it. */
	public String sendURL() {
		return base() + "/gcm/send";
	}

	public void stop() {
		server.stop(0);
	}

	private String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private void handle(HttpExchange exchange) throws IOException {
		Request request = new Request();
		request.method = exchange.getRequestMethod();
		request.uri = exchange.getRequestURI().toString();
		request.authorization = exchange.getRequestHeaders().getFirst("Authorization");
		request.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		requests.add(request);
		// The id counts every request kept, regist ones too; GCM gives its own message id.
		byte[] reply = (request.uri.startsWith("/gcm/send") ? "id=" + requests.size() : "OK")
				.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}
}
