/*
 * Shared list logic for the recruit tabs, generic over the row bean T. Subclasses supply the
 * request, the Gson list type, the empty text and the row binding. This class owns the XListView,
 * an inline adapter over mData, and the paging state. Each 200 reply replaces or extends mData,
 * sets load-more from count, then advances pgnm, and every reply ends by passing state to
 * onComplete.
 */
package com.dorlatix.yydang.app.activity.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.fragment.BaseFragment;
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
 * 招募徒弟的列表（招募记录、招募排行）：下拉刷新，按count加载更多（没有count的不分页），空页面
 */
public abstract class RecruitListFragment<T> extends BaseFragment {
	private XListView xlistview;
	private TextView emptyTxt;
	/**
	 * Created with the field so it is never null; the adapter reads it directly and is notified
	 * after each change.
	 */
	private List<T> mData = new ArrayList<T>();
	private BaseAdapter mAdapter;
	/** state：0 首次加载，1 下拉刷新，2 加载更多；pgnm 是下一次要请求的页 */
	private int state, pgnm = 1;

	/** 没有数据时的提示 */
	protected abstract String getEmptyText();

	/** 请求第p页 */
	protected abstract void load(int p, DefaultAsyncCallback callback);

	/** data的列表类型 */
	protected abstract Type getListType();

	/** 填一行（标题/数值/时间） */
	protected abstract void bindRow(View row, T bean, int position);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		return inflater.inflate(R.layout.fragment_recruit_list, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		xlistview = (XListView) findViewById(R.id.xlistview);
		emptyTxt = (TextView) findViewById(R.id.tv_empty);
		emptyTxt.setText(getEmptyText());
		// All rows use one layout, so a recycled row goes straight to bindRow, which has to
		// overwrite every field it sets.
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
				if (convertView == null) {
					convertView = View.inflate(mContext, R.layout.view_user_record_item, null);
				}
				bindRow(convertView, mData.get(position), position);
				return convertView;
			}
		};
		xlistview.setAdapter(mAdapter);
		// Stays off until a reply carries a count larger than the rows loaded, so lists without
		// count never page.
		xlistview.setPullLoadEnable(false);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				state = 1;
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
				OurSystem.out("----------" + getEmptyText() + "：" + result);
				try {
					JSONObject json = new JSONObject(result);
					int code = json.getInt("code");
					if (code == 200) {
						// getListType is needed because T is erased at runtime, so a
						// TypeToken<List<T>> here could not tell Gson the element class.
						List<T> temp = new Gson().fromJson(json.getString("data"), getListType());
						// 首次加载和刷新从第1页重来，只有加载更多接在后面
						if (state != 2) {
							mData.clear();
						}
						mData.addAll(temp);
						// count是总行数：没取完可以加载更多，取完了底部显示“没有更多了”
						if (json.has("count") && mData.size() < Integer.valueOf(json.getString("count"))) {
							// Example: with count "25" and pages of 10 rows, load-more stays on
							// after pages 1 and 2. After page 3 brings the total to 25 it is
							// turned off, and the bottom text shows only if rows exist, so count
							// "0" leaves it hidden.
							xlistview.setPullLoadEnable(true);
						} else if (json.has("count")) {
							xlistview.setPullLoadEnable(false);
							xlistview.BottomVisible(!mData.isEmpty());
						}
						mAdapter.notifyDataSetChanged();
						xlistview.setxListViewItemNum(mData.size());
						// Advanced only on a 200 reply, so a failed load-more requests the same
						// page again.
						pgnm++;
					} else if (code != 302) {
						// 登录失效(302)由招募页自己的请求去处理
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Reached even after a JSONException, since that is caught above; onFail below
				// reports the same state.
				onComplete(xlistview, state);
				// Runs after every reply, including non-200 ones, so the empty text follows
				// whatever mData holds.
				AnimationUtil.toggleEmptyView(emptyTxt, mData.isEmpty());
			}

			@Override
			public void onFail(int code, String msg) {
				super.onFail(code, msg);
				onComplete(xlistview, state);
			}
		});
	}
}
