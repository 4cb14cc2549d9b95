/*
 * Settings page with a feedback entry and a logout button. initDatas hides the logout button when
 * MyApp.uid is null. logout sends uid and code to the server. Once a reply reaches onSuccess,
 * whatever its code, it clears both values and the saved user, then returns to MainActivity.
 */
package com.dorlatix.yydang.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.dorlatix.yydang.app.BaseActivity;
import com.dorlatix.yydang.app.MainActivity;
import com.dorlatix.yydang.app.MyApp;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.constants.AppIntent;
import com.dorlatix.yydang.app.dialog.LoadingDialog;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.dorlatix.yydang.app.net.DefaultAsyncCallback;
import com.dorlatix.yydang.app.util.OurSystem;
import com.dorlatix.yydang.app.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置：意见反馈、退出登录
 */
public class SetItemActivity extends BaseActivity implements View.OnClickListener {
	private LoadingDialog mLoadingDlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_item);
		initNav("设置");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		findViewById(R.id.layout_suggest).setOnClickListener(this);
		findViewById(R.id.Btn_logout).setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
		// 未登录时没有可退出的账号
		findViewById(R.id.Btn_logout).setVisibility(MyApp.uid == null ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_suggest:
			// Feedback needs no request, so it opens directly without the loading dialog.
			startActivity(new Intent(mContext, GiveSuggestionActivity.class));
			break;
		case R.id.Btn_logout:
			// The dialog is shown before logout because the callback is given the same dialog.
			mLoadingDlg.show();
			logout();
			break;
		}
	}

	/** 服务器注销后清掉本地的登录信息，回到“我的”页显示登录入口 */
	private void logout() {
		// uid and code are read here, at the time of the request, and are only cleared in the
		// reply, so they are still set when sent.
		AsyncHttpClientUtil.getInstance(mContext).logout(MyApp.uid, MyApp.code, new DefaultAsyncCallback(mContext, mLoadingDlg) {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				OurSystem.out("----------退出登录：" + result);
				// 登录已失效(302)时本地同样要清掉
				MyApp.uid = null;
				MyApp.code = null;
				// The stored login is removed together with the in-memory fields, so the two stay
				// consistent.
				SharedPreferencesUtil.clearUser(mContext);
				try {
					// The toast has its own try block, so a reply without "msg" still reaches the
					// navigation below.
					Toast.makeText(mContext, new JSONObject(result).getString("msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Intent intent = AppIntent.getMainActivity(mContext);
				intent.putExtra(MainActivity.KEY_ACTION, 4);
				// When a MainActivity already exists, CLEAR_TOP together with SINGLE_TOP removes
				// the activities above it and delivers this intent to that instance instead of
				// creating a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
			}
		});
	}
}
