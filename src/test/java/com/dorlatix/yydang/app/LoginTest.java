/*
 * Tests account login: by mobile and password, by QQ and WeChat accounts from the ShareSDK test
 * users, and after the server ends a session. Each successful login is judged by MyApp.uid and
 * MyApp.code matching the stub db's user. A session end is judged by the uid being cleared in both
 * memory and SharedPreferences. The third-party row is shown or hidden according to a server
 * setting read when the screen starts, so each LoginActivity is waited on before it is used.
 */
package com.dorlatix.yydang.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dorlatix.yydang.app.activity.LoginActivity;
import com.dorlatix.yydang.app.dialog.MyDialog;
import com.dorlatix.yydang.app.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import apistub.Db;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/** Logging in with mobile and password or a QQ / WeChat account, and a session that has ended. */
public class LoginTest extends AppTestBase {

	/** The user tab's login prompt -> LoginActivity -> back on the user tab, logged in. */
	@Test
	public void loginShowsUserOnUserTab() throws Exception {
		final MainActivity main = launch();
		main.findViewById(R.id.Btn_tab_my).performClick();
		// Idling runs the tab switch's posted work, so the user tab's login prompt exists before
		// it is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.user_login).performClick();
		final LoginActivity login = next(main);
		type(login, R.id.login_name, "13800000001");
		type(login, R.id.login_password, "abc123");
		login.findViewById(R.id.login_login).performClick();
		// peek leaves the intent queued, so the next line can still take it.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent back = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("1", MyApp.uid);
		assertEquals(api.db.user("1").code, MyApp.code);
		// The session code the server issued is kept in MyApp and also stored under "CODE", which
		// is where later starts read it.
		assertEquals(MyApp.code, SharedPreferencesUtil.read(login, "CODE"));
		// Handing the intent back to main makes it show the user tab, now with the logged-in
		// user's name and balance.
		backTo(main, back);
		waitFor(() -> texts(main.findViewById(R.id.contanierMain)).contains("幸运小王"));
		assertTrue(texts(main.findViewById(R.id.contanierMain)).contains("余额：100米币"));
		screenshot(main, "login_user_tab");
	}

	@Test
	public void emptyFieldsToastAndWrongPasswordShowsServerMessage() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_login).performClick();
		// The empty-field checks happen without a request, so their toasts are asserted at once;
		// the wrong password needs a wait for the server's dialog.
		assertEquals("请输入账号！", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_name, "13800000001");
		login.findViewById(R.id.login_login).performClick();
		assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_password, "abc124");
		login.findViewById(R.id.login_login).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyDialog);
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("密码错误"));
		// A refused login leaves no uid set.
		assertEquals(null, MyApp.uid);
	}

	/** QQ and WeChat users the SDK stand-in gives log in through user/callback; cancel and error toast. */
	@Test
	public void thirdPartyLoginAndSwitches() throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The third-party row appears only after the server's settings arrive, so it is polled
		// for.
		waitFor(() -> login.findViewById(R.id.layout_disanfang).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, login.findViewById(R.id.layout_wx).getVisibility());
		login.findViewById(R.id.iv_qq_login).performClick();
		// With no test user set, the QQ click ends in the cancel toast.
		waitFor(() -> "取消授权！".equals(ShadowToast.getTextOfLatestToast()));
		// Calling the error callback directly exercises the failed-authorisation path.
		login.onError(ShareSDK.getPlatform(QQ.NAME), 1, new RuntimeException("no network"));
		waitFor(() -> "授权失败！".equals(ShadowToast.getTextOfLatestToast()));

		Map<String, String> qq = new HashMap<>();
		qq.put("userID", "QQ-OPENID-7");
		qq.put("nickname", "QQ小明");
		Map<String, String> wx = new HashMap<>();
		wx.put("unionid", "WX-UNION-7");
		wx.put("nickname", "微信小红");
		ShareSDK.setTestUser(QQ.NAME, qq);
		ShareSDK.setTestUser(Wechat.NAME, wx);
		try {
			String qqUid = thirdLogin(login, R.id.iv_qq_login);
			Db.User u = api.db.user(qqUid);
			// loginType is 1 for QQ and 2 for WeChat; openid holds QQ's userID but WeChat's
			// unionid.
			assertEquals("QQ小明 1 QQ-OPENID-7", u.username + " " + u.loginType + " " + u.openid);
			Db.User w = api.db.user(thirdLogin(login, R.id.iv_wechat_login));
			assertEquals("微信小红 2 WX-UNION-7", w.username + " " + w.loginType + " " + w.openid);
			// Logging in again with the same QQ id gives back the same uid, so no second user is
			// created.
			assertEquals(qqUid, thirdLogin(login, R.id.iv_qq_login));  // the same QQ user again
		} finally {
			// Clearing both test users keeps them from leaking into other tests.
			ShareSDK.setTestUser(QQ.NAME, null);
			ShareSDK.setTestUser(Wechat.NAME, null);
		}

		// With wxcode set to "0", a new login screen hides the WeChat entry but keeps QQ; a new
		// activity is needed because the setting is read on start.
		api.db.settings.put("wxcode", "0");
		final LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		waitFor(() -> again.findViewById(R.id.layout_wx).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, again.findViewById(R.id.layout_qq).getVisibility());
		screenshot(again, "login_wechat_off");
	}

	/** Taps a platform's button and waits for the login to send the user to MainActivity; the uid. */
	private static String thirdLogin(final LoginActivity login, int button) throws Exception {
		// Clearing uid first makes sure the uid read afterwards comes from this login and not an
		// earlier one.
		MyApp.uid = null;
		login.findViewById(button).performClick();
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals(api.db.user(MyApp.uid).code, MyApp.code);
		return MyApp.uid;
	}

	/** A session ended elsewhere: the user tab's request is answered 302 and the login screen opens. */
	@Test
	public void expiredSessionOpensLoginWithUserCleared() throws Exception {
		loginAs("1");
		// Changing the stored code makes the code the app sends no longer match, so the server
		// treats the session as ended.
		api.db.user("1").code = "logged-in-elsewhere";
		MainActivity main = launch();
		main.findViewById(R.id.Btn_tab_my).performClick();
		// Opening the user tab is enough to start LoginActivity; no login button is clicked.
		LoginActivity login = started(main);
		assertEquals(null, MyApp.uid);
		assertEquals(null, SharedPreferencesUtil.read(main, "UID"));
		screenshot(login, "session_expired_login");
	}
}
