/*
 * Feeds a list view with one row per red packet from the caller's list, and each row shows the
 * amount, name and expiry date as text. Row views are recycled through a small holder, so a reused
 * row only has its three texts set again.
 */
package com.dorlatix.yydang.app.activity.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.activity.user.bean.MyRedPacketBean;

import java.util.List;

/**
 * 我的红包---可使用：每行红包金额、名称、有效期。
 */
public class MyRedPacektEnableAdapter extends BaseAdapter {
	/**
	 * Kept so getView can inflate a new row only when there is no recycled one.
	 */
	private LayoutInflater mInflater;
	/**
	 * Holds the caller's list itself, not a copy, so changes to that list show up the next time
	 * rows are drawn.
	 */
	private List<MyRedPacketBean> mData;

	public MyRedPacektEnableAdapter(Context mContext, List<MyRedPacketBean> mData) {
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_my_red_pacekt_enable_item, null);
			holder = new ViewHolder();
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_redpacket_money);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_redpacket_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_redpacket_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyRedPacketBean bean = mData.get(position);
		// The amount is shown as the raw string with the unit word appended, so "5" is shown as
		// "5米币".
		holder.tv_money.setText(bean.getType_money() + "米币");
		holder.tv_name.setText(bean.getType_name());
		holder.tv_time.setText("有效期至：" + bean.getUse_end_date());
		return convertView;
	}

	private static class ViewHolder {
		TextView tv_money, tv_name, tv_time;
	}
}
