package com.dorlatix.yydang.app.activity.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.activity.home.bean.RecruitRankingBean;
import com.dorlatix.yydang.app.fragment.BaseFragment;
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
 * 招募徒弟---招募排行：按徒弟人数排名，下拉刷新
 */
public class RecruitRankingFragment extends BaseFragment {
	private XListView xlistview;
	private TextView emptyTxt;
	private List<RecruitRankingBean> mData;
	private RankingAdapter mAdapter;
	/** 0 首次加载，1 下拉刷新 */
	private int state;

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
		emptyTxt.setText("还没有排行哦");
		mData = new ArrayList<RecruitRankingBean>();
		mAdapter = new RankingAdapter();
		xlistview.setAdapter(mAdapter);
		xlistview.setPullLoadEnable(false);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				state = 1;
				loadData();
			}

			@Override
			public void onLoadMore() {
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
		AsyncHttpClientUtil.getInstance(mContext).loadRecruitRanking(new DefaultAsyncCallback(mContext) {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				OurSystem.out("----------招募排行：" + result);
				try {
					JSONObject json = new JSONObject(result);
					int code = json.getInt("code");
					if (code == 200) {
						Type type = new TypeToken<List<RecruitRankingBean>>() {
						}.getType();
						List<RecruitRankingBean> temp = new Gson().fromJson(json.getString("data"), type);
						mData.clear();
						mData.addAll(temp);
						mAdapter.notifyDataSetChanged();
					} else if (code != 302) {
						// 登录失效(302)由招募页自己的请求去处理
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

	private class RankingAdapter extends BaseAdapter {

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
			RecruitRankingBean bean = mData.get(position);
			((TextView) convertView.findViewById(R.id.tv_record_title)).setText(bean.getUsername());
			((TextView) convertView.findViewById(R.id.tv_record_value)).setText(bean.getNum() + "位徒弟");
			((TextView) convertView.findViewById(R.id.tv_record_time)).setText("第" + (position + 1) + "名");
			return convertView;
		}
	}
}
