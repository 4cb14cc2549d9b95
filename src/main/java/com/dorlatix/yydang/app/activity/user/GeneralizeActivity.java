/*
 * Promotion home screen. It shows the user's nickname, promotion ID, score, balance and avatar,
 * plus an optional square share image, and has rows that open the invite, income, exchange and
 * my-exchange screens. Views and listeners are set up once in onCreate, while user info is
 * requested on every onResume, so coming back from a child screen refreshes the figures. A 200
 * reply is parsed with Gson into a UserBean; a 302 reply calls loginAgain and closes the screen.
 */
package com.dorlatix.yydang.app.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.dorlatix.yydang.app.BaseActivity;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.activity.user.bean.UserBean;
import com.dorlatix.yydang.app.constants.AppIntent;
import com.dorlatix.yydang.app.dialog.LoadingDialog;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.dorlatix.yydang.app.net.DefaultAsyncCallback;
import com.dorlatix.yydang.app.util.ScreenUtil;
import com.dorlatix.yydang.app.widget.circleimageview.RoundImageView;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推广卖首页
 */
public class GeneralizeActivity extends BaseActivity {
	private TextView nickName;
	private TextView ID;
	private TextView grade;
	private TextView tv_yue;
	private TextView exchange;
	private RoundImageView head;
	/**
	 * Shared by both displayImage calls: icon_head shows while loading, for an empty URI and on
	 * failure, and RGB_565 stores two bytes per pixel.
	 */
	private DisplayImageOptions options;
	private RelativeLayout invite_friends;
	private RelativeLayout earnings;
	private RelativeLayout score_exchange;
	private RelativeLayout myExchane;
	private LoadingDialog mLoadingDlg;
	private ImageView iv_share_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_generalize);
		initNav("我的推广");
		// Built before initViews and before the first onResume, so the options exist by the time
		// any reply reaches loadUserInfo's callback.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_head) 
		.showImageForEmptyUri(R.drawable.icon_head) 
		.showImageOnFail(R.drawable.icon_head) 
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.displayer(new SimpleBitmapDisplayer()) 
		.build();
		initViews();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so the first load happens here rather than in
		// initViews.
		initDatas();
	}
	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		// The dialog opens here once, but loadUserInfo runs on every onResume. Later reloads run
		// without showing it again.
		mLoadingDlg.show();
		nickName = (TextView)findViewById(R.id.tv_nickname);
		ID = (TextView)findViewById(R.id.tv_ID);
		grade = (TextView)findViewById(R.id.tv_grade);
		tv_yue = (TextView)findViewById(R.id.tv_yue);
		exchange = (TextView)findViewById(R.id.tv_exchange);
		head = (RoundImageView) findViewById(R.id.riv_head);
		invite_friends = (RelativeLayout) findViewById(R.id.rl_invite_friends);
		earnings = (RelativeLayout) findViewById(R.id.rl_earnings);
		score_exchange = (RelativeLayout) findViewById(R.id.rl_exchange);
		myExchane = (RelativeLayout) findViewById(R.id.rl_sign_MyExchange);
		iv_share_img = (ImageView)findViewById(R.id.iv_share_img);
		// The exchange text and the score_exchange row open the same screen through the same
		// AppIntent call.
		exchange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getScoreExchangActivity(mContext);
				startActivity(intent);
			}
		});
		//邀请好友
		invite_friends.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getInviteFriendsActivity(mContext);
				startActivity(intent);
			}
		});
		//我的收益
		earnings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getMyIncomeActivity(mContext);
				startActivity(intent);
			}
		});
		//积分兑换
		score_exchange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getScoreExchangActivity(mContext);
				startActivity(intent);
			}
		});
		//我的兑换
		myExchane.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getMyExchaneActivity(mContext);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initDatas() {
		loadUserInfo();
	}
	private void loadUserInfo() {
		AsyncHttpClientUtil.getInstance(mContext).LoadInfo( new DefaultAsyncCallback(mContext,mLoadingDlg){

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					JSONObject json = new JSONObject(result);
					int code = json.getInt("code");
					// Codes other than 200 and 302 leave every view as it was.
					if (code==200) {


						// "data" is read twice: as a string for Gson to map into UserBean, and
						// below as a JSONObject to look for share_img.
						String data = json.getString("data");
						Type type=new TypeToken<UserBean>(){}.getType();
						Gson gson=new Gson();
						UserBean temp=gson.fromJson(data, type);
						nickName.setText(temp.getUsername());
						// The uid is shown after the fixed "推广ID：" label.
						ID.setText("推广ID："+temp.getUid());
						grade.setText(temp.getScore());
						tv_yue.setText(temp.getMoney());

						JSONObject datajson = json.getJSONObject("data");
						// An absent share_img skips the share image; the head image still loads.
						if(datajson.has("share_img")){
							String shareImg = datajson.getString("share_img");
							// 分享图宽高相等
							int w=(ScreenUtil.getScreenWidth(mContext)-ScreenUtil.getPixel(mContext,80))*3/4;
							int h=w;
							LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(w,h);
							// All four margins are zeroed, so the image takes exactly the w by h
							// box.
							lp.setMargins(0,0,0,0);
							iv_share_img.setLayoutParams(lp);
							ImageLoader.getInstance().displayImage(shareImg, iv_share_img, options);
						}

						// Runs whether or not share_img was present; an empty or failing URL shows
						// the icon_head placeholder from options.
						ImageLoader.getInstance().displayImage(temp.getImg(), head, options);
					}else if(code==302){
						// finish() follows loginAgain so this screen does not stay on the back
						// stack.
						loginAgain();
						finish();
					}

				} catch (JSONException e) {
					// A malformed reply leaves the views as they are; nothing is shown to the
					// user.
					e.printStackTrace();
				}
			}

		});

	}

}
