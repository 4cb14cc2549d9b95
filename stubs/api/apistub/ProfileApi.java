package apistub;

import static apistub.ApiServer.fail;
import static apistub.ApiServer.ok;
import static apistub.ApiServer.row;
import static apistub.ApiServer.sessionOk;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Stands in for the server's personal info, address and feedback endpoints: nickname, phone
 * (code to the new mobile), editPhone, editPhoto (the head image is kept and served back under
 * /img/), site, modification, remove, sheng, feedback.
 */
class ProfileApi {

	static void register(ApiServer s) {
		s.on("home/nickname", r -> {
			if (!sessionOk(r)) return fail(302, "请重新登录");
			if (r.p("username") == null || r.p("username").isEmpty()) return fail(400, "昵称不能为空");
			r.db.user(r.p("yhid")).username = r.p("username");
			return ok("修改成功", null);
		});
		// a made-up code for the new mobile, printed here instead of an SMS
		s.on("home/phone", r -> {
			if (!sessionOk(r)) return fail(302, "请重新登录");
			String mobile = r.p("mobile");
			if (!mobile.matches("1\\d{10}")) return fail(400, "手机号码格式不正确");
			if (byMobile(r.db, mobile) != null) return fail(400, "该手机号已被使用");
			String code = String.format("%06d", new Random().nextInt(1000000));
			r.db.smsCodes.put(mobile, code);
			System.out.println("[SMS] " + mobile + " 验证码 " + code);
			return ok("验证码已发送", null);
		});
		s.on("home/editPhone", r -> {
			if (!sessionOk(r)) return fail(302, "请重新登录");
			String mobile = r.p("mobile");
			if (r.p("yzm") == null || !r.p("yzm").equals(r.db.smsCodes.get(mobile))) return fail(400, "验证码错误");
			if (byMobile(r.db, mobile) != null) return fail(400, "该手机号已被使用");
			r.db.smsCodes.remove(mobile);
			r.db.user(r.p("yhid")).mobile = mobile;
			return ok("修改成功", null);
		});
		// the uploaded bytes are served back at the new head image url
		s.on("home/editPhoto", r -> {
			if (!sessionOk(r)) return fail(302, "请重新登录");
			if (r.file("img") == null) return fail(400, "请选择图片");
			String path = "/img/head-" + r.p("yhid") + "-" + (r.db.images.size() + 1) + ".png";
			r.db.images.put(path, r.file("img"));
			Db.User u = r.db.user(r.p("yhid"));
			u.img = "http://www.shop-api.example" + path;
			return ok("修改成功", u.img);
		});
		// the user's addresses, or the one with id
		s.on("home/site", r -> {
			if (!sessionOk(r)) return fail(302, "请重新登录");
			if (r.p("id") == null) return ok(addresses(r.db, r.p("yhid")));
			Db.Address a = address(r.db, r.p("yhid"), r.p("id"));
			return a == null ? fail(400, "地址不存在") : ok(a);
		});
		// type "2" saves a new address, otherwise edits id; a default (moren "Y") makes the others not default
		s.on("home/modification", r -> {
			if (!sessionOk(r)) return fail(302, "请重新登录");
			for (String k : new String[] { "shouhuoren", "mobile", "sheng", "shi", "jiedao" }) {
				if (r.p(k) == null || r.p(k).isEmpty()) return fail(400, "请填写完整的收货信息");
			}
			Db.Address a;
			if ("2".equals(r.p("type"))) {
				a = new Db.Address();
				a.id = String.valueOf(r.db.addresses.isEmpty() ? 1 : Integer.parseInt(r.db.addresses.get(r.db.addresses.size() - 1).id) + 1);
				a.uid = r.p("yhid");
				r.db.addresses.add(a);
			} else {
				a = address(r.db, r.p("yhid"), r.p("id"));
				if (a == null) return fail(400, "地址不存在");
			}
			a.shouhuoren = r.p("shouhuoren");
			a.mobile = r.p("mobile");
			a.sheng = r.p("sheng");
			a.shi = r.p("shi");
			a.xian = r.p("xian");
			a.jiedao = r.p("jiedao");
			a.remark = r.p("remark") == null ? "" : r.p("remark");
			a.pro_id = r.p("sheng_id");
			a.cit_id = r.p("shi_id");
			a.dis_id = r.p("xian_id");
			a.moren = "Y".equals(r.p("moren")) ? "Y" : "N";
			if ("Y".equals(a.moren)) {
				for (Db.Address b : addresses(r.db, a.uid)) {
					if (b != a) b.moren = "N";
				}
			}
			return ok("保存成功", null);
		});
		s.on("home/remove", r -> {
			if (!sessionOk(r)) return fail(302, "请重新登录");
			Db.Address a = address(r.db, r.p("yhid"), r.p("id"));
			if (a == null) return fail(400, "地址不存在");
			r.db.addresses.remove(a);
			return ok("删除成功", null);
		});
		// all provinces, the cities of shengid, the counties of shiid
		s.on("home/sheng", r -> ok(row("sheng", r.db.sheng, "shi", areas(r.db.shi, r.p("shengid")),
				"xian", areas(r.db.xian, r.p("shiid")))));
		// type 1-4, mobile (may be empty), content
		s.on("home/feedback", r -> {
			if (r.p("content") == null || r.p("content").isEmpty()) return fail(400, "请填写反馈内容");
			r.db.feedbacks.add(row("type", r.p("type"), "mobile", r.p("mobile"), "content", r.p("content")));
			return ok("提交成功，感谢您的反馈", null);
		});
	}

	private static Db.User byMobile(Db db, String mobile) {
		for (Db.User u : db.users) {
			if (mobile.equals(u.mobile)) return u;
		}
		return null;
	}

	private static List<Db.Address> addresses(Db db, String uid) {
		List<Db.Address> list = new ArrayList<>();
		for (Db.Address a : db.addresses) {
			if (a.uid.equals(uid)) list.add(a);
		}
		return list;
	}

	private static Db.Address address(Db db, String uid, String id) {
		for (Db.Address a : addresses(db, uid)) {
			if (a.id.equals(id)) return a;
		}
		return null;
	}

	private static List<Db.Area> areas(List<Db.Area> all, String pid) {
		List<Db.Area> list = new ArrayList<>();
		for (Db.Area a : all) {
			if (a.pid.equals(pid)) list.add(a);
		}
		return list;
	}
}
