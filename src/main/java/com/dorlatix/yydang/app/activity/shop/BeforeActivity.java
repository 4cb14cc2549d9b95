/*
 * Lists the past issues of one item, page by page, in a pull-to-refresh list. onCreate reads sid,
 * shopid and shop_type from the Intent, and initViews wires the list, the cart badge, the issue
 * lookup box and the nav buttons. initDatas calls loadBeforeList, which fetches page pgnm for sid,
 * appends it to mData and advances pgnm. The server's count is kept in size, which decides whether
 * more pages can be pulled and caps the issue number a user may look up. state records whether the
 * last request came from refresh (1) or load more (2) and goes to onComplete when the request
 * ends.
 */
package com.dorlatix.yydang.app.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlatix.yydang.app.BaseActivity;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.activity.shop.adapter.BeforeAdapter;
import com.dorlatix.yydang.app.activity.shop.bean.BeforeBean;
import com.dorlatix.yydang.app.constants.AppIntent;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.dorlatix.yydang.app.net.DefaultAsyncCallback;
import com.dorlatix.yydang.app.util.OurSystem;
import com.dorlatix.yydang.app.util.SharedPreferencesUtil;
import com.dorlatix.yydang.app.util.TextUtil;
import com.dorlatix.yydang.app.widget.xlistview.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BeforeActivity extends BaseActivity {
	
	/**
	 * Intent extra keys; SHOP_TYPE is also forwarded to the details page when present.
	 */
	public static final String SHOP_SID = "SHOP_SID";
	public static final String SHOP_ID = "SHOP_ID";
	public static final String SHOP_TYPE = "SHOP_TYPE";
	
	private XListView xlistview;
	private LinearLayout layout_more , layout_home;
	private RelativeLayout layout_car;
	private List<BeforeBean> mData;
	private BeforeAdapter mAdapter;
	private TextView tv_carNum , tv_look;
	private EditText et_qishu;
	/**第一页开始*/
	private int pgnm = 1;
	/**
	 * state is 0 until the first pull, and size stays 0 until a reply carries a count.
	 */
	private int state,size;
	private String sid, shopid, shop_type;
	
	/**
	 * True means the next press of the nav more button shows layout_more; each press flips it.
	 */
	private boolean isMore = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_before);
		sid = getIntent().getStringExtra(SHOP_SID);
		shopid = getIntent().getStringExtra(SHOP_ID);
		shop_type = getIntent().getStringExtra(SHOP_TYPE);
		initNav(0, "往期揭晓");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		
		mData = new ArrayList<BeforeBean>();
		
		xlistview = (XListView) findViewById(R.id.xlistview);
		layout_more = (LinearLayout) findViewById(R.id.layout_more);
		layout_car = (RelativeLayout) findViewById(R.id.layout_before_list_car);
		layout_home = (LinearLayout) findViewById(R.id.layout_before_list_home);
		tv_carNum = (TextView) findViewById(R.id.before_list_car_num);
		tv_look = (TextView) findViewById(R.id.tv_look);
		et_qishu = (EditText) findViewById(R.id.et_qishu);
		
		// The badge shows the stored cart count and is hidden when it is zero or less.
		int carNum = SharedPreferencesUtil.readInt(mContext, "CAR_NUM", 0);
		if (carNum>0) {
			tv_carNum.setVisibility(View.VISIBLE);
			tv_carNum.setText(""+SharedPreferencesUtil.readInt(mContext, "CAR_NUM", 0));
		}else{
			tv_carNum.setVisibility(View.GONE);
		}
		
		xlistview.setPullLoadEnable(true);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// Refresh empties mData and restarts at page 1; notifying right away shows the
				// empty list while the request runs.
				state = 1;
				xlistview.setPullLoadEnable(true);
				mData.clear();
				pgnm=1;
				initDatas();
				mAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void onLoadMore() {
				state = 2;
				loadBeforeList();
			}
		});
		
		xlistview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = AppIntent.getShopDetailsActivity(mContext);
				// The code takes position 1 as mData index 0, so a tap at position i reads entry
				// i-1.
				intent.putExtra("PRIZE_ID", mData.get(position-1).getQ_uid());
				intent.putExtra("SHOP_ID", mData.get(position-1).getId());
				if(shop_type!=null){
					intent.putExtra(SHOP_TYPE, shop_type);
				}
				startActivity(intent);
			}
			
		});
		
		tv_look.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String qishu = et_qishu.getText().toString().trim();
				if(qishu.length()<=0){
					Toast.makeText(mContext, "请输入要查询的期数", Toast.LENGTH_SHORT).show();
				}else{
					// size is the count from the last reply, e.g. with 30, entering 31 shows the
					// error and 30 opens details. Before any reply size is 0, so every positive
					// number is rejected.
					if(Integer.valueOf(qishu)>size){
						Toast.makeText(mContext, "输入有误，最新一期是第"+size+"期", Toast.LENGTH_SHORT).show();
					}else{
						Intent intent = AppIntent.getShopDetailsActivity(mContext);
						intent.putExtra("SHOP_SID", sid);
						// Lookup by issue sends the fixed SHOP_ID "00" together with sid and the
						// typed issue.
						intent.putExtra("SHOP_ID", "00");
						intent.putExtra("SHOP_QISHU", qishu);
						startActivity(intent);
					}
				}
				
			}
		});
		
		layout_car.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NavCar();
			}
		});
		
		layout_home.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NavHome();
			}
		});
		
		mAdapter = new BeforeAdapter(mContext, mData);
		xlistview.setAdapter(mAdapter);
		
	}

	@Override
	protected void initDatas() {
		loadBeforeList();
	}

	@Override
	protected void NavMoreBtn() {
		super.NavMoreBtn();
		if(isMore){
			layout_more.setVisibility(View.VISIBLE);
		}else{
			layout_more.setVisibility(View.GONE);
		}
		isMore = !isMore;
	}

	/**
	 * pgnm advances only on a 200 reply, so after a failure the same page is asked for again on
	 * the next pull.
	 */
	private void loadBeforeList() {
		AsyncHttpClientUtil.getInstance(mContext).loadBefore(sid , pgnm ,new DefaultAsyncCallback(mContext){
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject response = new JSONObject(s);
					int code = response.getInt("code");
					OurSystem.out("-----------往期 ："+s);
					if(code==200){
						String data = response.getString("data");
						
						Type typeOfT = new TypeToken<List<BeforeBean>>() {}.getType();
						List<BeforeBean> list = new Gson().fromJson(data, typeOfT);
						mData.addAll(list);
						
						//设置是否能加载更多
						if(!TextUtil.isEmpty(response.getString("count"))){
							String count = response.getString("count");
							size = Integer.valueOf(count);
							// E.g. count 25 with 20 loaded keeps loading on, and 25 loaded turns
							// it off and shows the bottom view.
							if (mData.size()<size) {
								xlistview.setPullLoadEnable(true);
							}else{
								xlistview.BottomVisible(true);
								xlistview.setPullLoadEnable(false);
							}
						}
						xlistview.setxListViewItemNum(mData.size());
						pgnm++;
						mAdapter.notifyDataSetChanged();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					// finally runs onComplete even when parsing fails, and onFail does the same
					// for failed requests, so the pull state is always ended.
					onComplete(xlistview, state);
				}
				
			}
			@Override
			public void onFail(int code, String s) {
				super.onFail(code, s);
				onComplete(xlistview, state);
			}
		});
	}
}
