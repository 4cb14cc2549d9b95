/*
 * Callback with no arguments, fired when an image is touched.
 */
package com.dorlatix.yydang.app.widget.scrollimgiew;

/**
 * 抽象点击图片的接口
 */
public interface OnImageTouchedListener {

	void onImageTouched();
}
