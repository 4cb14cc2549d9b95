/*
 * Shows one line of text per search record, reading the content of the bean at each position from
 * the list it was given.
 */
package com.dorlatix.yydang.app.activity.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.activity.home.bean.SearchRecordBean;

import java.util.List;

/**
 * 搜索界面的搜索记录列表：每行一条搜索内容。mData与SearchActivity共用，由它清空、填充后刷新。
 */
public class SearchHotAdapter extends BaseAdapter {
	/**
	 * Obtained once from the constructor's context and reused for every new row.
	 */
	private LayoutInflater mInflater;
	private List<SearchRecordBean> mData;

	public SearchHotAdapter(Context mContext, List<SearchRecordBean> mData) {
		mInflater = LayoutInflater.from(mContext);
		this.mData = mData;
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
		// A recycled row only gets its text replaced. Inflating with a null parent means the root
		// layout parameters of the row layout are not applied.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_search_hot_item, null);
		}
		((TextView) convertView.findViewById(R.id.tv_search_record)).setText(mData.get(position).getContent());
		return convertView;
	}
}
