/*
 * Final step of password recovery. It reads a phone number and a code from the launching Intent
 * and lets the user type a new password. The password is checked on the device, then the code,
 * phone and password go to the server. A 200 reply opens the login screen and closes this one; the
 * server's msg is shown as a toast for any reply that parses.
 */
package com.dorlatix.yydang.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
 *	找回密码第三步
 */
public class FindPwd3Activity extends BaseActivity {
	private EditText pwdEt;
	/**
	 * Read from the "PHONE_NUMBER" extra in initDatas; it stays null if the launching Intent lacks
	 * it.
	 */
	private String phone;
	/**
	 * Read from the "PHONE_CODE" extra; fixPwd sends it from this field rather than taking it as a
	 * parameter.
	 */
	private String acode;
	private LoadingDialog mLoadingDlg;
	private String mcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd3);
		initNav("找回密码");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(this);
		pwdEt = (EditText) findViewById(R.id.EditText_pwd);
		findViewById(R.id.Btn_submit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String pwd = pwdEt.getText().toString();
				// The empty check comes first, so isCheckPwd only ever sees non-empty text and
				// each failure gets its own toast.
				if(TextUtils.isEmpty(pwd)){
					Toast.makeText(mContext, "请输入密码", Toast.LENGTH_SHORT).show();
				}else if(!TextUtil.isCheckPwd(pwd)){
					Toast.makeText(mContext, "输入的密码格式不正确", Toast.LENGTH_SHORT).show();
				}else{
					collapseSoftInputMethod(pwdEt);
					// The dialog is shown before the request and handed to the callback, so it
					// covers the whole round trip.
					mLoadingDlg.show();
					fixPwd(phone,pwd);
				}
			}
		});
		findViewById(R.id.Btn_delPwd).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pwdEt.setText(null);
			}
		});
		((ImageView)findViewById(R.id.findImg)).setImageResource(R.drawable.find_password3);

	}

	@Override
	protected void initDatas() {
		phone = getIntent().getStringExtra("PHONE_NUMBER");
		acode = getIntent().getStringExtra("PHONE_CODE");
	}

	private void fixPwd(String phone, String pwd) {
		AsyncHttpClientUtil.getInstance(mContext).fixPwd(acode,phone,pwd, new DefaultAsyncCallback(mContext,mLoadingDlg){

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					OurSystem.out("33333333+++++"+result);
					JSONObject json = new JSONObject(result);
					if (json.getInt("code") == 200){
						Intent intent = AppIntent.getLoginActivity(mContext);
						// With CLEAR_TOP, if a login activity is already on the back stack, the
						// activities above it are removed instead of stacking a new one on top.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}
					// Runs for success and for every other code, after finish() when the reply is
					// 200; a reply without "msg" throws here and gets no toast.
					Toast.makeText(FindPwd3Activity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		});
		
	}

}
