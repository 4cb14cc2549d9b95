/*
 * Wraps a ViewPager, created in code, that fills this frame. Each setData call installs a new
 * ImgRollAdapterToDetal. The click listener is stored here and read back through
 * getOnItemClickLisener.
 */
package com.dorlatix.yydang.app.widget.imgrollview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorlatix.yydang.app.bean.FocusAdBean;

import java.util.List;

/**
 * 图片轮播控件：内部一个ViewPager，用ImgRollAdapterToDetal显示图片，点击图片回调OnItemClickLisener。
 */
public class ImgRollView extends FrameLayout {
	private ViewPager mPager;
	private OnItemClickLisener mOnItemClickLisener;

	public ImgRollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPager = new ViewPager(context);
		addView(mPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 显示图片；type 0拉伸铺满，1保持比例（见ImgRollAdapterToDetal）。
	 */
	public void setData(List<FocusAdBean> data, int type) {
		// The adapter is given this view rather than the listener, so a listener set after setData
		// is still the one the getter returns.
		mPager.setAdapter(new ImgRollAdapterToDetal(this, getContext(), data, type));
	}

	public OnItemClickLisener getOnItemClickLisener() {
		return mOnItemClickLisener;
	}

	public void setOnItemClickLisener(OnItemClickLisener l) {
		mOnItemClickLisener = l;
	}

	public interface OnItemClickLisener {
		void onItemClick(int position);
	}
}
