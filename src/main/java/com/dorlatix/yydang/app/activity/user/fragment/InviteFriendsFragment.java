/*
 * Shows the invite rewards screen. Once the activity is created, it binds the views and then
 * requests the invite explanation, filling three reward lines and a hint from the reply. The
 * button only opens the share screen.
 */
package com.dorlatix.yydang.app.activity.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.activity.user.bean.InviteExplainBean;
import com.dorlatix.yydang.app.constants.AppIntent;
import com.dorlatix.yydang.app.fragment.BaseFragment;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.dorlatix.yydang.app.net.DefaultAsyncCallback;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的---分享给好友
 */
public class InviteFriendsFragment extends BaseFragment {

	private TextView first_class_score,second_class_score,third_class_score,tv_invite_tishi;
	private TextView invite_friends_button;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_invite_friends,	null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews must run first, because the request's success callback writes straight into
		// the TextViews it binds.
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		first_class_score = (TextView) findViewById(R.id.tv_first_class_score);
		second_class_score = (TextView) findViewById(R.id.tv_second_class_score);
		third_class_score = (TextView) findViewById(R.id.tv_third_class_score);
		tv_invite_tishi = (TextView) findViewById(R.id.tv_invite_tishi);
		
		invite_friends_button = (TextView) findViewById(R.id.tv_invite_friends_button);
		invite_friends_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getGeneralizeShareActivity(mContext);
				startActivity(intent);
			}
		});
		
	}

	@Override
	protected void initDatas() {
		LoadDatas();
	}

	private void LoadDatas() {
		
		// No loading dialog is passed here. A code other than 200 leaves the labels as laid out in
		// the layout, and a malformed body is only logged.
		AsyncHttpClientUtil.getInstance(mContext).LoadInviteExplain( new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				
				try {
					JSONObject json = new JSONObject(result);
					int code = json.getInt("code");
					if(code == 200){
						String data = json.getString("data");
						Type type = new TypeToken<InviteExplainBean>(){}.getType();
						InviteExplainBean temp = new Gson().fromJson(data, type);
						// The three income values appear as first, second and third, each followed
						// by the 积分 suffix; shareshouyi fills the hint line.
						first_class_score.setText(temp.getFirstIncome() + "积分");
						second_class_score.setText(temp.getSecondIncome() + "积分"); 
						third_class_score.setText(temp.getThreeIncome() + "积分" );
						tv_invite_tishi.setText(temp.getShareshouyi());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	
}
