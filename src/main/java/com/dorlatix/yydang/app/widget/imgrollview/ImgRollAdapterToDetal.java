/*
 * Pager adapter that shows one image page, built from the first bean of a list and loaded when the
 * adapter is made. The first time that page is instantiated, it records the image's drawable and
 * its window position so callers can read them back. Clicks on the image are passed by index to
 * the listener held by the owning roll view.
 */
package com.dorlatix.yydang.app.widget.imgrollview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorlatix.yydang.app.bean.FocusAdBean;

import java.util.ArrayList;
import java.util.List;

public class ImgRollAdapterToDetal extends PagerAdapter {
	private ImgRollView mView;
	private Context mContext;
	private List<ImageView> mViews;
	private List<FocusAdBean> mData;
	private int type = 0;
	private Drawable drawable;
	private int[] start_location;
	
	/**
	 * Only the image at index 0 is created here, so mViews holds at most one view; an empty list
	 * leaves it empty.
	 */
	public ImgRollAdapterToDetal(ImgRollView mView, Context mContext, List<FocusAdBean> mData, int type)
	{
		this.mView = mView;
		this.mContext = mContext;
		this.mData = mData;
		this.type = type;
		// 只加载第一张图片
		mViews = new ArrayList<ImageView>();
		if(mData.size()>0){
			String imgpath = mData.get(0).getImg();
			ImageView iv = getImgView(0);
			ImageLoader.getInstance().displayImage(imgpath, iv);
			mViews.add(iv);
		}
		
	}
	
	@Override
	public int getCount() {
		// Returns 1 for any non-empty list and 0 for an empty one, so with three beans the count
		// is still 1 and only the page built in the constructor is requested.
		return mData.size()>0?1:mData.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The same ImageView is handed back on each call and added only when it is not already a
		// child, since destroyItem never removes it.
		final ImageView view = mViews.get(position);
		if (container.indexOfChild(view) == -1) {
			container.addView(view);
		}
		String imgpath = mData.get(position).getImg();
		ImageLoader.getInstance().displayImage(imgpath, view);
		// Location and drawable are captured only on the first call; later calls leave the stored
		// values unchanged.
		if(start_location == null){
			start_location=new int[2];
			view.getLocationInWindow(start_location);
		}
		if(drawable==null){
			drawable=view.getDrawable();
		}
		return view;
	}
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager treat the page as changed on notifyDataSetChanged, so
		// instantiateItem runs again and reloads the image.
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	/**
	 * Builds a full-size image view scaled by type (0 stretches, 1 fits centred, other values keep
	 * the default); its click looks up the roll view's listener at click time and passes it i.
	 */
	private ImageView getImgView(final int i) {
		ImageView iv = new ImageView(mContext);
		ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
		lp.width = ViewGroup.LayoutParams.FILL_PARENT;
		lp.height = ViewGroup.LayoutParams.FILL_PARENT;
		iv.setLayoutParams(lp);
		if (type == 0) {
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
		} else if (type == 1) {
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ImgRollView.OnItemClickLisener mListener = mView.getOnItemClickLisener();
				if(mListener!=null){
					mListener.onItemClick(i);
				}
				
			}
		});
		return iv;
		
	}
	/**
	 * Returns null until instantiateItem has run once.
	 */
	public Drawable getDarwable(){
		return drawable;
	}
	public int[] getint(){
		return start_location;
	}
}
