/*
 * Shows the user's points, signing streak and today's sign-in reward, with a sign-in button and a
 * way into points exchange. onResume reloads the sign-in info each time the screen is shown,
 * including right after creation, and a successful sign-in reloads it again so the new totals
 * appear. Both requests share one loading dialog, and a 302 reply sends the user to log in again
 * and closes the screen.
 */
package com.dorlatix.yydang.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorlatix.yydang.app.BaseActivity;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.activity.user.bean.MyScoreBean;
import com.dorlatix.yydang.app.constants.AppIntent;
import com.dorlatix.yydang.app.dialog.LoadingDialog;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.dorlatix.yydang.app.net.DefaultAsyncCallback;
import com.dorlatix.yydang.app.util.OurSystem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的积分：积分、连续签到天数、每日签到，进入积分兑换
 */
public class MyScoreActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_score, tv_continuous, tv_proportion, btn_sign;
	private LoadingDialog mLoadingDlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_score);
		initNav("我的积分");
		initViews();
	}

	/** 兑换回来积分会变，每次回到本页都重新加载 */
	@Override
	protected void onResume() {
		super.onResume();
		// The dialog was created in initViews during onCreate, which always runs before the first
		// onResume.
		mLoadingDlg.show();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		tv_score = (TextView) findViewById(R.id.tv_score);
		tv_continuous = (TextView) findViewById(R.id.tv_continuous);
		tv_proportion = (TextView) findViewById(R.id.tv_proportion);
		btn_sign = (TextView) findViewById(R.id.Btn_sign);
		btn_sign.setOnClickListener(this);
		findViewById(R.id.layout_exchange).setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
		AsyncHttpClientUtil.getInstance(mContext).LoadSignOnInfo(new DefaultAsyncCallback(mContext, mLoadingDlg) {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				OurSystem.out("----------签到信息：" + result);
				try {
					JSONObject json = new JSONObject(result);
					int code = json.getInt("code");
					if (code == 200) {
						MyScoreBean bean = new Gson().fromJson(json.getString("data"), MyScoreBean.class);
						tv_score.setText(bean.getIntegral() + "积分");
						tv_continuous.setText("已连续签到 " + bean.getContinuous() + " 天");
						tv_proportion.setText("今日签到可得 " + bean.getProportion() + " 积分");
						// Only status "1" counts as signed today; null or any other value shows
						// the plain label. The button is never disabled, in either case.
						btn_sign.setText("1".equals(bean.getStatus()) ? "今日已签到" : "签到");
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

	@Override
	public void onClick(View v) {
		// One listener serves both clickable views and tells them apart by id.
		switch (v.getId()) {
		case R.id.Btn_sign:
			mLoadingDlg.show();
			signOn();
			break;
		case R.id.layout_exchange:
			startActivity(AppIntent.getScoreExchangActivity(mContext));
			break;
		}
	}

	/** 签到：一天能否再签由服务器决定，显示它的msg；签到成功后刷新积分 */
	private void signOn() {
		AsyncHttpClientUtil.getInstance(mContext).LoadSignOn("1", new DefaultAsyncCallback(mContext, mLoadingDlg) {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				OurSystem.out("----------签到：" + result);
				try {
					JSONObject json = new JSONObject(result);
					int code = json.getInt("code");
					// 302 is checked before the toast, so no msg is shown before the login screen.
					if (code == 302) {
						loginAgain();
						finish();
						return;
					}
					Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					if (code == 200) {
						// A second request is made from inside this callback, so the points and
						// streak shown come from the server, not from local arithmetic.
						initDatas();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
