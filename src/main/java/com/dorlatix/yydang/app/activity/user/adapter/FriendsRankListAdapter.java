/*
 * Turns a ranking list into rows showing rank number, avatar, nickname and invite count. Rows are
 * recycled with a ViewHolder kept in the view's tag. The rank comes from the row's position, so
 * the list order decides the ranks.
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
import com.dorlatix.yydang.app.activity.user.bean.FriendsRankListBean;

import java.util.List;

/**
 * 邀请排行榜：接口已按名次排好，名次即下标+1；每行头像和昵称、邀请好友数。
 */
public class FriendsRankListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Kept by reference as the caller passed it, so its order at draw time is the order the ranks
	 * are shown in.
	 */
	private List<FriendsRankListBean> mData;

	public FriendsRankListAdapter(Context mContext, List<FriendsRankListBean> mData) {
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
			// A new row is inflated and its four views are looked up once; recycled rows take them
			// from the tag.
			convertView = mInflater.inflate(R.layout.view_friends_rank_list_item, null);
			holder = new ViewHolder();
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_rank_num);
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_rank_head);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_rank_name);
			holder.tv_friend_all = (TextView) convertView.findViewById(R.id.tv_rank_friend_all);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FriendsRankListBean bean = mData.get(position);
		// The rank is derived from the position: position 0 shows "1" and position 9 shows "10".
		holder.tv_num.setText(String.valueOf(position + 1));
		ImageLoader.getInstance().displayImage(bean.getImg(), holder.iv_head);
		holder.tv_name.setText(bean.getUsername());
		// For example, a friend_all of 5 shows as 邀请5人.
		holder.tv_friend_all.setText("邀请" + bean.getFriend_all() + "人");
		return convertView;
	}

	/**
	 * Holds the views of one row; it is stored as the row's tag when the row is first inflated.
	 */
	private static class ViewHolder {
		ImageView iv_head;
		TextView tv_num, tv_name, tv_friend_all;
	}
}
