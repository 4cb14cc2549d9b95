/*
 * Resolves an image Uri to a filesystem path through a lazily created singleton that holds no
 * state.
 */
package com.dorlatix.yydang.app.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 通用工具
 */
public class Utils {

	private static Utils instance;

	public static synchronized Utils getInstance() {
		if (instance == null) {
			instance = new Utils();
		}
		return instance;
	}

	/** 由相册返回的uri得到图片文件的真实路径 */
	public String getPath(Context context, Uri uri) {
		// file: Uris already carry the path, so no query is needed.
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		// Other Uris are looked up in the media store's data column; the result stays null when
		// the query returns no cursor or no row, and getColumnIndexOrThrow throws if the provider
		// lacks the column.
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}
}
