/*
 * Shows two texts from two independent requests, the rules and the rules article, each routed
 * through doRes into its own TextView. Both are asynchronous, so they may finish in either order.
 * onCreateView sets mContext before onActivityCreated runs initViews and then initDatas, which
 * needs both the views and the context.
 */
package com.dorlatix.yydang.app.activity.home.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.fragment.BaseFragment;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.dorlatix.yydang.app.net.DefaultAsyncCallback;
import com.dorlatix.yydang.app.util.OurSystem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 招募徒弟---招募规则：规则和规则文章
 */
public class RecruitRuleFragment extends BaseFragment {
	private TextView tv_rule, tv_rule_message;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		return inflater.inflate(R.layout.fragment_recruit_rule, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		tv_rule = (TextView) findViewById(R.id.tv_rule);
		tv_rule_message = (TextView) findViewById(R.id.tv_rule_message);
	}

	@Override
	protected void initDatas() {
		AsyncHttpClientUtil.getInstance(mContext).loadRecruitRule(new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// Each callback passes its own TextView, so the two replies cannot overwrite each
				// other.
				doRes(result, tv_rule);
			}
		});
		AsyncHttpClientUtil.getInstance(mContext).loadRecruitRuleMessage(new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				doRes(result, tv_rule_message);
			}
		});
	}

	/** data 是一段文字(可含html)；登录失效(302)由招募页自己的请求去处理 */
	private void doRes(String result, TextView tv) {
		OurSystem.out("----------招募规则：" + result);
		try {
			JSONObject json = new JSONObject(result);
			int code = json.getInt("code");
			if (code == 200) {
				// Html.fromHtml turns any markup in data into styled text.
				tv.setText(Html.fromHtml(json.getString("data")));
			} else if (code != 302) {
				Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			// Malformed replies are only logged, leaving the TextView as it was.
			e.printStackTrace();
		}
	}
}
