// Stand-in for the app's shop server and its points server, which cannot be had here: a plain HTTP server
// on the JDK's com.sun.net.httpserver that keeps its data in memory (Store), seeded at start. The app's fixed
// addresses reach it through the JVM's proxy setting (http.proxyHost=127.0.0.1, http.proxyPort=its port), so
// it routes each request by its last path segment, whatever host and context path the app named.
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopServer {
	/** One endpoint: answers a request with a JSONObject, a JSONArray, a String or bytes; null is "not found". */
	public interface Endpoint {
		Object answer(Request request) throws Exception;
	}

	/** A request's query parameters and body fields (a JSON object, or a form), merged. */
	public static class Request {
		public final String path;
		public final JSONObject params = new JSONObject();

		Request(String path, String query, String body) throws Exception {
			this.path = path;
			merge(query);
			body = body.trim();
			if (body.startsWith("{"))
				merge(new JSONObject(body));
			else
				merge(body);
		}

		private void merge(String form) throws Exception {
			if (form == null || form.isEmpty())
				return;
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
				if (value.trim().startsWith("{"))
					merge(new JSONObject(value));
				else
					params.put(key, value);
			}
		}

		private void merge(JSONObject json) throws Exception {
			for (Iterator<String> keys = json.keys(); keys.hasNext();) {
				String key = keys.next();
				params.put(key, json.get(key));
			}
		}

		/** The value as text, "" when absent; numbers sent as 1 and "1" read alike. */
		public String get(String key) {
			Object value = params.opt(key);
			return value == null || value == JSONObject.NULL ? "" : value.toString();
		}

		public int getInt(String key, int otherwise) {
			try {
				return (int) Double.parseDouble(get(key));
			} catch (NumberFormatException e) {
				return otherwise;
			}
		}
	}

	private static ShopServer instance;

	public final Store store = new Store();
	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();

	private ShopServer() {
		Site.register(this);
		Users.register(this);
		Products.register(this);
		Orders.register(this);
		Payments.register(this);
		Points.register(this);
	}

	/** A reply {"success": success}. */
	static JSONObject reply(boolean success) throws Exception {
		return new JSONObject().put("success", success);
	}

	/** A failed reply with the message the app shows. */
	static JSONObject fail(String msg) throws Exception {
		return reply(false).put("msg", msg);
	}

	/** Starts the stand-in once per JVM on 127.0.0.1:port; a later call returns the one running. */
	public static synchronized ShopServer start(int port) throws IOException {
		if (instance == null) {
			instance = new ShopServer();
			try {
				HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
				server.createContext("/", instance::handle);
				server.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "shop-server");
					t.setDaemon(true);
					return t;
				}));
				server.start();
			} catch (BindException e) {
				// already served by this JVM's other class loader
			}
		}
		return instance;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.port", 18080);
		start(port);
		System.out.println("shop server stand-in on 127.0.0.1:" + port);
		Thread.currentThread().join();
	}

	/** Adds an endpoint by its last path segment ("getVersion.do"); the points server's under "ddhuan/". Returns the
	 * one it replaces, so that a test can put it back. */
	public Endpoint on(String name, Endpoint endpoint) {
		return endpoints.put(name, endpoint);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Object answer;
		String path = exchange.getRequestURI().getPath();
		try {
			String name = path.substring(path.lastIndexOf('/') + 1);
			String folder = path.substring(0, path.lastIndexOf('/'));
			folder = folder.substring(folder.lastIndexOf('/') + 1);
			Endpoint endpoint = endpoints.get(folder.equals("ddhuan") ? "ddhuan/" + name : name);
			if (endpoint != null) {
				Request request = new Request(path, exchange.getRequestURI().getRawQuery(),
						new String(read(exchange.getRequestBody()), "UTF-8"));
				synchronized (store) {
					answer = endpoint.answer(request);
				}
			} else
				synchronized (store) {
					answer = store.files.get(folder + "/" + name);
				}
		} catch (Exception e) {
			e.printStackTrace();
			answer = null;
		}
		byte[] body;
		String type;
		if (answer instanceof byte[]) {
			body = (byte[]) answer;
			if (path.endsWith(".apk"))
				type = "application/vnd.android.package-archive";
			else if (path.endsWith(".jpg") || path.endsWith(".jpeg"))
				type = "image/jpeg";
			else if (path.endsWith(".htm") || path.endsWith(".html"))
				type = "text/html;charset=UTF-8";
			else
				type = "image/png";
		} else if (answer instanceof JSONObject || answer instanceof JSONArray) {
			StringBuilder text = new StringBuilder();
			try {
				write(text, answer);
			} catch (Exception e) {
				throw new IOException(e);
			}
			body = text.toString().getBytes("UTF-8");
			type = "application/json;charset=UTF-8";
		} else {
			body = answer == null ? new byte[0] : answer.toString().getBytes("UTF-8");
			type = path.endsWith(".txt") ? "text/plain;charset=UTF-8" : "text/html;charset=UTF-8";
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/**
	 * JSON text as the app's org.json reads it back: unlike Android's own writer, which writes 1.0 as 1, a double
	 * keeps its decimal point, so the app reads a double back as a Double.
	 */
	static void write(StringBuilder out, Object value) throws Exception {
		if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			out.append('{');
			String comma = "";
			for (Iterator<String> keys = object.keys(); keys.hasNext();) {
				String key = keys.next();
				out.append(comma).append(JSONObject.quote(key)).append(':');
				write(out, object.get(key));
				comma = ",";
			}
			out.append('}');
		} else if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			out.append('[');
			for (int i = 0; i < array.length(); i++) {
				if (i > 0)
					out.append(',');
				write(out, array.get(i));
			}
			out.append(']');
		} else if (value instanceof Double || value instanceof Float) {
			double d = ((Number) value).doubleValue();
			out.append(Double.isNaN(d) || Double.isInfinite(d) ? "null" : Double.toString(d));
		} else if (value instanceof Number || value instanceof Boolean || value == JSONObject.NULL)
			out.append(value);
		else
			out.append(JSONObject.quote(String.valueOf(value)));
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}
}
