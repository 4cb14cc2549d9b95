package apistub;

import static apistub.ApiServer.fail;
import static apistub.ApiServer.ok;
import static apistub.ApiServer.page;
import static apistub.ApiServer.row;
import static apistub.ApiServer.sessionOk;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the server's promotion endpoints: the share text and the share report (home/share,
 * addTuiGuang), the three-level invite data (three_distribution, distribution_role,
 * distribution_ranking), promotion income (shareList), score exchange records (record) and the
 * recruit screen (mobile/zhaomu, zhaorule, td_article, tdrecord, tdlist).
 * <p>
 * Levels come from User.tid: the users who registered with X as referrer are X's level 1 friends
 * (X's 徒弟), theirs X's level 2, and theirs level 3. Income is in 积分: RATE[level - 1] for every
 * 人次 a level 1-3 friend has bought (Db.records), plus SHARE for every successful share reported
 * to addTuiGuang (Db.shares). It is worked out from that state whenever it is asked for; each share and
 * each settled order (cart/qiantai) also adds its income to the earner's score.
 */
class PromoteApi {

	static final int[] RATE = {3, 2, 1};
	static final int SHARE = 10;

	static void register(ApiServer s) {
		// sends yhid only
		s.on("home/share", r -> {
			Db.User u = r.db.user(r.p("yhid"));
			if (u == null) return fail(400, "请先登录");
			return ok(row("title", "一元党：一元就能夺好礼",
					"content", "我在一元党一元夺到了好东西！注册时填写我的推广ID " + u.uid + "，一起来夺宝吧。",
					"url", "http://www.shop-api.example/?/mobile/user/register/tid/" + u.uid,
					"imgurl", "http://www.shop-api.example/img/share" + u.uid + ".png",
					"shouyi", total(r.db, u.uid) + "积分"));
		});
		// status 1 = shared, 0 = failed or cancelled
		s.on("home/addTuiGuang", r -> {
			Db.User u = r.db.user(r.p("yhid"));
			if (u == null) return fail(400, "请先登录");
			if (!"1".equals(r.p("status"))) return ok("分享未完成", "");
			u.score += SHARE;
			r.db.shares.computeIfAbsent(r.p("yhid"), k -> new ArrayList<>())
					.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			return ok("分享成功，奖励" + SHARE + "积分", "");
		});
		// header totals, and page p of the friends of level type (newest registration first)
		s.on("home/three_distribution", r -> {
			if (!sessionOk(r)) return fail(302, "请重新登录");
			Db.User me = r.db.user(r.p("yhid"));
			int[] num = new int[4];
			List<Object> rows = new ArrayList<>();
			for (int i = r.db.users.size() - 1; i >= 0; i--) {
				Db.User u = r.db.users.get(i);
				int l = level(r.db, u, me.uid);
				num[l]++;
				if (String.valueOf(l).equals(r.p("type"))) {
					rows.add(row("username", u.username, "img", u.img, "time", u.time, "shouyi", earned(r.db, me.uid, u)));
				}
			}
			Map<String, Object> a = page(rows, r.page());
			a.put("data", row("img", me.img, "friend_all", num[1] + num[2] + num[3], "all_shouyi", total(r.db, me.uid),
					"friend_num1", num[1], "friend_num2", num[2], "friend_num3", num[3], "friend", a.get("data")));
			return a;
		});
		s.on("home/distribution_role", r -> ok(row("firstIncome", RATE[0], "secondIncome", RATE[1], "threeIncome", RATE[2],
				"shareshouyi", "好友注册时填写你的推广ID，就是你的一级好友；一级好友邀请的是你的二级好友，再下一级是三级好友。"
						+ "好友每参与1人次夺宝，你按好友的级别得到上面的积分；每次分享成功再得" + SHARE + "积分。")));
		// the 10 users with most friends (levels 1-3); none yet answers a non-200 code
		s.on("home/distribution_ranking", r -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Db.User u : r.db.users) {
				int n = count(r.db, u.uid, 3);
				if (n > 0) rows.add(row("username", u.username, "img", u.img, "friend_all", n));
			}
			if (rows.isEmpty()) return fail(400, "暂时没有上榜的");
			rows.sort(byNumber("friend_all"));
			return ok(rows.subList(0, Math.min(10, rows.size())));
		});
		s.on("home/shareList", r -> sessionOk(r) ? page(income(r.db, r.p("yhid")), r.page()) : fail(302, "请重新登录"));
		s.on("home/record", r -> {
			if (!sessionOk(r)) return fail(302, "请重新登录");
			List<Object> rows = new ArrayList<>();
			for (Db.Exchange e : r.db.exchanges) {
				if (e.uid.equals(r.p("yhid"))) rows.add(0, row("jifen", e.jifen, "money", e.money, "time", e.time));
			}
			return page(rows, r.page());
		});
		// recruit: 徒弟 = level 1 friends; 红包 = the red packets they hold
		s.on("mobile/zhaomu", r -> {
			if (!sessionOk(r)) return fail(302, "请重新登录");
			String me = r.p("yhid");
			int shouyi = 0, hongbao = 0;
			for (Db.User u : r.db.users) {
				if (me.equals(u.tid)) shouyi += earned(r.db, me, u);
			}
			for (Db.RedPacket h : r.db.hongbaos) {
				if (me.equals(r.db.user(h.uid).tid)) hongbao += h.money;
			}
			return ok(row("yaoqing", count(r.db, me, 1), "shouyi", shouyi, "hongbao", hongbao, "baishi", total(r.db, me)));
		});
		s.on("mobile/zhaorule", r -> sessionOk(r) ? ok("<b>招募规则</b><br>1. 好友注册时填写你的推广ID " + r.p("yhid")
				+ "，就拜你为师，成为你的徒弟；<br>2. 徒弟注册后可领取新手红包；<br>3. 徒弟每参与1人次夺宝，你得到" + RATE[0]
				+ "积分，徒孙每人次得到" + RATE[1] + "积分，再下一级" + RATE[2] + "积分；<br>4. 积分可在“我的推广”里兑换成米币。")
				: fail(302, "请重新登录"));
		s.on("mobile/td_article", r -> sessionOk(r) ? ok("<b>招徒小窍门</b><br>把推广图分享到微信群和朋友圈，"
				+ "告诉好友注册时填写你的推广ID；徒弟夺宝越多，你的收益越多。") : fail(302, "请重新登录"));
		// 徒弟, newest first, with the 积分 each has brought
		s.on("mobile/tdrecord", r -> {
			if (!sessionOk(r)) return fail(302, "请重新登录");
			List<Object> rows = new ArrayList<>();
			for (Db.User u : r.db.users) {
				if (r.p("yhid").equals(u.tid)) rows.add(0, row("username", u.username, "money", earned(r.db, r.p("yhid"), u), "time", u.time));
			}
			return page(rows, r.page());
		});
		// the 10 users with most 徒弟
		s.on("mobile/tdlist", r -> {
			if (!sessionOk(r)) return fail(302, "请重新登录");
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Db.User u : r.db.users) {
				int n = count(r.db, u.uid, 1);
				if (n > 0) rows.add(row("username", u.username, "num", n));
			}
			rows.sort(byNumber("num"));
			return ok(rows.subList(0, Math.min(10, rows.size())));
		});
	}

	/** u's level (1-3) below uid along the tid chain, 0 when u is not within 3 levels. */
	static int level(Db db, Db.User u, String uid) {
		for (int l = 1; l <= 3 && u != null && u.tid != null; l++) {
			if (u.tid.equals(uid)) return l;
			u = db.user(u.tid);
		}
		return 0;
	}

	/** Adds what a settled purchase earns the buyer's referrers (levels 1-3) to their scores. */
	static void reward(Db db, Db.Record x) {
		for (Db.User u : db.users) {
			int l = level(db, db.user(x.uid), u.uid);
			if (l > 0) u.score += x.gonumber * RATE[l - 1];
		}
	}

	/** uid's friends of levels 1 to max. */
	private static int count(Db db, String uid, int max) {
		int n = 0;
		for (Db.User u : db.users) {
			int l = level(db, u, uid);
			if (l > 0 && l <= max) n++;
		}
		return n;
	}

	/** 积分 uid has earned from friend's purchases. */
	private static int earned(Db db, String uid, Db.User friend) {
		int l = level(db, friend, uid), n = 0;
		for (Db.Record x : db.records) {
			if (l > 0 && x.uid.equals(friend.uid)) n += x.gonumber * RATE[l - 1];
		}
		return n;
	}

	/** All of uid's income. */
	private static int total(Db db, String uid) {
		int n = SHARE * db.shares.getOrDefault(uid, Collections.emptyList()).size();
		for (Db.User u : db.users) {
			n += earned(db, uid, u);
		}
		return n;
	}

	/** uid's income as MyIncomeBean rows, newest first: one per friend's purchase and per share. */
	private static List<Map<String, Object>> income(Db db, String uid) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Db.Record x : db.records) {
			int l = level(db, db.user(x.uid), uid);
			if (l > 0) rows.add(row("username", db.user(x.uid).username, "money", x.gonumber * RATE[l - 1], "time", x.time.substring(0, 19)));
		}
		for (String t : db.shares.getOrDefault(uid, Collections.emptyList())) {
			rows.add(row("username", "分享奖励", "money", SHARE, "time", t));
		}
		rows.sort(Comparator.comparing((Map<String, Object> m) -> (String) m.get("time")).reversed());
		return rows;
	}

	/** Largest first by a number field (ties keep their order). */
	private static Comparator<Map<String, Object>> byNumber(String key) {
		return Comparator.comparing((Map<String, Object> m) -> Integer.parseInt((String) m.get(key))).reversed();
	}
}
