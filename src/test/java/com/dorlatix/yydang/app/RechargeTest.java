/*
 * Recharges 50 米币 twice from the user tab, first with Alipay set to fail and then with WeChat set
 * to succeed, and checks the recharge records in the db, the balance and the order of the record
 * list.
 */
package com.dorlatix.yydang.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 充值 from the user tab, through the Alipay and WeChat stand-ins. */
public class RechargeTest extends AppTestBase {

	@After
	public void unpaidAgain() {
		// Both results go back to unpaid after each test, so a paid result from one test can't
		// carry into the next.
		PayTask.setTestResultStatus(null);
		WXAPIFactory.setTestErrCode(-2);
	}

	@Test
	public void unpaidLeavesTheBalancePaidAddsToIt() throws Exception {
		loginAs("1");
		MainActivity main = userTab();
		main.findViewById(R.id.user_login).performClick();  // 充值
		Activity pay = started(main);
		waitFor(() -> texts(pay.findViewById(R.id.layout_weixinPay)).contains("微信支付"));
		pay.findViewById(R.id.recharge_money_3).performClick();  // 50 米币, Alipay (the first)
		pay.findViewById(R.id.Btn_submit).performClick();
		waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		// A failed payment still leaves one recharge, marked unpaid, and the balance stays at 100.
		waitFor(() -> api.db.recharges.size() == 1 && !api.db.recharges.get(0).paid);
		assertEquals(100, api.db.user("1").money);

		WXAPIFactory.setTestErrCode(0);  // WeChat answers paid
		pay.findViewById(R.id.layout_weixinPay).performClick();
		pay.findViewById(R.id.Btn_submit).performClick();
		Activity wx = started(pay);
		// The WeChat result screen finishes at once; returning to the pay screen lets it act on
		// the paid result and close.
		assertTrue(wx.isFinishing());
		backTo(pay, null);
		waitFor(pay::isFinishing);
		assertEquals("充值成功，50米币已到账", ShadowToast.getTextOfLatestToast());
		// 100 plus 50, for the paid recharge only.
		assertEquals(150, api.db.user("1").money);
		backTo(main, null);
		waitFor(() -> texts(main.findViewById(R.id.layout_top)).contains("余额：150米币"));

		main.findViewById(R.id.user_tab_recharge).performClick();
		Activity record = started(main);
		waitFor(() -> texts(record.findViewById(R.id.xlistview)).contains("微信支付"));
		String rows = texts(record.findViewById(R.id.xlistview)).toString();  // newest first
		// The paid WeChat row comes first, then the unpaid Alipay row, each with +50 and a
		// timestamp.
		assertTrue(rows, rows.matches(".*微信支付, \\+50米币, [-: 0-9]+  已支付, 支付宝支付, \\+50米币, [-: 0-9]+  未支付.*"));
		screenshot(record, "recharge-record-paid-unpaid");
	}
}
