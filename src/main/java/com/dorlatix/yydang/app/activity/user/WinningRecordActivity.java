/*
 * Lists the user's winning records page by page through RecordListActivity. Tapping a row opens
 * the detail page for that product.
 */
package com.dorlatix.yydang.app.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.dorlatix.yydang.app.activity.user.bean.WinningRecordBean;
import com.dorlatix.yydang.app.constants.AppIntent;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.dorlatix.yydang.app.net.DefaultAsyncCallback;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 中奖记录：分页列表，点一行看这件商品
 */
public class WinningRecordActivity extends RecordListActivity<WinningRecordBean> {

	@Override
	protected String getNavTitle() {
		return "中奖记录";
	}

	@Override
	protected String getEmptyText() {
		return "还没有中奖记录哦";
	}

	@Override
	protected void load(int p, DefaultAsyncCallback callback) {
		AsyncHttpClientUtil.getInstance(mContext).LoadWinRecord(p, callback);
	}

	@Override
	protected Type getListType() {
		return new TypeToken<List<WinningRecordBean>>() {
		}.getType();
	}

	@Override
	protected void initViews() {
		// super.initViews must run first because it finds xlistview and sets its adapter.
		super.initViews();
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 头部占第0行
				Intent intent = AppIntent.getShopDetailsActivity(mContext);
				// The product id is passed under the extra "SHOP_ID". For example, tapping list
				// position 3 opens the product of mData item 2.
				intent.putExtra("SHOP_ID", mData.get(position - 1).getShopid());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void bindRow(View row, WinningRecordBean bean) {
		// The row shows the product name, the period as 第N期, and the lucky number followed by the
		// time.
		setRow(row, bean.getShopname(), "第" + bean.getShopqishu() + "期", "幸运号码：" + bean.getGonumber() + "  " + bean.getTime());
	}
}
