/*
 * First step of password recovery: reads a phone number, sends it to the server, and on a 200
 * reply opens the second step with the number in the PHONE_NUMBER extra. The loading dialog is
 * shown before the request and handed to the callback. Any other code shows the server's msg and
 * leaves the user on this screen to try again.
 */
package com.dorlatix.yydang.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dorlatix.yydang.app.BaseActivity;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.dialog.LoadingDialog;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.dorlatix.yydang.app.net.DefaultAsyncCallback;
import com.dorlatix.yydang.app.util.OurSystem;
import com.dorlatix.yydang.app.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *	找回密码第一步：检查手机号是否已注册
 */
public class FindPwd1Activity extends BaseActivity {
	private EditText phoneEt;
	private LoadingDialog mLoadingDlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd1);
		initNav("找回密码");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(this);
		phoneEt = (EditText) findViewById(R.id.EditText_phone);
		findViewById(R.id.Btn_next).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimmed, so spaces typed around the number are dropped; only emptiness is
				// checked here, and the format is left to the server.
				String phone = phoneEt.getText().toString().trim();
				if (TextUtil.isEmpty(phone)) {
					Toast.makeText(mContext, "请输入手机号！", Toast.LENGTH_SHORT).show();
				} else {
					collapseSoftInputMethod(phoneEt);
					mLoadingDlg.show();
					checkPhone(phone);
				}
			}
		});
	}

	@Override
	protected void initDatas() {
	}

	/** 号码已注册时进入第二步发验证码，否则提示服务器的msg */
	private void checkPhone(final String phone) {
		// The phone is final so the callback can pass it on; this screen is not finished, so going
		// back from step two returns here.
		AsyncHttpClientUtil.getInstance(mContext).sendSMSfind(phone, new DefaultAsyncCallback(mContext, mLoadingDlg) {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				OurSystem.out("-----------找回密码检查号码：" + result);
				try {
					JSONObject json = new JSONObject(result);
					if (json.getInt("code") == 200) {
						Intent intent = new Intent(mContext, FindPwd2Activity.class);
						intent.putExtra("PHONE_NUMBER", phone);
						startActivity(intent);
					} else {
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
