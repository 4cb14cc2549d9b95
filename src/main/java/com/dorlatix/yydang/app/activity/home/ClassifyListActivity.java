/*
 * Pages through a product list. onCreate reads the category extras, then initDatas shows the
 * loading dialog and requests page pgnm through the overridable loadPage. Each 200 reply appends
 * to mData (clearing first on page 1) and uses the reply's count to switch load-more. It then
 * advances pgnm and refreshes the adapter and the empty view. Pull-to-refresh resets pgnm to 1,
 * load-more keeps it, and every reply, good or failed, ends in onComplete. Subclasses change the
 * title, empty text and request through the three protected hooks.
 */
package com.dorlatix.yydang.app.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlatix.yydang.app.BaseActivity;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.activity.home.adapter.ShopListAdapter;
import com.dorlatix.yydang.app.bean.HomeShopBean;
import com.dorlatix.yydang.app.constants.AppIntent;
import com.dorlatix.yydang.app.dialog.LoadingDialog;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.dorlatix.yydang.app.net.DefaultAsyncCallback;
import com.dorlatix.yydang.app.util.AnimationUtil;
import com.dorlatix.yydang.app.util.OurSystem;
import com.dorlatix.yydang.app.util.TextUtil;
import com.dorlatix.yydang.app.widget.xlistview.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 某分类（或专区，CLASSIFY_CATE_TYPE为"3"）的商品列表，分页加载；搜索结果也用它
 */
public class ClassifyListActivity extends BaseActivity {

	private XListView xlistview;
	private TextView tv_empty;
	private List<HomeShopBean> mData;
	private ShopListAdapter mAdapter;
	private LoadingDialog mLoadingDlg;
	/**
	 * Next page to request. It starts at 1 and advances only after a 200 reply, so a failed
	 * load-more asks for the same page again.
	 */
	private int pgnm = 1;
	/**
	 * Left at its default 0 for the first load, which makes onComplete take its state-0 branch.
	 */
	private int state;// 1: 下拉刷新 2: 加载更多
	private String cateid, cate_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_list);
		cateid = getIntent().getStringExtra("CLASSIFY_CATE_ID");
		cate_type = getIntent().getStringExtra("CLASSIFY_CATE_TYPE");
		initNav(getNavTitle());
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(this);
		mData = new ArrayList<HomeShopBean>();
		xlistview = (XListView) findViewById(R.id.xlistview);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		tv_empty.setText(getEmptyText());
		// Enabled before the first reply; the count check later turns it off once every row is
		// loaded.
		xlistview.setPullLoadEnable(true);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				state = 1;
				pgnm = 1;
				loadList();
			}

			@Override
			public void onLoadMore() {
				state = 2;
				loadList();
			}
		});
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = AppIntent.getShopDetailsActivity(mContext);
				intent.putExtra("SHOP_ID", ((HomeShopBean) parent.getItemAtPosition(position)).getId());
				startActivity(intent);
			}
		});
		mAdapter = new ShopListAdapter(mContext, mData);
		xlistview.setAdapter(mAdapter);
	}

	@Override
	protected void initDatas() {
		mLoadingDlg.show();
		loadList();
	}

	/**
	 * Called from onCreate before initViews and again when logging replies, so an override should
	 * not depend on views.
	 */
	protected String getNavTitle() {
		return getIntent().getStringExtra("CLASSIFY_TITLE");
	}

	protected String getEmptyText() {
		return "暂无商品";
	}

	/** 请求第p页 */
	protected void loadPage(int p, DefaultAsyncCallback callback) {
		AsyncHttpClientUtil.getInstance(mContext).loadClassifyList(cateid, p, cate_type, callback);
	}

	private void loadList() {
		loadPage(pgnm, new DefaultAsyncCallback(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject response = new JSONObject(s);
							int code = response.getInt("code");
							OurSystem.out("-----------" + getNavTitle() + " ：" + s);
							if (code == 200) {
								Type type = new TypeToken<List<HomeShopBean>>() {
								}.getType();
								List<HomeShopBean> list = new Gson().fromJson(response.getString("data"), type);
								// Page 1 means the first load or a refresh, so old rows are
								// dropped; later pages append to them.
								if (pgnm == 1) {
									mData.clear();
								}
								mData.addAll(list);
								// Example: with count "23", 20 loaded rows keep load-more on,
								// while at 23 rows load-more is turned off and the bottom bar is
								// shown. An empty count leaves load-more as it was.
								if (!TextUtil.isEmpty(response.getString("count"))) {
									if (mData.size() < Integer.valueOf(response.getString("count"))) {
										xlistview.setPullLoadEnable(true);
									} else {
										xlistview.BottomVisible(true);
										xlistview.setPullLoadEnable(false);
									}
								}
								xlistview.setxListViewItemNum(mData.size());
								pgnm++;
								mAdapter.notifyDataSetChanged();
								AnimationUtil.toggleEmptyView(tv_empty, mData.size() == 0);
							} else if (code == 302) {
								loginAgain();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							// In finally so the refresh or load-more indicator stops even when the
							// JSON cannot be parsed.
							onComplete(xlistview, state);
						}
					}

					@Override
					public void onFail(int code, String msg) {
						super.onFail(code, msg);
						onComplete(xlistview, state);
					}
				});
	}
}
