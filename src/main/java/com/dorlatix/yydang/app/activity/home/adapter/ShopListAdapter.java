/*
 * Binds product rows for the category and search lists. A ViewHolder stored as the row tag caches
 * the five child views, so recycled rows skip the lookups. Each bind sets the thumbnail, title, a
 * percentage progress bar and the total and remaining counts from the bean's string fields.
 */
package com.dorlatix.yydang.app.activity.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.bean.HomeShopBean;

import java.util.List;

/**
 * 商品列表（分类列表、搜索结果）：图片、名称、进度、总需/剩余人次
 */
public class ShopListAdapter extends BaseAdapter {

	private Context mContext;
	private List<HomeShopBean> mData;

	public ShopListAdapter(Context context, List<HomeShopBean> data) {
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.view_shop_list_item, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.shop_item_img);
			holder.title = (TextView) convertView.findViewById(R.id.shop_item_title);
			holder.progress = (ProgressBar) convertView.findViewById(R.id.shop_item_progress);
			holder.total = (TextView) convertView.findViewById(R.id.shop_item_total);
			holder.remain = (TextView) convertView.findViewById(R.id.shop_item_remain);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HomeShopBean bean = mData.get(position);
		ImageLoader.getInstance().displayImage(bean.getThumb(), holder.img);
		holder.title.setText(bean.getTitle());
		// Counts arrive as strings and are parsed here only for the progress bar; the labels below
		// show the raw strings.
		int zong = Integer.parseInt(bean.getZongrenshu());
		int canyu = Integer.parseInt(bean.getCanyurenshu());
		// Integer percentage, rounded down: 37 of 120 gives 3700 / 120 = 30, and a zero total
		// shows 0 instead of dividing by zero.
		holder.progress.setProgress(zong > 0 ? canyu * 100 / zong : 0);
		holder.total.setText("总需 " + bean.getZongrenshu() + " 人次");
		holder.remain.setText("剩余 " + bean.getShengyurenshu() + " 人次");
		return convertView;
	}

	/**
	 * Static so it holds no reference to the adapter.
	 */
	private static class ViewHolder {
		ImageView img;
		TextView title, total, remain;
		ProgressBar progress;
	}
}
