package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the app's API server https://www.shop-api.example/?/app/... (which cannot be had):
 * listens on 127.0.0.1:443 (TLS; the API is answered only there) and 127.0.0.1:80 for the images
 * and pages of the http:// URLs in the data (stubs/hosts maps the host name there), state in {@link Db}, seeded
 * from stubs/api/data.json (path relative to the working dir, the project root). Also answers
 * GET /img/NAME.png with a small solid-colour PNG (colour from the name) for the image URLs in
 * the data, or with the bytes uploaded under that path (Db.images).
 * <p>
 * Requests are GET|POST /?/app/GROUP/NAME with form parameters (url-encoded, or multipart when a
 * file is sent); answers are JSON {"code":200,"msg":"...","data":...}, lists add "count".
 * <p>
 * Adding endpoints: one class per area beside this one, with
 * <pre>
 * static void register(ApiServer s) {
 *     s.on("group/name", r -&gt; {
 *         if (!sessionOk(r)) return fail(302, "请重新登录");   // calls that send yhid+code
 *         String word = r.p("search");   // text parameter, null when absent
 *         byte[] img = r.file("img");    // bytes of a file part, null when absent
 *         ... read / change r.db ...
 *         return page(rows, r.page());   // or ok(data), ok(msg, data), fail(code, msg)
 *     });
 * }
 * </pre>
 * and a call to it in the constructor. Handlers run one at a time (under the Db's lock) and
 * return the whole answer; row() builds a JSON object whose numbers go out as strings.
 */
public class ApiServer {

	public interface Handler {
		Object handle(Req r) throws Exception;
	}

	public static class Req {
		public final Db db;
		final Map<String, String> params = new HashMap<>();
		final Map<String, byte[]> files = new HashMap<>();

		Req(Db db) {
			this.db = db;
		}

		public String p(String name) {
			return params.get(name);
		}

		public byte[] file(String name) {
			return files.get(name);
		}

		/** The 1-based page number p (1 when absent). */
		public int page() {
			return p("p") == null ? 1 : Integer.parseInt(p("p"));
		}
	}

	private static ApiServer running;

	public volatile Db db;
	private final Map<String, Handler> handlers = new HashMap<>();
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

	/** Starts the server once per JVM; later calls return the running one. */
	public static synchronized ApiServer start() {
		if (running == null) {
			try {
				running = new ApiServer();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return running;
	}

	private ApiServer() throws IOException {
		db = Db.load(Paths.get("stubs/api/data.json"));
		HomeApi.register(this);
		ShopApi.register(this);
		CenterApi.register(this);
		UserApi.register(this);
		ProfileApi.register(this);
		CartApi.register(this);
		PromoteApi.register(this);
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls()));
		for (HttpServer server : new HttpServer[] { http, https }) {
			server.createContext("/", this::serve);
			server.setExecutor(Executors.newFixedThreadPool(4));
			server.start();
		}
	}

	/** TLS with the stand-in's own certificate for www.shop-api.example (stubs/api/shop-api.p12, which the tests' JVM also trusts). */
	private static SSLContext tls() throws IOException {
		try (InputStream in = Files.newInputStream(Paths.get("stubs/api/shop-api.p12"))) {
			char[] password = "standin".toCharArray();  // also the pom's trustStorePassword
			KeyStore ks = KeyStore.getInstance("PKCS12");
			ks.load(in, password);
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, password);
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(kmf.getKeyManagers(), null, null);
			return tls;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	/** Back to the seed state (tests call it before each test). */
	public void reset() throws IOException {
		db = Db.load(Paths.get("stubs/api/data.json"));
	}

	public void on(String path, Handler h) {
		handlers.put(path, h);
	}

	public static Map<String, Object> ok(Object data) {
		return ok("操作成功", data);
	}

	public static Map<String, Object> ok(String msg, Object data) {
		Map<String, Object> a = fail(200, msg);
		a.put("data", data);
		return a;
	}

	public static Map<String, Object> fail(int code, String msg) {
		Map<String, Object> a = new LinkedHashMap<>();
		a.put("code", code);
		a.put("msg", msg);
		return a;
	}

	/** Page p (1-based, 10 rows) of the rows, with "count" = all rows. */
	public static Map<String, Object> page(List<?> rows, int p) {
		int from = Math.min(rows.size(), (p - 1) * 10);
		Map<String, Object> a = ok(rows.subList(from, Math.min(rows.size(), from + 10)));
		a.put("count", String.valueOf(rows.size()));
		return a;
	}

	/** A JSON object from key, value pairs; numbers become strings as the app's beans expect. */
	public static Map<String, Object> row(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1] instanceof Number ? String.valueOf(kv[i + 1]) : kv[i + 1]);
		}
		return m;
	}

	/** Whether yhid + code name a logged-in user. */
	public static boolean sessionOk(Req r) {
		Db.User u = r.db.user(r.p("yhid"));
		return u != null && u.code != null && u.code.equals(r.p("code"));
	}

	private void serve(HttpExchange ex) throws IOException {
		int status = 200;
		String type = "application/json; charset=utf-8";
		byte[] out;
		try {
			String path = ex.getRequestURI().getPath();
			String query = ex.getRequestURI().getRawQuery();
			if (path.startsWith("/img/") && path.endsWith(".png")) {
				type = "image/png";
				out = db.images.containsKey(path) ? db.images.get(path) : png(path);
			} else if (ex instanceof HttpsExchange && query != null && query.startsWith("/app/") && handlers.containsKey(query.substring(5).split("&")[0])) {
				String[] q = query.substring(5).split("&", 2);
				Db db = this.db;
				Req r = new Req(db);
				if (q.length > 1) form(q[1], r);
				String ct = ex.getRequestHeaders().getFirst("Content-Type");
				byte[] body = readAll(ex.getRequestBody());
				if (ct != null && ct.startsWith("multipart/form-data")) {
					multipart(body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""), r);
				} else {
					form(new String(body, StandardCharsets.ISO_8859_1), r);
				}
				Object answer;
				synchronized (db) {
					answer = handlers.get(q[0]).handle(r);
				}
				out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
			} else {
				status = 404;
				out = gson.toJson(fail(404, "接口不存在")).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = gson.toJson(fail(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			b.write(buf, 0, n);
		}
		return b.toByteArray();
	}

	private static void form(String s, Req r) throws UnsupportedEncodingException {
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			r.params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
					eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	/** Parts become text params, or files when they carry a filename. */
	private static void multipart(byte[] body, String boundary, Req r) {
		String all = new String(body, StandardCharsets.ISO_8859_1);  // one char per byte
		for (String part : all.split(Pattern.quote("--" + boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) continue;  // before the first part, or the closing "--"
			String headers = part.substring(0, head);
			byte[] value = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			if (attr(headers, "filename") != null) {
				r.files.put(attr(headers, "name"), value);
			} else {
				r.params.put(attr(headers, "name"), new String(value, StandardCharsets.UTF_8));
			}
		}
	}

	private static String attr(String headers, String key) {
		Matcher m = Pattern.compile("\\b" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private static byte[] png(String path) throws IOException {
		BufferedImage img = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
		int h = path.hashCode();
		int rgb = Color.HSBtoRGB((h & 0xff) / 255f, 0.45f, 0.85f);
		for (int y = 0; y < 160; y++) {
			for (int x = 0; x < 160; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ImageIO.write(img, "png", b);
		return b.toByteArray();
	}

	/** Runs the server by hand (from the project root, as root for ports 80 and 443). */
	public static void main(String[] args) {
		start();
		System.out.println("API stand-in on https://127.0.0.1:443/?/app/...");
	}
}
