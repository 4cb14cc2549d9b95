/*
 * Latest-revealed tab that shows a paged XListView of revealed rounds plus a category overlay
 * toggled from the title bar. Three triggers feed loadNew: pull-to-refresh, load-more and a
 * category pick. They share three fields: pgnm, the next page; state, which picks the finish
 * routine in onComplete; and cateID, the filter, or null for all. A code-200 page replaces the
 * list when pgnm is 1 and appends to it otherwise, then advances pgnm. The category list is
 * fetched only while it is still empty.
 */
package com.dorlatix.yydang.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.activity.home.adapter.ClassifyAdapter;
import com.dorlatix.yydang.app.activity.newest.Bean.NewBean;
import com.dorlatix.yydang.app.bean.CateBean;
import com.dorlatix.yydang.app.constants.AppIntent;
import com.dorlatix.yydang.app.dialog.LoadingDialog;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.dorlatix.yydang.app.net.DefaultAsyncCallback;
import com.dorlatix.yydang.app.net.DefaultAsyncCallbackShare;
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
 * 最新揭晓：已揭晓的各期商品，分页加载；标题栏右边“分类”打开分类筛选
 */
public class NewFragment extends BaseFragment {

	private XListView xlistview;
	private View tv_empty, layout_cate;
	private TextView rightBtn;
	private ListView cate_list;
	private List<NewBean> mData;
	private NewAdapter mAdapter;
	private List<CateBean> mCateData;
	private ClassifyAdapter mCateAdapter;
	private LoadingDialog mLoadingDlg;
	/**
	 * Starts at 1 and is incremented only after a code-200 reply, so a failed request asks for the
	 * same page again.
	 */
	private int pgnm = 1;
	/**
	 * Also 0, both before the first load and after a category pick, which makes onComplete call
	 * updateBack.
	 */
	private int state;// 1: 下拉刷新 2: 加载更多
	private String cateID;// 为空时不按分类筛选

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		return inflater.inflate(R.layout.fragment_new, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initNav(false, "最新揭晓");
		initViews();
		initDatas();
	}

