package apistub;

import static apistub.ApiServer.ok;
import static apistub.ApiServer.page;
import static apistub.ApiServer.row;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the server's start-up and home tab endpoints: prompt, version, slides, columns,
 * notice, lottery, newproduct, glist, hot words, find.
 */
class HomeApi {

	static void register(ApiServer s) {
		s.on("mobile/prompt", r -> {
			Map<String, String> st = r.db.settings;
			return ok(row("bd_pushkey", st.get("bd_pushkey"), "helpline", st.get("helpline"),
					"chongzhitishi_up", st.get("chongzhitishi_up"), "chongzhitishi_down", st.get("chongzhitishi_down"),
					"is_qq", st.get("is_qq"), "qq_groupkey", st.get("qq_groupkey"), "is_push", st.get("is_push")));
		});
		// renew: 1 up to date, otherwise the settings' mode (2 prompt, 3 forced)
		s.on("home/version", r -> {
			Map<String, String> st = r.db.settings;
			String renew = compare(r.p("version"), st.get("version")) >= 0 ? "1" : st.get("renew");
			return ok(row("renew", renew, "newurl", st.get("newurl")));
		});
		s.on("mobile/slides", r -> ok(links(r.db, r.db.slides)));
		s.on("mobile/find", r -> ok(links(r.db, r.db.finds)));
		s.on("mobile/xmdb_column", r -> ok(r.db.columns));
		s.on("mobile/search", r -> {
			List<Object> words = new ArrayList<>();
			for (String w : r.db.hotwords) {
				words.add(row("name", w));
			}
			return ok(words);
		});
		// notice line: the latest winners
		s.on("mobile/notice", r -> {
			List<Object> rows = new ArrayList<>();
			for (Db.Shop x : drawn(r.db, null)) {
				rows.add(row("id", x.id, "username", r.db.user(x.q_uid).username, "title", x.p.title));
			}
			return page(rows, 1);
		});
		// newest revealed issues
		s.on("mobile/lottery", r -> {
			List<Object> rows = new ArrayList<>();
			for (Db.Shop x : drawn(r.db, r.p("cateid"))) {
				rows.add(newRow(r.db, x));
			}
			return page(rows, r.page());
		});
		// open issues of the newest products
		s.on("mobile/newproduct", r -> {
			List<Db.Shop> open = open(r.db);
			open.sort(Comparator.comparing((Db.Shop x) -> x.p.time).reversed());
			List<Object> rows = new ArrayList<>();
			for (Db.Shop x : open) {
				rows.add(newRow(r.db, x));
			}
			return page(rows, 1);
		});
		s.on("mobile/glist", r -> glist(r));
	}

	/**
	 * Open issues, filtered by cateid (0 and 999 = all) and by a search word in the title, sorted by
	 * order as the home tabs name it: 10 人气 (人次 sold over all issues; the default), 20 进度
	 * (fewest 人次 left), 30 最新 (newest product first; the default of cateid 999, 新品推荐),
	 * 40 高价值, 50 低价值 (总需人次). A search made with yhid goes to that user's search history.
	 */
	private static Object glist(ApiServer.Req r) {
		final Db db = r.db;
		String cateid = r.p("cateid");
		String search = r.p("search");
		List<Db.Shop> list = new ArrayList<>();
		for (Db.Shop x : open(db)) {
			if (cateid != null && !"0".equals(cateid) && !"999".equals(cateid) && !cateid.equals(x.p.cateid)) continue;
			if (search != null && !x.p.title.toLowerCase().contains(search.toLowerCase())) continue;
			list.add(x);
		}
		if (search != null && db.user(r.p("yhid")) != null) {
			List<String> history = db.searches.computeIfAbsent(r.p("yhid"), k -> new ArrayList<>());
			history.remove(search);
			history.add(0, search);
		}
		Comparator<Db.Shop> order;
		switch (r.p("order") != null ? r.p("order") : "999".equals(cateid) ? "30" : "10") {
		case "20":
			order = Comparator.comparingInt(Db.Shop::shengyu);
			break;
		case "30":
			order = Comparator.comparing((Db.Shop x) -> x.p.time).reversed();
			break;
		case "40":
			order = Comparator.comparingInt((Db.Shop x) -> x.p.money).reversed();
			break;
		case "50":
			order = Comparator.comparingInt((Db.Shop x) -> x.p.money);
			break;
		default:
			order = Comparator.comparingInt((Db.Shop x) -> sold(db, x.p)).reversed();
		}
		list.sort(order);
		List<Object> rows = new ArrayList<>();
		for (Db.Shop x : list) {
			rows.add(shopRow(db, x, r.p("yhid")));
		}
		return page(rows, r.page());
	}

	/** An open issue as HomeShopBean (xg_number as the given user sees it). */
	static Map<String, Object> shopRow(Db db, Db.Shop x, String uid) {
		return row("id", x.id, "sid", x.p.sid, "cateid", x.p.cateid, "title", x.p.title, "thumb", x.p.thumb,
				"qishu", x.qishu, "money", x.p.money, "yunjiage", x.p.yunjiage, "zongrenshu", x.p.money,
				"canyurenshu", x.canyurenshu, "shengyurenshu", x.shengyu(), "xiangou", x.p.xiangou,
				"xg_number", db.xgLeft(x, uid), "minNumber", x.p.yunjiage);
	}

	/** An issue as NewBean, with its winner once drawn. */
	static Map<String, Object> newRow(Db db, Db.Shop x) {
		Map<String, Object> m = row("id", x.id, "sid", x.p.sid, "title", x.p.title, "thumb", x.p.thumb,
				"qishu", x.qishu, "zongrenshu", x.p.money);
		if (x.q_uid != null) {
			m.putAll(row("q_uid", x.q_uid, "q_user", db.user(x.q_uid).username, "q_user_code", x.q_user_code,
					"q_end_time", x.q_end_time, "gonumber", db.bought(x, x.q_uid)));
		}
		return m;
	}

	private static List<Db.Shop> open(Db db) {
		List<Db.Shop> list = new ArrayList<>();
		for (Db.Shop x : db.shops) {
			if (x.q_uid == null) list.add(x);
		}
		return list;
	}

	/** Drawn issues, newest first, of one category unless cateid is null or 0. */
	private static List<Db.Shop> drawn(Db db, String cateid) {
		List<Db.Shop> list = new ArrayList<>();
		for (Db.Shop x : db.shops) {
			if (x.q_uid != null && (cateid == null || "0".equals(cateid) || cateid.equals(x.p.cateid))) list.add(x);
		}
		list.sort(Comparator.comparing((Db.Shop x) -> x.q_end_time).reversed());
		return list;
	}

	private static int sold(Db db, Db.Product p) {
		int n = 0;
		for (Db.Shop x : db.shops) {
			if (x.p == p) n += x.canyurenshu;
		}
		return n;
	}

	private static List<Object> links(Db db, List<Db.Link> links) {
		List<Object> rows = new ArrayList<>();
		for (Db.Link l : links) {
			String val = "3".equals(l.type) ? db.current(db.product(l.val)).id : l.val;
			rows.add(row("title", l.title, "content", l.content, "img", l.img, "type", l.type, "val", val));
		}
		return rows;
	}

	/** Compares dotted version numbers; a missing or empty one is the oldest. */
	private static int compare(String a, String b) {
		String[] x = a == null || a.isEmpty() ? new String[0] : a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : -1, i < y.length ? Integer.parseInt(y[i]) : -1);
			if (d != 0) return d;
		}
		return 0;
	}
}
