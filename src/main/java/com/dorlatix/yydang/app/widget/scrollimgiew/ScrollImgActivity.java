/*
 * Full-screen image browser that reads a start position and a list of image beans from its
 * launching intent and shows them in a swipeable pager. A "current/total" counter is kept in step
 * with the selected page. A close button finishes the activity.
 */
package com.dorlatix.yydang.app.widget.scrollimgiew;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dorlatix.yydang.app.BaseActivity;
import com.dorlatix.yydang.app.R;

import java.util.List;

public class ScrollImgActivity extends BaseActivity {
	/**
	 * Intent extra keys; initDatas reads the starting index and a serializable List of
	 * ShopImageBean.
	 */
	public static final String KEY_IMG_POS="KEY_IMG_POS";
	public static final String KEY_IMG_ITEMS="KEY_IMG_ITEMS";
	public static final String KEY_IMG_TITLE="KEY_IMG_TITLE";

	private TextView tv_turn_off, countTxt;
	private ViewPager imgsVp;

	/**
	 * Total image count, set in initDatas and read by the page listener to build the counter.
	 */
	private int count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_scroll_img);
		// initViews must run first, since initDatas writes to the counter and pager it looks up.
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		tv_turn_off = (TextView) findViewById(R.id.tv_turn_off);
		countTxt = (TextView) findViewById(R.id.tv_count);
		imgsVp = (ViewPager) findViewById(R.id.vp_imgs);

		tv_turn_off.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imgsVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int pos) {
				// Positions are zero-based, so with 5 images page 0 shows 1/5.
				countTxt.setText((pos + 1) + "/" + count);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	protected void initDatas() {
		// Without the position extra the pager starts at 0; the items extra must be present, as
		// its size is read directly.
		int pos = getIntent().getIntExtra(KEY_IMG_POS, 0);
		List<ShopImageBean> items = (List<ShopImageBean>) getIntent()
				.getSerializableExtra(KEY_IMG_ITEMS);
		count = items.size();
		// Set directly so the counter is right before any page change is reported.
		countTxt.setText((pos + 1) + "/" + count);

		ScrollImgsAdapter adapter = new ScrollImgsAdapter(this, items);
		imgsVp.setAdapter(adapter);
		imgsVp.setCurrentItem(pos);
	}
}
