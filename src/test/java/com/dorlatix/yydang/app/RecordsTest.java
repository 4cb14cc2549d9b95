/*
 * Opens each list on the user tab from a logged-in main screen and checks its rows, paging and
 * empty texts against api.db. The first test buys into every open issue as user 3 so that 夺宝记录
 * spans two pages, then follows a row to its codes and to the cart, and checks the winnings and 晒单
 * lists. The second test adds a user with no history and checks five empty texts.
 */
package com.dorlatix.yydang.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import apistub.Db;

/** The user tab's records: 夺宝记录, 中奖记录, 我的晒单, 充值记录. */
public class RecordsTest extends AppTestBase {

	static Activity fromUserTab(MainActivity main, int row) throws Exception {
		main.findViewById(row).performClick();
		return started(main);
	}

	@Test
	public void recordsListTheUsersIssuesCodesWinningsAndBasks() throws Exception {
		loginAs("3");  // won issue 2 of the mouse (bought it all), wrote the seed's 晒单
		for (Db.Product p : api.db.products) {  // and is in all 17 open issues, newest purchase last
			Db.Shop open = api.db.current(p);
			// Buys only where 3 holds no share yet, stamped with the current time, so the last
			// record added is the newest purchase.
			if (api.db.bought(open, "3") == 0) api.db.buy(open, "3", 1, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()));
		}
		// Read after the loop, this is the newest purchase, which the list must show first.
		Db.Record last = api.db.records.get(api.db.records.size() - 1);
		MainActivity main = userTab();
		Activity rec = fromUserTab(main, R.id.user_tab_search);
		ListView list = (ListView) rec.findViewById(R.id.xlistview);
		waitFor(() -> list.getCount() == 12);  // header, 10 rows, footer
		View footer = row(list, 11);
		assertTrue(texts(footer).contains("查看更多"));
		footer.performClick();
		// 17 rows plus header and footer make 19; the footer is now at 18.
		waitFor(() -> list.getCount() == 19);
		assertTrue(texts(row(list, 18)).contains("没有更多了"));
		// Index 1 is the first row after the header.
		View first = row(list, 1);
		String title = api.db.shops.stream().filter(x -> x.id.equals(last.shopid)).findFirst().get().p.title;
		assertTrue(texts(first).toString(), texts(first).contains(title));
		screenshot(rec, "indiana-record");

		first.findViewById(R.id.tv_record_look_num).performClick();
		Activity codes = started(rec);
		// The codes screen must list the purchase's first code, last.from.
		waitFor(() -> texts(codes.findViewById(R.id.listview)).contains("夺宝号码：" + last.from));
		assertTrue(texts(codes.findViewById(R.id.tv_title)).contains(title));

		row(list, 1).findViewById(R.id.tv_record_add).performClick();
		Intent toCart = shadowOf(rec).getNextStartedActivity();
		// Adding to the cart returns to the main screen with KEY_ACTION 3; once that intent is
		// delivered, the product must show in the main container.
		assertEquals(3, toCart.getIntExtra(MainActivity.KEY_ACTION, -1));
		backTo(main, toCart);
		waitFor(() -> texts(main.findViewById(R.id.contanierMain)).contains(title));

		main.findViewById(R.id.Btn_tab_my).performClick();
		Activity win = fromUserTab(main, R.id.user_tab_prize);
		waitFor(() -> texts(win.findViewById(R.id.xlistview)).contains("罗技 M330 静音无线鼠标"));
		Activity bask = fromUserTab(main, R.id.user_tab_list);
		waitFor(() -> texts(bask.findViewById(R.id.xlistview)).contains("第一次中奖，开心"));
	}

	@Test
	public void emptyListsShowTheirEmptyViews() throws Exception {
		Db.User u = new Db.User();  // registered a moment ago
		u.uid = "6";
		u.username = "新来的";
		u.mobile = "13800000006";
		api.db.users.add(u);
		loginAs("6");
		MainActivity main = userTab();
		// Rows and empty texts are matched by index, so both arrays must stay in the same order.
		int[] rows = { R.id.user_tab_search, R.id.user_tab_prize, R.id.user_tab_list, R.id.user_tab_recharge, R.id.user_tab_redbag };
		String[] empty = { "还没有夺宝记录哦", "还没有中奖记录哦", "还没有晒单哦", "还没有充值记录哦", "还没有可使用的红包哦" };
		for (int i = 0; i < rows.length; i++) {
			Activity a = fromUserTab(main, rows[i]);
			String text = empty[i];
			waitFor(() -> texts(a.getWindow().getDecorView()).contains(text));
		}
	}
}
