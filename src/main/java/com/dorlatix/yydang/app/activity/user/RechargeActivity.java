/*
 * Tops up the account balance. The user picks one of six fixed amounts and a payment method,
 * submits, and pays through Alipay or WeChat; the result is then reported to the server.
 * loadPayList decides which payment rows appear and preselects one. submit sends money and zhifu
 * and keeps the returned key, which loadCallBack needs later. Alipay results arrive through
 * mHandler, and the WeChat result is read in onResume from the WXPayEntryActivity instance held by
 * ActivityManager, so both paths end in loadCallBack with status 1 or 0.
 */
package com.dorlatix.yydang.app.activity.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorlatix.yydang.app.BaseActivity;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.activity.user.bean.RechangeBean;
import com.dorlatix.yydang.app.dialog.LoadingDialog;
import com.dorlatix.yydang.app.manager.ActivityManager;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.dorlatix.yydang.app.net.DefaultAsyncCallback;
import com.dorlatix.yydang.app.util.OurSystem;
import com.dorlatix.yydang.app.wxapi.WXPayEntryActivity;
import com.dorlatix.yydang.pay.util.AliPayUtil;
import com.dorlatix.yydang.pay.util.OrderPayBean;
import com.dorlatix.yydang.pay.util.PayResult;
import com.dorlatix.yydang.pay.util.WXPayUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值：选金额和支付方式，提交后调起支付宝/微信，支付结果再回调给服务器
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * MONEY_IDS and MONEYS are parallel arrays: the button at index i stands for the amount at the
	 * same index, so both must keep the same length and order.
	 */
	private static final int[] MONEY_IDS = { R.id.recharge_money_1, R.id.recharge_money_2, R.id.recharge_money_3,
			R.id.recharge_money_4, R.id.recharge_money_5, R.id.recharge_money_6 };
	private static final String[] MONEYS = { "10", "20", "50", "100", "200", "500" };
	private TextView[] tv_moneys;
	private LinearLayout layout_aliPay, layout_weixinPay;
	private ImageView iv_alipay_img, iv_weixin_img;
	private TextView tv_alipay_name, tv_weixin_name, tv_alipay_tishi, tv_weixin_tishi;
	private TextView alipay, weixinpay;
	private LoadingDialog mLoadingDlg;
	/**
	 * Starts at "10", which matches chooseMoney(0) in initViews highlighting the first button.
	 */
	private String money = MONEYS[0];
	/** 充值方式：1支付宝 2微信；空表示还没有可用的支付方式 */
	private String zhifu = "";
	/** 提交后服务器给的充值单号，回调时带回去 */
	private String key;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		initNav("充值");
		initViews();
		initDatas();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back from the WeChat app resumes this page, and that is when the WeChat payment
		// result is picked up.
		onWXPayResult();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		tv_moneys = new TextView[MONEY_IDS.length];
		for (int i = 0; i < MONEY_IDS.length; i++) {
			tv_moneys[i] = (TextView) findViewById(MONEY_IDS[i]);
			tv_moneys[i].setOnClickListener(this);
		}
		// chooseMoney reads tv_moneys, so it can only run after the loop has filled the array.
		chooseMoney(0);
		layout_aliPay = (LinearLayout) findViewById(R.id.layout_aliPay);
		layout_weixinPay = (LinearLayout) findViewById(R.id.layout_weixinPay);
		iv_alipay_img = (ImageView) findViewById(R.id.iv_aliPay_img);
		iv_weixin_img = (ImageView) findViewById(R.id.iv_weixinPay_img);
		tv_alipay_name = (TextView) findViewById(R.id.tv_aliPay_name);
		tv_weixin_name = (TextView) findViewById(R.id.tv_weixinPay_name);
		tv_alipay_tishi = (TextView) findViewById(R.id.tv_aliPay_tishi);
		tv_weixin_tishi = (TextView) findViewById(R.id.tv_weixinPay_tishi);
		alipay = (TextView) findViewById(R.id.alipay);
		weixinpay = (TextView) findViewById(R.id.weixinpay);
		layout_aliPay.setOnClickListener(this);
		layout_weixinPay.setOnClickListener(this);
		findViewById(R.id.Btn_submit).setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
		mLoadingDlg.show();
		loadPayList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_aliPay:
			choosePay("1", alipay);
			break;
		case R.id.layout_weixinPay:
			choosePay("2", weixinpay);
			break;
		case R.id.Btn_submit:
			// zhifu stays empty when the server offered no supported method, so the order is not
			// submitted with an empty payment type.
			if (zhifu.equals("")) {
				Toast.makeText(mContext, "请选择支付方式", Toast.LENGTH_SHORT).show();
			} else {
				mLoadingDlg.show();
				submit();
			}
			break;
		default:
			// Any other clicked id is matched against the amount buttons. For example, clicking
			// recharge_money_4 selects index 3 and sets money to "100".
			for (int i = 0; i < MONEY_IDS.length; i++) {
				if (v.getId() == MONEY_IDS[i]) {
					chooseMoney(i);
				}
			}
			break;
		}
	}

	/**
	 * Highlights the chosen button and clears the other five, then records its amount. which must
	 * be a valid index into MONEYS, from 0 to 5.
	 */
	private void chooseMoney(int which) {
		for (int i = 0; i < tv_moneys.length; i++) {
			tv_moneys[i].setBackgroundResource(i == which ? R.drawable.recharge_choose : R.drawable.recharge_no_choose);
		}
		money = MONEYS[which];
	}

	/**
	 * Records the type code and moves the check mark. Both marks are cleared first, so only the
	 * chosen one is shown afterwards.
	 */
	private void choosePay(String type, TextView tv_pay) {
		zhifu = type;
		alipay.setBackgroundResource(R.drawable.icon_choose_no);
		weixinpay.setBackgroundResource(R.drawable.icon_choose_no);
		tv_pay.setBackgroundResource(R.drawable.icon_choose_yes);
	}

	/** 支付方式列表：只显示服务器开着的支付宝、微信，默认选列表里的第一个 */
	private void loadPayList() {
		AsyncHttpClientUtil.getInstance(mContext).loadRechargePayList(new DefaultAsyncCallback(mContext, mLoadingDlg) {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				OurSystem.out("----------充值支付列表：" + result);
				try {
					JSONObject json = new JSONObject(result);
					int code = json.getInt("code");
					if (code == 200) {
						Type type = new TypeToken<List<RechangeBean>>() {
						}.getType();
						List<RechangeBean> payList = new Gson().fromJson(json.getString("data"), type);
						// Only the pay_class values "alipay" and "app_wxpay" create rows, and any
						// other entry is ignored. choosePay runs only while zhifu is empty, so
						// whichever of the two comes first in the list becomes the default. For
						// example, the list [app_wxpay, alipay] preselects WeChat (zhifu "2"). An
						// empty list leaves zhifu empty.
						for (RechangeBean bean : payList) {
							if ("alipay".equals(bean.getPay_class())) {
								layout_aliPay.setVisibility(View.VISIBLE);
								ImageLoader.getInstance().displayImage(bean.getImg(), iv_alipay_img);
								tv_alipay_name.setText(bean.getPay_name());
								tv_alipay_tishi.setText(bean.getTishi());
								if (zhifu.equals("")) {
									choosePay("1", alipay);
								}
							}
							if ("app_wxpay".equals(bean.getPay_class())) {
								layout_weixinPay.setVisibility(View.VISIBLE);
								ImageLoader.getInstance().displayImage(bean.getImg(), iv_weixin_img);
								tv_weixin_name.setText(bean.getPay_name());
								tv_weixin_tishi.setText(bean.getTishi());
								if (zhifu.equals("")) {
									choosePay("2", weixinpay);
								}
							}
						}
					} else if (code == 302) {
						loginAgain();
						finish();
					} else {
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** 提交充值：服务器生成充值单和支付参数，再调起选中的支付 */
	private void submit() {
		AsyncHttpClientUtil.getInstance(mContext).loadRechargeSubmit(money, zhifu, new DefaultAsyncCallback(mContext, mLoadingDlg) {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				OurSystem.out("----------充值提交：" + result);
				try {
					JSONObject json = new JSONObject(result);
					int code = json.getInt("code");
					if (code == 200) {
						JSONObject items = json.getJSONObject("data");
						OrderPayBean bean = new Gson().fromJson(json.getString("data"), OrderPayBean.class);
						// key is stored before payment starts because both result paths send it
						// back through loadCallBack.
						key = bean.getObj().getKey();
						// zhifu "1" means Alipay; any other value reaching this point is "2" and
						// goes to WeChat.
						if (zhifu.equals("1")) {
							// All Alipay order parameters come from the server reply. mHandler is
							// passed along so that the Alipay result is delivered to its
							// handleMessage.
							OrderPayBean.AliPayObjBean aliBean = bean.getAlipayObj();
							AliPayUtil.pay(aliBean.getPartner(), aliBean.getSeller_id(), aliBean.getSubject(), aliBean.getBody(),
									aliBean.getTotal_fee(), aliBean.getNotify_url(), aliBean.getOut_trade_no(),
									aliBean.getRsa_private(), mHandler, (Activity) mContext);
						} else {
							OrderPayBean.weChatObjBean chatBean = bean.getWeChatObj();
							// package is a Java keyword, so the bean cannot have a field by that
							// name. The value is copied by hand from the raw weChatObj JSON into
							// packageWeChat, which is why the data object is also kept as items.
							chatBean.setPackageWeChat(items.getJSONObject("weChatObj").getString("package"));
							WXPayUtil.pay(mContext, chatBean.getAppid(), chatBean.getPartnerid(), chatBean.getPrepayid(),
									chatBean.getPackageWeChat(), chatBean.getNoncestr(), chatBean.getTimestamp(), chatBean.getSign());
						}
					} else if (code == 302) {
						loginAgain();
						finish();
					} else {
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** 把支付结果告诉服务器：status 1 已支付 0 未支付；已支付时显示服务器的msg，入账后关闭本页 */
	private void loadCallBack(final int status) {
		AsyncHttpClientUtil.getInstance(mContext).loadRechargeCallBack(key, status, new DefaultAsyncCallback(mContext) {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				OurSystem.out("----------充值回调：" + result);
				// For status 0 the caller has already shown the failure toast. The reply is only
				// logged, and the page stays open so the user can try again.
				if (status != 1) {
					return;
				}
				try {
					JSONObject json = new JSONObject(result);
					int code = json.getInt("code");
					if (code == 302) {
						loginAgain();
						finish();
						return;
					}
					// The server's message is shown for every code except 302. Only 200, meaning
					// the top-up was recorded, closes the page.
					Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					if (code == 200) {
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** 支付宝的结果：resultStatus 为 9000 才是支付成功 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj must be the Alipay result string that PayResult parses into a resultStatus.
			PayResult payResult = new PayResult((String) msg.obj);
			if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
				loadCallBack(1);
			} else {
				Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
				loadCallBack(0);
			}
		}
	};

	/** 微信的结果：WXPayEntryActivity 记下的 errCode，0 为支付成功 */
	private void onWXPayResult() {
		// This runs on every resume, so it acts only after a WeChat order was submitted, that is
		// when zhifu is "2" and submit has set key.
		if (zhifu.equals("2") && key != null) {
			WXPayEntryActivity ac = (WXPayEntryActivity) ActivityManager.getInstance().getActivity(WXPayEntryActivity.class);
			if (ac != null) {
				// The entry is removed before its result is used, so a later resume does not
				// report the same payment a second time.
				ActivityManager.getInstance().deleteActivity(WXPayEntryActivity.class);
				if (ac.getErrCode() == 0) {
					loadCallBack(1);
				} else {
					Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
					loadCallBack(0);
				}
			}
		}
	}
}
