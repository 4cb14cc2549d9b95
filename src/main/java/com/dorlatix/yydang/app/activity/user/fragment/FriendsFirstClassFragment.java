/*
 * Shows a paged, pull-to-refresh list of the user's first-level invited friends. onActivityCreated
 * runs initViews, which opens a loading dialog, wires the XListView refresh and load-more
 * callbacks and binds the adapter to the shared mData list; initDatas then triggers the first
 * LoadDatas. Each LoadDatas requests page p, appends the parsed friends to mData, decides from the
 * server's count whether more pages can load, toggles the empty view and advances p. state records
 * which gesture started the load so onComplete can end the matching indicator.
 */
package com.dorlatix.yydang.app.activity.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.activity.user.adapter.FriendsFirstClassAdapter;
import com.dorlatix.yydang.app.activity.user.bean.InviteFriendsBean;
import com.dorlatix.yydang.app.constants.AppIntent;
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

public class FriendsFirstClassFragment extends BaseFragment {
	
	private XListView mlistview;
	private LinearLayout ll_list_top;
	private List<InviteFriendsBean.FriendsBean> mData;
	private FriendsFirstClassAdapter mAdapter;
	private LoadingDialog mlLoadingDialog;
	private TextView empty_txt1; //空列表提示
	private TextView tv_invite_friends;  //邀请好友
	/**
	 * Starts at 0, so the first automatic load passes 0 to onComplete rather than 1 or 2.
	 */
	private int state; //1 下拉刷新    2 上拉加载
	/**
	 * Next page to request, reset to 1 on refresh and advanced only after a code 200 reply, so a
	 * failed load asks for the same page again.
	 */
	private int p = 1;  //分页
	/**
	 * Total as reported by the server, kept as text and parsed with Integer.valueOf on each
	 * successful reply.
	 */
	private String count;  //总条数

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_firends_first_class, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// initViews must run first: LoadDatas uses the dialog, list view and adapter it creates.
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		// Shown before the first request; this same dialog instance is handed to every later
		// DefaultAsyncCallback.
		mlLoadingDialog = new LoadingDialog(mContext);
	    mlLoadingDialog.show();
		
	    mlistview = (XListView) findViewById(R.id.listview_first_class);
		ll_list_top = (LinearLayout) findViewById(R.id.ll_list_top);
		
		mData = new ArrayList<>();
		
		mlistview.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				state = 1;
				p=1;
				// Clearing mData and notifying before the request keeps the adapter in step with
				// the emptied list while page 1 is fetched.
				mData.clear();
				mAdapter.notifyDataSetChanged();
				LoadDatas();
			}
			
			@Override
			public void onLoadMore() {
				state = 2;
				// Load-more leaves p and mData alone, so the next page is appended below what is
				// already shown.
				LoadDatas();
				
			}
		});

		// The adapter wraps mData itself, so after any clear or addAll on the list only
		// notifyDataSetChanged is needed.
		mAdapter = new FriendsFirstClassAdapter(mContext, mData);
		mlistview.setAdapter(mAdapter);
	}

	@Override
	protected void initDatas() {
		
		LoadDatas();
	}

	private void LoadDatas() {
		
		// The page number and a fixed 1 are sent on every request from this fragment; the callback
		// receives the loading dialog.
		AsyncHttpClientUtil.getInstance(mContext).LoadInviteFriendsInfo(p,1, new DefaultAsyncCallback(mContext, mlLoadingDialog) {

			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					int code = json.getInt("code");
					OurSystem.out("邀请好友---一级好友："+s);
					if (code == 200) {
						String data = json.getString("data");
						
						Type new_type = new TypeToken<InviteFriendsBean>(){}.getType();
						
						InviteFriendsBean temp = new Gson().fromJson(data, new_type);
						mData.addAll(temp.getFriend());
						
						
						// Paging is decided only when count is present and non-empty: with count
						// 25 and 20 friends loaded, load-more stays on; once mData reaches 25 the
						// footer is shown and load-more is turned off.
						if (json.has("count") && !json.getString("count").equals("")) {
							count = json.getString("count");
							if (mData.size() < Integer.valueOf(count)) {
								mlistview.setPullLoadEnable(true);
							} else {
								mlistview.BottomVisible(true);
								mlistview.setPullLoadEnable(false);
							}
						}
					
						// With no friends at all, the list header and footer are hidden, the
						// shared empty view gets its text, and its button opens the share screen.
						if(mData.size() <= 0){
							ll_list_top.setVisibility(View.GONE);
							mlistview.BottomVisible(false);
							empty_txt1 = (TextView) findViewById(R.id.view_empty_txt_1);
							tv_invite_friends = (TextView) findViewById(R.id.view_empty_txt_goingShop);
							empty_txt1.setText("还没有一级好友");
							tv_invite_friends.setText("邀请好友");
							AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), true);
							
							tv_invite_friends.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									Intent intent = AppIntent.getGeneralizeShareActivity(mContext);
									startActivity(intent);
								}
							});
							
						}else{
							ll_list_top.setVisibility(View.VISIBLE);
							AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), false);
						}
						
						// The item count and the page advance happen only for code 200.
						mlistview.setxListViewItemNum(mData.size());
						p++;
						
					} else if (code == 302) {
						// The list and p are left unchanged when login is required again.
						loginAgain();
					} 
					// Runs for every response that parses, whatever its code, so the pull
					// indicator stops even on a server error; a JSONException skips both calls.
					onComplete(mlistview, state);
					mAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(int code, String msg) {
				super.onFail(code, msg);
				// Only the indicator is ended; p is not advanced, so the next attempt requests the
				// same page.
				onComplete(mlistview, state);
			}
		});
		
	}
	
}
