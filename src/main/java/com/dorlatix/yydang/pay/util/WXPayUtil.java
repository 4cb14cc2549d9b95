/*
 * Builds a WeChat PayReq from the order's parameters and sends it through an IWXAPI created for
 * appid. The method returns as soon as the request is sent, and it hands back no result for the
 * payment.
 */
package com.dorlatix.yydang.pay.util;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付：用订单的 weChatObj 调起微信，结果由微信交给 wxapi.WXPayEntryActivity
 */
public class WXPayUtil {

	public static void pay(Context context, String appid, String partnerid, String prepayid, String packageValue,
			String noncestr, String timestamp, String sign) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, appid);
		api.registerApp(appid);
		PayReq req = new PayReq();
		req.appId = appid;
		req.partnerId = partnerid;
		req.prepayId = prepayid;
		req.packageValue = packageValue;
		req.nonceStr = noncestr;
		req.timeStamp = timestamp;
		req.sign = sign;
		api.sendReq(req);
	}
}
