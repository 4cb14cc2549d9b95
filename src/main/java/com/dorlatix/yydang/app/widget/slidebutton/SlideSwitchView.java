/*
 * Custom-drawn two-state switch. Its state lives in mChecked, clicks flip it through performClick,
 * and onDraw paints the rounded track and round knob from that state and the current size.
 */
package com.dorlatix.yydang.app.widget.slidebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：圆角底条加圆形滑块，打开时底条为橙红色、滑块在右，关闭时为灰色、滑块在左。点击切换并通知监听；
 * setChecked只改状态不通知。布局里可用android:checked设初始状态。
 */
public class SlideSwitchView extends View {
	private static final int COLOR_ON = 0xFFF24D3D;
	private static final int COLOR_OFF = 0xFFCCCCCC;

	private boolean mChecked;
	private OnSwitchChangedListener mListener;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mRect = new RectF();

	public SlideSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Reads the boolean attribute checked in the Android namespace; with no attributes the
		// switch starts off.
		mChecked = attrs != null && attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "checked", false);
		// Without clickable set, touches would never reach performClick.
		setClickable(true);
	}

	@Override
	public boolean performClick() {
		// The state flips before the listener runs, so the listener receives the new value;
		// super.performClick also fires any OnClickListener.
		mChecked = !mChecked;
		invalidate();
		if (mListener != null) {
			mListener.onSwitchChange(this, mChecked);
		}
		return super.performClick();
	}

	public void setChecked(boolean checked) {
		mChecked = checked;
		invalidate();
	}

	public void setOnChangeListener(OnSwitchChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// The default size is 50x28dp, kept within the parent's limits through resolveSize.
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		float r = h / 2f;
		mPaint.setColor(mChecked ? COLOR_ON : COLOR_OFF);
		mRect.set(0, 0, w, h);
		canvas.drawRoundRect(mRect, r, r, mPaint);
		mPaint.setColor(0xFFFFFFFF);
		// The knob radius is three pixels less than half the height. Example: a 100x56 px view
		// gives r 28 and a knob of radius 25, centred at x 28 when off or 72 when on.
		canvas.drawCircle(mChecked ? w - r : r, r, r - 3, mPaint);
	}

	public interface OnSwitchChangedListener {
		void onSwitchChange(SlideSwitchView switchView, boolean isChecked);
	}
}
