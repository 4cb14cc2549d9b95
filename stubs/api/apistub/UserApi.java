package apistub;

import static apistub.ApiServer.fail;
import static apistub.ApiServer.ok;
import static apistub.ApiServer.row;
import static apistub.ApiServer.sessionOk;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Stands in for the server's account endpoints: SMS codes (made up, printed on the console and
 * kept in {@link Db#smsCodes}; no SMS is sent), register, login by mobile and password,
 * third-party login by openid, find password, logout, the third-party login switches and the
 * user's own data (home/myhome). Passwords and codes follow the app's rules (TextUtil).
 */
class UserApi {

	private static final String PWD = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$";
	private static final Random RANDOM = new Random();

	static void register(ApiServer s) {
		s.on("user/sendCode", r -> {
			if (!r.p("mobile").matches("1[0-9]{10}")) return fail(400, "请输入正确的手机号");
			if (byMobile(r.db, r.p("mobile")) != null) return fail(400, "该手机号已注册");
			return sms(r);
		});
		s.on("user/addUser", r -> {
			String mobile = r.p("mobile");
			if (byMobile(r.db, mobile) != null) return fail(400, "该手机号已注册");
			if (!r.p("code").equals(r.db.smsCodes.get(mobile))) return fail(400, "验证码错误");
			if (!r.p("password").matches(PWD)) return fail(400, "密码须为6-20位字母和数字的组合");
			Db.User u = add(r.db);
			u.mobile = mobile;
			u.password = r.p("password");
			u.username = r.p("nickname") != null ? r.p("nickname") : mobile.substring(0, 3) + "****" + mobile.substring(7);
			u.img = "";
			if (r.db.user(r.p("tid")) != null) u.tid = r.p("tid");
			r.db.smsCodes.remove(mobile);
			return ok("注册成功", row("uid", u.uid));
		});
		s.on("user/userLogin", r -> {
			Db.User u = byMobile(r.db, r.p("mobile"));
			if (u == null) return fail(400, "该手机号未注册");
			if (!r.p("password").equals(u.password)) return fail(400, "密码错误");
			return login(u);
		});
		// loginType 1 QQ, 2 WeChat: the user bound to openid + loginType, made at the first login
		s.on("user/callback", r -> {
			for (Db.User x : r.db.users) {
				if (r.p("openid").equals(x.openid) && r.p("loginType").equals(x.loginType)) return login(x);
			}
			Db.User u = add(r.db);
			u.openid = r.p("openid");
			u.loginType = r.p("loginType");
			u.username = r.p("nickname");
			u.img = r.p("profileImage");
			u.mobile = "";
			return login(u);
		});
		s.on("user/cook_end", r -> {
			if (!sessionOk(r)) return fail(302, "请重新登录");
			r.db.user(r.p("yhid")).code = null;
			return ok("退出成功", "");
		});
		// find password: the number must be registered; then code, check, new password
		s.on("user/findpass", r -> byMobile(r.db, r.p("mobile")) == null ? fail(400, "该手机号未注册") : ok(""));
		s.on("user/send_code", r -> byMobile(r.db, r.p("mobile")) == null ? fail(400, "该手机号未注册") : sms(r));
		s.on("user/_checkcode", r -> r.p("yzm").equals(r.db.smsCodes.get(r.p("mobile"))) ? ok("") : fail(400, "验证码错误"));
		s.on("user/editpass", r -> {
			Db.User u = byMobile(r.db, r.p("mobile"));
			if (u == null || !r.p("yzm").equals(r.db.smsCodes.get(r.p("mobile")))) return fail(400, "验证码错误");
			if (!r.p("pass").matches(PWD)) return fail(400, "密码须为6-20位字母和数字的组合");
			u.password = r.p("pass");
			r.db.smsCodes.remove(u.mobile);
			return ok("密码修改成功，请重新登录", "");
		});
		s.on("mobile/morevalid", r -> ok(row("qqcode", r.db.settings.get("qqcode"), "wxcode", r.db.settings.get("wxcode"))));
		s.on("home/myhome", r -> sessionOk(r) ? ok(info(r.db.user(r.p("yhid")))) : fail(302, "请重新登录"));
	}

	/** A new user with the next uid. */
	private static Db.User add(Db db) {
		Db.User u = new Db.User();
		u.uid = String.valueOf(Integer.parseInt(db.users.get(db.users.size() - 1).uid) + 1);
		u.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		db.users.add(u);
		return u;
	}

	/** The registered user with this mobile, or null. */
	private static Db.User byMobile(Db db, String mobile) {
		for (Db.User u : db.users) {
			if (!mobile.isEmpty() && mobile.equals(u.mobile)) return u;
		}
		return null;
	}

	/** A new 6-digit code for r's mobile, "sent" to the console. */
	private static Object sms(ApiServer.Req r) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		r.db.smsCodes.put(r.p("mobile"), code);
		System.out.println("[SMS] " + r.p("mobile") + " 验证码 " + code);
		return ok("验证码已发送", "");
	}

	/** Logs u in with a fresh session code. */
	private static Object login(Db.User u) {
		u.code = UUID.randomUUID().toString().replace("-", "");
		Map<String, Object> data = info(u);
		data.put("code", u.code);
		return ok("登录成功", data);
	}

	/** The user's own data (UserBean and the personal info screen); is_perfect "0" = no mobile bound yet. */
	private static Map<String, Object> info(Db.User u) {
		return row("uid", u.uid, "username", u.username, "mobile", u.mobile, "img", u.img,
				"share_img", "http://www.shop-api.example/img/share" + u.uid + ".png", "money", u.money,
				"score", u.score, "sign_in_time_all", u.signTotal, "is_perfect", u.mobile.isEmpty() ? "0" : "1");
	}
}
