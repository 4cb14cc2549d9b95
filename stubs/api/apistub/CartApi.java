package apistub;

import static apistub.ApiServer.fail;
import static apistub.ApiServer.ok;
import static apistub.ApiServer.row;
import static apistub.ApiServer.sessionOk;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the server's cart and order endpoints: cartlist, pay, paysubmit, qiantai, and
 * the guess-you-like rows (userlike) and winning notices (zjdhy). 1 人次 costs 1 米币 (= 1 元).
 * The cart the app sends is the JSON list [{"shopid":"<issue id>","number":"<人次>"},...]; an
 * issue drawn meanwhile stands for its product's open issue.
 */
class CartApi {

	static void register(ApiServer s) {
		// cart rows (ListBean) for the stored issue ids, in their order; xg_number as the user sees it
		s.on("cart/cartlist", r -> {
			List<Object> rows = new ArrayList<>();
			for (String id : r.p("shopid").split(",")) {
				Db.Shop x = open(r.db, id);
				if (x == null) return fail(400, "商品不存在");
				rows.add(row("shopid", x.id, "title", x.p.title, "thumb", x.p.thumb, "qishu", x.qishu,
						"yunjiage", x.p.yunjiage, "zongrenshu", x.p.money, "shengyurenshu", x.shengyu(),
						"xiangou", x.p.xiangou, "xg_number", r.db.xgLeft(x, r.p("yhid"))));
			}
			return ok(rows);
		});
		// prices the cart (OrderBean): rows, sum, the user's usable red packets and balance
		s.on("cart/pay", r -> {
			if (!sessionOk(r)) return fail(302, "请重新登录");
			Map<String, Integer> cart = cart(r.db, r.p("cart"));
			if (cart == null) return fail(400, "商品不存在");
			List<Object> shop = new ArrayList<>();
			int jiage = 0;
			for (Map.Entry<String, Integer> e : cart.entrySet()) {
				Db.Shop x = open(r.db, e.getKey());
				shop.add(row("qishu", x.qishu, "title", x.p.title, "num", e.getValue()));
				jiage += e.getValue();
			}
			List<Object> hongbao = new ArrayList<>();
			for (Db.RedPacket h : r.db.hongbaos) {
				if (usable(h, r.p("yhid"))) {
					hongbao.add(row("type_id", h.id, "type_name", h.name, "type_money", h.money, "use_end_date", h.end));
				}
			}
			return ok(row("jiage", jiage, "money", r.db.user(r.p("yhid")).money, "shop", shop, "hongbao", hongbao));
		});
		// makes the order: hid red packet, mid "100" = use the balance, pid 4 Alipay / 10 WeChat for the rest
		s.on("cart/paysubmit", r -> {
			if (!sessionOk(r)) return fail(302, "请重新登录");
			Db.User u = r.db.user(r.p("yhid"));
			Db.Order o = new Db.Order();
			o.uid = u.uid;
			o.cart = cart(r.db, r.p("cart"));
			if (o.cart == null) return fail(400, "商品不存在");
			String shortOf = shortOf(r.db, o);
			if (shortOf != null) return fail(400, shortOf + " 剩余人次不足");
			o.hid = r.p("hid") == null ? "" : r.p("hid");
			int rest = 0;
			for (int n : o.cart.values()) {
				rest += n;
			}
			if (!o.hid.isEmpty()) {
				Db.RedPacket h = packet(r.db, o.hid);
				if (h == null || !usable(h, u.uid)) return fail(400, "红包不可用");
				rest = Math.max(0, rest - h.money);
			}
			if ("100".equals(r.p("mid"))) {
				o.balance = Math.min(u.money, rest);
				rest -= o.balance;
			}
			String pid = r.p("pid") == null ? "" : r.p("pid");
			if (rest > 0 && !pid.equals("4") && !pid.equals("10")) return fail(400, "余额不足，请选择支付方式");
			String key = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (r.db.orders.size() + 1);
			r.db.orders.put(key, o);
			return ok(rest == 0 ? row("obj", row("key", key)) : Db.payObjects(key, rest, pid.equals("4"), "一元夺宝"));
		});
		// settles a paid order once: takes balance and red packet, buys in the open issues (OrderResultBean rows)
		s.on("cart/qiantai", r -> {
			if (!sessionOk(r)) return fail(302, "请重新登录");
			Db.Order o = r.db.orders.get(r.p("ordernumber"));
			Db.User u = r.db.user(r.p("yhid"));
			if (o == null || !o.uid.equals(u.uid) || o.settled) return fail(400, "订单不存在或已处理");
			String shortOf = shortOf(r.db, o);
			if (shortOf != null) return fail(400, shortOf + " 剩余人次不足");
			if (u.money < o.balance) return fail(400, "余额不足");
			o.settled = true;
			u.money -= o.balance;
			if (!o.hid.isEmpty()) packet(r.db, o.hid).used = true;
			List<Object> rows = new ArrayList<>();
			for (Map.Entry<String, Integer> e : o.cart.entrySet()) {
				Db.Shop x = open(r.db, e.getKey());
				Db.Record rec = r.db.buy(x, u.uid, e.getValue(), new SimpleDateFormat(Db.TIME).format(new Date()));
				PromoteApi.reward(r.db, rec);
				StringBuilder codes = new StringBuilder();
				for (int c = rec.from; c < rec.from + rec.gonumber; c++) {
					codes.append(codes.length() > 0 ? "," : "").append(c);
				}
				rows.add(row("shopname", x.p.title, "shopqishu", x.qishu, "gonumber", rec.gonumber, "goucode", codes.toString()));
			}
			return ok(rows);
		});
		// guess you like (HomeShopBean): the open issues with the most 人次 bought
		s.on("mobile/userlike", r -> {
			List<Db.Shop> open = new ArrayList<>();
			for (Db.Shop x : r.db.shops) {
				if (x.q_uid == null) open.add(x);
			}
			open.sort(Comparator.comparingInt((Db.Shop x) -> x.canyurenshu).reversed());
			List<Object> rows = new ArrayList<>();
			for (Db.Shop x : open.subList(0, Math.min(6, open.size()))) {
				rows.add(HomeApi.shopRow(r.db, x, null));
			}
			return ok(rows);
		});
		// winning notices (WinningTishiBean): issues the user won and was not told of yet, once
		s.on("home/zjdhy", r -> {
			if (!sessionOk(r)) return fail(302, "请重新登录");
			List<Object> rows = new ArrayList<>();
			for (Db.Shop x : r.db.shops) {
				if (r.p("yhid").equals(x.q_uid) && !x.told) {
					x.told = true;
					rows.add(row("qishu", x.qishu, "title", x.p.title));
				}
			}
			return ok(rows);
		});
	}

