/*
 * Walks the three-step password recovery that starts from the login screen, then checks that only
 * the new password still works. First an unregistered number is refused with a toast, and then a
 * registered one moves on to the code step. The code is read from the api stub's smsCodes map,
 * which only holds it once the request has been sent. The last step refuses an empty password and
 * a badly formed one before it accepts a password and reopens LoginActivity. There the old
 * password gets the server's error dialog and the new one logs the user in.
 */
package com.dorlatix.yydang.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorlatix.yydang.app.activity.LoginActivity;
import com.dorlatix.yydang.app.activity.user.FindPwd1Activity;
import com.dorlatix.yydang.app.activity.user.FindPwd2Activity;
import com.dorlatix.yydang.app.activity.user.FindPwd3Activity;
import com.dorlatix.yydang.app.dialog.MyDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Finding a forgotten password: number, SMS code, new password. */
public class FindPwdTest extends AppTestBase {

	@Test
	public void forgotPasswordThenNewOneLogsInOldOneNot() throws Exception {
		// setup() takes the activity through create, start and resume, so its views and click
		// handlers are in place before the first click.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_forget).performClick();
		FindPwd1Activity f1 = next(login);
		type(f1, R.id.EditText_phone, "13900000006");
		f1.findViewById(R.id.Btn_next).performClick();
		// The number check answers asynchronously, so the toast is polled for here, while the
		// later local checks assert the toast at once.
		waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
		type(f1, R.id.EditText_phone, "13800000002");
		f1.findViewById(R.id.Btn_next).performClick();
		final FindPwd2Activity f2 = started(f1);
		// The code button turns disabled once the request has gone out; reading smsCodes before
		// that could give null.
		waitFor(() -> !f2.findViewById(R.id.Btn_acode).isEnabled());
		type(f2, R.id.EditText_acode, api.db.smsCodes.get("13800000002"));
		screenshot(f2, "find_pwd_code");
		f2.findViewById(R.id.Btn_next).performClick();
		FindPwd3Activity f3 = started(f2);
		f3.findViewById(R.id.Btn_submit).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type(f3, R.id.EditText_pwd, "newpwd");
		f3.findViewById(R.id.Btn_submit).performClick();
		// Both "newpwd" and "new789" have six characters, yet only the second is accepted, so
		// length alone does not decide the format check.
		assertEquals("输入的密码格式不正确", ShadowToast.getTextOfLatestToast());
		type(f3, R.id.EditText_pwd, "new789");
		f3.findViewById(R.id.Btn_submit).performClick();
		final LoginActivity again = started(f3);
		assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());

		type(again, R.id.login_name, "13800000002");
		// "abc123" is the account's password from before the reset; it must now be refused.
		type(again, R.id.login_password, "abc123");
		again.findViewById(R.id.login_login).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyDialog);
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("密码错误"));
		type(again, R.id.login_password, "new789");
		again.findViewById(R.id.login_login).performClick();
		// Login ends asynchronously, so success is seen as MyApp.uid becoming this account's id.
		waitFor(() -> "2".equals(MyApp.uid));
	}
}
