// Stand-in for the app's HTTP backend (the real server is not available): serves every path in
// URLContainer, the chat (IM) endpoints used by the com.easemob stand-in, file uploads for the
// com.qiniu stand-in and the user-agreement page. In memory, on 127.0.0.1.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stub server. Every API request is a POST of {"values": {...}}; requests are handled one at a
 * time, so the in-memory data needs no further locking.
 */
public class StubServer {

	public static final int DEFAULT_PORT = 8093;

	private static boolean started;

	private static final String XIEYI_HTML = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
			+ "<title>用户协议</title></head><body><h3>用户协议</h3>"
			+ "<p>欢迎使用本应用。注册即表示你同意遵守本协议。</p>"
			+ "<p>一、请文明发言，不得发布违法、侵权或骚扰他人的内容。</p>"
			+ "<p>二、你发布的剧本和聊天记录由你负责，平台可对违规内容进行处理。</p>"
			+ "<p>三、请妥善保管账号和密码，因个人原因造成的损失由你自行承担。</p>"
			+ "</body></html>";

	private final ChatApi chat = new ChatApi();
	private final AppApi app;
	/** Issued upload tokens and the uploaded files (key to bytes). */
	private final Set<String> uploadTokens;
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();

	private StubServer(int port) {
		this.app = new AppApi(chat, "http://127.0.0.1:" + port + "/xieyi.html");
		this.uploadTokens = app.uploadTokens;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		start(port);
		System.out.println("stub server on http://127.0.0.1:" + port);
	}

	/**
	 * Starts the server on DEFAULT_PORT once per JVM. A port already bound (by an earlier start in
	 * another class loader of this JVM) counts as running.
	 */
	public static synchronized void ensureStarted() {
		if (started) {
			return;
		}
		try {
			start(DEFAULT_PORT);
		} catch (BindException e) {
			// already served by an earlier start
		} catch (IOException e) {
			throw new IllegalStateException("stub server did not start", e);
		}
		started = true;
	}

	private static void start(int port) throws IOException {
		final StubServer stub = new StubServer(port);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", ex -> stub.handle(ex));
		server.start();
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String method = ex.getRequestMethod();
			if ("/xieyi.html".equals(path)) {
				send(ex, 200, "text/html; charset=utf-8", XIEYI_HTML);
			} else if (!"POST".equals(method)) {
				send(ex, 405, "text/plain; charset=utf-8", "method not allowed");
			} else if ("/upload".equals(path)) {
				upload(ex);
			} else {
				String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				JSONObject reply = path.startsWith("/chat/") ? chat.handle(path, body) : app.handle(path, body);
				if (reply == null) {
					send(ex, 404, "application/json; charset=utf-8", "{\"error\":\"not found\"}");
				} else {
					send(ex, 200, "application/json; charset=utf-8", reply.toString());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "application/json; charset=utf-8", "{\"error\":\"server error\"}");
		}
	}

	/** POST /upload?token=..&key=.. with the file bytes as body; answers {"key": key}. */
	private void upload(HttpExchange ex) throws IOException, JSONException {
		Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
		byte[] data = ex.getRequestBody().readAllBytes();
		String token = query.get("token");
		if (token == null || !uploadTokens.contains(token)) {
			send(ex, 401, "application/json; charset=utf-8", new JSONObject().put("error", "invalid token").toString());
			return;
		}
		if (data.length == 0) {
			send(ex, 400, "application/json; charset=utf-8", new JSONObject().put("error", "empty file").toString());
			return;
		}
		String key = query.get("key");
		if (key == null || key.isEmpty()) {
			key = UUID.randomUUID().toString().replace("-", "");
		}
		files.put(key, data);
		send(ex, 200, "application/json; charset=utf-8", new JSONObject().put("key", key).toString());
	}

	private static Map<String, String> parseQuery(String query) {
		Map<String, String> map = new HashMap<String, String>();
		if (query == null) {
			return map;
		}
		for (String pair : query.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				map.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
