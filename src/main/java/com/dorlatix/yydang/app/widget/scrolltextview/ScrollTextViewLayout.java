/*
 * Vertical ticker that cycles through a list of text beans in its first child TextView. Each entry
 * slides in from below with part of it coloured by its start and end offsets, holds for two
 * seconds, then slides up and out while the next entry is queued. The show and dismiss runnables
 * post each other through the handler, so the loop runs until setTextArray resets it. A list with
 * one entry is shown without moving. The slide distance comes from the child's height measured in
 * onLayout.
 */
package com.dorlatix.yydang.app.widget.scrolltextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.bean.ScrollTextBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下滚动轮播文字的布局，第一个子View须为TextView
 */
public class ScrollTextViewLayout extends LinearLayout {

	/**
	 * The first child, bound in onFinishInflate; all text is set on it.
	 */
	private TextView mTextView;
	/**
	 * Replaced by the scrollDuration attribute in the constructor; used as the slide-in time and
	 * as the delay before each show.
	 */
	private int mDuration = 1000;// 速度，默认1000
	/** 滚动到最后一个时将自动从第一个开始滚动 */
	private int mIndex = 0;
	private String[] mTextArray;
	private List<ScrollTextBean> mScrollList = new ArrayList<ScrollTextBean>();
	/**
	 * Child height from the latest layout; both slides move by this plus 10 pixels.
	 */
	private int mTextHight;
	private int start,end;
	
	public ScrollTextViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Reads scrollDuration, falling back to 1000 ms when it is not set, then recycles the
		// TypedArray.
		TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.scrollText);
		mDuration = a.getInteger(R.styleable.scrollText_scrollDuration, 1000);
		a.recycle();
	}
	
	public String[] getTextArray() {
		return mTextArray;
	}

	/**
	 * The list must hold at least one entry, since a single entry is read at index 0; two or more
	 * start the cycle after one mDuration delay.
	 */
	public void setTextArray(List<ScrollTextBean> m) {
		mScrollList = m;
		mIndex=0;
		// A running cycle is stopped first, so a second call does not start a second one.
		clearAnimation();
		mHandler.removeCallbacks(show);
		mHandler.removeCallbacks(dismiss);
		if(mScrollList.size()<2){//只有一条信息时，不切换，直接显示
			// The single entry is set as plain text, without the coloured span the cycle applies.
			mTextView.setText(mScrollList.get(0).getText());
		}else{
			mHandler.postDelayed(show, mDuration);
		}
	}

	public String getText() {
		return mTextView.getText().toString();
	}

	/**
	 * mIndex is advanced right after an entry is shown, so minus one gives the entry on screen;
	 * before the first show this returns -1.
	 */
	public int getPosition() {
		return mIndex - 1;
	}

	public int getDuration() {
		return mDuration;
	}

	public void setDuration(int duration) {
		mDuration = duration;
	}

	/**
	 * Dispatches on arg1: 1 posts the show animation, 2 the dismiss one, and other values do
	 * nothing.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {	
			switch (msg.arg1) {
			case 1:
				animationOpen();
				break;
			case 2:
				animationClose();
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mTextView = (TextView) getChildAt(0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Refreshed on each layout pass so the slide distance follows the child's current height.
		mTextHight = mTextView.getHeight();
	}

	Runnable show = new Runnable() {
		@Override
		public void run() {
			// Slides in from mTextHight + 10 pixels below; with a 40-pixel child it starts 50
			// pixels down.
			TranslateAnimation animatin = new TranslateAnimation(0, 0, mTextHight + 10, 0);
			animatin.setDuration(mDuration);
			animatin.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					// Wrapping here keeps the index in range: with three entries, index 3 becomes
					// 0 before it is read.
					mIndex = mIndex % mScrollList.size();
					SpannableStringBuilder style=new SpannableStringBuilder(mScrollList.get(mIndex).getText());
					ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.nav_bg_color));
					// start and end are character offsets into the entry text; that range is
					// coloured with nav_bg_color.
					style.setSpan(redSpan, mScrollList.get(mIndex).getStart(), mScrollList.get(mIndex).getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					mTextView.setText(style);
					mTextView.setVisibility(View.VISIBLE);
					mIndex++;
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// The entry stays in place for 2000 ms before the exit slide.
					mHandler.postDelayed(dismiss, 2000);
				}
			});
			startAnimation(animatin);
		}
	};

	Runnable dismiss = new Runnable() {
		@Override
		public void run() {
			// The minus applies to mTextHight and then 10 is subtracted, so a 40-pixel child ends
			// 50 pixels up; this slide always lasts 1000 ms, not mDuration.
			TranslateAnimation animatin = new TranslateAnimation(0, 0, 0, -1 * mTextHight-10);
			animatin.setDuration(1000);
			animatin.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					// The next show is queued when the exit animation starts, so the show and hide
					// cycle loops until setTextArray stops it.
					mHandler.postDelayed(show, mDuration);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
				}
			});
			startAnimation(animatin);
		}
	};

	/**
	 * Both helpers post to the view's own message queue rather than starting the animation at
	 * once.
	 */
	protected void animationOpen() {
		post(show);
	}

	protected void animationClose() {
		post(dismiss);
	}

}
