/*
 * Shows the outcome of a payment and the codes the user got for each bought entry. onCreate reads
 * the order key, pay status and ids from the launching Intent, initViews shows a loading dialog
 * and wires the two bottom buttons, and initDatas sends the request through loadPayCallBack. On a
 * 200 reply the JSON "data" array replaces mData, doAction fills the totals and inflates one row
 * per entry, and the saved cart is cleared. A 302 reply sends the user to log in again, and any
 * other code returns to the cart.
 */
package com.dorlatix.yydang.app.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlatix.yydang.app.BaseActivity;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.activity.order.bean.OrderResultBean;
import com.dorlatix.yydang.app.constants.AppIntent;
import com.dorlatix.yydang.app.dialog.GridViewDialog;
import com.dorlatix.yydang.app.dialog.LoadingDialog;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.dorlatix.yydang.app.net.DefaultAsyncCallback;
import com.dorlatix.yydang.app.util.OurSystem;
import com.dorlatix.yydang.app.util.SharedPreferencesUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderResultActivity extends BaseActivity {
	
	
	/**
	 * Intent extra keys callers must use; ORDER_STATUS is read as an int and the rest as strings.
	 */
	public static final String ORDER_KEY = "ORDER_KEY";
	public static final String ORDER_STATUS = "ORDER_STATUS";
	public static final String ORDER_SHOPID = "ORDER_SHOPID";
	public static final String ORDER_HONGBAOID = "ORDER_HONGBAOID";
	public static final String ORDER_PAYID = "ORDER_PAYID";
	public static final String ORDER_MONEYID = "ORDER_MONEYID";
	
	/**
	 * Parallel arrays with one TextView per mData entry at the same index, rebuilt each time
	 * doAction runs.
	 */
	private TextView[] tv_title , tv_pesNum , tv_num , tv_more;	//商品名称;参与人次;参与号码;查看更多
	private TextView btn_home , btn_IndianaRecord;
	private TextView tv_shopNum, tv_PesNum;
	private LinearLayout layout_list;
	private List<OrderResultBean> mData;
	private LoadingDialog mLoadingDialog;
	
	/**从上一个页面传过来的key*/
	private String key;
	/**支付状态；1为成功，其它为不成功*/
	private int status= 0 ;
	/**
	 * onCreate overwrites these defaults, so a missing extra leaves the field null rather than
	 * empty.
	 */
	private String shopidArray,hongbaoID = "",payID = "" , moneyID = "";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_result);
		
		// These extras must be read before initDatas runs, because loadPayCallBack sends them to
		// the server.
		key = getIntent().getStringExtra(ORDER_KEY);
		status = getIntent().getIntExtra(ORDER_STATUS, 0);
		shopidArray = getIntent().getStringExtra(ORDER_SHOPID);
		hongbaoID = getIntent().getStringExtra(ORDER_HONGBAOID);
		payID = getIntent().getStringExtra(ORDER_PAYID);
		moneyID = getIntent().getStringExtra(ORDER_MONEYID);
		
		initNav("支付结果");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		
		// The same dialog is handed to the request callback in loadPayCallBack, so it is shown
		// before any data arrives.
		mLoadingDialog = new LoadingDialog(mContext);
		mLoadingDialog.show();
		
		mData = new ArrayList<OrderResultBean>();
		
		btn_home = (TextView) findViewById(R.id.order_result_home);
		btn_IndianaRecord = (TextView) findViewById(R.id.order_result_IndianaRecord);
		tv_shopNum = (TextView) findViewById(R.id.order_result_shopNum);
		tv_PesNum = (TextView) findViewById(R.id.order_result_PesNum);
		layout_list = (LinearLayout) findViewById(R.id.layout_order_result_list);
		
		
		btn_home.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NavHome();
			}
		});
		
		btn_IndianaRecord.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getIndianaRecordActivity(mContext);
				startActivity(intent);
				// finish removes this result page, so going back from the record page does not
				// return here.
				finish();
			}
		});
		
	}
	
	@Override
	protected void leftNavBack() {
		// Back from the navigation bar goes to the cart instead of the previous page.
		NavCar();
	}

	@Override
	protected void initDatas() {
		// payTypeOf is fixed at 1 and is not sent; only status reaches the request.
		loadPayCallBack(1, status);
	}
	
	
	/**
	 * Sums getGonumber over all entries as the participation total, e.g. "2" and "3" give 5, and
	 * parseInt throws on a non-numeric value. Rows are appended to layout_list, so a second call
	 * would add them again.
	 */
	private void doAction(){
		tv_shopNum.setText(mData.size()+"");
		int num = 0;
		for (int i = 0; i < mData.size(); i++) {
			num = num+Integer.parseInt(mData.get(i).getGonumber());// 参与次数
		}
		tv_PesNum.setText(String.valueOf(num));
		
		int count = mData.size();
		tv_title = new TextView[count];
		tv_pesNum = new TextView[count];
		tv_num = new TextView[count];
		tv_more = new TextView[count];
		
		
		for (int i = 0; i < count; i++) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.view_order_result_list_item, null);
			view.setPadding(0, 0, 0, 0);
			
			tv_title[i] = (TextView) view.findViewById(R.id.order_result_list_item_title);
			tv_pesNum[i] = (TextView) view.findViewById(R.id.order_result_list_item_pesNum);
			tv_num[i] = (TextView) view.findViewById(R.id.order_result_list_item_num);
			tv_more[i] = (TextView) view.findViewById(R.id.order_result_list_item_more);
			
			// Issue number in parentheses, then the name, e.g. qishu 12 and name X gives
			// "(第12期)X".
			tv_title[i].setText("(第"+mData.get(i).getShopqishu()+"期)"+mData.get(i).getShopname());
			tv_pesNum[i].setText(mData.get(i).getGonumber());
			tv_num[i].setText(mData.get(i).getGoucode());
			
			// Copies the loop index into a final so each listener opens its own entry.
			final int n = i;
			tv_more[i].setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					doMore(n);
				}
			});
			
			layout_list.addView(view);
		}
		
	}
	
	/**
	 * Splits the entry's code string on commas into one map per code under "list_value", e.g.
	 * "101,102" gives two items and the count "2". An empty string gives no items and the count
	 * "0".
	 */
	private void doMore(final int n) {
		List<HashMap<String, Object>> codeItems = new ArrayList<HashMap<String,Object>>();
		String[] code = null;
		if(!mData.get(n).getGoucode().equals("")){
			code = mData.get(n).getGoucode().split(",");
			
			for (int i = 0; i < code.length; i++) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("list_value", code[i]);
				codeItems.add(item);
			}
		}
		
		final GridViewDialog gridDialog = new GridViewDialog(mContext, codeItems, (code == null ? 0 : code.length)+"");
		gridDialog.show();
		gridDialog.setOnDismissOkClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gridDialog.dismiss();
			}
		});
	}
	
	
	
	/**
	 * 支付回调
	 * @param payTypeOf 支付方式
	 * @param status 支付状态  1为成功
	 */
	private void loadPayCallBack(int payTypeOf, int status){
		AsyncHttpClientUtil.getInstance(mContext).loadCallBack(key, status, shopidArray, hongbaoID, payID, moneyID, new DefaultAsyncCallback(mContext, mLoadingDialog){
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				OurSystem.out("----------回调数据："+s);
				try {
					JSONObject response = new JSONObject(s);
					int code = response.getInt("code");
					if (code==200) {
						String data = response.getString("data");
						// TypeToken keeps the generic List<OrderResultBean> type, so Gson builds
						// beans instead of plain maps.
						Type type = new TypeToken<List<OrderResultBean>>(){}.getType();
						mData = new Gson().fromJson(data, type);
						
						// The toast follows the status passed in from the Intent, not anything in
						// the reply.
						Toast.makeText(mContext, status==1? "支付成功 ！":"支付失败", Toast.LENGTH_SHORT).show();
						doAction();
						
						//清除购物车的数据;
						SharedPreferencesUtil.write(mContext, "CAR_LIST", null);
						SharedPreferencesUtil.writeInt(mContext, "CAR_NUM", 0);
						
					}else if(code==302){
						// 302 means the session is no longer valid: ask for login and drop this
						// page.
						loginAgain();
						finish();
					}else{
						// Any other code returns to the cart and shows the server's msg text.
						NavCar();
						Toast.makeText(mContext,response.getString("msg"), Toast.LENGTH_SHORT).show();
					}
					
				} catch (JSONException e) {
					
				}
			}
		});
	}
	
	

}
