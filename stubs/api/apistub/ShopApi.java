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
 * Stands in for the server's endpoints of the details and category screens: category, detail,
 * buyrecords, vipShop.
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
	}
}
