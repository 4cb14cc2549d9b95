/*
 * Adapts the category list the activity passes in by reference, so it shows changes once
 * notifyDataSetChanged is called. Each row shows a title and an image loaded asynchronously
 * through Universal Image Loader.
 */
package com.dorlatix.yydang.app.activity.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.bean.CateBean;

import java.util.List;

/**
 * 商品分类列表：图标、名称
 */
public class ClassifyAdapter extends BaseAdapter {

	private Context mContext;
	private List<CateBean> mData;

	public ClassifyAdapter(Context context, List<CateBean> data) {
		this.mContext = context;
		this.mData = data;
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
		// Recycled rows are reused as they are, so both views are set on every call to overwrite
		// the previous category.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.view_classify_item, null);
		}
		CateBean bean = mData.get(position);
		((TextView) convertView.findViewById(R.id.classify_item_title)).setText(bean.getTitle());
		ImageLoader.getInstance().displayImage(bean.getImg(),
				(ImageView) convertView.findViewById(R.id.classify_item_img));
		return convertView;
	}
}
