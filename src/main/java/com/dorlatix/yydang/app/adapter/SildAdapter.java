/*
 * Pages a ViewPager through a fixed list of ready-made views. instantiateItem adds a page's view
 * to the container and returns that view as its key, isViewFromObject matches by identity, and
 * destroyItem removes the view again, so the same View objects come back each time a page is
 * shown.
 */
package com.dorlatix.yydang.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 翻页适配器：每页一个现成的View（引导页、首页轮播图）
 */
public class SildAdapter extends PagerAdapter {
	private List<View> mData;

	public SildAdapter(List<View> mData) {
		this.mData = mData;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mData.get(position);
		// A View can have only one parent, so the view must be removed in destroyItem before its
		// page can be added again.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
