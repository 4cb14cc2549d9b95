/*
 * Second step of registration, reached with the phone number in the KEY_PHONE intent extra after
 * the previous screen has already asked the server to text a verification code. Because a code was
 * just sent, a 90-second resend countdown starts as soon as the screen opens; it is driven by
 * acodeHandler, which re-posts itself once a second, and onDestroy clears any pending ticks.
 * Pressing register checks the code and the password, then posts the registration. On success the
 * app logs in with the same phone and password, copies uid and code into MyApp, saves the user to
 * shared preferences, and closes the screen.
 */
package com.dorlatix.yydang.app.activity.user;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorlatix.yydang.app.BaseActivity;
import com.dorlatix.yydang.app.MyApp;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.activity.user.bean.UserBean;
import com.dorlatix.yydang.app.dialog.LoadingDialog;
import com.dorlatix.yydang.app.dialog.MyDialog;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.dorlatix.yydang.app.net.DefaultAsyncCallback;
import com.dorlatix.yydang.app.util.OurSystem;
import com.dorlatix.yydang.app.util.SharedPreferencesUtil;
import com.dorlatix.yydang.app.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
@SuppressLint("HandlerLeak")
public class RegActivity extends BaseActivity{
	
	/**
	 * Intent extra key under which RegPhoneActivity passes the phone number; initDatas reads it
	 * back.
	 */
	public static final String KEY_PHONE = "KEY_PHONE";
	
	private EditText nameEt,recommendEt,acodeEt,passwordEt;
	private TextView acodeBtn,phoneTxt;
	
