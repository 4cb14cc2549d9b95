/*
 * Discovery tab that shows a loading dialog, fetches the list once and fills mData, which both the
 * adapter and the click handler read. onActivityCreated sets the title bar and then runs
 * initViews, which creates the dialog, list and adapter before initDatas starts the request, so
 * the callback always finds them ready. A tap routes on the row's type string to product details,
 * search results or the in-app web page.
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
import com.dorlatix.yydang.app.bean.FindBean;
import com.dorlatix.yydang.app.constants.AppIntent;
import com.dorlatix.yydang.app.dialog.LoadingDialog;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.dorlatix.yydang.app.net.DefaultAsyncCallback;
import com.dorlatix.yydang.app.util.OurSystem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现：推荐玩法列表，点一行打开它指向的商品、搜索结果或网页
 */
public class FindFragment extends BaseFragment {

	private ListView listview;
	private List<FindBean> mData;
	private FindAdapter mAdapter;
	private LoadingDialog mLoadingDlg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reassigns the same Activity that BaseFragment.onAttach already stored.
		mContext = getActivity();
		// Inflated with a null parent, so the root element's layout parameters are not applied by
		// a container.
		return inflater.inflate(R.layout.fragment_find, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initNav(false, "发现");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		mData = new ArrayList<FindBean>();
		listview = (ListView) findViewById(R.id.find_list);
		mAdapter = new FindAdapter();
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 3:商品 4:内链搜索 其他:网页链接
				FindBean bean = mData.get(position);
				Intent intent;
				// Example: type "3" with val "12" opens details with SHOP_ID "12". Type "4" sends
				// val as SEARCH_INFO. Any other type, such as "5", opens val as a URL titled with
				// the row's title.
				if (bean.getType().equals("3")) {
					intent = AppIntent.getShopDetailsActivity(mContext);
					intent.putExtra("SHOP_ID", bean.getVal());
				} else if (bean.getType().equals("4")) {
					intent = AppIntent.getSearchResultListActivity(mContext);
					intent.putExtra("SEARCH_INFO", bean.getVal());
				} else {
					intent = AppIntent.getInnerWebActivity(mContext);
					intent.putExtra("KEY_TITLE", bean.getTitle());
					intent.putExtra("KEY_URL", bean.getVal());
				}
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initDatas() {
		mLoadingDlg.show();
		// The loading dialog is handed to the callback base, and this class never calls dismiss on
		// it, so closing it depends on DefaultAsyncCallback.
		AsyncHttpClientUtil.getInstance(mContext).loadFind(new DefaultAsyncCallback(mContext, mLoadingDlg) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject response = new JSONObject(s);
					OurSystem.out("-----------发现 ：" + s);
					// A reply other than 200 leaves the previous rows on screen unchanged.
					if (response.getInt("code") == 200) {
						Type type = new TypeToken<List<FindBean>>() {
						}.getType();
						List<FindBean> list = new Gson().fromJson(response.getString("data"), type);
						// Clear followed by addAll keeps the same list object that the adapter and
						// click handler hold, so notifyDataSetChanged picks up the new rows.
						mData.clear();
						mData.addAll(list);
						mAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private class FindAdapter extends BaseAdapter {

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
			// Rows are recycled, so title, content and image are set every time to avoid showing
			// an earlier row's values.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.view_find_item, null);
			}
			FindBean bean = mData.get(position);
			((TextView) convertView.findViewById(R.id.find_item_title)).setText(bean.getTitle());
			((TextView) convertView.findViewById(R.id.find_item_content)).setText(bean.getContent());
			ImageLoader.getInstance().displayImage(bean.getImg(),
					(ImageView) convertView.findViewById(R.id.find_item_img));
			return convertView;
		}
	}
}
