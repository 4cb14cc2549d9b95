/*
 * Flies a 40dp copy of a product image from a window position to another view: a temporary
 * ImageView is added to the activity's decor view, translated over 600 ms and removed when the
 * animation ends.
 */
package com.dorlatix.yydang.app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 加入购物车时商品图片飞入购物车的动画
 */
public class AddCartAnimationUtil {

	/**
	 * @param img 商品图片
	 * @param startLocation 图片在窗口中的起点
	 * @param endView 终点(购物车)
	 */
	public static void doAnim(Context context, Drawable img, int[] startLocation,
			View endView, Activity activity) {
		final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
		final ImageView iv = new ImageView(context);
		int size = ScreenUtil.dip2px(context, 40);
		iv.setImageDrawable(img);
		// The image sits at the decor view's top-left, so the translation offsets equal window
		// coordinates: start (100, 800) and an end view at (600, 1700) move its top-left between
		// exactly those points.
		root.addView(iv, new FrameLayout.LayoutParams(size, size));
		int[] endLocation = new int[2];
		endView.getLocationInWindow(endLocation);
		TranslateAnimation anim = new TranslateAnimation(startLocation[0],
				endLocation[0], startLocation[1], endLocation[1]);
		anim.setDuration(600);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Hiding first stops the image flashing back at the top-left once the animation
				// ends; removal is posted so the view tree is not changed from inside the
				// animation callback.
				iv.setVisibility(View.GONE);
				root.post(new Runnable() {
					@Override
					public void run() {
						root.removeView(iv);
					}
				});
			}
		});
		iv.startAnimation(anim);
	}
}
