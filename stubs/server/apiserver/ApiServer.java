package apiserver;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * A local server in place of the app's API server (http://api.shop.example/).
 *
 * It answers every API id the app calls, as ApiConnector sends them
 * ({apiId}/{timestamp}/{appKey}/{sign}/JSON, the request JSON as the POST body, or URL-encoded in
 * the query for the S.F.1 upload whose body is the image), from its own state loaded from
 * seed.json beside it (the system property apiserver.seed may name another file). It also serves
 * the pictures it names (S.P.1/{id}.jpg, S.P.8/{id}.png, uploads, avatars), the P.L.5 cashier
 * page, the update's APK and plain pages for the seed's links (W/...). The signature is not
 * checked. Payment is billing: a trade stays unpaid until a test calls {@link #markPaid}.
 * A small HTTP/1.1 server of its own, since the P.L.5 URL carries raw JSON in its query, which
 * the JDK's HttpServer refuses.
 */
public final class ApiServer {

	private static final Pattern SIZE = Pattern.compile("-(\\d+)x(\\d+)$");
	private static ServerSocket server;

	private record Reply(int status, String type, byte[] body) {
	}

	/** Starts on 127.0.0.1 (port 0: a free one) and returns the port; when running, the running port. */
	public static synchronized int start(int port) {
		if (server == null) {
			if (State.db == null) {
				State.load();
			}
			try {
				server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			ExecutorService pool = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "apiserver");
				t.setDaemon(true);
				return t;
			});
			pool.execute(() -> {
				try {
					while (true) {
						Socket socket = server.accept();
						pool.execute(() -> serve(socket));
					}
				} catch (IOException e) {
					// closed
				}
			});
		}
		return server.getLocalPort();
	}

	/** Puts the state back to the seed. */
	public static synchronized void reset() {
		State.load();
	}

	/** Billing: marks a trade of P.B.1 paid, as the pay page would. Not reachable over HTTP. */
	public static void markPaid(String tradeNo) {
		synchronized (State.class) {
			Calls.markPaid(tradeNo);
		}
	}

	/** The publisher's side, for a test's own call: the release offered from now on is a forced update. */
	public static void forceUpdate() {
		synchronized (State.class) {
			State.db.getAsJsonObject("release").addProperty("isCompel", 1);
		}
	}

	public static void main(String[] args) throws InterruptedException {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("API server on http://127.0.0.1:" + port + "/");
		Thread.currentThread().join();
	}

	private static void serve(Socket socket) {
		try (socket) {
			InputStream in = new BufferedInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			String[] request = line(in).split(" ");
			Map<String, String> headers = new HashMap<>();
			for (String h; !(h = line(in)).isEmpty();) {
				int k = h.indexOf(':');
				if (k > 0) {
					headers.put(h.substring(0, k).trim().toLowerCase(), h.substring(k + 1).trim());
				}
			}
			if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
				out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(ISO_8859_1));
			}
			byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
			String target = request.length > 1 ? request[1] : "/";
			int q = target.indexOf('?');
			Reply reply;
			synchronized (State.class) {
				State.base = "http://" + headers.getOrDefault("host", "127.0.0.1:" + socket.getLocalPort()) + "/";
				reply = answer(q < 0 ? target : target.substring(0, q), q < 0 ? "" : target.substring(q + 1), body);
			}
			out.write(("HTTP/1.1 " + reply.status + (reply.status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + reply.type
					+ "\r\nContent-Length: " + reply.body.length + "\r\nConnection: close\r\n\r\n").getBytes(ISO_8859_1));
			if (!"HEAD".equals(request[0])) {
				out.write(reply.body);
			}
			out.flush();
		} catch (IOException e) {
			// the client went away
		}
	}

	private static String line(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int ch; (ch = in.read()) != -1 && ch != '\n';) {
			if (ch != '\r') {
				b.write(ch);
			}
		}
		return b.toString(UTF_8);
	}

	private static Reply answer(String path, String query, byte[] body) throws IOException {
		String[] seg = path.replaceFirst("^/+", "").split("/");
		String name = seg.length > 1 ? seg[1] : "";
		switch (seg[0]) {
		case "S.P.1":
		case "S.P.8":
			return picture(seg[0], name.replaceFirst("\\.\\w+$", ""), query);
		case "apk":
			return name.equals(State.s(State.db.getAsJsonObject("release"), "versionName") + ".apk") ? apk() : notFound();
		case "W": {
			String page = seg.length > 2 && seg[2].matches("\\d+") ? Calls.webPage(name, Integer.parseInt(seg[2])) : null;
			return page == null ? notFound() : new Reply(200, "text/html; charset=utf-8", page.getBytes(UTF_8));
		}
		case "P.L.5": {
			String page = Calls.payPage(json(query, body));
			return page == null ? notFound() : new Reply(200, "text/html; charset=utf-8", page.getBytes(UTF_8));
		}
		default:
			JsonObject r = Calls.call(seg[0], json(query, body), body);
			return r == null ? notFound() : new Reply(200, "application/json; charset=utf-8", r.toString().getBytes(UTF_8));
		}
	}

	/** The request JSON: from the query when there is one (URL-encoded, or raw as P.L.5 sends it), else the body. */
	private static JsonObject json(String query, byte[] body) {
		try {
			String text = query.isEmpty() ? new String(body, UTF_8)
					: query.startsWith("{") && query.indexOf('%') < 0 ? query : URLDecoder.decode(query, UTF_8);
			JsonElement e = JsonParser.parseString(text);
			return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
		} catch (RuntimeException e) {
			return new JsonObject();
		}
	}

	private static Reply notFound() {
		return new Reply(404, "text/plain; charset=utf-8", "not found".getBytes(UTF_8));
	}

	/**
	 * An uploaded file as uploaded (u{n}); a user's avatar (S.P.1/{userID}), the upload U.0.2 set;
	 * a bank card's logo (S.P.8/{cardID}); else a picture drawn in one colour for its id, sized by
	 * an id ending in -WxH, a 100 px wide thumbnail for ?100, half size for ?s.
	 */
	private static Reply picture(String dir, String id, String query) throws IOException {
		boolean png = dir.equals("S.P.8");
		if (png && (!id.matches("\\d+") || State.one("cards", "id", Long.parseLong(id)) == null)) {
			return notFound();
		} else if (!png && id.matches("u\\d+")) {
			byte[] file = State.files.get(Integer.parseInt(id.substring(1)));
			return file == null ? notFound() : new Reply(200, "image/jpeg", file);
		} else if (!png && id.matches("\\d+")) {
			String ico = State.s(State.one("users", "userID", Long.parseLong(id)), "icoPath");
			Matcher m = Pattern.compile("S\\.P\\.1/u(\\d+)\\.").matcher(ico);
			if (m.find() && State.files.containsKey(Integer.parseInt(m.group(1)))) {
				return new Reply(200, "image/jpeg", State.files.get(Integer.parseInt(m.group(1))));
			} else if (ico.isEmpty()) {
				return notFound();
			}
		}
		Matcher size = SIZE.matcher(id);
		int w = png ? 120 : 300, h = png ? 76 : 200;
		if (size.find()) {
			w = Integer.parseInt(size.group(1));
			h = Integer.parseInt(size.group(2));
		}
		if (query.startsWith("100")) {
			h = Math.max(1, h * 100 / w);
			w = 100;
		} else if (query.endsWith("s")) {
			w = Math.max(1, w / 2);
			h = Math.max(1, h / 2);
		}
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.getHSBColor((SIZE.matcher(id).replaceFirst("").hashCode() & 0xfff) / 4096f, 0.45f, 0.9f));
		g.fillRect(0, 0, w, h);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, png ? "png" : "jpg", out);
		return new Reply(200, png ? "image/png" : "image/jpeg", out.toByteArray());
	}

	/** The release's package: apkBytes bytes, a zip's local-header signature first. */
	private static Reply apk() {
		byte[] b = new byte[State.i(State.db.getAsJsonObject("release"), "apkBytes")];
		for (int k = 0; k < b.length; k++) {
			b[k] = (byte) (k < 4 ? "PK\3\4".charAt(k) : k * 31);
		}
		return new Reply(200, "application/vnd.android.package-archive", b);
	}
}
