/*
 * Fills in the hooks of the generic paged record list: title, empty text, the page request, the
 * Gson list type, and a custom row layout with an image. RecordListActivity does the paging and
 * list handling; this class only says what to request and how one bean fills one row.
 */
package com.dorlatix.yydang.app.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.activity.user.bean.MyBaskBean;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.dorlatix.yydang.app.net.DefaultAsyncCallback;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 我的晒单：分页列表
 */
public class MyBaskListActivity extends RecordListActivity<MyBaskBean> {

	@Override
	protected String getNavTitle() {
		return "我的晒单";
	}

	@Override
	protected String getEmptyText() {
		return "还没有晒单哦";
	}

	@Override
	protected void load(int p, DefaultAsyncCallback callback) {
		// The page number goes out as an int here, while the exchange and income lists pass it as
		// a string.
		AsyncHttpClientUtil.getInstance(mContext).MyBaskList(p, callback);
	}

	@Override
	protected Type getListType() {
		return new TypeToken<List<MyBaskBean>>() {
		}.getType();
	}

	@Override
	protected int getRowLayout() {
		return R.layout.view_my_bask_item;
	}

	@Override
	protected void bindRow(View row, MyBaskBean bean) {
		// Each bind sets the image and all three texts, so a recycled row never keeps the previous
		// entry's content.
		ImageLoader.getInstance().displayImage(bean.getSd_thumbs(), (ImageView) row.findViewById(R.id.iv_bask_img));
		((TextView) row.findViewById(R.id.tv_bask_title)).setText(bean.getSd_title());
		((TextView) row.findViewById(R.id.tv_bask_time)).setText(bean.getSd_time());
		((TextView) row.findViewById(R.id.tv_bask_content)).setText(bean.getSd_content());
	}
}
