/*
 * Tests what MainActivity shows on start: the version check's dialogs and the winning notices. A
 * newer server version gives either a prompt that can be cancelled or a forced update dialog; in
 * both, the positive button opens the download URL. Winning notices are WinningDialogs, found
 * among every dialog shown so far in the test. A second start must add none, which shows each win
 * is announced only once.
 */
package com.dorlatix.yydang.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.dorlatix.yydang.app.activity.user.WinningRecordActivity;
import com.dorlatix.yydang.app.dialog.WinningDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import cn.sharesdk.onekeyshare.OnekeyShare;

/** On start: the version check's dialogs, and a logged-in user's winning notices. */
public class NoticeTest extends AppTestBase {

	@Test
	public void newerVersionPromptsOrForcesTheUpdateLink() throws Exception {
		// The server version 1.1 is above the app's 1.0, so the prompt appears; with renew at 2 it
		// can still be cancelled.
		api.db.settings.put("version", "1.1");  // the app is 1.0; renew 2: may be put off
		MainActivity main = launch();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检查到新版本!", shadowOf(prompt).getMessage());
		assertEquals("取消", prompt.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the button's handler run and start the view intent.
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(api.db.settings.get("newurl"), view.getDataString());

		// With renew at 3 the dialog becomes forced: it cannot be cancelled and its button text
		// changes.
		api.db.settings.put("renew", "3");  // forced
		launch();
		// The latest dialog still points at the first prompt until the new start shows its own
		// dialog, so identity tells the two apart.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != prompt);
		AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(shadowOf(forced).isCancelable());
		assertEquals("立即更新", forced.getButton(AlertDialog.BUTTON_POSITIVE).getText());
	}

	static List<Dialog> winnings() {
		// getShownDialogs keeps every dialog shown in the test, dismissed ones too, so this count
		// only grows.
		return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof WinningDialog).collect(Collectors.toList());
	}

	@Test
	public void winningNoticesShowOnceAndOpenRecordsOrShare() throws Exception {
		for (int i = 1; i <= 2; i++) {  // user 1 takes two whole issues of a product, so wins both
			// Each purchase of 10 takes the whole current issue, so the next round's current()
			// gives a new issue and user 1 wins two issues; the time string differs only by its
			// day.
			api.db.buy(api.db.current(api.db.product("14")), "1", 10, "2017-03-2" + i + " 10:00:00.000");
		}
		loginAs("1");
		// shown is reset so that the wait below can only be met by this test's share.
		OnekeyShare.shown = null;
		MainActivity main = launch();
		waitFor(() -> winnings().size() == 2);
		Dialog first = winnings().get(0);
		assertTrue(texts(first.getWindow().getDecorView()).containsAll(Arrays.asList(
				"恭喜您获得", "第1期", "新人专享 中国移动话费 10元", "查看", "分享")));
		// The left button opens the winning records; the right button opens a share whose title is
		// checked below.
		first.findViewById(R.id.winning_btn_left).performClick();
		assertEquals(WinningRecordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		winnings().get(1).findViewById(R.id.winning_btn_right).performClick();
		waitFor(() -> OnekeyShare.shown != null);
		assertEquals("一元党：一元就能夺好礼", OnekeyShare.shown.get("title"));

		launch();  // told once: no notice on the next start, once its check has closed the loading dialog
		// Waiting until no dialog is showing means the winnings check has finished, so a count
		// that stays at 2 shows nothing new was added.
		waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		assertEquals(2, winnings().size());
	}
}
