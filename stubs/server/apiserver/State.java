package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

/**
 * The API server's state: the tables of the seed data file, changed by the writes, and the
 * small JSON helpers the calls are written with. Times in the seed are hours relative to the last
 * reset (keys startH, endH, atH, usedH become start, end, at, used in milliseconds).
 */
final class State {

	static final String SEED = "stubs/server/apiserver/seed.json";

	static JsonObject db;				// the tables
	static final Map<Integer, byte[]> files = new HashMap<>();	// uploaded bytes by upload id
	static final Map<String, Integer> issued = new HashMap<>();	// the last id given out per table
	static String base = "http://127.0.0.1/";	// "http://{Host}/" of the request being answered
	static long epoch;

	static synchronized void load() {
		try {
			db = JsonParser.parseString(Files.readString(Path.of(System.getProperty("apiserver.seed", SEED)))).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		epoch = System.currentTimeMillis();
		files.clear();
		issued.clear();
		for (String table : db.keySet()) {
			if (db.get(table).isJsonArray()) {
				all(table).forEach(o -> {
					for (String k : List.of("startH", "endH", "atH", "usedH")) {
						if (o.has(k)) {
							o.addProperty(k.substring(0, k.length() - 1), epoch + (long) (o.get(k).getAsDouble() * 3600000));
						}
					}
				});
			}
		}
	}

	// ---- reading JSON ----

	static long l(JsonObject o, String k, long d) {
		JsonElement e = o == null ? null : o.get(k);
		try {
			return e == null || !e.isJsonPrimitive() || e.getAsString().isEmpty() ? d : (long) e.getAsDouble();
		} catch (RuntimeException x) {
			return d;
		}
	}

	static long l(JsonObject o, String k) {
		return l(o, k, 0);
	}

	static int i(JsonObject o, String k, int d) {
		return (int) l(o, k, d);
	}

	static int i(JsonObject o, String k) {
		return (int) l(o, k, 0);
	}

	static double d(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		try {
			return e == null || !e.isJsonPrimitive() ? 0 : e.getAsDouble();
		} catch (RuntimeException x) {
			return 0;
		}
	}

	static String s(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static List<Integer> ints(JsonObject o, String k) {
		List<Integer> r = new ArrayList<>();
		if (o != null && o.get(k) instanceof JsonArray a) {
			a.forEach(e -> r.add(e.getAsInt()));
		}
		return r;
	}

	// ---- tables ----

	static JsonArray table(String t) {
		return db.getAsJsonArray(t);
	}

	static Stream<JsonObject> all(String t) {
		return table(t).asList().stream().map(JsonElement::getAsJsonObject);
	}

	static JsonObject one(String t, String k, long v) {
		return all(t).filter(o -> l(o, k, Long.MIN_VALUE) == v).findFirst().orElse(null);
	}

	static long count(String t, Predicate<JsonObject> p) {
		return all(t).filter(p).count();
	}

	/** A new id for a table: never one it has held since the reset. */
	static int next(String t, String k) {
		int n = Math.max((int) all(t).mapToLong(o -> l(o, k)).max().orElse(0), issued.getOrDefault(t, 0)) + 1;
		issued.put(t, n);
		return n;
	}

	static JsonObject add(String t, JsonObject o) {
		table(t).add(o);
		return o;
	}

	static void remove(String t, Predicate<JsonObject> p) {
		table(t).asList().removeIf(e -> p.test(e.getAsJsonObject()));
	}

	// ---- writing JSON ----

	static JsonElement el(Object v) {
		if (v == null) {
			return new JsonPrimitive("");
		} else if (v instanceof JsonElement e) {
			return e;
		} else if (v instanceof Number n) {
			return new JsonPrimitive(n);
		} else if (v instanceof Boolean b) {
			return new JsonPrimitive(b);
		} else if (v instanceof Collection<?> c) {
			JsonArray a = new JsonArray();
			c.forEach(x -> a.add(el(x)));
			return a;
		}
		return new JsonPrimitive(v.toString());
	}

	/** An object from key, value pairs. */
	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int n = 0; n < kv.length; n += 2) {
			o.add((String) kv[n], el(kv[n + 1]));
		}
		return o;
	}

	/** A success reply (code 1) with the given fields. */
	static JsonObject ok(Object... kv) {
		JsonObject o = obj("code", 1, "msg", "");
		obj(kv).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
		return o;
	}

	static JsonObject fail(int code, String msg) {
		return obj("code", code, "msg", msg);
	}

	/** One page of rows as the request's start (1-based) and rows ask, with total. */
	static JsonObject page(List<JsonObject> rows, JsonObject q) {
		int from = Math.min(Math.max(1, i(q, "start", 1)) - 1, rows.size());
		int n = i(q, "rows", 8);
		JsonObject r = ok();
		r.addProperty("total", rows.size());
		r.add("list", el(rows.subList(from, Math.min(rows.size(), from + (n > 0 ? n : 8)))));
		return r;
	}

	// ---- values ----

	static long now() {
		return System.currentTimeMillis();
	}

	static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	static String day(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
	}

	/** The URL of a picture this server draws (or of a stored one): id may end in -WxH. */
	static String img(String id) {
		return base + "S.P.1/" + id + ".jpg";
	}

	/** A link of the seed: a path on this server, or a URL as it is. */
	static String link(String s) {
		return s.startsWith("/") ? base + s.substring(1) : s;
	}
}
