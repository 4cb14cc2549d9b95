/*
 * First step of registration: it collects a phone number and asks the server to text a
 * verification code. Once the server answers 200, it opens RegActivity with the number under
 * RegActivity.KEY_PHONE and closes itself. Any other answer shows the server's msg and keeps this
 * screen open.
 */
package com.dorlatix.yydang.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dorlatix.yydang.app.BaseActivity;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.constants.AppIntent;
import com.dorlatix.yydang.app.dialog.LoadingDialog;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.dorlatix.yydang.app.net.DefaultAsyncCallback;
import com.dorlatix.yydang.app.util.OurSystem;
import com.dorlatix.yydang.app.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class RegPhoneActivity extends BaseActivity{
	 
	private EditText phoneEt;
	private LoadingDialog mLoadingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg_phone);
		initNav("注册");
		initViews();
	}
	
	/**
	 * Empty, and onCreate does not call it.
	 */
	@Override
	protected void initDatas() {
		
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(this);
		phoneEt = (EditText)findViewById(R.id.EditText_phone);
		findViewById(R.id.Btn_reg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The input is not trimmed, and only emptiness is checked before it is sent.
				String phone = phoneEt.getText().toString();
				if(TextUtil.isEmpty(phone))
				{
					Toast.makeText(mContext, "请输入手机号！", Toast.LENGTH_SHORT).show();
				}
				else
				{
					// The loading dialog is handed to the SMS callback below.
					mLoadingDialog.show();
					loadAcode(phone);
					collapseSoftInputMethod(phoneEt);
				}
			}
		});
	}
	 
	/**
	 * 验证码发送
	 */
	private void loadAcode(final String phone) {
		AsyncHttpClientUtil.getInstance(mContext).SendSMS(phone, new DefaultAsyncCallback(mContext,mLoadingDialog) {
			public void onSuccess(String t) {
				super.onSuccess(t);
				OurSystem.out("-----------注册手机号数据："+t);
				try {
					JSONObject jsonObject = new JSONObject(t);
					int code = jsonObject.getInt("code");
					if(code==200)
					{
						 // The value is discarded, but getString throws JSONException when "data"
						 // is missing, so a 200 response without it falls into the catch and does
						 // not navigate.
						 jsonObject.getString("data");
						 Intent intent = AppIntent.getRegActivity(mContext);
						 intent.putExtra(RegActivity.KEY_PHONE, phone);
						 startActivity(intent);
						 // Finishing here removes the phone step, so pressing back from
						 // RegActivity does not return to it.
						 finish();
					}
					else
					{
						Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		});
	}
}