	/** The open issue of the product whose issue has this id; null when there is none. */
	private static Db.Shop open(Db db, String id) {
		for (Db.Shop x : db.shops) {
			if (x.id.equals(id)) return db.current(x.p);
		}
		return null;
	}

	/** The app's cart JSON as issue id -> 人次; null when an id is unknown. */
	private static Map<String, Integer> cart(Db db, String json) {
		Map<String, Integer> cart = new LinkedHashMap<>();
		for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
			JsonObject item = e.getAsJsonObject();
			if (open(db, item.get("shopid").getAsString()) == null) return null;
			cart.merge(item.get("shopid").getAsString(), item.get("number").getAsInt(), Integer::sum);
		}
		return cart;
	}

	/** The title of the first item wanting more 人次 than its open issue has left (or its limit allows); null when all fit. */
	private static String shortOf(Db db, Db.Order o) {
		for (Map.Entry<String, Integer> e : o.cart.entrySet()) {
			Db.Shop x = open(db, e.getKey());
			int max = "0".equals(x.p.xiangou) ? x.shengyu() : Integer.parseInt(db.xgLeft(x, o.uid));
			if (e.getValue() > max) return x.p.title;
		}
		return null;
	}

	private static Db.RedPacket packet(Db db, String id) {
		for (Db.RedPacket h : db.hongbaos) {
			if (h.id.equals(id)) return h;
		}
		return null;
	}

	/** The user's, not used, and today is not past its end date. */
	private static boolean usable(Db.RedPacket h, String uid) {
		return h.uid.equals(uid) && !h.used && h.end.compareTo(LocalDate.now().toString()) >= 0;
	}

}
