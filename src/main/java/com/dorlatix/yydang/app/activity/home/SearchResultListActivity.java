/*
 * Reuses the whole paging flow of ClassifyListActivity and changes only the title, the empty text
 * and the request. The request searches by the SEARCH_INFO extra and ignores the category fields.
 */
package com.dorlatix.yydang.app.activity.home;

import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.dorlatix.yydang.app.net.DefaultAsyncCallback;

/**
 * 搜索结果：按SEARCH_INFO搜索的商品列表，分页加载
 */
public class SearchResultListActivity extends ClassifyListActivity {

	@Override
	protected String getNavTitle() {
		return "搜索结果";
	}

	@Override
	protected String getEmptyText() {
		return "没有找到“" + getIntent().getStringExtra("SEARCH_INFO") + "”相关的商品";
	}

	@Override
	protected void loadPage(int p, DefaultAsyncCallback callback) {
		AsyncHttpClientUtil.getInstance(mContext).loadSearchList(getIntent().getStringExtra("SEARCH_INFO"), p, callback);
	}
}
