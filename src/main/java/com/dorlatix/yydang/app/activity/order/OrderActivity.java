/*
 * Drives a checkout screen. It reads the serialized order and the shop ids from the launching
 * Intent, then fetches the enabled payment methods and the settlement data: the total, the account
 * balance and the red packets. The user can combine a red packet, the account balance and one
 * external payment. Each change to the red-packet or balance choice goes through doRefreshPrice,
 * which recomputes the remaining amount and resets payID, moneyID and the balance checkbox. doPay
 * sends those IDs to the server; Alipay results come back through mHandler, WeChat results are
 * picked up in onResume, and balance-only or red-packet-only orders open the result screen at
 * once.
 */
package com.dorlatix.yydang.app.activity.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorlatix.yydang.app.BaseActivity;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.activity.order.bean.OrderBean;
import com.dorlatix.yydang.app.activity.user.bean.RechangeBean;
import com.dorlatix.yydang.app.constants.AppIntent;
import com.dorlatix.yydang.app.dialog.LoadingDialog;
import com.dorlatix.yydang.app.manager.ActivityManager;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.dorlatix.yydang.app.net.DefaultAsyncCallback;
import com.dorlatix.yydang.app.util.OurSystem;
import com.dorlatix.yydang.app.util.ScreenUtil;
import com.dorlatix.yydang.app.wxapi.WXPayEntryActivity;
import com.dorlatix.yydang.pay.util.AliPayUtil;
import com.dorlatix.yydang.pay.util.OrderPayBean;
import com.dorlatix.yydang.pay.util.PayResult;
import com.dorlatix.yydang.pay.util.WXPayUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Intent extra keys: ORDER_INFO carries the order string posted to both server calls, and
	 * SHOP_ID_ARRAY is passed through untouched to the result screen.
	 */
	public static final String ORDER_INFO ="ORDER_INFO";
	public static final String SHOP_ID_ARRAY ="SHOP_ID_ARRAY";
	private String orderInfo;
	private String shopidArray;
	private LoadingDialog mloadingDialog;
	private LinearLayout layout_order_List,order_list_open,layout_order_list_details;
	private LinearLayout order_other_open,layout_other;
	private LinearLayout order_redBag_open,layout_redbag;
	private LinearLayout layout_haveRedbag;
	/**
	 * Starts as an empty OrderBean so clicks before the settlement response have an object to
	 * read; loadData replaces it with the parsed server data.
	 */
	private OrderBean mData;
	private TextView[] tv_title,tv_num;
	private TextView tv_SumMoney,tv_balanceMoney;
	/**
	 * isList tracks whether the item list is expanded, and isRedBag whether the red-packet panel
	 * is enabled. isOther is true when the balance is not applied, so the next tap applies it;
	 * doRefreshPrice keeps it in step with balanceMoney.
	 */
	private boolean isList=false;
	private boolean isOther=true;
	private boolean isRedBag=false;
	/**
	 * Whole amounts in the app's 米币 unit, parsed from server strings. otherMoney is derived as
	 * SumMoney minus the red packet minus the applied balance.
	 */
	private int SumMoney;
	private int balanceMoney;
	private int otherMoney;
	private int redbagMoney;
	/**
	 * Request parameters for submit and the callback. An empty string means that option is unused;
	 * moneyID "100" marks the balance as applied, and payID "4" or "10" picks the Alipay or WeChat
	 * branch in doPay.
	 */
	private String hongbaoID = "";
	private String payID = "";
	private String moneyID = "";
	/**
	 * Order key returned by a successful submit and forwarded to the result screen.
	 */
	private String key;
	private LinearLayout layout_aliPay,layout_weixinPay,layout_yinlianPay,layout_YuEPay;
	private TextView alipay,weixinpay,yinlianpay,yuepay;
	private TextView tv_otherMoney,tv_redbagMoney;
	private TextView btn_otherChoose,btn_redbagChoose,btn_submit;
	/**
	 * Parallel arrays with one slot per red packet, indexed the same as mData.getHongbao().
	 */
	private TextView[] redBag_num,redBag_choose,redBag_money,redBag_name,redBag_time;
	private RelativeLayout[] layout_choose_redbag;
	private TextView order_open_icon;
	private LinearLayout layout_redbag_list;
	private TextView tv_balanceMoney2;
	private List<RechangeBean> mPayList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		// The extras are read before initDatas, because the delayed loadData posts orderInfo.
		orderInfo=getIntent().getStringExtra(ORDER_INFO);
		shopidArray=getIntent().getStringExtra(SHOP_ID_ARRAY);
		initNav("结算");
		initViews();
		initDatas();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Returning from the WeChat payment screen resumes this activity, so the WeChat result is
		// checked here rather than in a callback.
		onWXPayResult();
	}
	@Override
	protected void initViews() {
		// The dialog is shown at once and handed to the settlement request's callback, which
		// covers the screen while the first data loads.
		mloadingDialog=new LoadingDialog(mContext);
		mloadingDialog.show();
		mData=new OrderBean();
		mPayList=new ArrayList<RechangeBean>();
		order_list_open=(LinearLayout) findViewById(R.id.order_list_open);
		order_other_open=(LinearLayout) findViewById(R.id.order_other_open);
		order_redBag_open=(LinearLayout) findViewById(R.id.order_redBag_open);
		layout_order_List=(LinearLayout) findViewById(R.id.layout_order_List);
		layout_order_list_details=(LinearLayout) findViewById(R.id.layout_order_list_details);
		layout_haveRedbag=(LinearLayout) findViewById(R.id.layout_haveRedbag);
		layout_redbag=(LinearLayout) findViewById(R.id.layout_redbag);
		layout_other=(LinearLayout) findViewById(R.id.layout_other);
		layout_aliPay=(LinearLayout) findViewById(R.id.order_aliPay);
		layout_weixinPay=(LinearLayout) findViewById(R.id.order_weixinPay);
		layout_yinlianPay=(LinearLayout) findViewById(R.id.order_yinlianPay);
		layout_YuEPay=(LinearLayout) findViewById(R.id.order_YuEPay);
		tv_SumMoney=(TextView) findViewById(R.id.order_SumMoney);
		tv_balanceMoney=(TextView) findViewById(R.id.order_balanceMoney);
		tv_balanceMoney2 =(TextView) findViewById(R.id.order_balanceMoney2);
		tv_otherMoney=(TextView) findViewById(R.id.order_otherMoney);
		tv_redbagMoney=(TextView) findViewById(R.id.order_redBag_money);
		alipay=(TextView) findViewById(R.id.alipay);
		weixinpay=(TextView) findViewById(R.id.weixinpay);
		yinlianpay=(TextView) findViewById(R.id.yinlianpay);
		yuepay=(TextView) findViewById(R.id.yuepay);
		btn_otherChoose=(TextView) findViewById(R.id.otherChoose_btn);
		btn_redbagChoose=(TextView) findViewById(R.id.redbagChoose_btn);
		btn_submit=(TextView) findViewById(R.id.order_submit);
		order_open_icon=(TextView) findViewById(R.id.order_open_icon);
		layout_redbag_list=(LinearLayout) findViewById(R.id.layout_redbag_list);
		
		// Payment-method views filled by loadPayListData once the server reports which methods are
		// enabled.
		iv_alipay_img=(ImageView) findViewById(R.id.iv_alipay_img);
		iv_weixin_img=(ImageView) findViewById(R.id.iv_weixin_img);
		tv_alipay_name=(TextView) findViewById(R.id.tv_alipay_name);
		tv_weixin_name=(TextView) findViewById(R.id.tv_weixin_name);
		tv_alipay_tishi=(TextView) findViewById(R.id.tv_alipay_tishi);
		tv_weixin_tishi=(TextView) findViewById(R.id.tv_weixin_tishi);
		
		// The red-packet toggle is bound to layout_haveRedbag, and individual packets get their
		// own listeners in doReabag.
		order_list_open.setOnClickListener(this);
		order_other_open.setOnClickListener(this);
		layout_haveRedbag.setOnClickListener(this);
		layout_aliPay.setOnClickListener(this);
		layout_weixinPay.setOnClickListener(this);
		layout_yinlianPay.setOnClickListener(this);
		layout_YuEPay.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
		// The price refresh inside loadData reads ali_open and wx_open, which this request sets.
		// The 500 ms delay starts the pay-list request first but does not make its response arrive
		// first; if it is late, no default payment method is chosen.
		loadPayListData();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				loadData();
			}
		}, 500);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_list_open:
			// Flips the item list and the arrow icon; isList is inverted afterwards, so it records
			// the state just shown.
			if(!isList){
				order_open_icon.setBackgroundResource(R.drawable.icon_up_normal);
				layout_order_List.setVisibility(View.VISIBLE);
			}else{
				order_open_icon.setBackgroundResource(R.drawable.icon_down_normal);
				layout_order_List.setVisibility(View.GONE);
			}
			isList = !isList;
			break;
			
		case R.id.layout_haveRedbag:
			// Turning the panel off clears every checkmark, zeroes redbagMoney and empties
			// hongbaoID, so the next submit sends no red packet. The loop is bounded by the list
			// size, so an empty list never touches the null redBag_choose array.
			if(isRedBag){
				btn_redbagChoose.setBackgroundResource(R.drawable.icon_choose_normal);
				layout_redbag.setVisibility(View.GONE);
				tv_redbagMoney.setText("0米币");
				for(int j=0;j<mData.getHongbao().size();j++){
					redBag_choose[j].setVisibility(View.GONE);
				}
				redbagMoney = 0;
				hongbaoID = "";
			}else{
				btn_redbagChoose.setBackgroundResource(R.drawable.icon_choose_press);
				layout_redbag.setVisibility(View.VISIBLE);
			}
			isRedBag = !isRedBag;
			doRefreshPrice();
			break;
			
		case R.id.order_other_open:
			// With isOther true the whole account balance is applied; doRefreshPrice then sets
			// isOther false, so the next tap removes it.
			if(isOther){
				OurSystem.out("---------------选中余额");
				btn_otherChoose.setBackgroundResource(R.drawable.icon_choose_press);
				balanceMoney=Integer.parseInt(mData.getMoney());
				moneyID = "100";
			}else{
				OurSystem.out("---------------不选余额");
				btn_otherChoose.setBackgroundResource(R.drawable.icon_choose_normal); 
				balanceMoney = 0;
				moneyID = "";
			}
			doRefreshPrice();
			break;
			
		case R.id.order_aliPay:
			// A method tap only sets payID and the radio icons; prices are not recomputed.
			payID = "4";
			gonePayChoose(alipay);
			break;
			
		case R.id.order_weixinPay:
			payID = "10";
			gonePayChoose(weixinpay);
			break;
			
		case R.id.order_yinlianPay:
			Toast.makeText(mContext, "银联支付暂未开放", Toast.LENGTH_SHORT).show();
			break;
			
		// Balance payment only moves the radio icon; payID and moneyID are left as they are.
		case R.id.order_YuEPay:
			gonePayChoose(yuepay);
			break;
			
		case R.id.order_submit:
			// isDoPay blocks repeat submits until doPay's 5-second timer clears it.
			if(!isDoPay){
				isDoPay = true;
				mloadingDialog.show();
				doPay();
			}
			break;
		}
		
	}
	
	/**
	 * Resets all four method icons to unselected, then marks the tapped one, so one icon shows as
	 * chosen at a time.
	 */
	private void gonePayChoose(TextView tv_pay){
		alipay.setBackgroundResource(R.drawable.icon_choose_no);
		weixinpay.setBackgroundResource(R.drawable.icon_choose_no);
		yinlianpay.setBackgroundResource(R.drawable.recharge_no_choose);
		yuepay.setBackgroundResource(R.drawable.recharge_no_choose);
		tv_pay.setBackgroundResource(R.drawable.icon_choose_yes);
	}
	
	
	//计算order项
	private void doCarlist(){
		// Adds one row per shop entry to the details layout, titled as "(issue期)title"; rows are
		// appended, so each call adds the full set again.
		int num=mData.getShop().size();
		tv_title=new TextView[num];
		tv_num=new TextView[num];
		for(int i=0;i<num;i++){
			View view=LayoutInflater.from(mContext).inflate(R.layout.view_order_list_item, null);
			view.setPadding(0,0,0,0);
			tv_title[i]=(TextView) view.findViewById(R.id.order_list_item_title);
			tv_num[i]=(TextView) view.findViewById(R.id.order_list_item_num);
			tv_title[i].setText("("+mData.getShop().get(i).getQishu()+"期)"+mData.getShop().get(i).getTitle());
			tv_num[i].setText(mData.getShop().get(i).getNum());
			layout_order_list_details.addView(view);
		}
	}
	
	//================红包列表==========================
	private void doReabag(){
		// An empty list hides the chooser and shows greyed "no usable red packet" text in place of
		// an amount.
		if (mData.getHongbao().size() > 0) {
			btn_redbagChoose.setVisibility(View.VISIBLE);
			redBag_num=new TextView[mData.getHongbao().size()];
			redBag_choose=new TextView[mData.getHongbao().size()];
			redBag_money=new TextView[mData.getHongbao().size()];
			redBag_name=new TextView[mData.getHongbao().size()];
			redBag_time=new TextView[mData.getHongbao().size()];
			layout_choose_redbag=new RelativeLayout[mData.getHongbao().size()];
			for (int i = 0; i < mData.getHongbao().size(); i++) {
				// A final copy of i, so each click listener remembers its own packet index.
				final int n=i;
				View view = LayoutInflater.from(mContext).inflate(
						R.layout.view_order_redbag_item, null);
				view.setPadding(0, 5, 0, 5);
				// Square tiles, each half the screen width minus ScreenUtil.getPixel(mContext,
				// 10). For example, a 1080-pixel screen where getPixel returns 30 gives 540 - 30 =
				// 510 pixels.
				int wh = ScreenUtil.getScreenWidth(mContext) / 2
						- ScreenUtil.getPixel(mContext, 10);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(wh, wh);
				view.setLayoutParams(lp);
				layout_redbag_list.addView(view);

				redBag_num[i] = (TextView) view.findViewById(R.id.redBag_num);
				redBag_choose[i] = (TextView) view.findViewById(R.id.redBag_choose);
				redBag_money[i] = (TextView) view.findViewById(R.id.redBag_money);
				redBag_name[i] = (TextView) view.findViewById(R.id.redBag_name);
				redBag_time[i] = (TextView) view.findViewById(R.id.redBag_time);
				layout_choose_redbag[i] = (RelativeLayout) view.findViewById(R.id.layout_choose_redbag);
				
				layout_choose_redbag[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Selecting a packet hides every checkmark first, so exactly one stays
						// visible. It also replaces redbagMoney and hongbaoID rather than adding
						// to them, then reprices.
						for(int j=0;j<mData.getHongbao().size();j++){
							redBag_choose[j].setVisibility(View.GONE);
						}
						redBag_choose[n].setVisibility(View.VISIBLE);
						tv_redbagMoney.setText(mData.getHongbao().get(n)
								.getType_money()+"米币");
						redbagMoney=Integer.parseInt(mData.getHongbao().get(n).getType_money());
						hongbaoID = mData.getHongbao().get(n).getType_id();
						doRefreshPrice();
					}
				});

				redBag_num[i].setText(mData.getHongbao().get(n)
						.getType_money());
				redBag_money[i].setText(mData.getHongbao().get(n)
						.getType_money()+"米币");
				redBag_name[i].setText(mData.getHongbao().get(n)
						.getType_name());
				redBag_time[i].setText(mData.getHongbao().get(n)
						.getUse_end_date());

			}
		} else {

			btn_redbagChoose.setVisibility(View.GONE);
			tv_redbagMoney.setText("无可用红包");
			tv_redbagMoney.setTextColor(Color.parseColor("#555555"));
		}

	}

	private void loadData(){
		AsyncHttpClientUtil.getInstance(mContext).LoadCarJiesuan(orderInfo, new DefaultAsyncCallback(mContext,mloadingDialog){
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				OurSystem.out("---------------------结算的数据："+t);
				try {
					JSONObject response=new JSONObject(t);
					int code=response.getInt("code");
					// Code 200 parses the bean, applies the full balance by default, builds the
					// item and red-packet lists, then prices the order. Code 302 sends the user to
					// log in again, and any other code shows the server message; both of those
					// close the screen. A JSONException is swallowed and leaves the screen as it
					// is.
					if(code==200){
						String data=response.getString("data");
						Type type=new TypeToken<OrderBean>(){}.getType();
						mData=new Gson().fromJson(data, type);
						SumMoney=Integer.parseInt(mData.getJiage());
						balanceMoney=Integer.parseInt(mData.getMoney());
						tv_SumMoney.setText(mData.getJiage()+"米币");
						tv_balanceMoney.setText("(账户余额："+mData.getMoney()+"米币)");
						tv_balanceMoney2.setText("(账户余额："+mData.getMoney()+"米币)");
						doCarlist();
						doReabag();
						doRefreshPrice();
					}
					else if(code==302){
						loginAgain();
						finish();
					}
					else{
						Toast.makeText(mContext,response.getString("msg"), Toast.LENGTH_SHORT).show();
						finish();
					}
				} catch (JSONException e) {
				}
				
			}
		});
	}
	
	//============刷新价格、计算===========
	private void doRefreshPrice(){
		// Example: a total of 100, a red packet of 20 and a balance of 50 give 100 - 20 - 50 = 30,
		// so the external-payment section shows ¥30. With a balance of 150 the result is -70, the
		// section is hidden, and payID is cleared.
		otherMoney = SumMoney - redbagMoney - balanceMoney;
		OurSystem.out("---------计算公式： " + otherMoney + "=" + SumMoney + "-"
					+ redbagMoney + "-" + balanceMoney);
		if (otherMoney > 0) {
			layout_other.setVisibility(View.VISIBLE);
			tv_otherMoney.setText("￥" + otherMoney);
			// A default method is picked only when none is chosen: Alipay when enabled, otherwise
			// WeChat. When neither is enabled payID stays empty.
			if (payID.equals("")) { // 如果没选支付方式
				if (ali_open){
					payID = "4";
				}
				if(!ali_open&&wx_open){
					payID = "10";
					gonePayChoose(weixinpay);
				}
				if(!ali_open&&!wx_open){
					payID="";
				}
			}
			// Whenever any balance is applied, moneyID is "100" and isOther is false, so the
			// balance checkbox stays in step with balanceMoney.
			if (balanceMoney > 0) {
				isOther = false;
				moneyID = "100";
				btn_otherChoose.setBackgroundResource(R.drawable.icon_choose_press);
			} else {
				isOther = true;
				moneyID = "";
				btn_otherChoose.setBackgroundResource(R.drawable.icon_choose_normal);
			}
		} else {
			layout_other.setVisibility(View.GONE);
			tv_otherMoney.setText("￥0");
			// Balance and red packet cover the whole total, so no external payment is sent. The
			// balance stays at its full parsed value; the server receives only moneyID.
			payID = "";
			if (balanceMoney > 0) {
				isOther = false;
				moneyID = "100";
				btn_otherChoose.setBackgroundResource(R.drawable.icon_choose_press);
			} else {
				isOther = true;
				btn_otherChoose.setBackgroundResource(R.drawable.icon_choose_normal);
				balanceMoney = 0;
				moneyID = "";
			}
		}
		OurSystem.out("----------- " + moneyID + " -- " + payID + " -- " + hongbaoID);
	}
	
	//==============支付===============
	private boolean isDoPay = false;
	private void doPay() {

		// Clears the double-submit guard after 5 seconds whatever the outcome, so a slow or failed
		// request does not lock the button for good.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				isDoPay = false;
			}
		}, 5000);

		AsyncHttpClientUtil.getInstance(mContext).loadOrderSubmit(
				orderInfo, hongbaoID, payID, moneyID,
				new DefaultAsyncCallback(mContext, mloadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						OurSystem.out("----------------确认支付数据:" + s);
						try {
							JSONObject object = new JSONObject(s);
							if (object.getInt("code") == 200) {
								// An empty data string is treated as failure and closes the screen
								// with the server message.
								if (!object.getString("data").equals("")) {
									JSONObject items = object.getJSONObject("data");
									OrderPayBean bean = new Gson().fromJson(object.getString("data"),OrderPayBean.class);
									key = bean.getObj().getKey();

									// The Alipay SDK result is delivered to mHandler; this
									// activity stays open until then.
									if(payID.equals("4")){
										OurSystem.out("------------go支付宝---------");
										OrderPayBean.AliPayObjBean aliBean =bean.getAlipayObj();
										AliPayUtil.pay(aliBean.getPartner(), aliBean.getSeller_id(), aliBean.getSubject(), aliBean.getBody(),aliBean.getTotal_fee(), aliBean.getNotify_url(),aliBean.getOut_trade_no(), aliBean.getRsa_private(), mHandler,(Activity)mContext);
									}

									if(payID.equals("10")){
										OurSystem.out("------------go微信---------");
										OrderPayBean.weChatObjBean chatBean=bean.getWeChatObj();
										// The value under the raw JSON key "package" is read
										// straight from the data object and stored with
										// setPackageWeChat before the WeChat call.
										chatBean.setPackageWeChat(items.getJSONObject("weChatObj").getString("package"));
										WXPayUtil.pay(mContext,chatBean.getAppid(), chatBean.getPartnerid(), chatBean.getPrepayid(), chatBean.getPackageWeChat(), chatBean.getNoncestr(), chatBean.getTimestamp(), chatBean.getSign());	
									}
									
									// No external payment and the balance applied: the server has
									// settled the order, so the result screen opens with status 1.
									if(moneyID.equals("100")&&payID.equals("")){
										OurSystem.out("------------go余额---------");
										Intent intent = AppIntent.getOrderResultActivity(mContext);
										intent.putExtra("ORDER_KEY", key);
										intent.putExtra("ORDER_SHOPID", shopidArray);
										intent.putExtra("ORDER_STATUS", 1);
										intent.putExtra("ORDER_HONGBAOID", hongbaoID);
										intent.putExtra("ORDER_PAYID", payID);
										intent.putExtra("ORDER_MONEYID", moneyID);
										startActivity(intent);
										finish();
									}
									
									// Paid by red packet alone, with neither balance nor an
									// external method; the result screen opens the same way.
									if (!"".equals(hongbaoID) && payID.equals("") && moneyID.equals("")) {				
										System.out.println("------------go纯红包---------");
										Intent intent = AppIntent.getOrderResultActivity(mContext);
										intent.putExtra("ORDER_KEY", key);
										intent.putExtra("ORDER_SHOPID", shopidArray);
										intent.putExtra("ORDER_STATUS", 1);
										intent.putExtra("ORDER_HONGBAOID", hongbaoID);
										intent.putExtra("ORDER_PAYID", payID);
										intent.putExtra("ORDER_MONEYID", moneyID);
										startActivity(intent);
										finish();
									}
									
								} else {
									Toast.makeText(mContext,object.getString("msg"), Toast.LENGTH_SHORT).show();
									finish();
								}
							}
							else if (object.getInt("code") == 302) {
								loginAgain();
								finish();
							}
							else {
								Toast.makeText(mContext,object.getString("msg"),Toast.LENGTH_SHORT).show();
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	/**
	 * Hands the order key, shop ids, status and the three choice IDs to the result screen, then
	 * closes checkout so Back does not return to a paid order.
	 */
	private void toOrderResult(int paystatus){
		Intent intent = AppIntent.getOrderResultActivity(mContext);
		intent.putExtra("ORDER_KEY", key);
		intent.putExtra("ORDER_SHOPID", shopidArray);
		intent.putExtra("ORDER_STATUS", paystatus);
		intent.putExtra("ORDER_HONGBAOID", hongbaoID);
		intent.putExtra("ORDER_PAYID", payID);
		intent.putExtra("ORDER_MONEYID", moneyID);
		startActivity(intent);
		finish();
	}
	
	//============支付结果回调==============
	
	private void loadPayCallBack(int payTypeOf,final int status){
		// Reports the payment status for this key and these choices to the server, then shows a
		// success toast for status 1 and a failure toast otherwise. payTypeOf is not read.
		AsyncHttpClientUtil.getInstance(mContext).loadCallBack(key, status, shopidArray, hongbaoID, payID, moneyID,new DefaultAsyncCallback(mContext){
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				OurSystem.out("----------回调后的数据："+s);
				Toast.makeText(mContext,status==1?"支付成功 ！":"支付失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	//=====================支付宝支付===================
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
				// The Handler is created on the main thread with this activity, so this runs on
				// the UI thread. msg.obj must be the SDK's result string; any status except "9000"
				// only shows a failure toast and leaves the screen open.
				PayResult  payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.getResultStatus();// 判断resultStatus 为"9000"则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					int payStatus=1;
					toOrderResult(payStatus);
				} else {
					Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
				}
				OurSystem.out("------------mHandler ："+resultStatus);
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
    //支付方式列表
	private ImageView iv_alipay_img,iv_weixin_img;
	private TextView tv_alipay_name,tv_weixin_name,tv_alipay_tishi,tv_weixin_tishi;
	/**
	 * Set only by loadPayListData when the server lists that method. doRefreshPrice reads them to
	 * pick a default payment.
	 */
	private boolean ali_open=false,wx_open=false;
	private void loadPayListData() {
		AsyncHttpClientUtil.getInstance(mContext).loadRechargePayList(new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String t) {
				try {
					OurSystem.out("---------哈哈哈哈哈："+t);
					JSONObject response = new JSONObject(t);
					int code = response.getInt("code");
					if(code == 200) {
						Type type = new TypeToken<List<RechangeBean>>() {}.getType();
						mPayList = new Gson().fromJson(response.getString("data"), type);
						// Only the pay_class values "alipay" and "app_wxpay" are recognised. Each
						// match shows its row, loads its icon with the image loader and sets the
						// name and hint text; other classes are skipped, and if neither matches
						// both rows keep their layout visibility.
						for(int i=0;i<mPayList.size();i++){
							if("alipay".equals(mPayList.get(i).getPay_class())){
								layout_aliPay.setVisibility(View.VISIBLE);
								ali_open=true;
								ImageLoader.getInstance().displayImage(
										mPayList.get(i).getImg(), iv_alipay_img);
								tv_alipay_name.setText(mPayList.get(i).getPay_name());
								tv_alipay_tishi.setText(mPayList.get(i).getTishi());
							}
							if("app_wxpay".equals(mPayList.get(i).getPay_class())){
								layout_weixinPay.setVisibility(View.VISIBLE);
								wx_open=true;
								ImageLoader.getInstance().displayImage(
										mPayList.get(i).getImg(), iv_weixin_img);
								tv_weixin_name.setText(mPayList.get(i).getPay_name());
								tv_weixin_tishi.setText(mPayList.get(i).getTishi());
							}
						}
					} else if(code == 302) {
						loginAgain();
						finish();
					}
				} catch (JSONException e) {
				}
			}
		});
	}
	
	
	private void  onWXPayResult(){
		// Runs on every resume but acts only after a WeChat choice. Removing the WeChat entry
		// activity from the manager consumes its result, so one payment is not handled twice on
		// later resumes.
		if(payID.equals("10")){ 
			WXPayEntryActivity ac = (WXPayEntryActivity)  ActivityManager.getInstance().getActivity(WXPayEntryActivity.class);
			if(ac!=null){ 
				ActivityManager.getInstance().deleteActivity(WXPayEntryActivity.class);
				// An error code of 0 counts as success and opens the result screen; any other code
				// shows a failure toast and keeps checkout open for a retry.
				if(ac.getErrCode()==0){
					int payStatus = 1 ;
					toOrderResult(payStatus);
				}else{
					Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	
}
