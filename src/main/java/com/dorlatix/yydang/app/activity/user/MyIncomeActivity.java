package com.dorlatix.yydang.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlatix.yydang.app.BaseActivity;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.activity.user.bean.MyIncomeBean;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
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
 * 我的收益：好友夺宝和分享带来的积分，分页列表
 */
public class MyIncomeActivity extends BaseActivity {
	private XListView xlistview;
	private TextView emptyTxt;
	private List<MyIncomeBean> mData;
	private RecordAdapter mAdapter;
	/** state：0 首次加载，1 下拉刷新，2 加载更多；pgnm 是下一次要请求的页 */
	private int state, pgnm = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_list);
		initNav("我的收益");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		xlistview = (XListView) findViewById(R.id.xlistview);
		emptyTxt = (TextView) findViewById(R.id.tv_empty);
		emptyTxt.setText("还没有收益哦");
		mData = new ArrayList<MyIncomeBean>();
		mAdapter = new RecordAdapter();
		xlistview.setAdapter(mAdapter);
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
		AsyncHttpClientUtil.getInstance(mContext).loadMyIncome(String.valueOf(pgnm), new DefaultAsyncCallback(mContext) {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				OurSystem.out("-----------我的收益：" + result);
				try {
					JSONObject json = new JSONObject(result);
					int code = json.getInt("code");
					if (code == 200) {
						Type type = new TypeToken<List<MyIncomeBean>>() {
						}.getType();
						List<MyIncomeBean> temp = new Gson().fromJson(json.getString("data"), type);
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
				onComplete(xlistview, state);
				AnimationUtil.toggleEmptyView(emptyTxt, mData.isEmpty());
			}

			@Override
			public void onFail(int code, String msg) {
				super.onFail(code, msg);
				onComplete(xlistview, state);
			}
		});
	}

	private class RecordAdapter extends BaseAdapter {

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
			MyIncomeBean bean = mData.get(position);
			((TextView) convertView.findViewById(R.id.tv_record_title)).setText(bean.getUsername());
			((TextView) convertView.findViewById(R.id.tv_record_value)).setText("+" + bean.getMoney() + "积分");
			((TextView) convertView.findViewById(R.id.tv_record_time)).setText(bean.getTime());
			return convertView;
		}
	}
}
