/*
 * Adds no behaviour: both constructors pass straight to DefaultAsyncCallback, so it differs only
 * as a distinct type for method signatures.
 */
package com.dorlatix.yydang.app.net;

import android.app.Dialog;
import android.content.Context;

/**
 * 与DefaultAsyncCallback相同的回调，供AsyncHttpClientUtil中声明此类型的接口使用
 */
public class DefaultAsyncCallbackShare extends DefaultAsyncCallback {

	public DefaultAsyncCallbackShare(Context context) {
		super(context);
	}

	public DefaultAsyncCallbackShare(Context context, Dialog dialog) {
		super(context, dialog);
	}
}
