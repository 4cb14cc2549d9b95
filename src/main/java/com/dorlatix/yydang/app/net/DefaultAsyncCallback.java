/*
 * Adapts the byte-level callbacks of android-async-http into a string success hook and a
 * code-plus-message failure hook, closing the optional loading dialog on either path. Subclasses
 * override onSuccess(String) or onFail and must call super to keep the dialog dismissal and the
 * failure toast.
 */
package com.dorlatix.yydang.app.net;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorlatix.yydang.app.util.OurSystem;

import java.io.UnsupportedEncodingException;

import cz.msebera.android.httpclient.Header;

/**
 * 网络请求回调：成功时把返回内容(UTF-8)交给onSuccess(String)，失败时交给onFail；两者都会关闭加载框
 */
public class DefaultAsyncCallback extends AsyncHttpResponseHandler {

	protected Context mContext;
	private Dialog mDialog;

	public DefaultAsyncCallback(Context context) {
		this(context, null);
	}

	public DefaultAsyncCallback(Context context, Dialog dialog) {
		this.mContext = context;
		this.mDialog = dialog;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// A null body stays the empty string, as does a failed decode, so onSuccess(String) never
		// receives null.
		String body = "";
		try {
			if (responseBody != null) {
				body = new String(responseBody, "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		onSuccess(body);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		OurSystem.out("-------请求失败：" + statusCode + " " + error);
		// Every failure, whatever its status code, shows the user the same fixed message.
		onFail(statusCode, "网络连接失败，请检查网络");
	}

	public void onSuccess(String content) {
		dismissDialog();
	}

	public void onFail(int code, String msg) {
		dismissDialog();
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}

	private void dismissDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
}