	/** 收起分类筛选（再次切到本页时由MainActivity调用） */
	public void closeView() {
		layout_cate.setVisibility(View.GONE);
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		mData = new ArrayList<NewBean>();
		mCateData = new ArrayList<CateBean>();
		xlistview = (XListView) findViewById(R.id.xlistview);
		tv_empty = findViewById(R.id.tv_empty);
		layout_cate = findViewById(R.id.new_cate_layout);
		cate_list = (ListView) findViewById(R.id.new_cate_list);
		rightBtn = (TextView) findViewById(R.id.rightBtn);

		rightBtn.setText("分类");
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Acts as a toggle. Categories are requested only while mCateData is empty, so a
				// fetch that returned nothing is tried again on the next open.
				if (layout_cate.getVisibility() == View.VISIBLE) {
					closeView();
				} else {
					layout_cate.setVisibility(View.VISIBLE);
					if (mCateData.size() == 0) {
						loadCate();
					}
				}
			}
		});
		// 点遮罩空白处收起
		layout_cate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeView();
			}
		});
		findViewById(R.id.new_cate_all).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passing null clears the filter and restores the button label.
				chooseCate(null, "分类");
			}
		});
		mCateAdapter = new ClassifyAdapter(mContext, mCateData);
		cate_list.setAdapter(mCateAdapter);
		cate_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Example: picking a row with cateid "5" sets cateID to "5", relabels the button
				// with that row's title and reloads from page 1.
				chooseCate(mCateData.get(position).getCateid(), mCateData.get(position).getTitle());
			}
		});

		// Enabled up front; the reply handler turns it off once count rows have been loaded.
		xlistview.setPullLoadEnable(true);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				state = 1;
				// Resetting to page 1 makes the reply handler clear the old rows before adding the
				// new page.
				pgnm = 1;
				loadNew();
			}

			@Override
			public void onLoadMore() {
				// Keeps pgnm, which already points at the page after the last one received.
				state = 2;
				loadNew();
			}
		});
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemAtPosition accounts for any header views the list adds, which a direct
				// index into mData would not.
				NewBean bean = (NewBean) parent.getItemAtPosition(position);
				Intent intent = AppIntent.getShopDetailsActivity(mContext);
				intent.putExtra("SHOP_ID", bean.getId());
				intent.putExtra("PRIZE_ID", bean.getQ_uid());
				startActivity(intent);
			}
		});
		mAdapter = new NewAdapter();
		xlistview.setAdapter(mAdapter);
	}

	@Override
	protected void initDatas() {
		mLoadingDlg.show();
		loadNew();
	}

	/** 按分类筛选，从第一页重新加载 */
	private void chooseCate(String cate, String title) {
		// cateID stays in force for later refreshes and load-mores until another pick changes it.
		cateID = cate;
		rightBtn.setText(title);
		closeView();
		state = 0;
		pgnm = 1;
		mLoadingDlg.show();
		loadNew();
	}

	private void loadNew() {
		AsyncHttpClientUtil.getInstance(mContext).LoadNew(String.valueOf(pgnm), cateID,
				new DefaultAsyncCallbackShare(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject response = new JSONObject(s);
							OurSystem.out("-----------最新揭晓 ：" + s);
							if (response.getInt("code") == 200) {
								Type type = new TypeToken<List<NewBean>>() {
								}.getType();
								List<NewBean> list = new Gson().fromJson(response.getString("data"), type);
								// pgnm is still the page just requested, so 1 means a fresh list;
								// it advances only after the rows are merged.
								if (pgnm == 1) {
									mData.clear();
								}
								mData.addAll(list);
								// Example: with count "25" and 20 rows loaded, load-more stays on;
								// once the next page brings the list to 25, the footer is shown
								// and load-more is disabled. An empty count skips this check and
								// leaves load-more as it was.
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
								// The empty view appears only when no rows remain, for example for
								// a category with no revealed rounds.
								AnimationUtil.toggleEmptyView(tv_empty, mData.size() == 0);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							// Placed in finally so the refresh or load-more indicator stops even
							// when the reply is not 200 or fails to parse.
							onComplete(xlistview, state);
						}
					}

					@Override
					public void onFail(int code, String msg) {
						super.onFail(code, msg);
						// On failure the indicator still stops, while mData and pgnm stay as they
						// were.
						onComplete(xlistview, state);
					}
				});
	}

	private void loadCate() {
		// No loading dialog is passed here, so the overlay opens at once and fills in when the
		// reply arrives.
		AsyncHttpClientUtil.getInstance(mContext).loadClassify(new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject response = new JSONObject(s);
					if (response.getInt("code") == 200) {
						Type type = new TypeToken<List<CateBean>>() {
						}.getType();
						List<CateBean> list = new Gson().fromJson(response.getString("data"), type);
						mCateData.clear();
						mCateData.addAll(list);
						mCateAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private class NewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are rewritten in full for each position.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.view_new_item, null);
			}
			NewBean bean = mData.get(position);
			ImageLoader.getInstance().displayImage(bean.getThumb(),
					(ImageView) convertView.findViewById(R.id.new_item_img));
			((TextView) convertView.findViewById(R.id.new_item_title)).setText(bean.getTitle());
			((TextView) convertView.findViewById(R.id.new_item_qishu)).setText("期号：第" + bean.getQishu() + "期");
			((TextView) convertView.findViewById(R.id.new_item_user)).setText("获奖者：" + bean.getQ_user()
					+ "（本期参与 " + bean.getGonumber() + " 人次）");
			((TextView) convertView.findViewById(R.id.new_item_code)).setText("幸运号码：" + bean.getQ_user_code());
			((TextView) convertView.findViewById(R.id.new_item_time)).setText("揭晓时间：" + bean.getQ_end_time());
			return convertView;
		}
	}
}
