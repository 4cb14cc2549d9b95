/*
 * Changes the account phone number in two steps: request a verification code for the new number,
 * then submit number and code. Tapping the code button compares the entry with the "PHONE_NUMBER"
 * extra and checks its format before ModifyPhone asks the server for a code. A 200 reply starts a
 * 60-step countdown driven by acodeHandler, which posts itself once a second and disables the
 * button meanwhile. RightFunction sends both fields to ModifyPhoneNum, and on 200 the new number
 * is returned under "PHONE" with RESULT_OK. onDestroy drops any pending countdown messages.
 */
package com.dorlatix.yydang.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlatix.yydang.app.BaseActivity;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.constants.AppIntent;
import com.dorlatix.yydang.app.dialog.CameraAlbumDialog;
import com.dorlatix.yydang.app.dialog.LoadingDialog;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.dorlatix.yydang.app.net.DefaultAsyncCallback;
import com.dorlatix.yydang.app.util.OurSystem;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPhoneNumberActivity extends BaseActivity implements View.OnClickListener{
	private EditText Et_phonenumber,Et_securitycode;
	private TextView getsecuritycodeBtn;
	private CameraAlbumDialog phoneDialog;
	private String oldPhoneNumber,phonenumber,securitycode;
	/**
	 * Steps left in the countdown; startAcodeAnim sets it to 60 and each handled message takes one
	 * off.
	 */
	private int acodeIndex;
	private LoadingDialog mDialog;
	// 验证码倒计时，每秒刷新一次按钮文字
	private Handler acodeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The text shows the value before it is decremented, but at 1 it is replaced in the same
			// tick, so a count of 60 shows 60 down to 2.
			getsecuritycodeBtn.setText("正在获取（" + acodeIndex + "）");
			acodeIndex--;
			// Each message schedules the next while the count is above zero; at zero the chain
			// stops and the button is enabled again.
			if (acodeIndex > 0)
				acodeHandler.sendEmptyMessageDelayed(0, 1000);
			else {
				getsecuritycodeBtn.setText("获取验证码");
				getsecuritycodeBtn.setEnabled(true);
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_phone);
		// Kept to refuse a code request for the number the account already has.
		oldPhoneNumber=getIntent().getStringExtra("PHONE_NUMBER");
		initNav(true, "修改手机号码", "保存");
		initViews();
		initDatas();
	}
	@Override
	protected void initViews() {
		// Shown from onClick when the new number equals the old one.
		phoneDialog=new CameraAlbumDialog(mContext);
		mDialog=new LoadingDialog(mContext);
		Et_phonenumber=(EditText) findViewById(R.id.et_phone_number);
		Et_securitycode=(EditText) findViewById(R.id.et_security_code);
		LinearLayout deletephone=(LinearLayout) findViewById(R.id.delete_phone_number);
		LinearLayout deletesecuritycode=(LinearLayout) findViewById(R.id.delete_security_code);
		getsecuritycodeBtn=(TextView) findViewById(R.id.tv_get_security_code);
		deletephone.setOnClickListener(this);
		deletesecuritycode.setOnClickListener(this);
		getsecuritycodeBtn.setOnClickListener(this);
	}
	@Override
	protected void initDatas() {
		
	}
	@Override
	public void RightFunction() {
		securitycode=Et_securitycode.getText().toString().trim();
		phonenumber=Et_phonenumber.getText().toString().trim();
		// Neither value is checked here; the number need not be the one a code was requested for.
		ModifyPhoneNum(phonenumber,securitycode);
	}
	//修改手机号
	private void ModifyPhoneNum(final String phonenumber,String securitycode){
		AsyncHttpClientUtil.getInstance(mContext).ModifyPhoneNum(phonenumber, securitycode,new DefaultAsyncCallback(mContext,mDialog){
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					OurSystem.out("++++++" + s);
					JSONObject json=new JSONObject(s);
					int code=json.getInt("code");
					if (code==200) {
						Intent intent=AppIntent.getPersonalInfoActivity(mContext);
						intent.putExtra("PHONE", phonenumber);
						setResult(RESULT_OK,intent);
						finish();
						// The toast uses the context, which is still valid right after finish() is
						// called.
						Toast.makeText(ModifyPhoneNumberActivity.this.mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}else if(code==302){
						loginAgain();
					}else {
						Toast.makeText(ModifyPhoneNumberActivity.this.mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void startAcodeAnim() {
		acodeIndex = 60;
		// Disabled first so the button cannot start a second request while the countdown runs; the
		// first tick comes one second later.
		getsecuritycodeBtn.setEnabled(false);
		acodeHandler.sendEmptyMessageDelayed(0, 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_phone_number:
			Et_phonenumber.setText("");
			break;
		case R.id.delete_security_code:
			Et_securitycode.setText("");
			break;
		case R.id.tv_get_security_code:
			phonenumber=Et_phonenumber.getText().toString().trim();
			// matches() needs the whole string to fit: "13800000000" passes, while a 10-digit
			// number or one starting with 2 fails.
			String telRegex = "[1]\\d{10}"; 
			// Equality is tested before format, so an unchanged number opens the dialog even
			// though it is valid.
			if (oldPhoneNumber.equals(phonenumber)) {
				phoneDialog.show();
				phoneDialog.Phone();
				// Cancelling only dismisses the dialog; no request is sent.
				phoneDialog.setOnCancleClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						phoneDialog.dismiss();
					}
				});
			}else if (phonenumber.matches(telRegex)) {
				ModifyPhone(phonenumber);
			}else {
			Toast.makeText(mContext, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();

			}
		}
		
	}
	
	private void ModifyPhone(String phoneNumber){
		AsyncHttpClientUtil.getInstance(mContext).ModifyPhoneNumSendCode(phoneNumber,new DefaultAsyncCallback(mContext,mDialog){
			@Override
				public void onSuccess(String s) {
				super.onSuccess(s);
				OurSystem.out("........"+s);
				try {
					JSONObject json=new JSONObject(s);
					int code=json.getInt("code");
					if (code==200) {
						// The countdown starts only on code 200; other codes leave the button
						// enabled for a retry.
						startAcodeAnim();
						Toast.makeText(ModifyPhoneNumberActivity.this.mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(ModifyPhoneNumberActivity.this.mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 关闭时停止验证码倒计时
		acodeHandler.removeCallbacksAndMessages(null);
	}
}
