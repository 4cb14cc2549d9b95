/*
 * Drives the promotion screens against api.db: each test logs in as a seeded user, clicks through
 * activities and polls until the expected texts appear, then checks the db. The first test is one
 * session from the user tab through invites, ranking, sharing, income and an exchange, and tracks
 * user 1's score through each step. The second checks which users land on each level tab, an
 * offline pull-to-refresh, tab switching after recreation, paging of the income list and the score
 * each level earns from a purchase. The third clears referrers to reach the empty texts.
 */
package com.dorlatix.yydang.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.dorlatix.yydang.app.activity.order.OrderActivity;
import com.dorlatix.yydang.app.activity.user.InviteFriendsActivity;
import com.dorlatix.yydang.app.activity.user.MyExchaneActivity;
import com.dorlatix.yydang.app.activity.user.MyIncomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import apistub.Db;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;

/** 我的推广: profile, invites (totals, explain, ranking, levels 1-3), sharing, income, exchanges. */
public class PromoteTest extends AppTestBase {

	/**
	 * Gathers the texts under the activity's content root, so a check covers the whole screen's
	 * views but not dialogs or toasts.
	 */
	private static List<String> shown(Activity a) {
		return texts(a.findViewById(android.R.id.content));
	}

	/** The invite tab's texts once its answer has come. */
	private static List<String> tab(Activity inv, int id, String loaded) throws Exception {
		// The tab's content arrives after the click, so the container is polled for the expected
		// text and read only then; reading it at once could return the previous tab's texts.
		inv.findViewById(id).performClick();
		waitFor(() -> texts(inv.findViewById(R.id.contanier)).contains(loaded));
		return texts(inv.findViewById(R.id.contanier));
	}

	@Test
	public void promotionRowLeadsToInvitesShareIncomeAndExchanges() throws Exception {
		loginAs("1");
		// A known starting score, so the later sums work out: 10000 plus 10 for the share is
		// 10010.
		api.db.user("1").score = 10000;
		MainActivity main = launch();
		waitFor(() -> "1".equals(MyApp.IsStartPush));
		main.findViewById(R.id.Btn_tab_my).performClick();
		// The user tab's views are built after the click, so the expand row is looked up only once
		// it exists.
		waitFor(() -> main.findViewById(R.id.user_tab_expand) != null);
		main.findViewById(R.id.user_tab_expand).performClick();
		Activity gen = next(main);
		waitFor(() -> shown(gen).containsAll(Arrays.asList("幸运小王", "推广ID：1", "10000")));
		screenshot(gen, "promote");

		// seed: 2 and 3 were invited by 1, 4 by 2, 5 by 4
		gen.findViewById(R.id.rl_invite_friends).performClick();
		Activity inv = next(gen);
		// By the seed, user 1 has 2 and 3 at level 1, 4 at level 2 and 5 at level 3, so the total
		// is 4.
		waitFor(() -> shown(inv).containsAll(Arrays.asList("好友总数：", "4", "52838", "3积分", "2积分", "1积分")));
		assertTrue(shown(inv).containsAll(Arrays.asList("一级好友", "2", "二级好友", "1", "三级好友")));
		List<String> rank = tab(inv, R.id.friend_ll_rank_list, "邀请4人");
		// Ranked by invites, user 1 with 4 must come before user 2 (一元党老李).
		assertTrue(rank.indexOf("幸运小王") < rank.indexOf("一元党老李"));
		screenshot(inv, "promote-invite");

		// a cancelled share is not counted; a completed one is
		tab(inv, R.id.friend_ll_invite_explain, "立即邀请");
		inv.findViewById(R.id.tv_invite_friends_button).performClick();
		Activity share = next(inv);
		waitFor(() -> shown(share).contains("52838积分"));
		// No test result is set on OnekeyShare yet, so this share ends cancelled and nothing is
		// recorded.
		share.findViewById(R.id.tv_choose_share).performClick();
		waitFor(() -> "取消分享".equals(ShadowToast.getTextOfLatestToast()));
		type(share, R.id.et_share_content, "一起来一元党夺宝");
		OnekeyShare.setTestResult(Wechat.NAME);
		// The result is reset in finally so that a failed wait can't leave completed shares in
		// place for later tests.
		try {
			share.findViewById(R.id.tv_choose_share).performClick();
			// Waits on the db's record of the share rather than on the toast, so the asserts below
			// run after it has been counted.
			waitFor(() -> api.db.shares.containsKey("1"));
		} finally {
			OnekeyShare.setTestResult(null);
		}
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertEquals("一起来一元党夺宝", OnekeyShare.shown.get("text"));
		assertEquals(1, api.db.shares.get("1").size());
		// 10000 plus 10 for the completed share; the cancelled one added nothing.
		assertEquals(10010, api.db.user("1").score);

		gen.findViewById(R.id.rl_earnings).performClick();
		Activity inc = next(gen);
		// The income list must hold the share reward just earned as well as a friend's reward from
		// the seed.
		waitFor(() -> shown(inc).containsAll(Arrays.asList("分享奖励", "+10积分", "阿琳", "+780积分")));
		screenshot(inc, "promote-income");

		// score to balance on the exchange screen, then listed under 我的兑换
		gen.findViewById(R.id.tv_exchange).performClick();
		Activity se = next(gen);
		ListView rows = (ListView) se.findViewById(R.id.listview);
		waitFor(() -> rows.getCount() > 0);
		rows.performItemClick(row(rows, 0), 0, 0);
		// The dialog's left button confirms the exchange.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_left).performClick();
		waitFor(() -> !api.db.exchanges.isEmpty());
		// The exchange's cost and amount are read from the db, so the checks below don't depend on
		// the first offer's price.
		Db.Exchange e = api.db.exchanges.get(0);
		backTo(gen, null);
		// Back on the promotion screen the score must read 10010 minus the exchange's jifen.
		waitFor(() -> shown(gen).contains(String.valueOf(10010 - e.jifen)));
		gen.findViewById(R.id.rl_sign_MyExchange).performClick();
		Activity ex = next(gen);
		waitFor(() -> shown(ex).containsAll(Arrays.asList("兑换" + e.money + "米币", "-" + e.jifen + "积分")));
	}

