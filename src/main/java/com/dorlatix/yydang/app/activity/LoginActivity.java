/*
 * Signs a user in either with account and password or through QQ or WeChat authorization via
 * ShareSDK. Both paths post to the backend through AsyncHttpClientUtil and end in doLoginRes. On
 * code 200, doLoginRes stores the user in MyApp's static fields and SharedPreferences and returns
 * to the main screen. Third-party results are relayed through mHandler. The fields login and
 * loginType, set in onClick before authorizing, tell the handler which platform answered. On
 * start, a server switch decides whether the QQ and WeChat rows are shown.
 */
package com.dorlatix.yydang.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.dorlatix.yydang.app.BaseActivity;
import com.dorlatix.yydang.app.MyApp;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.activity.user.bean.UserBean;
import com.dorlatix.yydang.app.constants.AppIntent;
import com.dorlatix.yydang.app.dialog.LoadingDialog;
import com.dorlatix.yydang.app.dialog.MyDialog;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.dorlatix.yydang.app.net.DefaultAsyncCallback;
import com.dorlatix.yydang.app.util.OurSystem;
import com.dorlatix.yydang.app.util.SharedPreferencesUtil;
import com.dorlatix.yydang.app.util.TextUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {
    private LoadingDialog mLoadingDlg;

    // 登录名和登录密码
    private EditText login_name, login_password;

    // 登录
    private TextView login_login;

    // 注册
    private TextView login_register;
    
    private TextView login_forget;

    // 新浪、qq、微信
    private ImageView iv_sina_login, iv_qq_login, iv_wechat_login;
    
    private LinearLayout layout_disanfang,layout_sina,layout_qq,layout_wx;
    /**
     * Switch values from the server reply in LoginSanfang; the exact string "0" means the matching
     * login row is hidden.
     */
    private String sina_witch,wx_witch,qq_witch;
    
    private MyDialog mLoginDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initNav("登录");
        // initViews must run before initDatas, because the switch request's callback sets
        // visibility on layouts that initViews looks up.
        initViews();
        initDatas();
        ShareSDK.initSDK(mContext);
    }

    @Override
    protected void initViews() {
        mLoadingDlg = new LoadingDialog(this);
        mLoginDialog=new MyDialog(mContext);


        login_name = (EditText) findViewById(R.id.login_name);
        login_password = (EditText) findViewById(R.id.login_password);
        login_login = (TextView) findViewById(R.id.login_login);
        login_register = (TextView) findViewById(R.id.login_register);
        login_forget = (TextView) findViewById(R.id.login_forget);

        iv_sina_login = (ImageView) findViewById(R.id.iv_sina_login);
        iv_qq_login = (ImageView) findViewById(R.id.iv_qq_login);
        iv_wechat_login = (ImageView) findViewById(R.id.iv_wechat_login);
        
        layout_disanfang = (LinearLayout) findViewById(R.id.layout_disanfang);
        layout_sina = (LinearLayout) findViewById(R.id.layout_sina);
        layout_qq = (LinearLayout) findViewById(R.id.layout_qq);
        layout_wx = (LinearLayout) findViewById(R.id.layout_wx);

        iv_sina_login.setOnClickListener(this);
        iv_qq_login.setOnClickListener(this);
        iv_wechat_login.setOnClickListener(this);
        login_login.setOnClickListener(this);
        login_register.setOnClickListener(this);
        login_forget.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        LoginSanfang();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.login_login: // 登录
            // 用户名
            String userName = login_name.getText().toString().trim();
            // 密码
            String userPassword = login_password.getText().toString().trim();

            // Both fields are trimmed first, so input of only spaces counts as empty; the account
            // is checked before the password, so at most one toast shows.
            if (TextUtil.isEmpty(userName)) { // 用户名为空
                Toast.makeText(this, "请输入账号！", Toast.LENGTH_SHORT).show();
                return;
            } else if (TextUtil.isEmpty(userPassword)) {// 密码为空
                Toast.makeText(this, "请输入密码！", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // The loading dialog is shown here and the same dialog is passed to the request's
                // DefaultAsyncCallback.
                mLoadingDlg.show();
                // 登陆
                Login(userName, userPassword);
            }
            break;

        case R.id.login_register:
            // 跳转到注册界面
            Intent intent = AppIntent.getRegPhoneActivity(mContext);
            startActivity(intent);
            // Registration finishes this screen, while forgot-password leaves it on the back stack
            // so Back returns here.
            finish();
            break;

        case R.id.login_forget:
            // 跳转到找回密码
            Intent intent2 = AppIntent.getFindPwd1Activity(mContext);
            startActivity(intent2);
            break;
            
        case R.id.iv_qq_login:  //QQ 登录
        	Platform qq = ShareSDK.getPlatform(QQ.NAME);  
        	// login picks the id source in mHandler, where 3 means WeChat's unionid. loginType is
        	// the platform code sent to the backend: 1 for QQ, 2 for WeChat.
        	login=2;
        	loginType=1;
            authorize(qq);//登录
            break;
            
        case R.id.iv_wechat_login:  //微信登录
        	login=3;
        	loginType=2;
        	Platform wechat = ShareSDK.getPlatform(Wechat.NAME);  
            authorize(wechat);
            break;
        }

    }
    
    /** 內部用来判断那种登陆 */
    private int login=0;

    /** 后台专用：1 qq  2 weixin */
    private int loginType;
    /** 用于接收授权，授权失败，授权取消 */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what values: -1 is cancel, 0 is error and 1 is success with the Platform in obj, as
            // sent by onCancel, onError and onComplete.
            switch (msg.what) {
            case -1: {// 取消授权
                Toast.makeText(mContext, "取消授权！", Toast.LENGTH_SHORT).show();
            }
                break;
            case 0: {// 授权失败
                Toast.makeText(mContext, "授权失败！", Toast.LENGTH_SHORT).show();
            }
                break;
            case 1: {// 成功
                //获取userId（用户id），获取用户名字
                Platform platform = (Platform) msg.obj;
                String uid;  
                if(login==3){
                	//微信登录没有userId所以拿unionId 做为userId
                 uid=platform.getDb().get("unionid");
                 System.out.println("----------微信登陆啦 unionid :"+uid);
                }else{
                	 uid=platform.getDb().getUserId();
                }
                // The chosen id is then passed as both the openid and the uid argument of
                // ThirdLogin, together with the platform's stored nickname and icon.
                String nickname=platform.getDb().getUserName();
                String profileImage=platform.getDb().getUserIcon();
                //调用第三方联合登陆接口
                ThirdLogin(uid,uid,nickname,profileImage,loginType);
            }
            default:
                break;
            }
        }
    };

    /** 第三方登录 */
    private void authorize(Platform plat) {
        // 第一步登录验证
        plat.setPlatformActionListener(this);
        // The result arrives at this activity's onComplete, onError or onCancel, registered as the
        // listener just above.
        plat.authorize(); // 进入授权页面，用户点击授权后的结果请见以下回调函数
    }

    /** 后台联合登录接口 */
    private void ThirdLogin(String openid,String uid,String nickname,String profileImage,int type){
        // The backend's reply goes through the same doLoginRes as a password login.
        AsyncHttpClientUtil.getInstance(mContext).ThirdLogin(openid,uid, nickname,  profileImage,  type, new DefaultAsyncCallback(mContext, mLoadingDlg) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);

                doLoginRes(s);

            }
        });
    }

    /** 登录接口 */
    private void Login(String loginName, String password) {
        AsyncHttpClientUtil.getInstance(mContext).login(loginName, password, new DefaultAsyncCallback(mContext, mLoadingDlg) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);

                doLoginRes(s);

            }
        });
    }

    /**
     * 登录后的处理
     * @param s
     */
    private void doLoginRes(String s){
        // Expects a JSON object with an int code and a msg; on 200 it also needs a data field
        // holding the user as JSON for Gson.
        try {
            JSONObject json = new JSONObject(s);

            int code = json.getInt("code");
            OurSystem.out("----------登录成功："+code);
            if (code == 200) {
                String data = json.getString("data");
                Gson gson = new Gson();
                UserBean userBean = gson.fromJson(data, UserBean.class);

                // The user is saved before msg is read, so a reply without msg still leaves the
                // user stored but throws before the toast and the navigation.
                MyApp.uid=userBean.getUid();
                MyApp.code=userBean.getCode();
                SharedPreferencesUtil.writeUser(mContext, userBean);
                
                Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();

                // 登录成功后返回主页面
                Intent intent=AppIntent.getMainActivity(mContext);
                // If a main activity is already in the task, CLEAR_TOP with SINGLE_TOP removes the
                // screens above it, this one included, and delivers the intent to that instance
                // instead of creating a new one.
                intent.putExtra("KEY_ACTION",4);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);

            } else {
            	// Any code other than 200 shows the server's msg in a one-button dialog whose
            	// button only dismisses it.
            	mLoginDialog.show();
            	mLoginDialog.setBtns("确定");
            	mLoginDialog.setMsg(json.getString("msg"));
            	mLoginDialog.setOnOkClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        mLoginDialog.dismiss();
                        
                    }
                });
            }
        } catch (JSONException e) {
            // A reply that is not valid JSON, or lacks a key read above, is only logged and no
            // message is shown.
            e.printStackTrace();
        }
    }

    /**
     * 第三方登录 返回
     */
    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        OurSystem.out("-----------失败");
        // Errors and cancellations send only a what code; the Platform is not forwarded.
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        OurSystem.out("-----------成功"+platform+"111"+platform.getDb().getUserId()+"昵称"+platform.getDb().getUserName()+"..."+platform.getDb().getUserIcon());
        // 授权成功的处理
        Message msg = new Message();
        // The Platform goes in obj so the handler can read its stored user id, name and icon.
        msg.obj = platform;
        msg.what = 1;
        msg.arg1 = loginType;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        OurSystem.out("-----------取消");
        mHandler.sendEmptyMessage(-1);
    }

    /** 登陆开关 */
    private void LoginSanfang(){
        // When the version name cannot be read, the switch request is sent with an empty version.
        String version = "";

        try {
            version = MyApp.instance.getVersionName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncHttpClientUtil.getInstance(mContext).ThirdLoginSwitch(version, new DefaultAsyncCallback(mContext, mLoadingDlg) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
				    OurSystem.out("-----------三方开关"+s);
					JSONObject json = new JSONObject(s);
					// 返回 200代表请求成功
					if (json.getInt("code") ==200) {
						String data = json.getString("data");
						// data is taken as text and parsed again as an object holding qqcode and
						// wxcode. A missing key throws and leaves the rows as the layout set them.
						JSONObject dataJson=new JSONObject(data);
						qq_witch = dataJson.getString("qqcode");
						wx_witch = dataJson.getString("wxcode");

						//如果开关等于0 关闭则不显示
						if(!"0".equals(qq_witch)){
							layout_qq.setVisibility(View.VISIBLE);
						}else{
							layout_qq.setVisibility(View.GONE);
						}
						
						//微博登陆 暂时没加入
						layout_sina.setVisibility(View.GONE);
						
						//微信登陆开启的话
						if(!"0".equals(wx_witch)){
							layout_wx.setVisibility(View.VISIBLE);
						}else{
							layout_wx.setVisibility(View.GONE);
						}
					
						// Both switches off hides the whole container.
						if("0".equals(qq_witch)&&"0".equals(wx_witch)){
							layout_disanfang.setVisibility(View.GONE);
						}else{
							layout_disanfang.setVisibility(View.VISIBLE);
						}

					} else {
						// Any code other than 200 hides all third-party login options.
						layout_disanfang.setVisibility(View.GONE);
					}
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
