/*
 * Shows the signed-in user's delivery addresses in a pull-to-refresh list without load-more, and
 * opens the address editor either for a tapped row or for a new entry. Every load replaces the
 * whole list in place. The state field records whether the current load is a first load or a pull
 * refresh and is handed to onComplete with the list when the reply ends. A 302 reply sends the
 * user to log in again and closes this screen.
 */
package com.dorlatix.yydang.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlatix.yydang.app.BaseActivity;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.activity.user.bean.AddressManagerBean;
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
 * 收货地址列表：右上角添加，点一行修改；每次回到本页都重新加载
 */
public class AddressManagerActivity extends BaseActivity {
	private XListView xlistview;
	private TextView emptyTxt;
	private List<AddressManagerBean> mData;
	private AddressAdapter mAdapter;
	/** 0 首次加载，1 下拉刷新 */
	private int state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_list);
		initNav(true, "收货地址", "添加");
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reset to 0 because a resume starts a first load, not a pull refresh; onResume also runs
		// right after onCreate, so the initial load happens here.
		state = 0;
		xlistview.fisrtRefresh();
		initDatas();
	}

	@Override
	protected void initViews() {
		xlistview = (XListView) findViewById(R.id.xlistview);
		emptyTxt = (TextView) findViewById(R.id.tv_empty);
		emptyTxt.setText("还没有收货地址，点右上角添加");
		// Created once and read directly by the adapter; loads clear and refill this same list
		// rather than replacing it, so the adapter keeps seeing it.
		mData = new ArrayList<AddressManagerBean>();
		mAdapter = new AddressAdapter();
		xlistview.setAdapter(mAdapter);
		// All addresses arrive in one reply, so there is no paging and onLoadMore stays empty.
		xlistview.setPullLoadEnable(false);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				state = 1;
				initDatas();
			}

			@Override
			public void onLoadMore() {
			}
		});
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 头部占第0行
				Intent intent = new Intent(mContext, AddressManagerInfoActivity.class);
				// "1" opens the editor on the existing address named by ADDRESS_ID; RightFunction
				// sends "2" with no id for a new one.
				intent.putExtra("NEW_ADDRESS", "1");
				// Position 1, the first address below the header, maps to index 0.
				intent.putExtra("ADDRESS_ID", mData.get(position - 1).getId());
				startActivity(intent);
			}
		});
	}

	/** 添加新地址 */
	@Override
	public void RightFunction() {
		Intent intent = new Intent(mContext, AddressManagerInfoActivity.class);
		intent.putExtra("NEW_ADDRESS", "2");
		startActivity(intent);
	}

	@Override
	protected void initDatas() {
		// 不带id时返回全部地址
		AsyncHttpClientUtil.getInstance(mContext).LoadAddress(null, "1", new DefaultAsyncCallback(mContext) {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				OurSystem.out("------地址列表：" + result);
				try {
					JSONObject json = new JSONObject(result);
					int code = json.getInt("code");
					if (code == 200) {
						// The anonymous TypeToken subclass keeps the generic element type, so Gson
						// builds AddressManagerBean objects rather than maps.
						Type type = new TypeToken<List<AddressManagerBean>>() {
						}.getType();
						List<AddressManagerBean> temp = new Gson().fromJson(json.getString("data"), type);
						// Cleared and refilled in place so the adapter, which reads mData
						// directly, shows the new rows after the notify.
						mData.clear();
						mData.addAll(temp);
						mAdapter.notifyDataSetChanged();
					} else if (code == 302) {
						loginAgain();
						finish();
					} else {
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Reached after every reply except a JSONException thrown after this point,
				// including error codes and 302, so the list's refresh state is always ended; the
				// empty hint then shows exactly when no address is held.
				onComplete(xlistview, state);
				AnimationUtil.toggleEmptyView(emptyTxt, mData.isEmpty());
			}

			@Override
			public void onFail(int code, String msg) {
				super.onFail(code, msg);
				// On a failed request the old rows stay and only the refresh state is ended; the
				// empty hint is left as it was.
				onComplete(xlistview, state);
			}
		});
	}

	private class AddressAdapter extends BaseAdapter {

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
				// No holder here, so each bind looks up the three text views again on the recycled
				// row.
				convertView = View.inflate(mContext, R.layout.view_user_record_item, null);
			}
			// The title shows name and phone. The middle text says "默认" only when moren equals
			// "Y", and null or any other value leaves it blank. The last line joins sheng, shi,
			// xian and jiedao with no separator.
			AddressManagerBean bean = mData.get(position);
			((TextView) convertView.findViewById(R.id.tv_record_title)).setText(bean.getShouhuoren() + "  " + bean.getMobile());
			((TextView) convertView.findViewById(R.id.tv_record_value)).setText("Y".equals(bean.getMoren()) ? "默认" : "");
			((TextView) convertView.findViewById(R.id.tv_record_time)).setText(bean.getSheng() + bean.getShi() + bean.getXian() + bean.getJiedao());
			return convertView;
		}
	}
}
