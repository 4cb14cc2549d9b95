package com.dorlatix.yydang.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import cn.sharesdk.onekeyshare.OnekeyShare;

/** The 我的 tab logged out and logged in. */
public class UserTabTest extends AppTestBase {

	/**
	 * ROWS[i] opens SCREENS[i] once logged in, for the first nine rows; the last two start no
	 * activity of their own and are checked separately.
	 */
	static final int[] ROWS = { R.id.user_login, R.id.ll_my_score, R.id.user_tab_redbag, R.id.user_tab_address,
			R.id.user_tab_search, R.id.user_tab_prize, R.id.user_tab_list, R.id.user_tab_recharge, R.id.user_tab_expand,
			R.id.user_tab_onekeytogroup, R.id.user_share };
	static final String[] SCREENS = { "RechargeActivity", "MyScoreActivity", "MyRedPacketActivity",
			"AddressManagerActivity", "IndianaRecordActivity", "WinningRecordActivity", "MyBaskListActivity",
			"RechargeRecordActivity", "GeneralizeActivity" };

	/**
	 * Returns the simple class name of the next activity Robolectric recorded, e.g.
	 * "a.b.LoginActivity" gives "LoginActivity", or null when none started; getNextStartedActivity
	 * removes that intent, so each tap sees only its own.
	 */
	static String tap(MainActivity main, int id) {
		main.findViewById(id).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName().replaceAll(".*\\.", "");
	}

	@Test
	public void loggedOutRowsLeadToLoginLoggedInShowsTheAccountAndRowsOpenTheirScreens() throws Exception {
		MainActivity main = userTab();
		View tab = main.findViewById(R.id.contanierMain);
		assertTrue(texts(tab).containsAll(Arrays.asList("马上登录", "我的推广", "一键加群")));
		for (int id : ROWS) {
			assertEquals("LoginActivity", tap(main, id));
		}
		assertEquals(null, tap(main, R.id.user_head_icon));
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

		loginAs("1");
		api.db.user("1").mobile = "";  // no mobile bound yet: the profile hint shows
		backTo(main, null);
		waitFor(() -> texts(tab).contains("幸运小王"));
		List<String> shown = texts(tab);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("完善资料", "余额：100米币", "充值", "(500)", "签到 0 天")));
		assertFalse(shown.contains("马上登录"));
		screenshot(main, "user-tab-logged-in");
		for (int i = 0; i < SCREENS.length; i++) {
			assertEquals(SCREENS[i], tap(main, ROWS[i]));
		}
		assertEquals("PersonalInfoActivity", tap(main, R.id.user_head_icon));
		assertEquals("SetItemActivity", tap(main, R.id.user_function));
		main.findViewById(R.id.user_tab_onekeytogroup).performClick();
		// The group row hands off to a QQ URI instead of an app screen.
		assertEquals("mqqopensdkapi", shadowOf(main).getNextStartedActivity().getData().getScheme());

		// Cleared first so waitFor sees only this click's share; tid/1 is the logged-in uid.
		OnekeyShare.shown = null;
		main.findViewById(R.id.user_share).performClick();
		waitFor(() -> OnekeyShare.shown != null);
		assertEquals("http://www.shop-api.example/?/mobile/user/register/tid/1", OnekeyShare.shown.get("url"));
	}

	@Test
	public void promotionAndGroupRowsFollowThePromptSwitches() throws Exception {
		MyApp.IsStartPush = null;  // until the answer to this start's mobile/prompt: both on in the seed
		waitFor(() -> MyApp.IsStartPush != null);
		assertEquals("1", MyApp.IsStartPush);
		assertEquals("qq-group-key", MyApp.OneKeyToGroup_key);
		MyApp.IsStartPush = "0";  // as a prompt with is_push 0, is_qq 0 leaves them
		MyApp.IsStart_OneKeyToGroup = "0";
		try {
			MainActivity main = userTab();
			assertFalse(texts(main.findViewById(R.id.contanierMain)).contains("我的推广"));
			assertFalse(texts(main.findViewById(R.id.contanierMain)).contains("一键加群"));
		} finally {
			MyApp.IsStartPush = "1";
			MyApp.IsStart_OneKeyToGroup = "1";
		}
	}
}
