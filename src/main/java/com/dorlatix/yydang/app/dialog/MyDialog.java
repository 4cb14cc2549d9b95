/*
 * Message dialog in which the single OK button and the two-button row share one layout. setBtns
 * and setTwoBtnOut each show one of them and hide the other, so whichever is called last decides
 * the mode. Listeners attach to views looked up once in the constructor. No button dismisses the
 * dialog on its own, so every listener has to do so.
 */
package com.dorlatix.yydang.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dorlatix.yydang.app.R;

/**
 * 提示对话框：一个按钮(setBtns)或两个按钮(setTwoBtnOut，左确定右取消)
 */
public class MyDialog extends Dialog {

	private TextView tv_msg, btn_ok, btn_left, btn_right;
	private View layout_two_btn;

	public MyDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_my);
		tv_msg = (TextView) findViewById(R.id.dialog_msg);
		btn_ok = (TextView) findViewById(R.id.dialog_btn_ok);
		btn_left = (TextView) findViewById(R.id.dialog_btn_left);
		btn_right = (TextView) findViewById(R.id.dialog_btn_right);
		layout_two_btn = findViewById(R.id.dialog_layout_two_btn);
	}

	/**
	 * Writes straight into the message view, so it works whether it is called before or after
	 * show().
	 */
	public void setMsg(String msg) {
		tv_msg.setText(msg);
	}

	/** 单个按钮 */
	public void setBtns(String text) {
		btn_ok.setText(text);
		btn_ok.setVisibility(View.VISIBLE);
		layout_two_btn.setVisibility(View.GONE);
	}

	public void setOnOkClickListener(View.OnClickListener l) {
		btn_ok.setOnClickListener(l);
	}

	/** 两个按钮 */
	public void setTwoBtnOut() {
		btn_ok.setVisibility(View.GONE);
		layout_two_btn.setVisibility(View.VISIBLE);
	}

	public void setLeftOnOkClickListener(View.OnClickListener l) {
		btn_left.setOnClickListener(l);
	}

	public void setRightOnOkClickListener(View.OnClickListener l) {
		btn_right.setOnClickListener(l);
	}
}
