/*
 * Turns each past-draw record into one row of the past-results list, reusing rows through a holder
 * stored in the row's tag. The list is held by reference, not copied, so rows added to it or
 * cleared from it by its owner appear here after the owner notifies; the adapter itself never
 * changes the list.
 */
package com.dorlatix.yydang.app.activity.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.activity.shop.bean.BeforeBean;

import java.util.List;

/**
 * 往期揭晓列表：每行一期的期数、揭晓时间、获奖者头像和昵称、幸运号码、获奖者本期参与人次。
 * mData与BeforeActivity共用同一个列表，由它追加或清空后刷新。
 */
public class BeforeAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * getCount and getView read this list on every call, so it must not be null and each position
	 * asked for must stay within its current size.
	 */
	private List<BeforeBean> mData;

	public BeforeAdapter(Context mContext, List<BeforeBean> mData) {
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
		// The id is just the position, so ids shift whenever rows are added or removed above.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row pays for inflation and the five findViewById lookups; a recycled row
		// gets its holder back from the tag set below.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_before_item, null);
			holder = new ViewHolder();
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_before_head);
			holder.tv_qishu = (TextView) convertView.findViewById(R.id.tv_before_qishu);
			holder.tv_user = (TextView) convertView.findViewById(R.id.tv_before_user);
			holder.tv_code = (TextView) convertView.findViewById(R.id.tv_before_code);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_before_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BeforeBean bean = mData.get(position);
		// Every bind sets the head image anew, so a recycled row never keeps the previous winner's
		// picture.
		ImageLoader.getInstance().displayImage(bean.getUphoto(), holder.iv_head);
		// Fields are concatenated as they are, so a null field prints as "null"; qishu "12" gives
		// "第12期  揭晓时间：" followed by the time.
		holder.tv_qishu.setText("第" + bean.getQishu() + "期  揭晓时间：" + bean.getQ_end_time());
		holder.tv_user.setText("获奖者：" + bean.getQ_user());
		holder.tv_code.setText("幸运号码：" + bean.getQ_user_code());
		holder.tv_num.setText("本期参与：" + bean.getGonumber() + "人次");
		return convertView;
	}

	private static class ViewHolder {
		ImageView iv_head;
		TextView tv_qishu, tv_user, tv_code, tv_num;
	}
}
