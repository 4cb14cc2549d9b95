/*
 * Opens settings from the user tab's function button, sends feedback and logs out, then tests the
 * feedback screen's input checks on their own. Logout is checked in MyApp, in preferences, in the
 * db and on the main screen it returns to. In the second test every input is refused, so no
 * feedback reaches the db and the screen stays open.
 */
package com.dorlatix.yydang.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dorlatix.yydang.app.activity.user.GiveSuggestionActivity;
import com.dorlatix.yydang.app.activity.user.SetItemActivity;
import com.dorlatix.yydang.app.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Settings from the user tab's function button: feedback, and logging out. */
public class SettingsTest extends AppTestBase {

	@Test
	public void feedbackIsSentAndLoggingOutBringsBackTheLoginPrompt() throws Exception {
		loginAs("1");
		MainActivity main = userTab();
		// Logged in, this button reads 充值; after logout it reads 马上登录.
		assertEquals("充值", text(main, R.id.user_login));
		main.findViewById(R.id.user_function).performClick();
		SetItemActivity set = next(main);

		set.findViewById(R.id.layout_suggest).performClick();
		GiveSuggestionActivity feedback = next(set);
		feedback.findViewById(R.id.ll_give_suggest_type_one).performClick();
		feedback.findViewById(R.id.tv_suggest_more_02).performClick();
		// Picking the second type sets the label to 商品配送 and the stored type to "2".
		assertEquals("商品配送", text(feedback, R.id.tv_suggest_one));
		type(feedback, R.id.et_give_suggest_content, "发货太慢了，希望快一点");
		type(feedback, R.id.et_give_suggest_phone_num, "13800000001");
		screenshot(feedback, "settings_feedback");
		feedback.findViewById(R.id.tv_give_suggest_submit).performClick();
		waitFor(feedback::isFinishing);
		assertEquals("2", api.db.feedbacks.get(0).get("type"));
		assertEquals("发货太慢了，希望快一点", api.db.feedbacks.get(0).get("content"));

		set.findViewById(R.id.Btn_logout).performClick();
		waitFor(set::isFinishing);
		assertNull(MyApp.uid);
		assertNull(SharedPreferencesUtil.read(set, "UID"));
		// Logout also clears the user's code in the db.
		assertNull(api.db.user("1").code);
		Intent back = shadowOf(set).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		// The MainActivity intent that logout starts is delivered to the existing main screen,
		// which must then show the login prompt and hide the username.
		backTo(main, back);
		waitFor(() -> "马上登录".equals(text(main, R.id.user_login)));
		assertEquals(View.GONE, main.findViewById(R.id.user_username).getVisibility());
		screenshot(main, "settings_logged_out");
	}

	@Test
	public void feedbackNeedsAnElevenCharacterPhoneAndFiveCharactersOfContent() throws Exception {
		GiveSuggestionActivity feedback = Robolectric.buildActivity(GiveSuggestionActivity.class).setup().get();
		View submit = feedback.findViewById(R.id.tv_give_suggest_submit);
		type(feedback, R.id.et_give_suggest_content, "发货太慢了");
		// Twelve characters with the spaces but ten digits without them, and refused, so the
		// length is checked on the trimmed text.
		type(feedback, R.id.et_give_suggest_phone_num, " 1380000000 ");
		submit.performClick();
		assertEquals("抱歉，手机号码不正确", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.et_give_suggest_phone_num, "13800000001");
		// Six characters with the spaces, four without, and refused in the same way.
		type(feedback, R.id.et_give_suggest_content, " 发货太慢 ");
		submit.performClick();
		assertEquals("抱歉，请留下大于5个字的宝贵意见", ShadowToast.getTextOfLatestToast());
		// Idles the looper so that any request the clicks posted would have run before the db is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(api.db.feedbacks.isEmpty());
		assertFalse(feedback.isFinishing());
	}
}
