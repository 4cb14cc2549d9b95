/*
 * Tests checkout against the api stub, from a filled cart through OrderActivity to
 * OrderResultActivity. packet gives user 1 red packets, checkout fills the cart and waits for the
 * delayed price request, and toPay reads what is left for the outside pay method. One unit of
 * money is charged per 人次, and that is paid by a red packet first, then the balance, then the
 * chosen pay method. Alipay and WeChat answer unpaid until WXAPIFactory's test code is set to 0.
 * After a paid order the cart is emptied and the stub db's balance and packets change.
 */
package com.dorlatix.yydang.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlatix.yydang.app.activity.order.OrderActivity;
import com.dorlatix.yydang.app.activity.order.OrderResultActivity;
import com.dorlatix.yydang.app.util.SharedPreferencesUtil;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;

import apistub.Db;

/** Checkout (OrderActivity): price, red packets, balance, the pay methods, and the result screen. */
public class OrderTest extends AppTestBase {

	static void packet(String id, int money) {
		Db.RedPacket h = new Db.RedPacket();
		h.id = id;
		h.uid = "1";
		h.name = money + "元红包";
		h.money = money;
		// Each packet expires 30 days after today, so it is still valid when checkout lists it.
		h.end = LocalDate.now().plusDays(30).toString();
		api.db.hongbaos.add(h);
	}

	/** The logged-in user checks out a cart of (sid, 人次) pairs: the order screen once priced. */
	static OrderActivity checkout(String... items) throws Exception {
		MainActivity main = CartTest.cart(items);
		main.findViewById(R.id.Btn_Jiesuan).performClick();
		OrderActivity order = next(main);
		waitFor(() -> {
			// Each poll moves the clock on 100 ms, so the request, which is delayed by 500 ms,
			// fires after about five polls.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));  // it asks after 500 ms
			return texts(order.findViewById(R.id.layout_order_list_details)).size() > 0;
		});
		return order;
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Taps the k-th red packet (opening the list first when k is 0). */
	static void choosePacket(OrderActivity order, int k) {
		// Only k == 0 opens the list; higher k assume it is already open from an earlier call.
		if (k == 0) click(order, R.id.layout_haveRedbag);
		((ViewGroup) order.findViewById(R.id.layout_redbag_list)).getChildAt(k).findViewById(R.id.layout_choose_redbag).performClick();
	}

	/** The result screen the activity started, once it lists the bought rows. */
	static OrderResultActivity result(Activity from) throws Exception {
		OrderResultActivity result = started(from);
		waitFor(() -> texts(result.findViewById(R.id.layout_order_result_list)).size() > 0);
		return result;
	}

	static String toPay(OrderActivity order) {
		// "nothing" means the outside-payment row is hidden, because the packet and balance cover
		// the whole price.
		return order.findViewById(R.id.layout_other).getVisibility() == View.VISIBLE
				? ((TextView) order.findViewById(R.id.order_otherMoney)).getText().toString() : "nothing";
	}

	@Test
	public void balanceAndRedPacketPayListsCodesAndEmptiesCart() throws Exception {
		packet("h1", 5);
		loginAs("1");
		// Twenty 人次 of product 1 and ten of product 13 come to 30, which matches the "30米币"
		// checked below.
		OrderActivity order = checkout("1", "20", "13", "10");
		choosePacket(order, 0);
		assertTrue(texts(order.getWindow().getDecorView()).containsAll(Arrays.asList("30米币", "(账户余额：100米币)", "5元红包")));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		screenshot(order, "order");
		click(order, R.id.order_submit);
		OrderResultActivity result = result(order);
		assertTrue(texts(result.getWindow().getDecorView()).containsAll(Arrays.asList(
				"30", "(第2期)Apple iPhone 7 128G 玫瑰金", "20", "(第1期)五常大米 稻花香 10kg")));
		assertNull(SharedPreferencesUtil.readCar(result, "CAR_LIST"));
		// The balance of 100 pays 30 minus the 5 packet, which is 25, leaving 75.
		assertEquals(75, api.db.user("1").money);  // 30 less the packet's 5
		click(result, R.id.order_result_list_item_more);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).containsAll(Arrays.asList(
				"共20个夺宝号码", "10002801", "10002820")));
		screenshot(result, "order_result");
	}

	@Test
	public void alipayAndWechatAnswerUnpaidUnlessPaid() throws Exception {
		loginAs("1");
		OrderActivity order = checkout("1", "20");
		// Turning the balance off leaves the whole 20 for the outside pay method.
		click(order, R.id.order_other_open);  // not from the balance
		assertEquals("￥20", toPay(order));
		click(order, R.id.order_submit);  // the first pay method: Alipay
		waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		// Resetting the toast means the later assert can only pass on a toast shown after this
		// point.
		ShadowToast.reset();
		click(order, R.id.order_weixinPay);
		// A second submit is held off for 5 s, so the clock is moved past that before submitting
		// again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));  // a second submit waits 5 s
		click(order, R.id.order_submit);
		assertTrue(started(order).isFinishing());  // WeChat's answer, handed to WXPayEntryActivity
		backTo(order, null);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		// Code 0 makes WeChat report success; the finally block puts back -2, the unpaid answer
		// the other submits rely on.
		WXAPIFactory.setTestErrCode(0);
		try {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			click(order, R.id.order_submit);
			started(order);
			backTo(order, null);
			assertTrue(texts(result(order).getWindow().getDecorView()).contains("(第2期)Apple iPhone 7 128G 玫瑰金"));
		} finally {
			WXAPIFactory.setTestErrCode(-2);
		}
	}

	@Test
	public void priceSumLessRedPacketAndBalance() throws Exception {
		packet("h1", 5);
		packet("h2", 40);
		// A balance of 10 is too small to cover the 30, so part is left for the outside pay
		// method.
		api.db.user("1").money = 10;
		loginAs("1");
		OrderActivity order = checkout("1", "20", "13", "10");
		// 30 minus the balance of 10 is 20.
		assertEquals("￥20", toPay(order));  // 30 less the balance
		choosePacket(order, 0);
		// 30 minus the 5 packet is 25, and minus the balance of 10 is 15.
		assertEquals("￥15", toPay(order));
		click(order, R.id.order_other_open);  // balance off
		// With the balance off, only the packet applies: 30 minus 5 is 25.
		assertEquals("￥25", toPay(order));
		click(order, R.id.order_other_open);
		assertEquals("￥15", toPay(order));
		click(order, R.id.order_other_open);
		// Packet 1 is the one worth 40; it replaces the 5 and covers all 30, so nothing is left to
		// pay.
		choosePacket(order, 1);
		assertEquals("nothing", toPay(order));
		click(order, R.id.order_submit);  // the packet alone pays
		result(order);
		// The balance stays at 10 and the second packet is marked used.
		assertEquals(10, api.db.user("1").money);
		assertTrue(api.db.hongbaos.get(1).used);
	}
}
