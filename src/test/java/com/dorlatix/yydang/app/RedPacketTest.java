/*
 * Claims the new user's red packet from the third home category, checks that a second claim is
 * refused, then finds the packet in 我的红包 and on the order screen for a cart item. newBag opens the
 * packet screen, waits for its amount, presses claim and waits for the result dialog; both claims
 * go through it.
 */
package com.dorlatix.yydang.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlatix.yydang.app.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;

/** Red packets: the new user's packet (home column 新手红包), 我的红包, and the order screen offering it. */
public class RedPacketTest extends AppTestBase {

	static Activity newBag(MainActivity main) throws Exception {
		((ViewGroup) main.findViewById(R.id.home_cate_layout)).getChildAt(2).performClick();
		Activity bag = started(main);
		waitFor(() -> texts(bag.getWindow().getDecorView()).contains("5米币"));
		bag.findViewById(R.id.Btn_get).performClick();
		// The dialog comes after the server's answer, so the wait covers both its message and its
		// being shown.
		waitFor(() -> dialogMsg() != null && ShadowDialog.getLatestDialog().isShowing());
		return bag;
	}

	@Test
	public void newUserPacketIsHandedOutOnceThenListedAndOfferedByTheOrder() throws Exception {
		loginAs("1");
		MainActivity main = launchHome();
		Activity bag = newBag(main);
		// The packet is valid for 30 days from today, shown as an ISO date.
		String end = LocalDate.now().plusDays(30).toString();
		assertTrue(texts(bag.getWindow().getDecorView()).contains("有效期至：" + end));
		assertEquals("领取成功，红包已放入我的红包", dialogMsg());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
		// OK after a successful claim closes the packet screen; after the refusal below it stays
		// open, and the db still holds one packet.
		assertTrue(bag.isFinishing());
		Activity again = newBag(main);
		assertEquals("您已经领取过新手红包了", dialogMsg());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
		assertFalse(again.isFinishing());
		assertEquals(1, api.db.hongbaos.size());

		main.findViewById(R.id.Btn_tab_my).performClick();
		waitFor(() -> main.findViewById(R.id.user_tab_redbag) != null);
		main.findViewById(R.id.user_tab_redbag).performClick();
		Activity mine = started(main);
		waitFor(() -> texts(mine.findViewById(R.id.xlistview)).contains("新手红包"));
		assertTrue(texts(mine.findViewById(R.id.xlistview)).contains("有效期至：" + end));

		// Writes a cart entry for product 6's current issue straight into preferences, so the
		// order screen has something to pay for.
		SharedPreferencesUtil.writeCar(main, api.db.current(api.db.product("6")).id, "10", "1");
		main.findViewById(R.id.Btn_tab_list).performClick();
		waitFor(() -> texts(main.findViewById(R.id.contanierMain)).contains("金士顿 64GB USB3.0 U盘"));
		main.findViewById(R.id.Btn_Jiesuan).performClick();
		Activity order = started(main);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));  // it asks for the prices after 500 ms
		// The order screen's packet list must hold exactly one entry.
		waitFor(() -> ((ViewGroup) order.findViewById(R.id.layout_redbag_list)).getChildCount() == 1);
		order.findViewById(R.id.layout_haveRedbag).performClick();
		assertTrue(texts(order.findViewById(R.id.layout_redbag_list)).contains("新手红包"));
		order.findViewById(R.id.layout_choose_redbag).performClick();
		// Choosing the packet sets the deduction to its 5米币.
		assertEquals("5米币", ((TextView) order.findViewById(R.id.order_redBag_money)).getText().toString());
		screenshot(order, "order-red-packet");
	}
}