	private String mcode;
	private LoadingDialog mLoadingDialog;
	/**
	 * Seconds left in the resend countdown; startAcodeAnim sets it to 90 and each acodeHandler
	 * tick lowers it by one.
	 */
	private int acodeIndex;
	/**
	 * Phone number taken from the launching intent; it is null if the KEY_PHONE extra is absent,
	 * and it is used for both resend and registration.
	 */
	private String phone;
	/**
	 * Used only to show the server message when the automatic login after registration fails.
	 */
	private MyDialog mLoginDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg);
		initNav("注册");
		initViews();
		initDatas();
	}
	
	@Override
	protected void initDatas() {
		phone = getIntent().getStringExtra(KEY_PHONE);
		phoneTxt.setText(phone);
		// The countdown starts here without a send request, because the phone-entry screen already
		// sent the code before opening this one.
		startAcodeAnim();
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(this);
		mLoginDialog = new MyDialog(mContext);
		nameEt = (EditText)findViewById(R.id.EditText_name);
		acodeEt = (EditText)findViewById(R.id.EditText_acode);
		recommendEt = (EditText)findViewById(R.id.EditText_recommend);
		passwordEt = (EditText)findViewById(R.id.EditText_password);
		passwordEt.setTypeface(Typeface.DEFAULT);
		passwordEt.setTransformationMethod(new PasswordTransformationMethod());//设置密码输入框为密文
		acodeBtn = (TextView)findViewById(R.id.Btn_acode); 
		phoneTxt = (TextView)findViewById(R.id.TextView_phone);
		acodeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A resend always uses the phone from the intent; this screen only displays the
				// number and has no way to edit it.
				loadAcode(phone);
			}
		});
		
		findViewById(R.id.Btn_reg).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String acode = acodeEt.getText().toString().trim();
				String name = nameEt.getText().toString().trim();
				String recommed = recommendEt.getText().toString().trim(); //推荐人（可不填）
				String password = passwordEt.getText().toString().trim();//密码
				// Checks run in order (code, then password) and only the first failure is shown;
				// name and referrer are passed on without any check.
				if(!TextUtil.isCheckACode(acode))
				{
					Toast.makeText(RegActivity.this, "请输入正确的验证码！", Toast.LENGTH_SHORT).show();
				}
				else if(!TextUtil.isCheckPwd(password))
				{
					Toast.makeText(RegActivity.this, "输入的密码格式不正确", Toast.LENGTH_SHORT).show();
				}
				else
				{
					// The same loading dialog is handed to the registration request's callback.
					mLoadingDialog.show();
					reg(phone,password,name,acode,recommed);
					collapseSoftInputMethod(acodeEt);
					collapseSoftInputMethod(nameEt);
					collapseSoftInputMethod(passwordEt);
				}
			}
		});
		 
	}
	/**
	 * 验证码发送
	 */
	private void loadAcode(String phone) {
		// This does not show the loading dialog itself, although it passes the dialog to the
		// callback; the button can only be pressed once the countdown has finished and re-enabled
		// it.
		AsyncHttpClientUtil.getInstance(mContext).SendSMS(phone, new DefaultAsyncCallback(mContext,mLoadingDialog) {
			public void onSuccess(String t) {
				super.onSuccess(t);
				OurSystem.out("-----------发送验证码数据："+t);
				try {
					JSONObject jsonObject = new JSONObject(t);
					int code = jsonObject.getInt("code");
					// Only code 200 restarts the countdown. Any other code shows the server's msg
					// and leaves the button enabled, and a malformed body is only printed, with no
					// message to the user.
					if(code==200)
					{
						startAcodeAnim();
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
	/**
	 * 注册请求
	 */
	private void reg(final String phone,final String password,String name,String acode,String recommend)
	{
		AsyncHttpClientUtil.getInstance(mContext).reg(phone, password, name, acode, recommend, new DefaultAsyncCallback(mContext,mLoadingDialog) {
			public void onSuccess(String t) {
				super.onSuccess(t);
				OurSystem.out("----------注册数据："+t);
				try {
					JSONObject jsonObject = new JSONObject(t);
					int code = jsonObject.getInt("code");
					if(code==200)
					{
						Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
						// Registration success triggers an automatic login, which is why phone and
						// password are final parameters that the callback can capture.
						Login( phone, password);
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
	/**
	 * 验证码 动画
	 */
	private void startAcodeAnim() {
		// The first message has no delay, so "90" appears at once. Each tick shows the count, then
		// lowers it. At t=88s the button shows 2, and at t=89s it shows 1, the count reaches 0 and
		// the text is replaced in the same call, so "1" is never visible and the button is
		// re-enabled after about 89 seconds.
		acodeIndex = 90;
		acodeBtn.setEnabled(false);
		acodeHandler.sendEmptyMessageDelayed(0, 0);
	}
	/**
	 * Each message is one countdown tick, handled on the thread that created the activity, which
	 * is the UI thread, so it can update acodeBtn directly.
	 */
	private Handler acodeHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			acodeBtn.setText(acodeIndex+"秒后重发");
			acodeIndex--;
			if(acodeIndex>0)
				acodeHandler.sendEmptyMessageDelayed(0, 1000);
			else
			{
				acodeBtn.setText("发送验证码");
				acodeBtn.setEnabled(true);
			}
		};
	};
	
	/**
	 * 登录
	 * @param phone
	 * @param password
	 */
	private void Login(String phone,String password)
	{
		// Unlike the other requests, the login callback is built without the loading dialog.
		AsyncHttpClientUtil.getInstance(mContext).login(phone, password, new DefaultAsyncCallback(mContext) {
			public void onSuccess(String t) {
				super.onSuccess(t);
				doLoginRes(t);
			};
		});
	}
	/**
	 * 登录回调
	 * @param resValue
	 */
	private void doLoginRes(String resValue)
	{
		 
		try {
			JSONObject jsonObject = new JSONObject(resValue);
			int code = jsonObject.getInt("code");
			OurSystem.out("登录成功："+resValue);
			// On 200, the "data" object becomes a UserBean, whose uid and code go to MyApp's
			// static fields and whose full record goes to shared preferences before the screen
			// finishes. Any other code shows msg in a one-button dialog and keeps the screen open.
			if(code==200)
			{
				String data = jsonObject.getString("data");
				Gson gson = new Gson();
				UserBean bean = gson.fromJson(data, UserBean.class);
				MyApp.uid = bean.getUid();
				MyApp.code = bean.getCode();
				//存储数据
				SharedPreferencesUtil.writeUser(mContext, bean);
				Toast.makeText(this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
				finish();
			}
			else
			{
				mLoginDialog.show();
				mLoginDialog.setBtns("确定");
				mLoginDialog.setMsg(jsonObject.getString("msg"));
				mLoginDialog.setOnOkClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						mLoginDialog.dismiss();
					}
				});	
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 关闭时停止验证码倒计时
		acodeHandler.removeCallbacksAndMessages(null);
	}
}
