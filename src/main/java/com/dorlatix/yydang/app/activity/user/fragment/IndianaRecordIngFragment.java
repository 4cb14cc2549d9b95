/*
 * Shows the user's in-progress draw records as a paged list and reloads page one each time the
 * fragment resumes. onResume calls firstLoad, while pull-to-refresh and load-more set state and
 * pgnm before calling loadData. doRes parses each reply and replaces the list, or appends to it
 * when state is 2. Item taps open shop details. The adapter's callbacks either open the record
 * details or write the item to the cart and return to the main screen.
 */
package com.dorlatix.yydang.app.activity.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.activity.user.adapter.IndianaRecordAllAdapter;
import com.dorlatix.yydang.app.activity.user.bean.IndianaCountBean;
import com.dorlatix.yydang.app.activity.user.bean.IndianaRecordBean;
import com.dorlatix.yydang.app.constants.AppIntent;
import com.dorlatix.yydang.app.dialog.LoadingDialog;
import com.dorlatix.yydang.app.fragment.BaseFragment;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.dorlatix.yydang.app.net.DefaultAsyncCallback;
import com.dorlatix.yydang.app.util.AnimationUtil;
import com.dorlatix.yydang.app.util.SharedPreferencesUtil;
import com.dorlatix.yydang.app.widget.xlistview.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 夺宝记录---进行中
 *
 * Lists the user's in-progress records; pulls pages of the "2" list and supports
 * pull-to-refresh and load-more.
 */
public class IndianaRecordIngFragment extends BaseFragment {

