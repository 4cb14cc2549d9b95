/*
 * Second step of password recovery: sends an SMS code to the number from step one as soon as the
 * screen opens, allows a resend after a countdown, and checks the typed code with the server. A
 * 200 reply to a send starts a countdown run by a Handler that posts itself once a second while
 * the resend button stays disabled. A 200 reply to the check opens step three with the number and
 * the code. Other replies show the server's msg.
 */
package com.dorlatix.yydang.app.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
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
 *	找回密码第二步：发送并检查短信验证码
 */
@SuppressLint("HandlerLeak")
public class FindPwd2Activity extends BaseActivity {
	private EditText acodeEt;
	private TextView acodeBtn, phoneTxt;
	private LoadingDialog mLoadingDlg;
	/**
	 * Taken from the PHONE_NUMBER extra in initDatas and used by both requests; it is null if the
	 * extra is missing.
	 */
	private String phone;
	/**
	 * Seconds left before a resend is allowed; only the handler counts it down.
	 */
	private int acodeIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd2);
		initNav("找回密码");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(this);
		acodeEt = (EditText) findViewById(R.id.EditText_acode);
		acodeBtn = (TextView) findViewById(R.id.Btn_acode);
		phoneTxt = (TextView) findViewById(R.id.TextView_phone);
		acodeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mLoadingDlg.show();
				loadAcode();
			}
		});
		findViewById(R.id.Btn_next).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String acode = acodeEt.getText().toString().trim();
				// TextUtil.isCheckACode decides which codes are accepted; anything it rejects
				// never reaches the server.
				if (!TextUtil.isCheckACode(acode)) {
					Toast.makeText(mContext, "请输入正确的验证码！", Toast.LENGTH_SHORT).show();
				} else {
					collapseSoftInputMethod(acodeEt);
					mLoadingDlg.show();
					checkCode(acode);
				}
			}
		});
	}

	@Override
	protected void initDatas() {
		// initViews must run first, because phoneTxt and the loading dialog used here are created
		// there.
		phone = getIntent().getStringExtra("PHONE_NUMBER");
		phoneTxt.setText("验证码将发送到：" + phone);
		// 进入本页就发送验证码
		mLoadingDlg.show();
		loadAcode();
	}

	/** 发送验证码：成功后开始倒计时，否则提示服务器的msg */
	private void loadAcode() {
		AsyncHttpClientUtil.getInstance(mContext).sendSMScode(phone, new DefaultAsyncCallback(mContext, mLoadingDlg) {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				OurSystem.out("-----------找回密码发送验证码：" + result);
				try {
					JSONObject json = new JSONObject(result);
					if (json.getInt("code") == 200) {
						startAcodeAnim();
					} else {
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** 验证码正确时带着号码和验证码进入第三步设新密码 */
	private void checkCode(final String acode) {
		AsyncHttpClientUtil.getInstance(mContext).CheckCode(phone, acode, new DefaultAsyncCallback(mContext, mLoadingDlg) {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				OurSystem.out("-----------找回密码检查验证码：" + result);
				try {
					JSONObject json = new JSONObject(result);
					if (json.getInt("code") == 200) {
						Intent intent = new Intent(mContext, FindPwd3Activity.class);
						intent.putExtra("PHONE_NUMBER", phone);
						intent.putExtra("PHONE_CODE", acode);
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

	/** 90秒后才能重发 */
	private void startAcodeAnim() {
		acodeIndex = 90;
		acodeBtn.setEnabled(false);
		// A zero delay queues the first tick at once, so the button shows the full count before
		// the first decrement.
		acodeHandler.sendEmptyMessageDelayed(0, 0);
	}

	/**
	 * The no-argument constructor binds the handler to the looper of the thread creating the
	 * activity, the main thread, so its ticks may touch views.
	 */
	private Handler acodeHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Each tick shows the count and then decrements it: starting at 90, the label runs
			// from 90 down to 1, and after the tick showing 1 the count hits 0, so the label and
			// enabled state are restored instead of another post.
			acodeBtn.setText(acodeIndex + "秒后重发");
			acodeIndex--;
			if (acodeIndex > 0)
				acodeHandler.sendEmptyMessageDelayed(0, 1000);
			else {
				acodeBtn.setText("发送验证码");
				acodeBtn.setEnabled(true);
			}
		};
	};
}
