package apistub;

import static apistub.ApiServer.fail;
import static apistub.ApiServer.ok;
import static apistub.ApiServer.page;
import static apistub.ApiServer.row;
import static apistub.ApiServer.sessionOk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the server's endpoints of the details, category and search screens: category,
 * detail, buyrecords, vipShop, agoshop, search history (find_search_record, delete_search_record),
 * tongzhi.
 */
class ShopApi {

	static void register(ApiServer s) {
		s.on("mobile/category", r -> ok(r.db.categories));
		// one issue (by id, or by product sid + qishu when id is "00"): HomeShopBean fields as the
		// logged-in user (logonuid) sees them, its pictures, and its winner once drawn
		s.on("mobile/detail", r -> {
			Db.Shop x = null;
			for (Db.Shop y : r.db.shops) {
				if ("00".equals(r.p("id")) ? y.p.sid.equals(r.p("sid")) && String.valueOf(y.qishu).equals(r.p("qishu"))
						: y.id.equals(r.p("id"))) x = y;
			}
			if (x == null) return fail(400, "商品不存在");
			Map<String, Object> m = HomeApi.shopRow(r.db, x, r.p("logonuid"));
			m.putAll(HomeApi.newRow(r.db, x));
			List<Object> pics = new ArrayList<>();
			for (String img : x.p.picarr) {
				pics.add(row("img", img));
			}
			m.put("picarr", pics);
			return ok(m);
		});
		// buy records of an issue, newest first
		s.on("mobile/buyrecords", r -> {
			List<Object> rows = new ArrayList<>();
			for (int i = r.db.records.size() - 1; i >= 0; i--) {
				Db.Record x = r.db.records.get(i);
				if (x.shopid.equals(r.p("shopid"))) {
					Db.User u = r.db.user(x.uid);
					rows.add(row("uid", x.uid, "username", u.username, "img", u.img, "gonumber", x.gonumber, "time", x.time));
				}
			}
			return page(rows, r.page());
		});
		// 专区 (a home column of type 2): open issues of one category, for logged-in users
		s.on("mobile/vipShop", r -> {
			if (!sessionOk(r)) return fail(302, "请重新登录");
			List<Object> rows = new ArrayList<>();
			for (Db.Shop x : r.db.shops) {
				if (x.q_uid == null && x.p.cateid.equals(r.p("cateid"))) rows.add(HomeApi.shopRow(r.db, x, r.p("yhid")));
			}
			return page(rows, r.page());
		});
		// past (drawn) issues of a product, newest first; count = how many, so the newest is issue count
		s.on("mobile/agoshop", r -> {
			List<Object> rows = new ArrayList<>();
			for (int i = r.db.shops.size() - 1; i >= 0; i--) {
				Db.Shop x = r.db.shops.get(i);
				if (x.q_uid != null && x.p.sid.equals(r.p("sid"))) {
					Map<String, Object> m = HomeApi.newRow(r.db, x);
					m.put("uphoto", r.db.user(x.q_uid).img);
					rows.add(m);
				}
			}
			return page(rows, r.page());
		});
		// the user's search history (filled by glist searches), newest first; none answers 400
		s.on("home/find_search_record", r -> {
			if (!sessionOk(r)) return fail(302, "请重新登录");
			List<Object> rows = new ArrayList<>();
			for (String w : r.db.searches.getOrDefault(r.p("yhid"), new ArrayList<>())) {
				rows.add(row("content", w));
			}
			return rows.isEmpty() ? fail(400, "暂无搜索记录") : ok(rows);
		});
		s.on("home/delete_search_record", r -> {
			if (!sessionOk(r)) return fail(302, "请重新登录");
			r.db.searches.remove(r.p("yhid"));
			return ok("清空成功", null);
		});
		// message centre: the url of the user's notices page
		s.on("home/tongzhi", r -> {
			if (!sessionOk(r)) return fail(302, "请重新登录");
			return ok("http://www.shop-api.example/tongzhi.html?uid=" + r.p("yhid"));
		});
	}
}
