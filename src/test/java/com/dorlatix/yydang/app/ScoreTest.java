/*
 * Drives the score screen from the user tab and checks user 1's score, money and sign-in fields in
 * api.db after each action. Sign-in is tried twice in one day; then signDay is moved back two days
 * and one day to test the streak. Exchange confirms a 5 米币 offer, then tries a 20 米币 offer the
 * score can't cover.
 */
package com.dorlatix.yydang.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import apistub.Db;

/** 我的积分: daily sign-in, and 积分兑换 of score into balance. */
public class ScoreTest extends AppTestBase {

	static List<String> screen(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	@Test
	public void signsInOnceADayAndKeepsTheStreakFromYesterday() throws Exception {
		loginAs("1");
		Db.User u = api.db.user("1");
		MainActivity main = userTab();
		main.findViewById(R.id.ll_my_score).performClick();
		Activity score = started(main);
		// User 1 starts with 500 积分 and a streak of 0.
		waitFor(() -> screen(score).contains("500积分"));
		assertTrue(screen(score).containsAll(Arrays.asList("已连续签到 0 天", "今日签到可得 10 积分", "签到")));
		score.findViewById(R.id.Btn_sign).performClick();
		// 500 plus 10 for signing in gives 510.
		waitFor(() -> screen(score).contains("510积分"));
		assertEquals("签到成功，获得10积分", ShadowToast.getTextOfLatestToast());
		assertTrue(screen(score).containsAll(Arrays.asList("已连续签到 1 天", "今日已签到")));
		screenshot(score, "score-signed");
		score.findViewById(R.id.Btn_sign).performClick();  // again the same day
		waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("今天已经签到过了"));
		// The same day's second sign-in is refused and the score stays 510.
		assertEquals(510, u.score);
		backTo(main, null);
		waitFor(() -> texts(main.findViewById(R.id.ll_my_score)).containsAll(Arrays.asList("(510)", "签到 1 天")));

		u.signDay = LocalDate.now().minusDays(2).toString();  // missed yesterday: the streak starts again
		// Returning to the score screen reloads it, so the changed signDay shows as a streak of 0.
		backTo(score, null);
		waitFor(() -> screen(score).contains("已连续签到 0 天"));
		u.signDay = LocalDate.now().minusDays(1).toString();  // signed yesterday: it goes on
		score.findViewById(R.id.Btn_sign).performClick();
		// With signDay set to yesterday the streak goes on, from 1 to 2.
		waitFor(() -> screen(score).contains("已连续签到 2 天"));
		// 510 plus 10 is 520, and signTotal counts both sign-ins.
		assertEquals(520, u.score);
		assertEquals(2, u.signTotal);
	}

	@Test
	public void exchangeMovesScoreToBalanceOrShowsTheShortfall() throws Exception {
		loginAs("1");
		Db.User u = api.db.user("1");  // 500 积分, 100 米币; 100 积分 a 米币
		MainActivity main = userTab();
		main.findViewById(R.id.ll_my_score).performClick();
		Activity score = started(main);
		score.findViewById(R.id.layout_exchange).performClick();
		Activity ex = started(score);
		ListView list = (ListView) ex.findViewById(R.id.listview);
		// Four offers; the one at index 3 is 20 米币 for 2000 积分, i.e. 100 积分 per 米币.
		waitFor(() -> list.getCount() == 4);
		assertEquals(Arrays.asList("20米币", "2000积分", "兑换"), texts(list.getChildAt(3)));
		screenshot(ex, "score-exchange");

		list.performItemClick(list.getChildAt(1), 1, 1);  // 5 米币
		assertEquals("确定要兑换米币吗？", dialogMsg());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_left).performClick();
		waitFor(() -> "兑换成功，获得5米币".equals(dialogMsg()));
		// 5 米币 costs 500 积分: the score goes from 500 to 0 and money from 100 to 105.
		assertEquals(0, u.score);
		assertEquals(105, u.money);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
		// OK on the success dialog closes the exchange screen.
		assertTrue(ex.isFinishing());

		u.score = 1500;
		score.findViewById(R.id.layout_exchange).performClick();
		Activity ex2 = started(score);
		ListView list2 = (ListView) ex2.findViewById(R.id.listview);
		waitFor(() -> list2.getCount() == 4);
		list2.performItemClick(list2.getChildAt(3), 3, 3);  // 20 米币 = 2000 积分: too few
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_left).performClick();
		// 1500 is short of 2000, so the dialog shows the current score and the money stays 105.
		waitFor(() -> "积分不足，当前积分1500".equals(dialogMsg()));
		assertEquals(105, u.money);
	}
}
