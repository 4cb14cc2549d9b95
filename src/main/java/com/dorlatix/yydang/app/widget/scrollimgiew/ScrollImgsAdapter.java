/*
 * Feeds a ViewPager one ImageView per ShopImageBean and loads each image asynchronously through
 * Universal Image Loader's shared instance.
 */
package com.dorlatix.yydang.app.widget.scrollimgiew;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 商品大图浏览：每张图一页，图片保持比例居中显示。
 */
public class ScrollImgsAdapter extends PagerAdapter {
	private Context mContext;
	private List<ShopImageBean> mData;

	public ScrollImgsAdapter(Context context, List<ShopImageBean> data) {
		this.mContext = context;
		// The list is held, not copied, so changes to it show only after notifyDataSetChanged.
		this.mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is its ImageView itself, which is why destroyItem can remove it
		// directly.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A fresh view is built every time a page is instantiated; none are reused.
		ImageView iv = new ImageView(mContext);
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ImageLoader.getInstance().displayImage(mData.get(position).getImg(), iv);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
