/*
 * One layout holds two panels, and Camera() and Phone() each show one panel while hiding the
 * other. The constructor leaves both panels as the layout declares them, so call one of the two
 * before show(). The click setters look up their buttons on every call, and nothing here dismisses
 * the dialog, so each listener must do that itself.
 */
package com.dorlatix.yydang.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.dorlatix.yydang.app.R;

/**
 * 拍照/相册选择对话框(Camera)，也用于手机号未修改的提示(Phone)
 */
public class CameraAlbumDialog extends Dialog {

	private View layout_camera, layout_phone;

	public CameraAlbumDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_camera_album);
		layout_camera = findViewById(R.id.dialog_layout_camera);
		layout_phone = findViewById(R.id.dialog_layout_phone);
	}

	/** 拍照、相册模式 */
	public void Camera() {
		layout_camera.setVisibility(View.VISIBLE);
		layout_phone.setVisibility(View.GONE);
	}

	/** 手机号与当前绑定相同的提示模式 */
	public void Phone() {
		layout_camera.setVisibility(View.GONE);
		layout_phone.setVisibility(View.VISIBLE);
	}

	public void setOnCameraClickListener(View.OnClickListener l) {
		findViewById(R.id.dialog_btn_camera).setOnClickListener(l);
	}

	public void setOnAlbumClickListener(View.OnClickListener l) {
		findViewById(R.id.dialog_btn_album).setOnClickListener(l);
	}

	public void setOnCancleClickListener(View.OnClickListener l) {
		findViewById(R.id.dialog_btn_cancle).setOnClickListener(l);
	}
}
