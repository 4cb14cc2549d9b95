/*
 * Fades a view in over 300 ms when showing it and hides it at once, without animation, when not.
 */
package com.dorlatix.yydang.app.util;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * 界面动画
 */
public class AnimationUtil {

	/** 显示(淡入)或隐藏空页面/断网页面 */
	public static void toggleEmptyView(View view, boolean show) {
		if (show) {
			// Skipping views that are already visible stops repeated show calls from restarting
			// the fade; INVISIBLE views still fade in.
			if (view.getVisibility() != View.VISIBLE) {
				AlphaAnimation anim = new AlphaAnimation(0f, 1f);
				anim.setDuration(300);
				view.setVisibility(View.VISIBLE);
				view.startAnimation(anim);
			}
		} else {
			view.setVisibility(View.GONE);
		}
	}
}