	private XListView xlistview;
	private IndianaRecordAllAdapter mAdapter;
	private LoadingDialog mLoadingDlg;
	private List<IndianaRecordBean> mData;
	/**
	 * state records what started the current request: 0 for the first load, 1 for pull-to-refresh
	 * and 2 for load-more. doRes appends only when it is 2. pgnm is the next page to request;
	 * first load and refresh reset it to 1, and it is bumped after each successful page.
	 */
	private int state,pgnm;
	private TextView empty_txt1,empty_txt2;
	private View emptyview;
	/**
	 * List selector sent with every IndianaList request. Inside doRes a local Type variable with
	 * the same name hides this field.
	 */
	private String type = "2";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_indiana_record_ing, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
	}

	/**
	 * Runs after onActivityCreated, so the views already exist. Every return to the fragment
	 * re-enables load-more and reloads from page one, discarding the previous list.
	 */
	@Override
	public void onResume() {
		super.onResume();
		xlistview.BottomVisible22(false);
		xlistview.setPullLoadEnable(true);
		initDatas();
		firstLoad();
	}
	
	/**
	 * Clearing mData and notifying before the request stops the adapter from showing old rows
	 * while it loads. State 0 makes doRes replace the list rather than append to it.
	 */
	private void firstLoad(){
		pgnm=1;
		state = 0;
		mData.clear();
		mAdapter.notifyDataSetChanged();
		xlistview.fisrtRefresh();
		loadData();
	}
	
	private void loadData() {

		// On success the empty-view toggle runs after doRes, whose finally block always shows the
		// empty view. The final visibility therefore depends only on whether mData ended up empty.
		AsyncHttpClientUtil.getInstance(mContext).IndianaList(type, pgnm,
				new DefaultAsyncCallback(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						doRes(result);
						onComplete(xlistview, state);
						AnimationUtil.toggleEmptyView(emptyview,mData.isEmpty());
					}
					
					@Override
					public void onFail(int code, String result) {
						super.onFail(code, result);
						onComplete(xlistview, state);
						AnimationUtil.toggleEmptyView(emptyview,mData.isEmpty());
					}
				});

	}

	/**
	 * Code 200 carries data.list with the page of records and data.count with the totals. 302
	 * triggers loginAgain, and any other code only adjusts the list footer. A malformed body is
	 * logged, but the finally block still runs.
	 */
	private void doRes(String result) {

		try {
			JSONObject json = new JSONObject(result);
			int code = json.getInt("code");
			if (code == 200) {
				JSONObject res = json.getJSONObject("data");
				String data = res.getString("list");

				Type type = new TypeToken<List<IndianaRecordBean>>() {
				}.getType();
				List<IndianaRecordBean> temp = new Gson().fromJson(data,
						type);
				
				String countJson = res.getString("count");

				Type countType = new TypeToken<IndianaCountBean>() {
				}.getType();
				IndianaCountBean counts = new Gson().fromJson(countJson,
						countType);
				
				// Only load-more (state 2) keeps earlier pages; first load and refresh replace
				// them.
				if (state != 2) {
					mData.clear();
				}

				mData.addAll(temp);
				
				// getJinxing is the total that decides whether more pages exist. If each reply
				// holds 10 records and the total is "25", then after page 1 10 < 25 keeps
				// load-more on. After page 3, 25 is not below 25, so the footer shows and
				// load-more stops.
				if(mData.size() < Integer.valueOf(counts.getJinxing())){
					xlistview.setPullLoadEnable(true);
				} else {
					xlistview.BottomVisible(true);
					xlistview.setPullLoadEnable(false);
				}

				mAdapter.notifyDataSetChanged();
				xlistview.setxListViewItemNum(mData.size());
				// Advanced only after a successful page, so a failed load-more asks for the same
				// page again.
				pgnm++;

			} else if(code==302){
				loginAgain();
			}else{
				if (mData.size() > 0) {
					xlistview.BottomVisible(true);
				}else {
					xlistview.BottomVisible(false);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}finally{
			// Runs for every outcome, including a parse error. The empty-state texts and its two
			// actions are set up each time.
			empty_txt1.setText("还没有夺宝记录哦");
			empty_txt2.setText("不如先去夺宝试试看");
			AnimationUtil.toggleEmptyView(emptyview, true);
			doguess(getView());
			goShopping(getView());
		}

	}

	@Override
	protected void initViews() {
		
		mLoadingDlg = new LoadingDialog(mContext);
		mLoadingDlg.show();
		
		xlistview = (XListView) findViewById(R.id.xlistview);
		empty_txt1 = (TextView) findViewById(R.id.view_empty_txt_1);
		empty_txt2 = (TextView) findViewById(R.id.view_empty_txt_2);
		emptyview = findViewById(R.id.contanierEmpty);

		mData = new ArrayList<IndianaRecordBean>();

		// The adapter is built on mData, and every handler below looks records up in mData by the
		// position it is given.
		mAdapter = new IndianaRecordAllAdapter(mContext,mData);
		/**跳转去详情*/
		mAdapter.setOnIndianaRecordAllListener(new IndianaRecordAllAdapter.IndianaRecordAllListener() {
			@Override
			public void onLookMyNum(int which) {
				String id = mData.get(which).getShopid();
				Intent intent = AppIntent.getIndianaDetailsActivity(mContext);
				intent.putExtra("SHOP_ID", id);
				intent.putExtra("TA", "0");
				startActivity(intent);
			}
			@Override
			public void onGetterInfo(int which) {
			}
			@Override
			public void onAddTo(int which) {
				// Returns early when jiexiao_time is "0" and zongrenshu minus canyurenshu is 0
				// (e.g. "100" and "100"). Integer.valueOf throws if either value is not a number.
				if(mData.get(which).getJiexiao_time().equals("0") 
						&& Integer.valueOf(mData.get(which).getZongrenshu())-Integer.valueOf(mData.get(which).getCanyurenshu())==0)
					return;
				
				// xiangou "1" writes zongrenshu as both amounts; any other value writes yunjiage.
				if(mData.get(which).getXiangou().equals("1")){
					SharedPreferencesUtil.writeCar(mContext, mData.get(which).getShopid(), mData.get(which).getZongrenshu(), mData.get(which)
							.getZongrenshu());
				}else if(mData.get(which).getXiangou().equals("2")) {
					SharedPreferencesUtil.writeCar(mContext, mData.get(which).getShopid(), mData.get(which).getYunjiage(), mData.get(which)
							.getYunjiage());
				}else  {
					SharedPreferencesUtil.writeCar(mContext, mData.get(which).getShopid(), mData.get(which).getYunjiage(), mData.get(which)
							.getYunjiage());
				}
				
				// CLEAR_TOP together with SINGLE_TOP returns an existing main activity to the top
				// and hands it this intent, instead of stacking a new instance.
				Intent intent = AppIntent.getMainActivity(mContext);
				intent.putExtra("KEY_ACTION", 3);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
		});
		xlistview.setAdapter(mAdapter);
		
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// the list has a header row, so item positions are offset by one
				Intent intent = AppIntent.getShopDetailsActivity(mContext);
				intent.putExtra("SHOP_ID", mData.get(position -1).getShopid());
				intent.putExtra("PRIZE_ID", mData.get(position - 1).getQ_uid());
				
				if(mData.get(position - 1).getXiangou().equals("1")){
					intent.putExtra("SHOP_TYPE", "2");
				 } 
				
				// Checked after xiangou, so a record with yunjiage "10" gets SHOP_TYPE "1" even
				// when xiangou is "1". With neither match, no SHOP_TYPE extra is sent.
				if(mData.get(position - 1).getYunjiage().equals("10")){
					intent.putExtra("SHOP_TYPE", "1");
				}
				
				startActivity(intent);
				
			}
		});
		

		// Refresh restarts at page 1 and lets doRes replace the list. Load-more keeps pgnm at the
		// page after the last successful one and appends.
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				state = 1;
				pgnm = 1;
				loadData();
			}

			@Override
			public void onLoadMore() {
				state = 2;
				loadData();
			}
		});
	}

	/**
	 * Data loading is done by firstLoad, which onResume calls right after this.
	 */
	@Override
	protected void initDatas() {
	}
	
}
