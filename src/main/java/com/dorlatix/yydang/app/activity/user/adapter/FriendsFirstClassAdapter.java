/*
 * Turns a list of invited friends into rows showing avatar, nickname, registration time and
 * earnings. Rows are recycled with a ViewHolder kept in the view's tag. The list passed in is kept
 * and read on each call, so it drives the rows.
 */
package com.dorlatix.yydang.app.activity.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.activity.user.bean.InviteFriendsBean;

import java.util.List;

/**
 * 邀请好友：一/二/三级好友列表共用。每行头像和昵称、注册时间、带来的收益。
 */
public class FriendsFirstClassAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Kept by reference as the caller passed it, so the caller's changes to this list appear after
	 * notifyDataSetChanged.
	 */
	private List<InviteFriendsBean.FriendsBean> mData;

	public FriendsFirstClassAdapter(Context mContext, List<InviteFriendsBean.FriendsBean> mData) {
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
		// A new row is inflated and its four views are looked up once. Recycled rows reuse them
		// through the tag, with no further findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_friends_first_class_item, null);
			holder = new ViewHolder();
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_friend_head);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_friend_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_friend_time);
			holder.tv_shouyi = (TextView) convertView.findViewById(R.id.tv_friend_shouyi);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InviteFriendsBean.FriendsBean bean = mData.get(position);
		// All four views are set on each call because a recycled row still holds the previous
		// friend's data. The avatar is loaded by URL through Universal Image Loader.
		ImageLoader.getInstance().displayImage(bean.getImg(), holder.iv_head);
		holder.tv_name.setText(bean.getUsername());
		holder.tv_time.setText(bean.getTime());
		holder.tv_shouyi.setText(bean.getShouyi());
		return convertView;
	}

	/**
	 * Holds the views of one row; it is stored as the row's tag when the row is first inflated.
	 */
	private static class ViewHolder {
		ImageView iv_head;
		TextView tv_name, tv_time, tv_shouyi;
	}
}
