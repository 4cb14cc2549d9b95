/*
 * Settings-style row that inflates its own layout into itself and offers setters for its label, an
 * icon image and a trailing arrow whose visibility and image can be changed separately.
 */
package com.dorlatix.yydang.app.widget.keyvaluerow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlatix.yydang.app.R;

public class KeyValueRow extends LinearLayout {
	private TextView keyTxt;
	private ImageView arrow,img;

	public KeyValueRow(Context context) {
		this(context, null);
	}

	/**
	 * Inflating with attachToRoot true makes the layout's views children of this row, so the
	 * lookups below resolve inside it.
	 */
	public KeyValueRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.row_key_value, this, true);

		keyTxt = (TextView) findViewById(R.id.TextView_row_key);
		arrow = (ImageView) findViewById(R.id.ImageView_row_arrow);
		img=(ImageView) findViewById(R.id.ImageView_row_img);
	}

	public void setImg(int resId){
		img.setImageResource(resId);
	}
	public void setKey(int keyRes) {
		keyTxt.setText(keyRes);
	}

	public void setKey(String key) {
		keyTxt.setText(key);
	}
	
	/**
	 * GONE rather than INVISIBLE, so a hidden arrow takes no space.
	 */
	public void setArrow(boolean isShowArrow) {
		arrow.setVisibility(isShowArrow ? View.VISIBLE : View.GONE);
	}
	
	public void setArrowRes(int arrowRes) {
		arrow.setImageResource(arrowRes);
	}
}
