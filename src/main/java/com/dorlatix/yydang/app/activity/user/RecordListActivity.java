/*
 * Base class for the paged record lists in the user area. A subclass supplies the title, the empty
 * text, the request for one page, the Gson list type and how to fill a row. This class owns mData,
 * the adapter and the XListView. The first load, pull-to-refresh and load-more all go through
 * loadData, which requests page pgnm. On a 200 reply it replaces or extends mData depending on
 * state, then advances pgnm.
 */
package com.dorlatix.yydang.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorlatix.yydang.app.BaseActivity;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.net.DefaultAsyncCallback;
import com.dorlatix.yydang.app.util.AnimationUtil;
import com.dorlatix.yydang.app.util.OurSystem;
import com.dorlatix.yydang.app.widget.xlistview.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心的记录列表（收益、兑换、晒单、充值、中奖）：分页列表，下拉刷新，按count加载更多，空页面
 */
public abstract class RecordListActivity<T> extends BaseActivity {
	protected XListView xlistview;
	protected List<T> mData = new ArrayList<T>();
	private TextView emptyTxt;
	private BaseAdapter mAdapter;
	/** state：0 首次加载，1 下拉刷新，2 加载更多；pgnm 是下一次要请求的页 */
	private int state, pgnm = 1;

	/** 标题 */
	protected abstract String getNavTitle();

	/** 没有记录时的提示 */
	protected abstract String getEmptyText();

	/** 请求第p页 */
	protected abstract void load(int p, DefaultAsyncCallback callback);

	/** data的列表类型 */
	protected abstract Type getListType();

	/** 行布局，默认标题/数值/时间一行 */
	protected int getRowLayout() {
		return R.layout.view_user_record_item;
	}

	/** 填一行 */
	protected abstract void bindRow(View row, T bean);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_list);
		initNav(getNavTitle());
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		xlistview = (XListView) findViewById(R.id.xlistview);
		emptyTxt = (TextView) findViewById(R.id.tv_empty);
		emptyTxt.setText(getEmptyText());
		// The adapter reads mData directly, so every change to mData must be followed by
		// notifyDataSetChanged, as loadData does.
		mAdapter = new BaseAdapter() {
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
				// Recycled rows are passed to bindRow again, so bindRow has to set every view it
				// uses or the row shows stale text.
				if (convertView == null) {
					convertView = View.inflate(mContext, getRowLayout(), null);
				}
				bindRow(convertView, mData.get(position));
				return convertView;
			}
		};
		xlistview.setAdapter(mAdapter);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				state = 1;
				// Refresh starts again from page 1. Load-more keeps pgnm, which the last
				// successful load already moved to the next page.
				pgnm = 1;
				loadData();
			}

			@Override
			public void onLoadMore() {
				state = 2;
				loadData();
			}
		});
	}

	@Override
	protected void initDatas() {
		state = 0;
		xlistview.fisrtRefresh();
		loadData();
	}

	private void loadData() {
		load(pgnm, new DefaultAsyncCallback(mContext) {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				OurSystem.out("-----------" + getNavTitle() + "：" + result);
				try {
					JSONObject json = new JSONObject(result);
					int code = json.getInt("code");
					if (code == 200) {
						List<T> temp = new Gson().fromJson(json.getString("data"), getListType());
						// 首次加载和刷新从第1页重来，只有加载更多接在后面
						if (state != 2) {
							mData.clear();
						}
						mData.addAll(temp);
						// count是总行数：没取完可以加载更多，取完了底部显示“没有更多了”
						if (mData.size() < Integer.valueOf(json.getString("count"))) {
							xlistview.setPullLoadEnable(true);
						} else {
							xlistview.setPullLoadEnable(false);
							xlistview.BottomVisible(!mData.isEmpty());
						}
						mAdapter.notifyDataSetChanged();
						xlistview.setxListViewItemNum(mData.size());
						pgnm++;
					} else if (code == 302) {
						loginAgain();
						finish();
					} else {
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after each reply handled here, whatever its code. This stops the refresh or
				// load-more indicator and shows or hides the empty text according to whether mData
				// has rows.
				onComplete(xlistview, state);
				AnimationUtil.toggleEmptyView(emptyTxt, mData.isEmpty());
			}

			@Override
			public void onFail(int code, String msg) {
				super.onFail(code, msg);
				// A failed request leaves mData and pgnm unchanged and only ends the loading
				// indicator.
				onComplete(xlistview, state);
			}
		});
	}

	/** 记录行（view_user_record_item）的三个文字 */
	public static void setRow(View row, String title, String value, String time) {
		((TextView) row.findViewById(R.id.tv_record_title)).setText(title);
		((TextView) row.findViewById(R.id.tv_record_value)).setText(value);
		((TextView) row.findViewById(R.id.tv_record_time)).setText(time);
	}
}
