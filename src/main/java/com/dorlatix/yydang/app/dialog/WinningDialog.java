/*
 * Prize notice whose texts, colours, image and buttons are all set by the caller after
 * construction; theme goes straight to Dialog. Colours are resource ids resolved through the
 * dialog's Context, so passing a raw colour value instead of an R.color id fails the resource
 * lookup. The button row only becomes visible through setTwoBtnOut. The button setters fill in
 * text, colour, background and listener whether or not the row is shown.
 */
package com.dorlatix.yydang.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlatix.yydang.app.R;

/**
 * 中奖提示对话框
 */
public class WinningDialog extends Dialog {

	private TextView tv_tishi, tv_msg_title, tv_msg, btn_left, btn_right;

	public WinningDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_winning);
		tv_tishi = (TextView) findViewById(R.id.winning_tishi);
		tv_msg_title = (TextView) findViewById(R.id.winning_msg_title);
		tv_msg = (TextView) findViewById(R.id.winning_msg);
		btn_left = (TextView) findViewById(R.id.winning_btn_left);
		btn_right = (TextView) findViewById(R.id.winning_btn_right);
	}

	public void setTishi(String text, int colorRes) {
		setText(tv_tishi, text, colorRes);
	}

	public void setMsgTitle(String text, int colorRes) {
		setText(tv_msg_title, text, colorRes);
	}

	public void setMsg(String text, int colorRes) {
		setText(tv_msg, text, colorRes);
	}

	public void setImage(int resId) {
		((ImageView) findViewById(R.id.winning_img)).setImageResource(resId);
	}

	/** 显示左右两个按钮 */
	public void setTwoBtnOut() {
		findViewById(R.id.winning_layout_btns).setVisibility(View.VISIBLE);
	}

	public void setLeftOnOkClickListener(String text, int colorRes, int bgRes, View.OnClickListener l) {
		setButton(btn_left, text, colorRes, bgRes, l);
	}

	public void setRightOnOkClickListener(String text, int colorRes, int bgRes, View.OnClickListener l) {
		setButton(btn_right, text, colorRes, bgRes, l);
	}

	/**
	 * Shared by every text setter and by setButton, so a text and its colour are always applied
	 * together.
	 */
	private void setText(TextView tv, String text, int colorRes) {
		tv.setText(text);
		tv.setTextColor(getContext().getResources().getColor(colorRes));
	}

	private void setButton(TextView btn, String text, int colorRes, int bgRes, View.OnClickListener l) {
		setText(btn, text, colorRes);
		btn.setBackgroundResource(bgRes);
		btn.setOnClickListener(l);
	}
}
