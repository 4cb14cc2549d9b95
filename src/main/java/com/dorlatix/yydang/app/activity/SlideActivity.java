/*
 * Shows a three-page image guide in a ViewPager with a row of dot indicators, one per page, and
 * opens the main screen when the last page is tapped. onCreate first runs initDatas to create the
 * indicator list and dot sizes. It then runs initViews to build the pages and the page listener,
 * and finally initIndicators, which needs both.
 */
package com.dorlatix.yydang.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlatix.yydang.app.BaseActivity;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.adapter.SildAdapter;
import com.dorlatix.yydang.app.constants.AppIntent;
import com.dorlatix.yydang.app.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 新版本引导界面
 */

public class SlideActivity extends BaseActivity {
	// 三张图片
	private List<View> mData = new ArrayList<View>();
	// 三个指示view
	private List<View> indicators;

	private LinearLayout mIndicatorView;
	private ViewPager mViewPager;
	private SildAdapter mAdapter;
	/**
	 * preIndex is the dot currently drawn as selected, so a page change knows which dot to reset;
	 * both start at 0.
	 */
	private int preIndex, currentIndex;
	
	private int padding;
	
	private int wh;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_slide);

		initDatas();
		
		initViews();
		
		initIndicators();
	}
	
	@Override
	protected void initViews() {
		mIndicatorView=(LinearLayout) findViewById(R.id.contanierIndicator);
		
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		final View view1 = new View(mContext);
		final View view2 = new View(mContext);
		final View view3 = new View(mContext);

		view1.setBackgroundResource(R.drawable.slide1_img);
		view2.setBackgroundResource(R.drawable.slide2_img);
		view3.setBackgroundResource(R.drawable.slide3_img);

		mData.add(view1);
		mData.add(view2);
		mData.add(view3);
		mAdapter = new SildAdapter(mData);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentIndex = position;
				// Swiping from page 0 to page 1 clears dot 0, marks dot 1 and leaves preIndex at 1
				// for the next change.
				indicators.get(preIndex).setBackgroundResource(unSelectRes);
				preIndex = currentIndex;
				indicators.get(currentIndex).setBackgroundResource(selectRes);
				// 最后一页点击进入主界面
				if (position == mData.size() - 1) {
					view3.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = AppIntent.getMainActivity(mContext);
							startActivity(intent);
							finish();
						}
					});
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	protected void initDatas() {
		indicators = new ArrayList<View>();
		
		// The side margin and the dot size come from ScreenUtil.getPixel for 1 and 5; each dot is
		// a wh by wh square.
		padding=ScreenUtil.getPixel(mContext, 1);
		
		wh=ScreenUtil.getPixel(mContext, 5);
	}
	
	private int selectRes=R.drawable.img_select_icon;
	private int unSelectRes=R.drawable.img_unselect_icon;
	
	private void initIndicators(){
		mIndicatorView.removeAllViews();
		indicators.clear();
		
		for (int i = 0; i < mData.size(); i++) {
			View tv=createIndicator();
			indicators.add(tv);
			mIndicatorView.addView(tv);
			tv.setBackgroundResource(unSelectRes);
		}
		
		// currentIndex is still 0 here, so the first dot starts selected; the guard skips this
		// when there are no pages.
		if(indicators.size()>0){
			indicators.get(currentIndex).setBackgroundResource(selectRes);
		}
	}
	
	private View createIndicator(){
		TextView tv=new TextView(mContext);

		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(wh, wh);
		lp.leftMargin=padding;
		lp.rightMargin=padding;
		tv.setLayoutParams(lp);
		
		return tv;
	}
}
