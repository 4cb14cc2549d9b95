/*
 * Shows the user's usable red packets (type "1") as a paged list. onActivityCreated binds the
 * views and resets the list widget without fetching. onResume clears mData, resets pgnm to 1 and
 * fetches through initDatas, so each return to the fragment reloads from page one. LoadInfo always
 * appends, so onResume and pull-to-refresh clear mData before calling it, while load-more does
 * not. The reply's count, when present, decides whether load-more stays enabled, and an empty
 * first page switches to the empty-state view.
 */
package com.dorlatix.yydang.app.activity.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.activity.user.adapter.MyRedPacektEnableAdapter;
import com.dorlatix.yydang.app.activity.user.bean.MyRedPacketBean;
import com.dorlatix.yydang.app.dialog.LoadingDialog;
import com.dorlatix.yydang.app.fragment.BaseFragment;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.dorlatix.yydang.app.net.DefaultAsyncCallback;
import com.dorlatix.yydang.app.util.AnimationUtil;
import com.dorlatix.yydang.app.util.OurSystem;
import com.dorlatix.yydang.app.widget.xlistview.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyRedPacketEnableFragment extends BaseFragment {

	private LoadingDialog mLoadingDlg;
	private XListView xlistview;
	private MyRedPacektEnableAdapter mAdapter;
	private List<MyRedPacketBean> mData;
	private TextView empty_txt1,empty_txt2;
	private View emptyview;
	private ImageView nodataimg;
	/**
	 * state is 0 for the first setup, 1 for refresh and 2 for load-more, and it is handed to
	 * onComplete. pgnm is the next page to request.
	 */
	private int state;
	private int pgnm = 1;
	
	private String type = "1";
	/**
	 * Last total reported by the server, kept as the raw string.
	 */
	private String count;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_myredpacket_enable, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		firstLoad();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The list is reset here rather than in firstLoad, because this runs after
		// onActivityCreated on the first display and again on every later resume.
		xlistview.BottomVisible22(false);
		xlistview.setPullLoadEnable(true);
		mData.clear();
		pgnm = 1;
		mAdapter.notifyDataSetChanged();
		initDatas();
	}
	
	@Override
	protected void initViews() {
		
		mLoadingDlg = new LoadingDialog(mContext);
		mLoadingDlg.show();
		mData = new ArrayList<MyRedPacketBean>();
		
		xlistview = (XListView) findViewById(R.id.xlistview);
		empty_txt1 = (TextView) findViewById(R.id.view_empty_txt_1);
		empty_txt2 = (TextView) findViewById(R.id.view_empty_txt_2);
		emptyview = findViewById(R.id.contanierEmpty);
		nodataimg = (ImageView) findViewById(R.id.NoDataImg);
		
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh must clear mData itself, because LoadInfo only appends.
				state = 1;
				pgnm = 1;
				mData.clear();
				mAdapter.notifyDataSetChanged();
				LoadInfo();
			}

			@Override
			public void onLoadMore() {
				state = 2;
				LoadInfo();
			}
		});
		mAdapter = new MyRedPacektEnableAdapter(mContext, mData);
		xlistview.setAdapter(mAdapter);
	}
	
	/**
	 * Issues no request. It only starts the list's refresh indicator and passes state 0 to
	 * onComplete; the first fetch comes from onResume.
	 */
	private void firstLoad(){
		state = 0;
		mData.clear();
		mAdapter.notifyDataSetChanged();
		xlistview.fisrtRefresh();
		onComplete(xlistview, state);
	}
	
	
	@Override
	protected void initDatas() {
		LoadInfo();
	}
	
	
	
	private void LoadInfo(){
		
		// Code 200 appends the data array and hides the empty view, and 302 triggers loginAgain.
		// For any other code, existing records only reveal the footer, while an empty list
		// switches to the red-packet empty image, texts and actions.
		AsyncHttpClientUtil.getInstance(mContext).LoadMyPacketInfo(pgnm, type,
						new DefaultAsyncCallback(mContext,mLoadingDlg) {
							@Override
							public void onSuccess(String result) {
								super.onSuccess(result);
								OurSystem.out("---------我的红包："+result);
								
								try {
									JSONObject json = new JSONObject(result);
									 int code = json.getInt("code");
										if (code == 200) {
											String data = json.getString("data");
											
											Type type = new TypeToken<List<MyRedPacketBean>>(){}.getType();
											List<MyRedPacketBean> temp = new Gson().fromJson(data, type);
											mData.addAll(temp);
											AnimationUtil.toggleEmptyView(emptyview,false);
											 // Without a non-empty count, the load-more setting is
											 // left unchanged. If each page holds 10 records and
											 // count is "12", then after page 1 10 < 12 keeps
											 // load-more on. After page 2 the size is 12, so the
											 // footer shows and load-more stops.
											 if(json.has("count") && !json.getString("count").equals("")){
												 count = json.getString("count");
												 if(mData.size() < Integer.valueOf(count)){
													 xlistview.setPullLoadEnable(true);
												 } else {
													 xlistview.BottomVisible(true);
													 xlistview.setPullLoadEnable(false);
												 }
											 }
											mAdapter.notifyDataSetChanged();
											xlistview.setxListViewItemNum(mData.size());
											// Advanced only after a successful page, so a failed
											// load-more requests the same page again.
											pgnm++;
										} else if(code==302){
											loginAgain();
										}
										else{
												if (mData.size() > 0) {
													xlistview.BottomVisible(true);
												}else{
													nodataimg.setBackgroundResource(R.drawable.noredbeg);
													empty_txt1.setText("还没有可使用的红包哦");
													empty_txt2.setText("");
													AnimationUtil.toggleEmptyView(emptyview, true);
													doguess(getView());
													goShopping(getView());
													xlistview.BottomVisible(false);
													
												}
											}
									
								} catch (JSONException e) {
									e.printStackTrace();
								}finally{
									// Runs whether parsing succeeded or not, so onComplete is
									// reached for every successful reply; onFail calls it for
									// failures.
									onComplete(xlistview, state);
								}
								
							}

							@Override
							public void onFail(int code, String result) {
								super.onFail(code, result);
								onComplete(xlistview, state);
							}
						});
		
	}
	
	
}
