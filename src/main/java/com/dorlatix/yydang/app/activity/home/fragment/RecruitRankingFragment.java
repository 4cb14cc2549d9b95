/*
 * Ranking tab of the recruit lists. The ranking request takes no page, so p is ignored. Each row
 * shows the nickname, the recruit count and a rank computed from the row position, which relies on
 * the order of the reply.
 */
package com.dorlatix.yydang.app.activity.home.fragment;

import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.dorlatix.yydang.app.activity.user.RecordListActivity;
import com.dorlatix.yydang.app.activity.home.bean.RecruitRankingBean;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.dorlatix.yydang.app.net.DefaultAsyncCallback;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 招募徒弟---招募排行：按徒弟人数排名，下拉刷新（不分页）
 */
public class RecruitRankingFragment extends RecruitListFragment<RecruitRankingBean> {

	@Override
	protected String getEmptyText() {
		return "还没有排行哦";
	}

	@Override
	protected void load(int p, DefaultAsyncCallback callback) {
		AsyncHttpClientUtil.getInstance(mContext).loadRecruitRanking(callback);
	}

	@Override
	protected Type getListType() {
		return new TypeToken<List<RecruitRankingBean>>() {
		}.getType();
	}

	@Override
	protected void bindRow(View row, RecruitRankingBean bean, int position) {
		// Position 0 is shown as rank 1.
		RecordListActivity.setRow(row, bean.getUsername(), bean.getNum() + "位徒弟", "第" + (position + 1) + "名");
	}
}
