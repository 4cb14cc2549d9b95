/*
 * Turns the user's participation records into rows showing product image, title, period, a
 * progress bar, remaining entries, the user's own entries and, once drawn, the winner. Rows are
 * recycled with a ViewHolder kept in the tag. Each bind attaches three click handlers that pass
 * the row's position to the listener set through setOnIndianaRecordAllListener.
 */
package com.dorlatix.yydang.app.activity.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.activity.user.bean.IndianaRecordBean;

import java.util.List;

/**
 * 夺宝记录：每行商品图、名称、期号、进度(已参与/总需人次)、我参与的人次；已揭晓(jiexiao_time不为"0")时显示获得者。
 * “查看我的号码”“追加”和获得者一行的点击交给IndianaRecordAllListener，参数为该行在mData中的下标。
 */
public class IndianaRecordAllAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<IndianaRecordBean> mData;
	/**
	 * Set through setOnIndianaRecordAllListener. The click handlers call it directly, so it has to
	 * be set before the user can tap any row.
	 */
	private IndianaRecordAllListener mListener;

	public IndianaRecordAllAdapter(Context mContext, List<IndianaRecordBean> mData) {
		mInflater = LayoutInflater.from(mContext);
		this.mData = mData;
	}

	public void setOnIndianaRecordAllListener(IndianaRecordAllListener l) {
		mListener = l;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_indiana_record_all_item, null);
			holder = new ViewHolder();
			holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_record_img);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_record_title);
			holder.tv_qishu = (TextView) convertView.findViewById(R.id.tv_record_qishu);
			holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_record);
			holder.tv_renshu = (TextView) convertView.findViewById(R.id.tv_record_renshu);
			holder.tv_gonumber = (TextView) convertView.findViewById(R.id.tv_record_gonumber);
			holder.tv_getter = (TextView) convertView.findViewById(R.id.tv_record_getter);
			holder.tv_look_num = (TextView) convertView.findViewById(R.id.tv_record_look_num);
			holder.tv_add = (TextView) convertView.findViewById(R.id.tv_record_add);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		IndianaRecordBean bean = mData.get(position);
		ImageLoader.getInstance().displayImage(bean.getThumb(), holder.iv_img);
		holder.tv_title.setText(bean.getTitle());
		holder.tv_qishu.setText("期号：" + bean.getQishu());
		// Both counts arrive as strings and are parsed. For example, a total of 100 and a
		// participation count of 37 set the bar to 37 out of 100 and show 剩余63人次.
		int zong = Integer.valueOf(bean.getZongrenshu());
		int canyu = Integer.valueOf(bean.getCanyurenshu());
		holder.pb.setMax(zong);
		holder.pb.setProgress(canyu);
		holder.tv_renshu.setText("总需" + zong + "人次  剩余" + (zong - canyu) + "人次");
		holder.tv_gonumber.setText("本期参与：" + bean.getGonumber() + "人次");
		// 揭晓时间为"0"表示未揭晓，这时还没有获得者
		if (bean.getJiexiao_time().equals("0")) {
			holder.tv_getter.setVisibility(View.GONE);
		} else {
			holder.tv_getter.setVisibility(View.VISIBLE);
			holder.tv_getter.setText("获得者：" + bean.getQ_user());
		}

		// The handlers are replaced on each bind, so a recycled row reports its current position
		// and not the one it was first created for.
		holder.tv_look_num.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onLookMyNum(position);
			}
		});
		// This handler is attached even when the winner line is hidden. A view set to GONE cannot
		// be tapped, so it only fires for drawn periods.
		holder.tv_getter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onGetterInfo(position);
			}
		});
		holder.tv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onAddTo(position);
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		ImageView iv_img;
		ProgressBar pb;
		TextView tv_title, tv_qishu, tv_renshu, tv_gonumber, tv_getter, tv_look_num, tv_add;
	}

	/**
	 * Each which passed to these callbacks is the row's index into the adapter's mData.
	 */
	public interface IndianaRecordAllListener {
		/** 查看我这一期的夺宝号码 */
		void onLookMyNum(int which);

		/** 查看这一期获得者的信息（已揭晓时） */
		void onGetterInfo(int which);

		/** 追加：把这件商品再加入清单购买 */
		void onAddTo(int which);
	}
}
