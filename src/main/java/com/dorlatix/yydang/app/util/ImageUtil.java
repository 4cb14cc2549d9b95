/*
 * Turns a Bitmap into a stream over its JPEG encoding at quality 90, holding the whole compressed
 * image in memory.
 */
package com.dorlatix.yydang.app.util;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 图片工具
 */
public class ImageUtil {

	/** 把图片压缩为JPEG并转成输入流，用于上传 */
	public static InputStream bitmapToInputStream(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return new ByteArrayInputStream(out.toByteArray());
	}
}
