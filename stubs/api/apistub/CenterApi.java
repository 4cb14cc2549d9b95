package apistub;

import static apistub.ApiServer.fail;
import static apistub.ApiServer.ok;
import static apistub.ApiServer.page;
import static apistub.ApiServer.row;
import static apistub.ApiServer.sessionOk;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the server's user-centre endpoints: buy records (myBuyList, buyDetail), winnings
 * (orderlist), 晒单 (myShaidan), red packets (hongbao, new_bag, get_hongbao), sign-in and score
 * (dj_qiandao, qiandao, duihuan, getjifen), recharge (userrecharge, addmoney, appcalback,
 * getUserRecharge). Days are the machine's local dates.
 */
class CenterApi {

	static void register(ApiServer s) {
		// the issues a user bought in, newest purchase first: type 2 open, 3 drawn, other all;
		// data = {list: one page, count: {all, jinxing, jiexiao}}
		s.on("home/myBuyList", r -> {
			if (!sessionOk(r)) return fail(302, "请重新登录");
			String uid = r.p("yhid");
			List<Db.Shop> all = new ArrayList<>(), open = new ArrayList<>(), drawn = new ArrayList<>();
			for (int i = r.db.records.size() - 1; i >= 0; i--) {
				Db.Record x = r.db.records.get(i);
				Db.Shop sh = x.uid.equals(uid) ? shop(r.db, x.shopid) : null;
				if (sh != null && !all.contains(sh)) {
					all.add(sh);
					(sh.q_uid == null ? open : drawn).add(sh);
				}
			}
			List<Db.Shop> list = "2".equals(r.p("type")) ? open : "3".equals(r.p("type")) ? drawn : all;
			List<Object> rows = new ArrayList<>();
			for (Db.Shop x : list.subList(Math.min(list.size(), (r.page() - 1) * 10), Math.min(list.size(), r.page() * 10))) {
				rows.add(row("shopid", x.id, "title", x.p.title, "thumb", x.p.thumb, "qishu", x.qishu,
						"yunjiage", x.p.yunjiage, "zongrenshu", x.p.money, "canyurenshu", x.canyurenshu,
						"xiangou", x.p.xiangou, "gonumber", r.db.bought(x, uid),
						"jiexiao_time", x.q_end_time == null ? "0" : x.q_end_time, "q_uid", x.q_uid,
						"q_user", x.q_uid == null ? null : r.db.user(x.q_uid).username));
			}
			return ok(row("list", rows, "count", row("all", all.size(), "jinxing", open.size(), "jiexiao", drawn.size())));
		});
		// one user's purchases in one issue, newest first, with the lucky codes each got
		s.on("mobile/buyDetail", r -> {
			Db.Shop x = shop(r.db, r.p("shopid"));
			if (x == null) return fail(400, "商品不存在");
			List<Object> list = new ArrayList<>();
			for (int i = r.db.records.size() - 1; i >= 0; i--) {
				Db.Record b = r.db.records.get(i);
				if (b.shopid.equals(x.id) && b.uid.equals(r.p("yhid"))) {
					StringBuilder codes = new StringBuilder();
					for (int c = b.from; c < b.from + b.gonumber; c++) {
						codes.append(codes.length() > 0 ? "," : "").append(c);
					}
					list.add(row("time", b.time, "gonumber", b.gonumber, "goucode", codes.toString()));
				}
			}
			return ok(row("title", x.p.title, "thumb", x.p.thumb, "qishu", x.qishu,
					"gonumber", r.db.bought(x, r.p("yhid")), "list", list));
		});
		// issues the user won, newest first
		s.on("home/orderlist", r -> {
			if (!sessionOk(r)) return fail(302, "请重新登录");
			List<Db.Shop> won = new ArrayList<>();
			for (Db.Shop x : r.db.shops) {
				if (r.p("yhid").equals(x.q_uid)) won.add(x);
			}
			won.sort((a, b) -> b.q_end_time.compareTo(a.q_end_time));
			List<Object> rows = new ArrayList<>();
			for (Db.Shop x : won) {
				rows.add(row("id", x.id, "shopid", x.id, "shopname", x.p.title, "shopqishu", x.qishu,
						"gonumber", x.q_user_code, "huode", r.db.user(x.q_uid).username, "time", x.q_end_time,
						"zongrenshu", x.p.money, "yunjiage", x.p.yunjiage, "xiangou", x.p.xiangou));
			}
			return page(rows, r.page());
		});
		s.on("home/myShaidan", r -> {
			if (!sessionOk(r)) return fail(302, "请重新登录");
			List<Object> rows = new ArrayList<>();
			for (Db.Bask b : r.db.basks) {
				if (b.uid.equals(r.p("yhid"))) rows.add(0, row("sd_title", b.sd_title, "sd_content", b.sd_content,
						"sd_thumbs", b.sd_thumbs, "sd_time", b.sd_time));
			}
			return page(rows, r.page());
		});
		// status 1: usable (not used, not past its end day); other: used or past; an empty page answers 400
		s.on("home/hongbao", r -> {
			if (!sessionOk(r)) return fail(302, "请重新登录");
			List<Object> rows = new ArrayList<>();
			for (Db.RedPacket h : r.db.hongbaos) {
				boolean usable = !h.used && h.end.compareTo(LocalDate.now().toString()) >= 0;
				if (h.uid.equals(r.p("yhid")) && usable == "1".equals(r.p("status"))) rows.add(0, packetRow(h));
			}
			Map<String, Object> a = page(rows, r.page());
			return ((List<?>) a.get("data")).isEmpty() ? fail(400, "暂无红包") : a;
		});
		// the new-user packet as it would be handed out today
		s.on("home/new_bag", r -> {
			if (!sessionOk(r)) return fail(302, "请重新登录");
			return ok(packetRow(newBag(r.db, r.p("yhid"))));
		});
		s.on("home/get_hongbao", r -> {
			if (!sessionOk(r)) return fail(302, "请重新登录");
			Db.User u = r.db.user(r.p("yhid"));
			if (u.newBag) return fail(400, "您已经领取过新手红包了");
			u.newBag = true;
			r.db.hongbaos.add(newBag(r.db, u.uid));
			return ok("领取成功，红包已放入我的红包", null);
		});
		// integral = score, proportion = score for today's sign-in, continuous = days in a row, status 1 = signed today
		s.on("home/dj_qiandao", r -> {
			if (!sessionOk(r)) return fail(302, "请重新登录");
			Db.User u = r.db.user(r.p("yhid"));
			String today = LocalDate.now().toString();
			boolean going = today.equals(u.signDay) || LocalDate.now().minusDays(1).toString().equals(u.signDay);
			return ok(row("integral", u.score, "proportion", r.db.settings.get("qiandao_score"),
					"continuous", going ? u.signStreak : 0, "status", today.equals(u.signDay) ? "1" : "0"));
		});
		// once a day: the day's score, the streak goes on from yesterday or starts again
		s.on("home/qiandao", r -> {
			if (!sessionOk(r)) return fail(302, "请重新登录");
			Db.User u = r.db.user(r.p("yhid"));
			String today = LocalDate.now().toString();
			if (today.equals(u.signDay)) return fail(400, "今天已经签到过了，明天再来吧");
			u.signStreak = LocalDate.now().minusDays(1).toString().equals(u.signDay) ? u.signStreak + 1 : 1;
			u.signTotal++;
			u.signDay = today;
			int add = Integer.parseInt(r.db.settings.get("qiandao_score"));
			u.score += add;
			return ok("签到成功，获得" + add + "积分", row("integral", u.score, "continuous", u.signStreak));
		});
		// value = 积分 per 米币, proportion = the 米币 amounts offered
		s.on("home/duihuan", r -> ok(row("value", r.db.settings.get("duihuan_value"),
				"proportion", Arrays.asList(r.db.settings.get("duihuan_proportion").split(",")))));
		// jifen 积分 (a whole number of 米币 at value each) move from score to balance
		s.on("home/getjifen", r -> {
			if (!sessionOk(r)) return fail(302, "请重新登录");
			Db.User u = r.db.user(r.p("yhid"));
			int jifen = Integer.parseInt(r.p("jifen"));
			int value = Integer.parseInt(r.db.settings.get("duihuan_value"));
			if (jifen <= 0 || jifen % value != 0) return fail(400, "兑换积分有误");
			if (u.score < jifen) return fail(400, "积分不足，当前积分" + u.score);
			u.score -= jifen;
			u.money += jifen / value;
			Db.Exchange e = new Db.Exchange();
			e.uid = u.uid;
			e.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			e.jifen = jifen;
			e.money = jifen / value;
			r.db.exchanges.add(e);
			return ok("兑换成功，获得" + jifen / value + "米币", row("score", u.score, "money", u.money));
		});
		s.on("home/userrecharge", r -> sessionOk(r) ? ok(r.db.pays) : fail(302, "请重新登录"));
		// a recharge order of money 米币, zhifu 1 Alipay / 2 WeChat (the pays' pay_id); unpaid until its callback
		s.on("home/addmoney", r -> {
			if (!sessionOk(r)) return fail(302, "请重新登录");
			Db.Pay pay = null;
			for (Db.Pay p : r.db.pays) {
				if (p.pay_id.equals(r.p("zhifu"))) pay = p;
			}
			if (pay == null) return fail(400, "请选择支付方式");
			Db.Recharge c = new Db.Recharge();
			c.uid = r.p("yhid");
			c.money = Integer.parseInt(r.p("money"));
			c.pay_type = pay.pay_name;
			c.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			c.key = "CZ" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (r.db.recharges.size() + 1);
			r.db.recharges.add(c);
			return ok(Db.payObjects(c.key, c.money, "alipay".equals(pay.pay_class), "米币充值"));
		});
		// the app's pay result for a recharge order: status 1 (paid) adds it to the balance, once
		s.on("home/appcalback", r -> {
			if (!sessionOk(r)) return fail(302, "请重新登录");
			Db.Recharge c = null;
			for (Db.Recharge x : r.db.recharges) {
				if (x.key.equals(r.p("order")) && x.uid.equals(r.p("yhid"))) c = x;
			}
			if (c == null || c.paid) return fail(400, "充值单不存在或已处理");
			if (!"1".equals(r.p("status"))) return ok("充值未支付", null);
			c.paid = true;
			r.db.user(c.uid).money += c.money;
			return ok("充值成功，" + c.money + "米币已到账", null);
		});
		s.on("home/getUserRecharge", r -> {
			if (!sessionOk(r)) return fail(302, "请重新登录");
			List<Object> rows = new ArrayList<>();
			for (Db.Recharge c : r.db.recharges) {
				if (c.uid.equals(r.p("yhid"))) rows.add(0, row("money", c.money, "pay_type", c.pay_type, "time", c.time,
						"status", c.paid ? "1" : "0"));
			}
			return page(rows, r.page());
		});
	}

	private static Db.Shop shop(Db db, String id) {
		for (Db.Shop x : db.shops) {
			if (x.id.equals(id)) return x;
		}
		return null;
	}

	/** The new-user packet for a user, valid from today for the settings' days. */
	private static Db.RedPacket newBag(Db db, String uid) {
		Db.RedPacket h = new Db.RedPacket();
		h.id = String.valueOf(db.hongbaos.size() + 1);
		h.uid = uid;
		h.name = db.settings.get("new_bag_name");
		h.money = Integer.parseInt(db.settings.get("new_bag_money"));
		h.end = LocalDate.now().plusDays(Integer.parseInt(db.settings.get("new_bag_days"))).toString();
		return h;
	}

	/** A red packet as MyRedPacketBean. */
	private static Map<String, Object> packetRow(Db.RedPacket h) {
		return row("type_id", h.id, "type_name", h.name, "type_money", h.money, "use_end_date", h.end);
	}
}
