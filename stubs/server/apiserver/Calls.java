package apiserver;

import static apiserver.State.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The API ids the app calls, each answered from the server's State: reads filter, sort and page it,
 * writes change it. Callers hold the lock on State.
 */
final class Calls {

	static JsonObject call(String id, JsonObject q, byte[] body) {
		try {
			return answer(id, q, body);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return fail(0, "参数错误");
		}
	}

	private static JsonObject answer(String id, JsonObject q, byte[] body) {
		JsonObject u = one("users", "userID", l(q, "userID"));
		int city = i(q, "cityID");
		switch (id) {
		// ---- users, login, wallet, messages, cards ----
		case "U.S1.1":
			return ok("list", all("sites").filter(x -> i(x, "cityID") == 0 || i(x, "cityID") == city)
					.map(x -> obj("siteID", i(x, "siteID"), "siteName", s(x, "siteName"), "isGarrorix", false)).toList());
		case "U.S1.2": {
			String hand = fromBase64(s(q, "handNo")), password = fromBase64(s(q, "password"));
			JsonObject found = all("users").filter(x -> l(x, "siteID", -1) == i(q, "siteID") && s(x, "handNo").equals(hand))
					.findFirst().orElse(null);
			return found == null || !s(found, "password").equals(password) ? fail(0, "账号或密码错误") : login(found, q);
		}
		case "U.S1.3": {
			JsonObject found = all("users").filter(x -> i(x, "siteID") == i(q, "type") && s(x, "handNo").equals(s(q, "handNo")))
					.findFirst().orElse(null);
			if (s(q, "handNo").isEmpty()) {
				return fail(0, "登录失败");
			}
			return login(found != null ? found : newUser(i(q, "type"), s(q, "handNo"),
					q.has("nickname") ? s(q, "nickname") : "用户" + s(q, "handNo")), q);
		}
		case "U.S2.3": {
			JsonObject found = all("users").filter(x -> i(x, "siteID") == -1 && s(x, "DUID").equals(s(q, "DUID")))
					.findFirst().orElse(null);
			return login(found != null ? found : newUser(-1, "", "游客"), q);
		}
		}
		if (u == null && id.startsWith("U.") && !id.equals("U.L.8")) {
			return fail(0, "用户不存在");
		}
		switch (id) {
		case "U.0.1":
			return ok("nickname", s(u, "nickname"), "handNo", s(u, "handNo"), "sex", i(u, "sex"), "birthday", s(u, "birthday"),
					"email", s(u, "email"), "mobile", s(u, "mobile"), "qq", s(u, "qq"), "conchs", i(u, "conchs"),
					"school", "", "add", "", "corp", "", "sign", "");
		case "U.0.2":
			for (String k : List.of("icoPath", "DUID", "nickname", "sex", "birthday", "qq", "mobile", "email")) {
				if (q.has(k)) {
					u.add(k, q.get(k));
				}
			}
			return ok();
		case "U.0.3":
			if (!s(u, "password").equals(s(q, "oldPW"))) {
				return fail(0, "原密码错误");
			} else if (s(q, "newPW").isEmpty()) {
				return fail(0, "新密码不能为空");
			}
			u.addProperty("password", s(q, "newPW"));
			return ok();
		case "U.1.S": {
			long filled = Stream.of("nickname", "birthday", "email", "mobile", "qq").filter(k -> !s(u, k).isEmpty()).count()
					+ (i(u, "sex") != 0 ? 1 : 0);
			return ok("nickname", s(u, "nickname"), "handNo", s(u, "handNo"), "conchs", i(u, "conchs"), "hasBag", i(u, "hasBag"),
					"coups", mine("wallet", u).filter(w -> state(w) == 1).count(), "menus", mine("orders", u).count(),
					"msgs", unread(u, city), "attentions", mine("favourites", u).count(), "dataper", filled * 100 / 6,
					"list", List.of());
		}
		case "U.B.1":
			return page(mine("wallet", u).filter(w -> state(w) == i(q, "filter") + 1)
					.sorted(Comparator.comparingLong((JsonObject w) -> -l(w, "at")).thenComparing(w -> -i(w, "downID")))
					.map(Calls::walletRow).toList(), q);
		case "U.B.2": {
			JsonObject w = entry(u, i(q, "downID"), i(q, "downType"));
			if (w == null) {
				return fail(0, "券不存在");
			}
			remove("wallet", x -> x == w);
			return ok();
		}
		case "U.L.1":
			return page(mine("favourites", u).filter(f -> i(f, "objType") == 4)
					.map(f -> one("merchants", "id", i(f, "objID"))).filter(Objects::nonNull).map(m -> row(m, q)).toList(), q);
		case "U.L.6":
			return ok("list", messages(u, city).filter(m -> i(m, "id") > Math.max(i(q, "maxID"), i(u, "readMaxID")))
					.sorted(Comparator.comparingInt(m -> -i(m, "id")))
					.map(m -> obj("id", i(m, "id"), "dialogID", i(m, "dialogID"), "fromID", i(m, "fromID"), "fromType", i(m, "fromType"),
							"objID", i(m, "objID"), "objType", i(m, "objType"), "objData", link(s(m, "objData")), "color", s(m, "color"),
							"title", s(m, "title"), "content", s(m, "content"), "time", time(l(m, "at")))).toList());
		case "U.L.7":
			return ok("unreceive", unread(u, city));
		case "U.L.8": {
			String key = l(q, "userID") + "/" + s(q, "DUID");
			JsonObject p = all("pushes").filter(x -> (l(x, "userID") == 0 || l(x, "userID") == l(q, "userID"))
					&& (i(x, "cityID") == 0 || i(x, "cityID") == city)
					&& !x.getAsJsonArray("delivered").contains(el(key))).findFirst().orElse(null);
			if (p == null) {
				return fail(0, "");
			}
			p.getAsJsonArray("delivered").add(key);
			return ok("title", s(p, "title"), "content", s(p, "content"), "color", s(p, "color"), "fromType", i(p, "fromType"),
					"fromID", i(p, "fromID"), "objType", i(p, "objType"), "objID", i(p, "objID"), "objData", link(s(p, "objData")));
		}
		case "U.L.10": {
			JsonObject w = mine("wallet", u).filter(x -> q.has("tradeNo") ? s(x, "tradeNo").equals(s(q, "tradeNo"))
					: i(q, "downID") != 0 ? i(x, "downID") == i(q, "downID")
					: i(x, "downType") == 12 && i(x, "objID") == i(q, "coupID"))
					.max(Comparator.comparingInt(x -> i(x, "downID"))).orElse(null);
			return w == null ? fail(0, "未找到该券") : downCoupon(w, q);
		}
		case "U.L.11":
			u.addProperty("readMaxID", Math.max(i(u, "readMaxID"), i(q, "maxID")));
			return ok();
		case "U.L.16": {
			List<Integer> cards = new ArrayList<>();
			for (String c : s(q, "cardIDs").split(",")) {
				if (!c.isBlank() && one("cards", "id", Integer.parseInt(c.trim())) != null) {
					cards.add(Integer.parseInt(c.trim()));
				}
			}
			if (cards.isEmpty()) {
				return fail(0, "请选择您的信用卡");
			}
			u.add("cards", el(cards));
			return ok();
		}
		case "U.L.17": {
			List<Integer> cards = ints(u, "cards");
			JsonObject r = page(cards.isEmpty() ? List.of() : offers(city, cards.get(0)), q);
			r.add("list2", r.remove("list"));
			r.add("list", el(cards.stream().map(c -> one("cards", "id", c)).filter(Objects::nonNull).map(c -> card(c, u)).toList()));
			return r;
		}
		case "U.L.18":
			return page(offers(city, i(q, "cardID")), q);

		// ---- merchants, search, menus, topics ----
		case "M.0.1": {
			String key = unescape(s(q, "key")).trim();
			Map<String, JsonObject> found = new LinkedHashMap<>();
			if (!key.isEmpty()) {
				all("merchants").filter(m -> i(m, "cityID") == city && s(m, "name").contains(key))
						.forEach(m -> found.putIfAbsent(s(m, "name"), obj("id", i(m, "id"), "name", s(m, "name"))));
				all("dishes").filter(d -> i(merchantOf(d), "cityID") == city && s(d, "name").contains(key))
						.forEach(d -> found.putIfAbsent(s(d, "name"), obj("id", i(merchantOf(d), "id"), "name", s(d, "name"))));
			}
			return ok("key", key, "list", found.values().stream().limit(10).toList());
		}
		case "M.0.2":
			return merchants(q, unescape(s(q, "key")).trim(), false);
		case "M.0.3":
		case "M.0.4":
			return merchants(q, "", false);
		case "M.1.14":
			return merchants(q, "", true);
		case "M.1.3": {
			JsonObject c = one("dishCats", "id", i(q, "catID"));
			if (c == null || i(c, "merID") != i(q, "merID")) {
				return fail(0, "分类不存在");
			}
			JsonObject lines = lines(u, i(q, "merID"));
			return ok("list", all("dishes").filter(d -> i(d, "catID") == i(c, "id") && i(d, "pid") == 0).map(d -> dish(d, lines)).toList());
		}
		case "M.1.4": {
			JsonObject d = one("dishes", "id", i(q, "menuID"));
			if (d == null) {
				return fail(0, "菜品不存在");
			}
			JsonObject r = dish(d, lines(u, i(merchantOf(d), "id")));
			r.addProperty("isRec", voted(q) ? 1 : 0);
			r.addProperty("code", 1);
			r.addProperty("msg", "");
			return r;
		}
		case "M.1.5": {
			int mer = i(q, "merID");
			List<JsonObject> cats = all("dishCats").filter(c -> i(c, "merID") == mer).toList();
			if (cats.isEmpty()) {
				return fail(0, "该商家暂无菜单");
			}
			JsonObject order = order(u, mer), lines = lines(u, mer);
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject c : cats) {
				list.add(obj("catID", i(c, "id"), "catName", s(c, "catName"), "list2", list.isEmpty()
						? all("dishes").filter(d -> i(d, "catID") == i(c, "id") && i(d, "pid") == 0).map(d -> dish(d, lines)).toList()
						: List.of()));
			}
			return ok("orderID", i(order, "orderID"), "list", list, "list3", lines.keySet().stream()
					.map(k -> one("dishes", "id", Integer.parseInt(k))).filter(Objects::nonNull).map(d -> dish(d, lines)).toList());
		}
		case "M.1.6":
			return page(mine("orders", u).sorted(Comparator.comparingLong(o -> -l(o, "at"))).map(o -> {
				JsonObject m = one("merchants", "id", i(o, "merID"));
				return obj("id", i(o, "orderID"), "merID", i(o, "merID"), "name", s(m, "name"), "lastTime", time(l(o, "at")),
						"num", o.getAsJsonObject("lines").size(), "price", total(o.getAsJsonObject("lines")).toPlainString(),
						"imgUrl", img("m" + i(o, "merID")), "total", 0);
			}).toList(), q);
		case "M.1.8":
			return saveOrder(u, q);
		case "M.1.9": {
			if (u == null) {
				return fail(0, "请先登录");
			}
			List<String> ids = List.of(s(q, "orderIDs").replace(" ", "").split(","));
			remove("orders", o -> l(o, "userID") == l(u, "userID") && ids.contains(String.valueOf(i(o, "orderID"))));
			return ok();
		}
		case "M.1.10":
			if (u == null) {
				return fail(0, "请先登录");
			} else if (one("dishes", "id", i(q, "menuID")) == null) {
				return fail(0, "菜品不存在");
			} else if (!voted(q)) {
				add("votes", obj("userID", l(u, "userID"), "dishID", i(q, "menuID")));
			}
			return ok();
		case "M.1.12":
			return ok("list", all("areas").filter(a -> i(a, "cityID") == city && i(a, "pid") == 0)
					.map(a -> obj("id", i(a, "id"), "pid", 0, "name", s(a, "name"), "num", all("merchants")
							.filter(m -> i(m, "cityID") == city && hasMenu(m) && within("areas", i(m, "areaID"), i(a, "id"))).count()))
					.toList());
		case "M.1.13":
			return ok("list", all("categories").map(c -> obj("catID", i(c, "id"), "catname", s(c, "name"), "num", all("merchants")
					.filter(m -> i(m, "cityID") == city && hasMenu(m) && ints(m, "catIDs").contains(i(c, "id"))).count()))
					.filter(c -> i(c, "num") > 0).toList());
		case "M.1.15": {
			JsonObject f = one("finds", "cityID", city);
			if (f == null) {
				return fail(0, "该城市暂未开通");
			}
			List<String> keys = new ArrayList<>();
			f.getAsJsonArray("keys").forEach(k -> keys.add(k.getAsString()));
			JsonArray items = f.getAsJsonArray("items").deepCopy();
			items.forEach(x -> x.getAsJsonObject().addProperty("objData", link(s(x.getAsJsonObject(), "objData"))));
			return ok("list", keys.stream().map(k -> obj("id", keys.indexOf(k) + 1, "pid", 0, "name", k)).toList(),
					"list2", ints(f, "cats").stream().map(c -> item(one("categories", "id", c))).toList(),
					"list3", all("areas").filter(a -> i(a, "cityID") == city && i(a, "pid") == 0).map(Calls::item).toList(),
					"list4", items, "showBiz", i(f, "showBiz"), "cardID", i(f, "cardID"),
					"hasCard", ints(u, "cards").isEmpty() ? 0 : 1);
		}
		case "M.1.16": {
			JsonObject m = one("merchants", "id", i(q, "merID"));
			return ok("list", all("coupons").filter(c -> live(c) && sells(c, m)).map(Calls::coupon).toList());
		}
		case "M.1.17": {
			JsonObject m = one("merchants", "id", i(q, "merID"));
			return ok("list", all("cardVIPs").filter(v -> live(v) && sells(v, m)).map(Calls::offer).toList());
		}
		case "M.L.1":
			return page(all("comments").filter(c -> i(c, "merID") == i(q, "merID")).sorted(Comparator.comparingLong(c -> -l(c, "at")))
					.map(c -> {
						JsonObject by = one("users", "userID", l(c, "userID"));
						return obj("id", i(c, "id"), "type", 0, "userID", l(c, "userID"), "nickname", s(by, "nickname"),
								"handNo", s(by, "handNo"), "time", time(l(c, "at")), "star", i(c, "star"), "content", s(c, "content"),
								"imgUrls", s(c, "imgUrls"), "voiceUrls", "", "merReply", s(c, "merReply"), "grade", 0);
					}).toList(), q);
		case "M.L.3":
			return page(all("pictures").filter(p -> i(p, "merID") == i(q, "merID")).sorted(Comparator.comparingLong(p -> -l(p, "at")))
					.map(p -> {
						JsonObject by = one("users", "userID", l(p, "userID"));
						return obj("id", i(p, "id"), "url", s(p, "url").isEmpty() ? img("mp" + i(p, "id") + "-400x300") : s(p, "url"),
								"intro", s(p, "intro"), "userID", l(p, "userID"), "nickname", s(by, "nickname"), "handNo", s(by, "handNo"),
								"time", time(l(p, "at")));
					}).toList(), q);
		case "M.P.1": {
			JsonObject p = one("packs", "packID", i(q, "packID"));
			if (p == null) {
				return fail(0, "专题不存在");
			}
			List<JsonObject> list = new ArrayList<>();
			p.getAsJsonArray("list").forEach(x -> {
				JsonObject c = x.getAsJsonObject();
				list.add(obj("id", i(c, "id"), "type", i(c, "type"), "tag", i(c, "tag"), "name", s(c, "name"), "intro", s(c, "intro"),
						"data", link(s(c, "data")), "logo", img("pk" + i(p, "packID") + "x" + list.size())));
			});
			return ok("packName", s(p, "packName"), "color", s(p, "color"), "packBG", "", "packLogo", img("pk" + i(p, "packID")),
					"T", i(p, "T"), "list", list);
		}

		// ---- cities, home, uploads, update ----
		case "S.0.1":
			return ok("list", all("categories").filter(c -> i(c, "pid") == 0).map(c -> node("categories", c)).toList());
		case "S.0.2":
			return ok("list", all("cities").sorted(Comparator.comparing((JsonObject c) -> s(c, "PY")).thenComparing(c -> i(c, "id")))
					.map(c -> obj("id", i(c, "id"), "name", s(c, "name"), "PY", s(c, "PY"), "isWap", i(c, "isWap"),
							"wapUrl", link(s(c, "wapUrl")), "cityLat", d(c, "cityLat"), "cityLng", d(c, "cityLng"), "isH", i(c, "isH"),
							"isGroup", count("groupons", g -> live(g) && i(g, "cityID") == i(c, "id")) > 0 ? 1 : 0)).toList());
		case "S.0.3":
			return ok("list", all("areas").filter(a -> i(a, "cityID") == city && i(a, "pid") == 0).map(a -> node("areas", a)).toList());
		case "S.0.5":
			return ok("list", subjects(city, 0), "list2", subjects(city, 1),
					"isMenu", count("merchants", m -> i(m, "cityID") == city && hasMenu(m)) > 0 ? 1 : 0,
					"isGroup", count("groupons", g -> live(g) && i(g, "cityID") == city) > 0 ? 1 : 0);
		case "S.0.8":
			return ok("list2", all("categories").filter(c -> i(c, "pid") == 0).map(Calls::item).toList(),
					"list3", all("areas").filter(a -> i(a, "cityID") == city && i(a, "pid") == 0).map(Calls::item).toList());
		case "S.0.9": {
			double[] p = point(q);
			JsonObject c = p == null ? null : all("cities")
					.min(Comparator.comparingDouble(x -> meters(p, d(x, "cityLat"), d(x, "cityLng")))).orElse(null);
			return c == null || meters(p, d(c, "cityLat"), d(c, "cityLng")) > 100000 ? fail(0, "您所在的城市暂未开通")
					: ok("id", i(c, "id"), "name", s(c, "name"), "PY", s(c, "PY"), "cityLat", d(c, "cityLat"), "cityLng", d(c, "cityLng"),
							"isWap", i(c, "isWap"), "wapUrl", link(s(c, "wapUrl")));
		}
		case "S.0.10":
			return ok("list", all("cards").map(c -> card(c, u)).toList());
		case "S.0.11":
			return ok("list", all("tools").filter(t -> i(t, "cityID") == city).map(t -> obj("id", i(t, "id"), "name", s(t, "name"),
					"path", img("tool" + i(t, "id") + "-64x64"), "link", link("/W/tools/" + i(t, "id")))).toList());
		case "S.0.12": // About's partners, as AboutActivity.PartnerLoadTask asks for them
			return ok("list", all("partners").map(p -> obj("ico", img("partner" + i(p, "id") + "-120x64"), "txt", s(p, "txt"))).toList());
		case "S.F.1": {
			if (u == null) {
				return fail(0, "请先登录");
			} else if (body.length == 0) {
				return fail(0, "上传失败");
			}
			int n = next("uploads", "id");
			add("uploads", obj("id", n, "userID", l(u, "userID"), "cls", i(q, "cls"), "ext", s(q, "ext"), "at", now()));
			files.put(n, body);
			return ok("url", img("u" + n));
		}
		case "S.S.1": {
			JsonObject r = db.getAsJsonObject("release");
			return ok("url", i(q, "version") < i(r, "versionCode") ? link("/apk/" + s(r, "versionName") + ".apk") : "",
					"isCompel", i(r, "isCompel"));
		}

		// ---- comments, pictures, reports, favourites, coupons ----
		case "L.0.1":
		case "L.0.8": {
			JsonObject m = one("merchants", "id", i(q, "merID"));
			boolean comment = id.equals("L.0.1");
			if (u == null) {
				return fail(0, "请先登录");
			} else if (m == null) {
				return fail(0, "商家不存在");
			} else if (!comment && s(q, "imgUrl").isEmpty()) {
				return fail(0, "请选择图片");
			}
			if (comment) {
				add("comments", obj("id", next("comments", "id"), "merID", i(m, "id"), "userID", l(u, "userID"), "star",
						Math.max(1, Math.min(5, i(q, "star", 5))), "content", unescape(s(q, "content")), "imgUrls", s(q, "imgUrls"),
						"merReply", "", "at", now()));
			} else {
				add("pictures", obj("id", next("pictures", "id"), "merID", i(m, "id"), "userID", l(u, "userID"), "url", s(q, "imgUrl"),
						"intro", "", "at", now()));
			}
			int award = i(db.getAsJsonObject("rules"), comment ? "commentConchs" : "pictureConchs");
			u.addProperty("conchs", i(u, "conchs") + award);
			return ok("msg", "贝壳+" + award);
		}
		case "L.0.9":
			if (one("merchants", "id", i(q, "merID")) == null) {
				return fail(0, "商家不存在");
			}
			add("reports", obj("userID", l(q, "userID"), "cityID", city, "merID", i(q, "merID"), "cls", i(q, "cls"), "at", now()));
			return ok();
		case "L.1.2":
			if (s(q, "content").isBlank()) {
				return fail(0, "请填写内容");
			}
			add("feedback", obj("userID", l(q, "userID"), "cityID", city, "objID", i(q, "objID"), "objType", i(q, "objType"),
					"objName", s(q, "objName"), "content", s(q, "content"), "tel", s(q, "tel"), "at", now()));
			return ok();
		case "L.1.3": {
			JsonObject c = one("coupons", "id", i(q, "coupID"));
			if (u == null) {
				return fail(0, "请先登录");
			} else if (c == null || !live(c)) {
				return fail(0, "优惠券不存在或已过期");
			} else if (mine("wallet", u).anyMatch(w -> i(w, "downType") == 12 && i(w, "objID") == i(c, "id") && state(w) == 1)) {
				return ok("hint", "您已领取过此券，请到券包中查看");
			} else if (i(c, "nums") <= 0) {
				return fail(0, "券已被领完");
			} else if (i(c, "price") > 0 && i(c, "munit") != 0) {
				return fail(0, "此券需购买");
			} else if (i(u, "conchs") < i(c, "price")) {
				return fail(0, "贝壳不足");
			}
			u.addProperty("conchs", i(u, "conchs") - i(c, "price"));
			c.addProperty("nums", i(c, "nums") - 1);
			c.addProperty("downs", i(c, "downs") + 1);
			return ok("hint", "", "coupInfo", downCoupon(grant(u, 12, i(c, "id"), i(q, "inMerID"), 0, 0, null), q));
		}
		case "L.1.4":
			if (u == null) {
				return fail(0, "请先登录");
			} else if (i(q, "objType") == 4 && one("merchants", "id", i(q, "objID")) == null) {
				return fail(0, "商家不存在");
			} else if (!favourite(u, i(q, "objType"), i(q, "objID"))) {
				add("favourites", obj("userID", l(u, "userID"), "objType", i(q, "objType"), "objID", i(q, "objID")));
			}
			return ok();
		case "L.1.5":
			if (u == null) {
				return fail(0, "请先登录");
			}
			remove("favourites", f -> l(f, "userID") == l(u, "userID") && i(f, "objType") == i(q, "objType") && i(f, "objID") == i(q, "objID"));
			return ok();
		case "L.1.6": {
			JsonObject p = i(q, "source") == 25 ? one("plays", "playID", i(q, "sourceID")) : null;
			String why = u == null ? "请先登录" : p == null || i(p, "objID") != i(q, "coupID") ? "活动不存在"
					: refusal(p, u) != null ? refusal(p, u) : i(p, "price") > 0 ? "此券需购买" : null;
			if (why != null) {
				JsonObject r = fail(0, why);
				r.add("coupInfo", fail(0, why));
				return r;
			}
			return ok("coupInfo", downCoupon(grab(p, u, null), q));
		}
		case "L.2.1":
		case "L.2.2": {
			JsonObject w = entry(u, i(q, "downID"), i(q, "downType"));
			if (w == null) {
				return fail(66, "券不存在");
			} else if (state(w) != 1) {
				return fail(66, state(w) == 2 ? "此券已使用" : "此券已过期");
			}
			JsonObject m = id.equals("L.2.1") ? one("merchants", "id", scanned(s(q, "barcode")))
					: all("merchants").filter(x -> sells(target(w), x) && s(x, "password").equals(s(q, "password"))).findFirst().orElse(null);
			if (m == null) {
				return fail(66, id.equals("L.2.1") ? "无效的商家二维码" : "密码错误");
			} else if (!sells(target(w), m)) {
				return fail(66, "此券不能在" + s(m, "name") + "使用");
			}
			int award = i(db.getAsJsonObject("rules"), "useConchs");
			w.addProperty("state", 2);
			w.addProperty("used", now());
			w.addProperty("usedAt", i(m, "id"));
			u.addProperty("conchs", i(u, "conchs") + award);
			return ok("msg", "贝壳+" + award, "utime", time(now()), "mDowns", 0, "stateIco", 2);
		}
		case "L.P.1": {
			JsonObject p = one("plays", "playID", i(q, "playID"));
			if (p == null) {
				return fail(0, "活动不存在");
			}
			return ok("info", obj("playID", i(p, "playID"), "objID", i(p, "objID"), "objType", i(p, "objType"), "title", s(p, "title"),
					"logo", img("p" + i(p, "playID") + "-640x320"), "startTime", time(l(p, "start")), "endTime", time(l(p, "end")),
					"now", time(now()), "WP", i(p, "WP"), "SP", i(p, "SP"), "intro", s(p, "intro"), "details", s(p, "details"),
					"orgPrice", i(p, "orgPrice"), "price", i(p, "price"), "merName", s(p, "merName"), "merID", i(p, "merID"),
					"state", u != null && grabbed(p, u) ? 1 : 0, "num", i(p, "num")));
		}

		// ---- payment and shells ----
		case "P.0.3":
			if (u == null || i(u, "hasBag") == 0) {
				return fail(0, "贝壳已领取");
			}
			u.addProperty("conchs", i(u, "conchs") + i(db.getAsJsonObject("rules"), "bagConchs"));
			u.addProperty("hasBag", 0);
			return ok("conchs", i(u, "conchs"));
		case "P.B.1":
			return trade(u, q);
		case "P.B.2": {
			JsonObject t = tradeOf(s(q, "tradeNo"));
			return t == null ? fail(0, "交易不存在") : ok("isPaid", i(t, "isPaid"));
		}

		// ---- brands, coupons, groupons ----
		case "B.0.3":
		case "B.0.5": {
			JsonObject b = one("brands", "id", i(q, "brandID"));
			if (b == null) {
				return fail(0, "品牌不存在");
			}
			List<JsonObject> shops = all("merchants").filter(m -> i(m, "cityID") == city && i(m, "brandID") == i(b, "id")).toList();
			List<JsonObject> coupons = all("coupons").filter(c -> live(c) && shops.stream().anyMatch(m -> sells(c, m))).map(Calls::coupon).toList();
			List<JsonObject> offers = all("cardVIPs").filter(v -> live(v) && shops.stream().anyMatch(m -> sells(v, m))).map(Calls::offer).toList();
			List<JsonObject> groupons = all("groupons").filter(g -> live(g) && shops.stream().anyMatch(m -> sells(g, m)))
					.map(g -> groupon(g, q)).toList();
			return ok("brandName", s(b, "brandName"), "ico", img("b" + i(b, "id")), "CPP", i(b, "CPP"), "cats", s(b, "cats"),
					"unionID", i(b, "id"), "coupNum", coupons.size(), "cardNum", offers.size(), "groupNum", groupons.size(),
					"list", coupons, "list2", offers, "list3", groupons);
		}
		case "C.0.1":
			return page(all("coupons").filter(c -> live(c) && i(c, "cityID") == city && all("merchants").anyMatch(m -> sells(c, m)
					&& within("areas", i(m, "areaID"), i(q, "areaID", -1)) && inCategory(m, i(q, "catID", -1))))
					.sorted(Comparator.comparingInt((JsonObject c) -> -i(c, "downs")).thenComparing(c -> i(c, "id")))
					.map(Calls::coupon).toList(), q);
		case "G.0.1": {
			JsonObject only = one("merchants", "id", i(q, "merID"));
			List<JsonObject> rows = new ArrayList<>(all("groupons").filter(g -> live(g) && i(g, "cityID") == city
					&& (!q.has("merID") || sells(g, only)) && all("merchants").anyMatch(m -> sells(g, m)
					&& within("areas", i(m, "areaID"), i(q, "areaID", -1)) && inCategory(m, i(q, "catID", -1))))
					.map(g -> groupon(g, q)).toList());
			rows.sort(i(q, "order", 1) == 0 ? Comparator.comparingInt((JsonObject g) -> -i(g, "num"))
					: Comparator.comparingDouble((JsonObject g) -> d(g, "dist")).thenComparing(g -> i(g, "id")));
			rows.forEach(g -> g.remove("dist"));
			return page(rows, q);
		}
		default:
			return null;
		}
	}

	// ---- users ----

	private static String fromBase64(String s) {
		try {
			return new String(Base64.getDecoder().decode(s), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return "\0";
		}
	}

	/** Undoes ApiClient.escape. */
	private static String unescape(String s) {
		return s.replace("\\'", "'").replace("＆", "&").replace("？", "?");
	}

	private static JsonObject newUser(int site, String handNo, String nickname) {
		return add("users", obj("userID", next("users", "userID"), "siteID", site, "handNo", handNo, "password", "", "nickname", nickname,
				"sex", 0, "birthday", "", "email", "", "mobile", "", "qq", "", "conchs", 0, "hasBag", 1, "cityID", 0, "cards", List.of(),
				"readMaxID", 0));
	}

	/** The User reply of the logins; the user keeps the city sent, else the last one, else the first served. */
	private static JsonObject login(JsonObject u, JsonObject q) {
		if (one("cities", "id", i(q, "cityID")) != null) {
			u.addProperty("cityID", i(q, "cityID"));
		} else if (one("cities", "id", i(u, "cityID")) == null) {
			u.addProperty("cityID", i(all("cities").findFirst().get(), "id"));
		}
		if (q.has("DUID")) {
			u.addProperty("DUID", s(q, "DUID"));
		}
		JsonObject c = one("cities", "id", i(u, "cityID"));
		return ok("userID", l(u, "userID"), "nickname", s(u, "nickname"), "handNo", s(u, "handNo"), "isWap", i(c, "isWap"),
				"wapUrl", link(s(c, "wapUrl")), "cityID", i(c, "id"), "cityName", s(c, "name"), "cityLng", d(c, "cityLng"),
				"cityLat", d(c, "cityLat"), "msgs", unread(u, i(c, "id")));
	}

	private static Stream<JsonObject> mine(String table, JsonObject u) {
		return all(table).filter(o -> u != null && l(o, "userID") == l(u, "userID"));
	}

	private static Stream<JsonObject> messages(JsonObject u, int city) {
		return all("messages").filter(m -> (l(m, "userID") == 0 || l(m, "userID") == l(u, "userID"))
				&& (i(m, "cityID") == 0 || i(m, "cityID") == city));
	}

	private static long unread(JsonObject u, int city) {
		return messages(u, city).filter(m -> i(m, "id") > i(u, "readMaxID")).count();
	}

	private static boolean favourite(JsonObject u, int type, int id) {
		return u != null && mine("favourites", u).anyMatch(f -> i(f, "objType") == type && i(f, "objID") == id);
	}

	private static JsonObject card(JsonObject c, JsonObject u) {
		return obj("id", i(c, "id"), "name", s(c, "name"), "path", base + "S.P.8/" + i(c, "id") + ".png",
				"isSel", ints(u, "cards").contains(i(c, "id")) ? 1 : 0);
	}

	private static List<JsonObject> offers(int city, int card) {
		return all("cardVIPs").filter(v -> live(v) && i(v, "cityID") == city && i(v, "carID") == card).map(Calls::offer).toList();
	}

	private static JsonObject offer(JsonObject v) {
		return obj("id", i(v, "id"), "carID", i(v, "carID"), "merID", i(v, "merID"), "brandID", i(v, "brandID"), "title", s(v, "title"),
				"detail", s(v, "detail"), "detail2", s(v, "detail2"), "logo", base + "S.P.8/" + i(v, "carID") + ".png",
				"endTime", day(l(v, "end")), "endTime2", day(l(v, "end")));
	}

	// ---- merchants ----

	/** Whether a coupon, groupon or card offer (merIDs, merID or brandID) is valid at a merchant of its city. */
	private static boolean sells(JsonObject o, JsonObject m) {
		return o != null && m != null && (!o.has("cityID") || i(o, "cityID") == i(m, "cityID"))
				&& (ints(o, "merIDs").contains(i(m, "id")) || i(o, "merID") == i(m, "id")
						|| i(o, "brandID") != 0 && i(o, "brandID") == i(m, "brandID"));
	}

	private static boolean live(JsonObject o) {
		return l(o, "start") <= now() && l(o, "end") > now();
	}

	/** Whether id is top or lies under it in an area or category tree; top -1 (or 0) is no filter. */
	private static boolean within(String tree, int id, int top) {
		return top <= 0 || id == top || i(one(tree, "id", id), "pid") == top;
	}

	private static boolean inCategory(JsonObject m, int top) {
		return ints(m, "catIDs").stream().anyMatch(c -> within("categories", c, top));
	}

	private static JsonObject merchantOf(JsonObject dish) {
		return one("merchants", "id", i(one("dishCats", "id", i(dish, "catID")), "merID"));
	}

	private static boolean hasMenu(JsonObject m) {
		return all("dishCats").anyMatch(c -> i(c, "merID") == i(m, "id"));
	}

	private static String cats(JsonObject m) {
		return ints(m, "catIDs").stream().map(c -> s(one("categories", "id", c), "name")).collect(Collectors.joining(" "));
	}

	static double[] point(JsonObject q) {
		double lat = d(q, "lat"), lng = d(q, "lng");
		return !q.has("lat") || !q.has("lng") || lat == -1 || lng == -1 || lat == 0 && lng == 0 ? null : new double[] {lat, lng};
	}

	static double meters(double[] p, double lat, double lng) {
		double a = Math.pow(Math.sin(Math.toRadians(lat - p[0]) / 2), 2) + Math.cos(Math.toRadians(p[0]))
				* Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin(Math.toRadians(lng - p[1]) / 2), 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static String dists(double m) {
		return m < 1000 ? (int) m + "m" : String.format("%.1fkm", m / 1000);
	}

	/** A merchant list row, with the distance from the request's point and the user's follow flag. */
	private static JsonObject row(JsonObject m, JsonObject q) {
		int id = i(m, "id");
		double[] p = point(q);
		double dist = p == null ? 0 : meters(p, d(m, "lat"), d(m, "lng"));
		long coupons = count("coupons", c -> live(c) && sells(c, m)), offers = count("cardVIPs", v -> live(v) && sells(v, m)),
				groupons = count("groupons", g -> live(g) && sells(g, m));
		return obj("id", id, "cityID", i(m, "cityID"), "name", s(m, "name"), "area", s(one("areas", "id", i(m, "areaID")), "name"),
				"cats", cats(m), "CPP", i(m, "CPP"), "dists", p == null ? "" : dists(dist), "dist", (int) dist,
				"ico", m.has("ico") ? s(m, "ico") : img("m" + id), "bgImg", img("m" + id + "-640x320"), "isUnion", i(m, "brandID") != 0 ? 1 : 0,
				"brandID", i(m, "brandID"), "unionID", i(m, "brandID"), "isCoup", coupons > 0 ? 1 : 0, "isCard", offers > 0 ? 1 : 0,
				"isMenu", hasMenu(m) ? 1 : 0, "isGroup", groupons > 0 ? 1 : 0, "coupNum", coupons, "discNum", offers,
				"groupNum", groupons, "commNum", count("comments", c -> i(c, "merID") == id),
				"imgNum", count("pictures", c -> i(c, "merID") == id), "lat", d(m, "lat"), "lng", d(m, "lng"), "add", s(m, "add"),
				"tel", s(m, "tel"), "ctel", s(m, "ctel"), "intro", s(m, "intro"),
				"isAtt", favourite(one("users", "userID", l(q, "userID")), 4, id) ? 1 : 0);
	}

	/** M.0.2, M.0.3, M.0.4, M.1.14: a city's merchants filtered by key, area, category, range and menu, sorted by order. */
	private static JsonObject merchants(JsonObject q, String key, boolean menuOnly) {
		int city = i(q, "cityID"), area = i(q, "areaID", -1), cat = i(q, "catID", -1), range = i(q, "range", -1);
		double[] p = point(q);
		List<JsonObject> rows = new ArrayList<>(all("merchants").filter(m -> i(m, "cityID") == city && within("areas", i(m, "areaID"), area)
				&& inCategory(m, cat) && (!menuOnly || hasMenu(m)) && (range <= 0 || p != null && meters(p, d(m, "lat"), d(m, "lng")) <= range)
				&& (key.isEmpty() || (s(m, "name") + " " + cats(m) + " " + s(one("areas", "id", i(m, "areaID")), "name") + " "
						+ all("dishes").filter(x -> merchantOf(x) == m).map(x -> s(x, "name")).collect(Collectors.joining(" ")))
						.toLowerCase().contains(key.toLowerCase())))
				.map(m -> row(m, q)).toList());
		Comparator<JsonObject> near = Comparator.comparingDouble(r -> p == null ? i(r, "id") : i(r, "dist"));
		int order = i(q, "order", -1);
		rows.sort(order == 2 ? Comparator.comparingLong((JsonObject r) -> -popularity(r)).thenComparing(near)
				: order == 7 ? Comparator.comparingInt((JsonObject r) -> -(i(r, "isCoup") + i(r, "isCard") + i(r, "isGroup"))).thenComparing(near)
				: near);
		return page(rows, q);
	}

	private static long popularity(JsonObject row) {
		int id = i(row, "id");
		return i(one("merchants", "id", id), "hot") + count("favourites", f -> i(f, "objType") == 4 && i(f, "objID") == id)
				+ count("comments", c -> i(c, "merID") == id);
	}

	/** A tree node of areas or categories with its children. */
	private static JsonObject node(String tree, JsonObject o) {
		return obj("id", i(o, "id"), "pid", i(o, "pid"), "name", s(o, "name"), "pname", s(one(tree, "id", i(o, "pid")), "name"),
				"isH", 0, "list", all(tree).filter(c -> i(c, "pid") == i(o, "id")).map(c -> node(tree, c)).toList());
	}

	private static JsonObject item(JsonObject o) {
		return obj("id", i(o, "id"), "pid", i(o, "pid"), "name", s(o, "name"), "Img", img("k" + i(o, "id") + "-96x96"), "note", "");
	}

	private static List<JsonObject> subjects(int city, int banner) {
		return all("subjects").filter(x -> i(x, "cityID") == city && i(x, "banner") == banner)
				.map(x -> obj("id", i(x, "id"), "type", i(x, "type"), "tag", i(x, "tag"), "num", 0, "name", s(x, "name"),
						"intro", s(x, "intro"), "tip", s(x, "tip"), "data", link(s(x, "data")), "path", "",
						"logo", img("s" + i(x, "sid") + (banner == 1 ? "-640x320" : "")), "logo2", "")).toList();
	}

	// ---- menus and orders ----

	private static JsonObject order(JsonObject u, int mer) {
		return mine("orders", u).filter(o -> i(o, "merID") == mer).findFirst().orElse(null);
	}

	/** The user's open order lines at a merchant: dish id to quantity. */
	private static JsonObject lines(JsonObject u, int mer) {
		JsonObject o = order(u, mer);
		return o == null ? new JsonObject() : o.getAsJsonObject("lines");
	}

	private static BigDecimal total(JsonObject lines) {
		return lines.keySet().stream().map(k -> new BigDecimal(s(one("dishes", "id", Integer.parseInt(k)), "price"))
				.multiply(BigDecimal.valueOf(i(lines, k)))).reduce(BigDecimal.ZERO, BigDecimal::add).stripTrailingZeros();
	}

	private static boolean voted(JsonObject q) {
		return count("votes", v -> l(v, "userID") == l(q, "userID") && i(v, "dishID") == i(q, "menuID")) > 0;
	}

	private static JsonObject dish(JsonObject d, JsonObject lines) {
		int id = i(d, "id"), w = i(d, "imgW", 300), h = i(d, "imgH", 200);
		return obj("id", id, "catID", i(d, "catID"), "catName", s(one("dishCats", "id", i(d, "catID")), "catName"), "name", s(d, "name"),
				"price", s(d, "price"), "unit", s(d, "unit"), "type", i(d, "type"), "pid", i(d, "pid"),
				"pname", i(d, "pid") == 0 ? JsonNull.INSTANCE : s(one("dishes", "id", i(d, "pid")), "name"),
				"tips", ints(d, "tips").stream().map(t -> img("tip" + t + "-32x32")).collect(Collectors.joining(",")),
				"imgUrl", img("d" + id), "imgUrl1", img("d" + id + "-" + w + "x" + h), "imgW", w, "imgH", h,
				"orderN", i(lines, String.valueOf(id)), "isRec", 0, "tip", 0, "noteType", 0,
				"list", all("dishes").filter(x -> i(x, "pid") == id).map(x -> dish(x, lines)).toList());
	}

	/** M.1.8: sets the quantities of the user's order at a merchant, found by orderID or else by merchant. */
	private static JsonObject saveOrder(JsonObject u, JsonObject q) {
		JsonObject m = one("merchants", "id", i(q, "merID"));
		if (u == null) {
			return fail(0, "请先登录");
		} else if (m == null) {
			return fail(0, "商家不存在");
		}
		Map<String, Integer> set = new LinkedHashMap<>();
		for (String part : s(q, "menuIDs").replace(" ", "").split(",")) {
			if (!part.isEmpty()) {
				String[] kv = part.split(":");
				JsonObject d = one("dishes", "id", Integer.parseInt(kv[0]));
				if (d == null || merchantOf(d) != m) {
					return fail(0, "菜品不存在");
				}
				set.put(String.valueOf(i(d, "id")), kv.length > 1 ? Integer.parseInt(kv[1]) : 1);
			}
		}
		JsonObject o = mine("orders", u).filter(x -> i(x, "orderID") == i(q, "orderID") && i(x, "merID") == i(m, "id")).findFirst()
				.orElse(order(u, i(m, "id")));
		if (o == null) {
			o = add("orders", obj("orderID", next("orders", "orderID"), "userID", l(u, "userID"), "merID", i(m, "id"), "lines", new JsonObject()));
		}
		JsonObject lines = o.getAsJsonObject("lines");
		set.forEach((k, n) -> {
			if (n > 0) {
				lines.addProperty(k, n);
			} else {
				lines.remove(k);
			}
		});
		o.addProperty("at", now());
		JsonObject saved = o;
		if (lines.size() == 0) {
			remove("orders", x -> x == saved);
			return ok("orderID", 0);
		}
		return ok("orderID", i(o, "orderID"));
	}

	// ---- wallet, coupons, groupons, plays, trades ----

	private static JsonObject tradeOf(String tradeNo) {
		return all("trades").filter(t -> s(t, "tradeNo").equals(tradeNo)).findFirst().orElse(null);
	}

	private static JsonObject coupon(JsonObject c) {
		JsonObject shop = all("merchants").filter(m -> sells(c, m)).findFirst().orElse(null);
		return obj("id", i(c, "id"), "title", s(c, "title"), "tips", s(c, "tips"), "detail", s(c, "detail"), "logo", c.has("logo") ? s(c, "logo") : img("c" + i(c, "id")),
				"isWeb", i(c, "isWeb"), "webUrl", link(s(c, "webUrl")), "price", i(c, "price"), "munit", i(c, "munit"),
				"nums", i(c, "nums"), "total", i(c, "total"), "downs", i(c, "downs"), "mDowns", 0, "viewNums", i(c, "downs"),
				"timeHint", "有效期至" + day(l(c, "end")), "saveHint", s(c, "tips"), "isDated", l(c, "end") < now() ? 1 : 0,
				"areaID", i(shop, "areaID"), "tradeName", s(c, "tradeName"), "coupType", i(c, "coupType"), "showDown", 1, "WP", 0, "SP", 0);
	}

	private static JsonObject groupon(JsonObject g, JsonObject q) {
		double[] p = point(q);
		double dist = p == null ? 0 : all("merchants").filter(m -> sells(g, m)).mapToDouble(m -> meters(p, d(m, "lat"), d(m, "lng")))
				.min().orElse(Double.MAX_VALUE);
		return obj("id", i(g, "id"), "mer", s(g, "mer"), "product", s(g, "product"), "intro", s(g, "intro"), "price", i(g, "price"),
				"orgPrice", i(g, "orgPrice"), "num", i(g, "num"), "total", i(g, "total"), "logo", img("g" + i(g, "id")),
				"logo2", img("g" + i(g, "id") + "-640x320"), "isWeb", i(g, "isWeb"), "wap", link(s(g, "wap")),
				"startTime", time(l(g, "start")), "endTime", time(l(g, "end")),
				"timeHint", "剩余" + Math.max(0, (l(g, "end") - now()) / 86400000) + "天",
				"dists", p == null || dist == Double.MAX_VALUE ? "" : dists(dist), "dist", p == null ? i(g, "id") : dist,
				"WP", 0, "SP", 0, "sourceType", 0);
	}

	/** A wallet entry's coupon (downType 12) or groupon (23). */
	private static JsonObject target(JsonObject w) {
		return one(i(w, "downType") == 23 ? "groupons" : "coupons", "id", i(w, "objID"));
	}

	/** 1 unused, 2 used, 3 expired. */
	private static int state(JsonObject w) {
		return i(w, "state") == 1 && l(w, "end") < now() ? 3 : i(w, "state");
	}

	private static JsonObject entry(JsonObject u, int downID, int downType) {
		return mine("wallet", u).filter(w -> i(w, "downID") == downID && i(w, "downType") == downType).findFirst().orElse(null);
	}

	/** The merchant a wallet entry is for: where it was taken, else its only merchant. */
	private static JsonObject shop(JsonObject w) {
		JsonObject m = one("merchants", "id", i(w, "inMerID"));
		List<JsonObject> shops = all("merchants").filter(x -> sells(target(w), x)).toList();
		return m != null ? m : shops.size() == 1 ? shops.get(0) : null;
	}

	private static JsonObject walletRow(JsonObject w) {
		JsonObject o = target(w), m = shop(w);
		boolean g = i(w, "downType") == 23;
		int st = state(w);
		return obj("downID", i(w, "downID"), "downType", i(w, "downType"), "tradeNo", s(w, "tradeNo"), "state", st,
				"mer", m != null ? s(m, "name") : g ? s(o, "mer") : s(one("brands", "id", i(o, "brandID")), "brandName"),
				"logo", img((g ? "g" : "c") + i(o, "id")), "intro", s(o, g ? "product" : "title"),
				"stateHint", st == 1 ? day(l(w, "end")) + "到期" : st == 2 ? "已使用" : "已过期",
				"timeHint", "有效期至" + day(l(w, "end")), "ico", "", "total", 0);
	}

	/** A wallet entry as DownCoupons. */
	private static JsonObject downCoupon(JsonObject w, JsonObject q) {
		JsonObject o = target(w), m = shop(w), t = tradeOf(s(w, "tradeNo"));
		boolean g = i(w, "downType") == 23;
		int st = state(w);
		return ok("id", i(w, "downID"), "coupID", i(w, "objID"), "merID", i(m, "id"), "merName", s(m, "name"),
				"brandID", i(o, "brandID"), "brandName", s(one("brands", "id", i(o, "brandID")), "brandName"),
				"title", s(o, g ? "product" : "title"), "tips", s(o, g ? "intro" : "tips"), "detail", s(o, g ? "details" : "detail"),
				"logo", img((g ? "g" : "c") + i(o, "id")), "state", st, "isDated", st == 3 ? 1 : 0,
				"showCheck", g ? 1 : i(o, "showCheck"), "ctel", s(m, "ctel"), "price", i(o, "price"), "munit", i(o, "munit"),
				"isDown", 1, "downTip", "", "hint", "", "tradeNo", s(w, "tradeNo"), "NO", String.format("%08d", (i(w, "downID") * 7919L + 13) % 100000000),
				"useTime", st == 2 ? time(l(w, "used")) : "", "timeHint", "有效期至" + day(l(w, "end")), "isPaid", t != null ? i(t, "isPaid") : 0,
				"info", m == null ? JsonNull.INSTANCE : row(m, q));
	}

	/** Puts a coupon (12) or groupon voucher (23) into the user's wallet. */
	private static JsonObject grant(JsonObject u, int downType, int objID, int inMerID, int source, int sourceID, String tradeNo) {
		int n = next("wallet", "downID");
		JsonObject w = obj("downID", n, "userID", l(u, "userID"), "downType", downType, "objID", objID, "inMerID", 0,
				"source", source, "sourceID", sourceID, "tradeNo", tradeNo != null ? tradeNo : "F" + n, "state", 1, "at", now());
		w.addProperty("end", l(target(w), "end"));
		if (sells(target(w), one("merchants", "id", inMerID))) {
			w.addProperty("inMerID", inMerID);
		}
		return add("wallet", w);
	}

	private static boolean grabbed(JsonObject p, JsonObject u) {
		return p.getAsJsonArray("grabbed").contains(el(l(u, "userID")));
	}

	/** Why a user can't take part in a grab play now, or null. */
	private static String refusal(JsonObject p, JsonObject u) {
		return now() < l(p, "start") ? "抢券还未开始" : now() > l(p, "end") ? "抢券已结束"
				: grabbed(p, u) ? "您已抢到" : i(p, "num") <= 0 ? "券被抢完" : null;
	}

	private static JsonObject grab(JsonObject p, JsonObject u, String tradeNo) {
		p.addProperty("num", i(p, "num") - 1);
		p.getAsJsonArray("grabbed").add(l(u, "userID"));
		return grant(u, i(p, "objType") == 22 ? 23 : 12, i(p, "objID"), i(p, "merID"), 25, i(p, "playID"), tradeNo);
	}

	/** P.B.1: an unpaid trade for a groupon, a priced coupon or a grab play, at the amount its price asks. */
	private static JsonObject trade(JsonObject u, JsonObject q) {
		int type = i(q, "objType", 6), id = i(q, "objID"), n = Math.max(1, i(q, "objCount", 1)), price;
		if (u == null) {
			return fail(32, "请先登录");
		} else if (i(q, "source") == 25) {
			JsonObject p = one("plays", "playID", i(q, "sourceID"));
			if (p == null || i(p, "objID") != id) {
				return fail(32, "活动不存在");
			} else if (refusal(p, u) != null) {
				return fail(32, refusal(p, u));
			}
			price = i(p, "price");
		} else if (type == 22) {
			JsonObject g = one("groupons", "id", id);
			if (g == null || !live(g)) {
				return fail(32, "团购不存在或已结束");
			} else if (i(g, "total") - i(g, "num") < n) {
				return fail(32, "库存不足");
			}
			price = i(g, "price");
		} else {
			JsonObject c = one("coupons", "id", id);
			if (c == null || !live(c) || i(c, "price") == 0 || i(c, "munit") == 0) {
				return fail(32, "此券不能购买");
			} else if (i(c, "nums") < n) {
				return fail(32, "券已售完");
			}
			price = i(c, "price");
		}
		if (i(q, "amount") != price * n) {
			return fail(32, "金额有误");
		}
		int no = next("trades", "id");
		String tradeNo = "T" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + no;
		add("trades", obj("id", no, "tradeNo", tradeNo, "userID", l(u, "userID"), "cityID", i(q, "cityID"), "objID", id, "objType", type,
				"objCount", n, "inMerID", i(q, "inMerID"), "amount", i(q, "amount"), "source", i(q, "source"),
				"sourceID", i(q, "sourceID"), "isPaid", 0, "at", now()));
		return ok("tradeNo", tradeNo, "seller", "东阳哄", "hint", 0);
	}

	/** Billing's "paid": the trade is paid and what it bought goes into the wallet. */
	static void markPaid(String tradeNo) {
		JsonObject t = tradeOf(tradeNo);
		if (t == null) {
			throw new IllegalArgumentException("no trade " + tradeNo);
		} else if (i(t, "isPaid") == 1) {
			return;
		}
		t.addProperty("isPaid", 1);
		JsonObject u = one("users", "userID", l(t, "userID"));
		int n = i(t, "objCount");
		if (i(t, "source") == 25) {
			grab(one("plays", "playID", i(t, "sourceID")), u, tradeNo);
			return;
		}
		JsonObject o = one(i(t, "objType") == 22 ? "groupons" : "coupons", "id", i(t, "objID"));
		if (i(t, "objType") == 22) {
			o.addProperty("num", i(o, "num") + n);
		} else {
			o.addProperty("nums", i(o, "nums") - n);
			o.addProperty("downs", i(o, "downs") + n);
		}
		for (int k = 0; k < n; k++) {
			grant(u, i(t, "objType") == 22 ? 23 : 12, i(t, "objID"), i(t, "inMerID"), 0, 0, tradeNo);
		}
	}

	/** The merchant id in a merchant's signed QR code (AppNavigator.checkSignedCode's scheme), or -1. */
	private static int scanned(String code) {
		String key = "6VXsMtwQ";
		StringBuilder plain = new StringBuilder();
		for (int k = 0; k < code.length(); k++) {
			plain.append((char) (code.charAt(k) ^ key.charAt(k % key.length())));
		}
		String[] parts = plain.toString().trim().split("-");
		try {
			int id = Integer.parseInt(parts[0]), cheat = Integer.parseInt(parts[1]);
			return parts.length == 3 && Integer.parseInt(parts[2]) == id + cheat + (id + cheat) % 100 ? id : -1;
		} catch (RuntimeException e) {
			return -1;
		}
	}

	/** The P.L.5 page: the cashier page of a trade, saying whether it is paid. */
	static String payPage(JsonObject q) {
		JsonObject t = tradeOf(s(q, "tradeNo"));
		if (t == null || l(t, "userID") != l(q, "userID")) {
			return null;
		}
		JsonObject o = i(t, "source") == 25 ? one("plays", "playID", i(t, "sourceID"))
				: one(i(t, "objType") == 22 ? "groupons" : "coupons", "id", i(t, "objID"));
		return html("收银台", "订单号：" + s(t, "tradeNo") + "<br>商品：" + s(o, i(t, "objType") == 22 && i(t, "source") != 25 ? "product" : "title")
				+ " × " + i(t, "objCount") + "<br>金额：￥" + BigDecimal.valueOf(i(t, "amount"), 2).toPlainString()
				+ "<br>状态：" + (i(t, "isPaid") == 1 ? "已支付" : "待支付"));
	}

	/** A plain page of a city (its mobile site), tool, coupon or groupon of the seed. */
	static String webPage(String table, int id) {
		JsonObject o = List.of("cities", "tools", "coupons", "groupons").contains(table) ? one(table, "id", id) : null;
		return o == null ? null : html(s(o, o.has("product") ? "product" : o.has("title") ? "title" : "name"),
				s(o, o.has("detail") ? "detail" : "intro"));
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
				+ "</h3><p>" + body + "</p></body></html>";
	}
}
