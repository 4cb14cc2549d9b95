/*
 * Goes through registration, from the phone screen to the form for code, nickname, password and
 * referrer, checking against the SMS codes and users in api.db. The first test also covers the
 * 90-second resend countdown and the new code a resend stores. The second types code and password
 * pairs the screen refuses and reads each toast, then a well-formed code that the server rejects.
 */
package com.dorlatix.yydang.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorlatix.yydang.app.activity.LoginActivity;
import com.dorlatix.yydang.app.activity.user.RegActivity;
import com.dorlatix.yydang.app.activity.user.RegPhoneActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import apistub.Db;

/** Registering with an SMS code, a nickname and a referrer. */
public class RegisterTest extends AppTestBase {

	/** Login screen -> 快速注册 -> code sent -> register -> logged in. */
	@Test
	public void registerWithReferrerLogsIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_register).performClick();
		RegPhoneActivity phone = next(login);
		type(phone, R.id.EditText_phone, "13900000006");
		phone.findViewById(R.id.Btn_reg).performClick();
		final RegActivity reg = started(phone);
		TextView resend = (TextView) reg.findViewById(R.id.Btn_acode);
		// The countdown starts at 90 with the button disabled.
		assertEquals("90秒后重发", resend.getText().toString());
		assertFalse(resend.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
		// After 45 s of looper time it reads 45 or 46, depending on whether the tick at that
		// moment has run.
		assertTrue(resend.getText().toString().matches("4[56]秒后重发"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(46));
		// 45 plus 46 is 91 s, past the 90, so the button is back to its label.
		assertEquals("发送验证码", resend.getText().toString());
		String first = api.db.smsCodes.get("13900000006");
		resend.performClick();
		waitFor(() -> !resend.isEnabled());
		// A resend must store a different code for the phone.
		assertNotEquals(first, api.db.smsCodes.get("13900000006"));

		// The current code is read from the db after the resend.
		type(reg, R.id.EditText_acode, api.db.smsCodes.get("13900000006"));
		type(reg, R.id.EditText_name, "新人小张");
		type(reg, R.id.EditText_password, "abc456");
		type(reg, R.id.EditText_recommend, "2");
		screenshot(reg, "register");
		reg.findViewById(R.id.Btn_reg).performClick();
		waitFor(() -> reg.isFinishing());
		Db.User u = api.db.user(MyApp.uid);
		// tid holds the referrer's uid as typed, 2.
		assertEquals("新人小张 13900000006 2", u.username + " " + u.mobile + " " + u.tid);
		// The app holds the same code as the new user's db record.
		assertEquals(u.code, MyApp.code);
	}

	/** The screen's code and password formats, then the server's own check of the code. */
	@Test
	public void codeAndPasswordRules() throws Exception {
		// The code is put in the db and the phone passed as an extra, so the phone screen is
		// skipped.
		api.db.smsCodes.put("13900000006", "246810");
		RegActivity reg = Robolectric.buildActivity(RegActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				RegActivity.class).putExtra(RegActivity.KEY_PHONE, "13900000006")).setup().get();
		// abc456 passes; a five-digit code and a code with a letter fail the code check; letters
		// only, digits only, five characters and an underscore each fail the password check.
		String[][] cases = {{"24681", "abc456", "请输入正确的验证码！"}, {"24681a", "abc456", "请输入正确的验证码！"},
				{"246810", "abcdef", "输入的密码格式不正确"}, {"246810", "123456", "输入的密码格式不正确"},
				{"246810", "abc45", "输入的密码格式不正确"}, {"246810", "abc_456", "输入的密码格式不正确"}};
		for (String[] c : cases) {
			type(reg, R.id.EditText_acode, c[0]);
			type(reg, R.id.EditText_password, c[1]);
			reg.findViewById(R.id.Btn_reg).performClick();
			// The toast is read at once, with no wait, so these checks happen on the screen before
			// any request.
			assertEquals(c[0] + " " + c[1], c[2], ShadowToast.getTextOfLatestToast());
		}
		type(reg, R.id.EditText_acode, "135790");
		type(reg, R.id.EditText_password, "abc456");
		reg.findViewById(R.id.Btn_reg).performClick();
		// 135790 is well formed but differs from the stored 246810, so only the server rejects it
		// and its toast needs a wait.
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
	}
}