	@Test
	public void levelsFollowReferrerChainsAndIncomePagesFollowCount() throws Exception {
		// User 6 also has money 100 and sits four levels below user 1.
		Db.User late = new Db.User();  // registered under 小鱼儿 (level 3): level 4, in no list
		late.uid = "6";
		late.username = "新来的";
		late.tid = "5";
		late.mobile = "";
		late.money = 100;
		api.db.users.add(late);
		loginAs("1");
		Activity inv = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
		// Waits for the total of 4, which does not count user 6.
		waitFor(() -> shown(inv).contains("4"));
		List<String> names = Arrays.asList("阿琳", "一元党老李", "夺宝达人", "小鱼儿", "新来的");
		String[][] levels = { { "阿琳", "一元党老李" }, { "夺宝达人" }, { "小鱼儿" } };
		int[] tabs = { R.id.friend_ll_first_class, R.id.friend_ll_second_class, R.id.friend_ll_third_class };
		for (int i = 0; i < 3; i++) {
			// Each level tab is read once its list ends in 没有更多了, so the whole list has loaded.
			List<String> t = tab(inv, tabs[i], "没有更多了");
			for (String n : names) {
				// Checks each name both ways: the names in levels[i] must be in tab i and every
				// other name, 新来的 included, must not; the message i + n names the failing tab and
				// user.
				assertEquals(i + n, Arrays.asList(levels[i]).contains(n), t.contains(n));
			}
		}
		// a refresh without network ends its pull all the same
		ListView third = (ListView) ((InviteFriendsActivity) inv).mFragments[4].getView().findViewById(R.id.listview_first_class);
		offline(() -> {
			// The request fails offline with the network toast; the list must still go back to its
			// 下拉刷新 header.
			pullToRefresh(third);
			waitFor(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
			return null;
		});
		assertTrue(texts(third).contains("下拉刷新"));
		// turned (the screen recreated) on the first level: the second level's tab still switches
		ActivityController<InviteFriendsActivity> c = Robolectric.buildActivity(InviteFriendsActivity.class).setup();
		tab(c.get(), R.id.friend_ll_first_class, "阿琳");
		Activity again = c.recreate().get();
		// After recreation the second-level tab must replace the first-level list, so 阿琳 (level 1)
		// must be gone.
		assertFalse(tab(again, R.id.friend_ll_second_class, "夺宝达人").contains("阿琳"));

		// income: one row per purchase of a friend within 3 levels, 10 a page
		int n = 0;
		for (Db.Record r : api.db.records) {
			// Counts every record not made by user 1; the income list must show exactly this many
			// rows.
			if (!r.uid.equals("1")) n++;
		}
		final int all = n;
		Activity inc = Robolectric.buildActivity(MyIncomeActivity.class).setup().get();
		ListView list = (ListView) inc.findViewById(R.id.xlistview);
		// The list holds a header and a footer besides the rows, hence count - 2; with 23 records
		// it waits for 10, clicks, waits for 20, clicks, then waits for 23.
		for (int page = 10; page < all; page += 10) {
			final int rows = page;
			waitFor(() -> list.getCount() - 2 == rows);
			View footer = row(list, list.getCount() - 1);
			assertTrue(texts(footer).contains("查看更多"));
			footer.performClick();
		}
		waitFor(() -> list.getCount() - 2 == all);
		// Once everything has loaded, 没有更多了 is the footer's only text.
		assertEquals(Arrays.asList("没有更多了"), texts(row(list, list.getCount() - 1)));

		// 新来的 buys 20: 小鱼儿, 夺宝达人 and 一元党老李 (his levels 1-3) get 3, 2 and 1 积分 each, 1 (level 4) none
		String[] uids = { "5", "4", "2", "1" };
		// Scores are read before the order and subtracted after it, so each value is that order's
		// reward alone; the uids run from 6's first level up to user 1.
		int[] scores = new int[4];
		for (int i = 0; i < 4; i++) {
			scores[i] = api.db.user(uids[i]).score;
		}
		loginAs("6");
		OrderActivity order = OrderTest.checkout("1", "20");
		OrderTest.click(order, R.id.order_submit);
		OrderTest.result(order);
		for (int i = 0; i < 4; i++) {
			scores[i] = api.db.user(uids[i]).score - scores[i];
		}
		// 20 bought times 3, 2 and 1 gives 60, 40 and 20; user 1, four levels up, gets 0.
		assertEquals("[60, 40, 20, 0]", Arrays.toString(scores));
	}

	@Test
	public void emptyListsSayWhy() throws Exception {
		// User 3 has invited nobody, so the first-level tab shows its empty text with the invite
		// button.
		loginAs("3");
		Activity inv = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
		assertTrue(tab(inv, R.id.friend_ll_first_class, "还没有一级好友").contains("邀请好友"));
		// With every referrer cleared, nobody has invitees, and the ranking opened next comes back
		// empty.
		for (Db.User u : api.db.users) {
			u.tid = null;
		}
		tab(inv, R.id.friend_ll_rank_list, "暂时没有上榜的");
		Activity ex = Robolectric.buildActivity(MyExchaneActivity.class).setup().get();
		// User 3 has no exchanges, so the list shows its empty text.
		waitFor(() -> shown(ex).contains("还没有兑换记录哦"));
	}
}
