/*
 * Lists the user's top-ups page by page. It supplies RecordListActivity's hooks: the title, the
 * empty text, the request for one page and the Gson list type.
 */
package com.dorlatix.yydang.app.activity.user;

import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.dorlatix.yydang.app.activity.user.bean.RechargeRecordBean;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.dorlatix.yydang.app.net.DefaultAsyncCallback;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 充值记录：分页列表
 */
public class RechargeRecordActivity extends RecordListActivity<RechargeRecordBean> {

	@Override
	protected String getNavTitle() {
		return "充值记录";
	}

	@Override
	protected String getEmptyText() {
		return "还没有充值记录哦";
	}

	@Override
	protected void load(int p, DefaultAsyncCallback callback) {
		AsyncHttpClientUtil.getInstance(mContext).LoadRechargeRecord(p, callback);
	}

	@Override
	protected Type getListType() {
		return new TypeToken<List<RechargeRecordBean>>() {
		}.getType();
	}

	@Override
	protected void bindRow(View row, RechargeRecordBean bean) {
		// The row shows the payment type and the amount as "+N米币", for example "+50米币". The time
		// is followed by 已支付 when status is "1" and by 未支付 for any other status.
		setRow(row, bean.getPay_type(), "+" + bean.getMoney() + "米币", bean.getTime() + ("1".equals(bean.getStatus()) ? "  已支付" : "  未支付"));
	}
}
