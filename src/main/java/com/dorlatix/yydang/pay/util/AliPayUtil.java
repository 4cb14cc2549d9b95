/*
 * Builds an Alipay order string of quoted key=value pairs, appends an RSA signature computed over
 * exactly that string, and runs the SDK's PayTask on a new thread. The result string is passed
 * back to the caller's Handler.
 */
package com.dorlatix.yydang.pay.util;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付：拼订单串、用服务器给的私钥签名，在子线程调起支付，结果串（msg.obj）交给 handler
 */
public class AliPayUtil {

	public static void pay(String partner, String seller_id, String subject, String body, String total_fee,
			String notify_url, String out_trade_no, String rsa_private, final Handler handler, final Activity activity) {
		String orderInfo = "partner=\"" + partner + "\""
				+ "&seller_id=\"" + seller_id + "\""
				+ "&out_trade_no=\"" + out_trade_no + "\""
				+ "&subject=\"" + subject + "\""
				+ "&body=\"" + body + "\""
				+ "&total_fee=\"" + total_fee + "\""
				+ "&notify_url=\"" + notify_url + "\""
				+ "&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\"";
		// The signature covers orderInfo exactly as built above, so any change to its fields or
		// their order must happen before signing. The signature is URL-encoded because it sits
		// inside a quoted parameter.
		final String payInfo = orderInfo + "&sign=\"" + sign(orderInfo, rsa_private) + "\"&sign_type=\"RSA\"";

		new Thread(new Runnable() {
			@Override
			public void run() {
				// 调用支付接口，获取支付结果（阻塞到用户离开收银台）
				String result = new PayTask(activity).pay(payInfo, true);
				Message msg = new Message();
				msg.obj = result;
				// sendMessage hands the result to the handler's own thread; the message's what and
				// arg fields stay at zero.
				handler.sendMessage(msg);
			}
		}).start();
	}

	/** RSA(SHA1) 签名，私钥为 Base64 的 PKCS8；结果已做 URL 编码 */
	private static String sign(String content, String rsa_private) {
		try {
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(rsa_private, Base64.DEFAULT)));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			return URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
