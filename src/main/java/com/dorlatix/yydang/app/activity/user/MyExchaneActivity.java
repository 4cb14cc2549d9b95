/*
 * Supplies the generic paged record list with the exchange history request and list type. Each
 * exchange shows as money gained, points spent and time in the shared three-text row.
 */
package com.dorlatix.yydang.app.activity.user;

import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.dorlatix.yydang.app.activity.user.bean.MyExchangeBean;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.dorlatix.yydang.app.net.DefaultAsyncCallback;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 我的兑换：积分兑换米币的记录，分页列表
 */
public class MyExchaneActivity extends RecordListActivity<MyExchangeBean> {

	@Override
	protected String getNavTitle() {
		return "我的兑换";
	}

	@Override
	protected String getEmptyText() {
		return "还没有兑换记录哦";
	}

	@Override
	protected void load(int p, DefaultAsyncCallback callback) {
		AsyncHttpClientUtil.getInstance(mContext).LoadMyExchangRecord(String.valueOf(p), callback);
	}

	@Override
	protected Type getListType() {
		return new TypeToken<List<MyExchangeBean>>() {
		}.getType();
	}

	@Override
	protected void bindRow(View row, MyExchangeBean bean) {
		// money "10" and jifen "1000" give the title "兑换10米币" and the value "-1000积分".
		setRow(row, "兑换" + bean.getMoney() + "米币", "-" + bean.getJifen() + "积分", bean.getTime());
	}
}
