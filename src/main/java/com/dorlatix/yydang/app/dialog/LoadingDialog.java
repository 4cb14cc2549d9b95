/*
 * Untitled progress dialog that ignores taps outside it. The back key can still cancel it, because
 * setCancelable is left at its default.
 */
package com.dorlatix.yydang.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.dorlatix.yydang.app.R;

/**
 * 加载中对话框
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_loading);
		setCanceledOnTouchOutside(false);
	}
}
