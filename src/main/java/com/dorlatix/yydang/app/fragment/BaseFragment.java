/*
 * Base class for the app's fragments. It stores the host Activity as mContext on attach and leaves
 * initViews and initDatas for subclasses, which run them from onActivityCreated once the view
 * exists. Its helpers cover the title bar, re-login, finishing an XListView refresh or load, and a
 * guess-you-like grid that fetches products and opens the details screen on tap. Every view helper
 * goes through getView(), so it works only while the fragment's view exists.
 */
package com.dorlatix.yydang.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorlatix.yydang.app.MainActivity;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.bean.HomeShopBean;
import com.dorlatix.yydang.app.constants.AppIntent;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.dorlatix.yydang.app.net.DefaultAsyncCallbackShare;
import com.dorlatix.yydang.app.util.DateTimeUtil;
import com.dorlatix.yydang.app.util.RemindUtil;
import com.dorlatix.yydang.app.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有fragment的基类
 */
public abstract class BaseFragment extends Fragment {

	protected Context mContext;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	protected abstract void initViews();

	protected abstract void initDatas();

	/**
	 * getView() is null before onCreateView returns and after the view is destroyed, so calling
	 * this outside that window throws a NullPointerException.
	 */
	public View findViewById(int id) {
		return getView().findViewById(id);
	}

	/** 标题栏：标题 + 左边按钮是否显示 */
	protected void initNav(boolean leftBtnIsShow, String title) {
		((TextView) findViewById(R.id.Nav_title)).setText(title);
		findViewById(R.id.Nav_left).setVisibility(leftBtnIsShow ? View.VISIBLE : View.INVISIBLE);
	}

	/** 登录失效，重新登录 */
	protected void loginAgain() {
		RemindUtil.loginAgain(mContext);
	}

	// 停止刷新和加载更多
	public void onComplete(XListView listview, int state) {
		if (state == 1) {
			listview.stopRefresh();
			listview.setRefreshTime(DateTimeUtil.getCurrentTime());
		} else if (state == 0) {
			listview.updateBack();
			listview.setRefreshTime(DateTimeUtil.getCurrentTime());
		} else {
			listview.stopLoadMore();
		}
	}

	/** 显示猜你喜欢 */
	protected void doguess(View view) {
		// The section is made visible before the request returns. The grid gets an adapter only on
		// a code-200 reply, so any other reply leaves a visible but empty section.
		final View layout = view.findViewById(R.id.layout_guess);
		final GridView grid = (GridView) view.findViewById(R.id.guess_grid);
		layout.setVisibility(View.VISIBLE);
		AsyncHttpClientUtil.getInstance(mContext).LoadGuess(
				new DefaultAsyncCallbackShare(mContext) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject p = new JSONObject(t);
							if (p.getInt("code") == 200) {
								// A null result from Gson is turned into an empty list by
								// GuessAdapter.
								List<HomeShopBean> data = new Gson().fromJson(
										p.getString("data"),
										new TypeToken<List<HomeShopBean>>() {
										}.getType());
								grid.setAdapter(new GuessAdapter(data));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = AppIntent.getShopDetailsActivity(mContext);
				intent.putExtra("SHOP_ID", ((HomeShopBean) parent.getItemAtPosition(position)).getId());
				startActivity(intent);
			}
		});
	}

	/** 隐藏猜你喜欢 */
	protected void goneGuess(View view) {
		view.findViewById(R.id.layout_guess).setVisibility(View.GONE);
	}

	/** 空页面的“去逛逛”回到首页 */
	protected void goShopping(View view) {
		view.findViewById(R.id.btn_goShopping).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getMainActivity(mContext);
				// KEY_ACTION 0, together with CLEAR_TOP and SINGLE_TOP, sends the request to the
				// MainActivity already in the task rather than launching another instance.
				intent.putExtra(MainActivity.KEY_ACTION, 0);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
		});
	}

	private class GuessAdapter extends BaseAdapter {
		private List<HomeShopBean> mData = new ArrayList<HomeShopBean>();

		/**
		 * Keeps the given list without copying it; a null list is replaced by an empty one, so
		 * getCount never fails.
		 */
		GuessAdapter(List<HomeShopBean> data) {
			if (data != null) {
				mData = data;
			}
		}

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
			// Rows are recycled, so title and image are rewritten for every position.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.view_guess_item, null);
			}
			HomeShopBean bean = mData.get(position);
			((TextView) convertView.findViewById(R.id.guess_title)).setText(bean.getTitle());
			ImageLoader.getInstance().displayImage(bean.getThumb(),
					(ImageView) convertView.findViewById(R.id.guess_img));
			return convertView;
		}
	}
}
