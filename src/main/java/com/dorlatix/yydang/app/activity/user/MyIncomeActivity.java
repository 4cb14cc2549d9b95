/*
 * Supplies the generic paged record list with the income request and list type. Each entry shows
 * as the username, the points gained and the time in the shared three-text row.
 */
package com.dorlatix.yydang.app.activity.user;

import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.dorlatix.yydang.app.activity.user.bean.MyIncomeBean;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.dorlatix.yydang.app.net.DefaultAsyncCallback;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 我的收益：好友夺宝和分享带来的积分，分页列表
 */
public class MyIncomeActivity extends RecordListActivity<MyIncomeBean> {

	@Override
	protected String getNavTitle() {
		return "我的收益";
	}

	@Override
	protected String getEmptyText() {
		return "还没有收益哦";
	}

	@Override
	protected void load(int p, DefaultAsyncCallback callback) {
		AsyncHttpClientUtil.getInstance(mContext).loadMyIncome(String.valueOf(p), callback);
	}

	@Override
	protected Type getListType() {
		return new TypeToken<List<MyIncomeBean>>() {
		}.getType();
	}

	@Override
	protected void bindRow(View row, MyIncomeBean bean) {
		// money is shown as points with a plus sign, so "5" reads "+5积分".
		setRow(row, bean.getUsername(), "+" + bean.getMoney() + "积分", bean.getTime());
	}
}
