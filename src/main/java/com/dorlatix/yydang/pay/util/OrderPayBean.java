/*
 * Holds the data that comes back when a payment is submitted: the order key in obj, and the
 * parameters for two payment providers in alipayObj and weChatObj. Each nested bean exposes its
 * fields through getters only. No code here assigns a field except packageWeChat, so every other
 * value must be filled in from outside the class.
 */
package com.dorlatix.yydang.pay.util;

/**
 * 结算支付提交（paysubmit）返回的 data：订单 key，支付宝、微信的支付参数
 */
public class OrderPayBean {
	private ObjBean obj;
	private AliPayObjBean alipayObj;
	/**
	 * A field that is never filled stays null, and its getter returns that null.
	 */
	private weChatObjBean weChatObj;

	public ObjBean getObj() {
		return obj;
	}

	public AliPayObjBean getAlipayObj() {
		return alipayObj;
	}

	public weChatObjBean getWeChatObj() {
		return weChatObj;
	}

	public static class ObjBean {
		private String key;   //订单号

		public String getKey() {
			return key;
		}
	}

	/** 拼支付宝订单串用 */
	public static class AliPayObjBean {
		private String partner;       //合作者身份ID
		private String seller_id;     //收款支付宝账号
		private String subject;       //商品名称
		private String body;          //商品详情
		private String total_fee;     //金额
		private String notify_url;    //服务器异步通知地址
		private String out_trade_no;  //商户订单号
		private String rsa_private;   //签名私钥（Base64 PKCS8）

		public String getPartner() {
			return partner;
		}
		public String getSeller_id() {
			return seller_id;
		}
		public String getSubject() {
			return subject;
		}
		public String getBody() {
			return body;
		}
		public String getTotal_fee() {
			return total_fee;
		}
		public String getNotify_url() {
			return notify_url;
		}
		public String getOut_trade_no() {
			return out_trade_no;
		}
		public String getRsa_private() {
			return rsa_private;
		}
	}

	/** 微信支付参数；package 是 Java 关键字，由调用处从 json 的 "package" 取出放进 packageWeChat */
	public static class weChatObjBean {
		private String appid;
		private String partnerid;
		private String prepayid;
		private String noncestr;
		/**
		 * This is kept as a String, which matches the timestamp parameter of WXPayUtil.pay, so it
		 * can be passed on as it is.
		 */
		private String timestamp;
		private String sign;
		private String packageWeChat;

		public String getAppid() {
			return appid;
		}
		public String getPartnerid() {
			return partnerid;
		}
		public String getPrepayid() {
			return prepayid;
		}
		public String getNoncestr() {
			return noncestr;
		}
		public String getTimestamp() {
			return timestamp;
		}
		public String getSign() {
			return sign;
		}
		public String getPackageWeChat() {
			return packageWeChat;
		}
		/**
		 * This is the only setter in the class. Until a caller runs it, getPackageWeChat returns
		 * null.
		 */
		public void setPackageWeChat(String packageWeChat) {
			this.packageWeChat = packageWeChat;
		}
	}
}
