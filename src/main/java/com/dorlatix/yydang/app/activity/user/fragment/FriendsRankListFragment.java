/*
 * Shows the invite-friends ranking as a single unpaged list. onActivityCreated runs initViews,
 * which binds FriendsRankListAdapter to the shared mData list, then initDatas sends one request
 * through LoadDatas. On code 200 the whole list is replaced with the parsed ranking, on 302
 * loginAgain is called, and any other code hides the header and shows the empty view with a button
 * to the share screen.
 */
package com.dorlatix.yydang.app.activity.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.activity.user.adapter.FriendsRankListAdapter;
import com.dorlatix.yydang.app.activity.user.bean.FriendsRankListBean;
import com.dorlatix.yydang.app.constants.AppIntent;
import com.dorlatix.yydang.app.fragment.BaseFragment;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.dorlatix.yydang.app.net.DefaultAsyncCallback;
import com.dorlatix.yydang.app.util.AnimationUtil;
import com.dorlatix.yydang.app.util.OurSystem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendsRankListFragment extends BaseFragment {
	
	private ListView mlistview;
	private LinearLayout ll_list_top;
	/**
	 * Shared with the adapter and only ever changed by replacing its whole contents.
	 */
	private List<FriendsRankListBean> mData;
	private FriendsRankListAdapter mAdapter;
	private TextView empty_txt1; //空列表提示
	private TextView tv_invite_friends;  //邀请好友
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_firends_rank_list, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mData = new ArrayList<>();
		mlistview = (ListView) findViewById(R.id.listview_rank_list);
		ll_list_top = (LinearLayout) findViewById(R.id.ll_list_top);
		
		mAdapter = new FriendsRankListAdapter(mContext, mData);
		mlistview.setAdapter(mAdapter);
	}

	@Override
	protected void initDatas() {
		
		LoadDatas();
	}

	private void LoadDatas() {
		
		// Only the context goes to the callback and there is no onFail override, so a failed
		// request leaves the list and empty view as they were.
		AsyncHttpClientUtil.getInstance(mContext).LoadInviteFriendsRankList(new DefaultAsyncCallback(mContext) {

			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					OurSystem.out("---排行榜："+s);
					JSONObject json = new JSONObject(s);
					int code = json.getInt("code");
					if (code == 200) {
						// Hidden on every 200 reply whatever the ranking length; the empty text is
						// only filled in for other codes.
						AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), false);
						String data = json.getString("data");
						
						Type new_type = new TypeToken<List<FriendsRankListBean>>(){}.getType();
						
						List<FriendsRankListBean> temp = new Gson().fromJson(data, new_type);
						// Clear followed by addAll replaces rather than appends, so another
						// LoadDatas call would not duplicate rows.
						mData.clear();
						mData.addAll(temp);
						
						mAdapter.notifyDataSetChanged();
					} else if (code == 302) {
						loginAgain();
					} else {
						// Any code other than 200 or 302 is treated as nothing ranked: the header
						// is hidden and the empty view is filled and shown.
						ll_list_top.setVisibility(View.GONE);
						empty_txt1 = (TextView) findViewById(R.id.view_empty_txt_1);
						tv_invite_friends = (TextView) findViewById(R.id.view_empty_txt_goingShop);
						empty_txt1.setText("暂时没有上榜的");
						tv_invite_friends.setText("邀请好友");
						AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), true);
						
						// Set on each such reply; setting it again replaces the earlier listener.
						tv_invite_friends.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								Intent intent = AppIntent.getGeneralizeShareActivity(mContext);
								startActivity(intent);
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	
	
}
