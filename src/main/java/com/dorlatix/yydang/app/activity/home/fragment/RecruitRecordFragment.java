/*
 * Record tab of the recruit lists. It passes the page number to loadRecruitRecord, so load-more
 * fetches later pages whenever the reply's count allows. Each row shows the nickname, the reward
 * with a plus sign before it and the points label after it, and the time.
 */
package com.dorlatix.yydang.app.activity.home.fragment;

import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.dorlatix.yydang.app.activity.user.RecordListActivity;
import com.dorlatix.yydang.app.activity.home.bean.RecruitRecordBean;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.dorlatix.yydang.app.net.DefaultAsyncCallback;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 招募徒弟---招募记录：招到的徒弟，分页列表
 */
public class RecruitRecordFragment extends RecruitListFragment<RecruitRecordBean> {

	@Override
	protected String getEmptyText() {
		return "还没有招到徒弟哦";
	}

	@Override
	protected void load(int p, DefaultAsyncCallback callback) {
		AsyncHttpClientUtil.getInstance(mContext).loadRecruitRecord(p, callback);
	}

	@Override
	protected Type getListType() {
		return new TypeToken<List<RecruitRecordBean>>() {
		}.getType();
	}

	@Override
	protected void bindRow(View row, RecruitRecordBean bean, int position) {
		RecordListActivity.setRow(row, bean.getUsername(), "+" + bean.getMoney() + "积分", bean.getTime());
	}
}
