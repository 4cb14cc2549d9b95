/*
 * Shows the user's account tab: a header with avatar, name, balance, score and sign-in count, plus
 * rows that open account screens. The layout is inflated in onCreateView and bound in initViews.
 * Each onResume then switches the header between a logged-out form and a logged-in form, depending
 * on whether MyApp.uid is null. In the logged-in case it also fetches the profile and runs a
 * winning check. onClick routes every tap, sending logged-out users to login for most rows, and
 * the share button chains loadShareData, which fills the share fields, into showShare, which reads
 * them.
 */
package com.dorlatix.yydang.app.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.dorlatix.yydang.app.MyApp;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.activity.user.bean.GeneralizeShareBean;
import com.dorlatix.yydang.app.activity.user.bean.UserBean;
import com.dorlatix.yydang.app.constants.AppIntent;
import com.dorlatix.yydang.app.dialog.LoadingDialog;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.dorlatix.yydang.app.net.DefaultAsyncCallback;
import com.dorlatix.yydang.app.net.DefaultAsyncCallbackShare;
import com.dorlatix.yydang.app.util.OurSystem;
import com.dorlatix.yydang.app.util.RemindUtil;
import com.dorlatix.yydang.app.util.ScreenUtil;
import com.dorlatix.yydang.app.util.TextUtil;
import com.dorlatix.yydang.app.widget.circleimageview.RoundImageView;
import com.dorlatix.yydang.app.widget.keyvaluerow.KeyValueRow;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFragment extends BaseFragment implements View.OnClickListener {

	private RoundImageView head_img;
	private ImageView user_share, user_function;
	private TextView user_username, user_money, user_login,score_num,score_sign_on,tv_perfect;
	private KeyValueRow user_tab_redbag, user_tab_list, user_tab_prize,user_tab_search,user_tab_recharge,user_tab_expand;
	
	private KeyValueRow user_tab_onekeytogroup;
	/**
	 * Built once per view creation and reused by loadUserInfo whenever it loads the avatar, so the
	 * placeholder and fallback images stay icon_head.
	 */
	private DisplayImageOptions options;
	
	private LinearLayout layout_list,layout_prize,layout_redbag,layout_address,layout_recharge ,ll_my_score,layout_top,layout_expand,layout_search;
	private LinearLayout ll_user_onekeytogroup,ll_user_mypush;

	/**
	 * Set only by loadInfor from the "data" field of a code 200 response, then passed as KEY_URL
	 * to the inner web screen.
	 */
	private String infoUrl = "";
	/**
	 * Null until the first code 200 share response; loadShareData writes all four before calling
	 * showShare, which reads them.
	 */
	private String shareURL,title,contents,imgurl;
	
	/**
	 * One dialog shared by the profile request, the winning check and the share request; each of
	 * them calls show() on it.
	 */
	private LoadingDialog mLoadingDlg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = this.getActivity();
		
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_head) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.icon_head) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.icon_head) // 设置图片加载或解码过程中发生错误显示的图片
				.imageScaleType(ImageScaleType.EXACTLY)// 设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型//
				.cacheInMemory(true).cacheOnDisk(true) // 设置下载的图片缓存在内存和SD卡中
				.displayer(new SimpleBitmapDisplayer()) // 还可以设置圆角图片
				.build(); // 构建完成

		// The inflated view is returned without binding any widgets, because initViews runs later
		// in onActivityCreated.
		return inflater.inflate(R.layout.fragment_user, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView has returned the layout, so the fragment's views exist to be
		// looked up; onResume, which touches them, comes later in the lifecycle.
		initViews();
	}

	@SuppressLint("NewApi")
	@Override
	public void onResume() {
		super.onResume();
		// A null uid means logged out: the header shrinks to 178 dp, profile text is hidden and
		// the button reads as a login button. Nothing is requested from the network.
		if (MyApp.uid == null) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(mContext, 178));
			layout_top.setLayoutParams(lp);
			
			
			head_img.setImageResource(R.drawable.icon_head);
			
			user_username.setVisibility(View.GONE);
			user_money.setVisibility(View.GONE);
			score_num.setVisibility(View.INVISIBLE);
			score_sign_on.setVisibility(View.INVISIBLE);
			user_login.setBackground(mContext.getResources().getDrawable(R.drawable.bg_user_login_btn));
			tv_perfect.setVisibility(View.INVISIBLE);
			user_login.setText("马上登录");
			
		} else {
			// Both calls show mLoadingDlg before the header is switched to the taller 215 dp
			// logged-in layout.
			loadUserInfo();
			
			isCheckWinning();
			
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(mContext, 215));
			layout_top.setLayoutParams(lp);
			
			user_username.setVisibility(View.VISIBLE);
			user_money.setVisibility(View.VISIBLE);
			user_login.setText("充值");
			user_login.setBackground(mContext.getResources().getDrawable(R.drawable.bg_recharge_btn));
			score_num.setVisibility(View.VISIBLE);
			score_sign_on.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initViews() {
		// Created before any request can run, since loadUserInfo and isCheckWinning call show() on
		// it.
		mLoadingDlg = new LoadingDialog(mContext);
		
		head_img = (RoundImageView) findViewById(R.id.user_head_icon);
		user_share = (ImageView) findViewById(R.id.user_share);
		user_function = (ImageView) findViewById(R.id.user_function);
		user_username = (TextView) findViewById(R.id.user_username);
		user_money = (TextView) findViewById(R.id.user_money);
		user_login = (TextView) findViewById(R.id.user_login);
		score_num=(TextView) findViewById(R.id.TextView_row_score_num);
		score_sign_on=(TextView) findViewById(R.id.TextView_row_sign_on);
		ll_my_score = (LinearLayout) findViewById(R.id.ll_my_score);
		layout_address = (LinearLayout) findViewById(R.id.user_tab_address);
		ll_user_onekeytogroup = (LinearLayout) findViewById(R.id.ll_user_onekeytogroup);
		ll_user_mypush = (LinearLayout) findViewById(R.id.ll_user_mypush);
		tv_perfect =(TextView) findViewById(R.id.tv_perfect);
		layout_top = (LinearLayout) findViewById(R.id.layout_top);

		user_tab_redbag = (KeyValueRow) findViewById(R.id.user_tab_redbag);
		user_tab_redbag.setKey("我的红包");
		user_tab_redbag.setImg(R.drawable.icon_red_packet);
		user_tab_redbag.setOnClickListener(this);

		
		layout_address = (LinearLayout) findViewById(R.id.user_tab_address);
		layout_address.setOnClickListener(this);
		
		user_tab_search = (KeyValueRow) findViewById(R.id.user_tab_search);
		user_tab_search.setKey("夺宝记录");
		user_tab_search.setImg(R.drawable.icon02_my);
		user_tab_search.setOnClickListener(this);
		
		
		
		
		user_tab_prize = (KeyValueRow) findViewById(R.id.user_tab_prize);
		user_tab_prize.setKey("中奖记录");
		user_tab_prize.setImg(R.drawable.icon03_my);
		user_tab_prize.setOnClickListener(this);

		user_tab_list = (KeyValueRow) findViewById(R.id.user_tab_list);
		user_tab_list.setKey("我的晒单");
		user_tab_list.setImg(R.drawable.icon04_my);
		user_tab_list.setOnClickListener(this);

		user_tab_recharge = (KeyValueRow) findViewById(R.id.user_tab_recharge);
		user_tab_recharge.setKey("充值记录");
		user_tab_recharge.setImg(R.drawable.icon06_my);
		user_tab_recharge.setOnClickListener(this);
		
		
		// Only the exact string "1" shows the promotion row; a null or any other value hides the
		// section and leaves user_tab_expand null and without a click listener.
		if ("1".equals(MyApp.IsStartPush)) {
	
			ll_user_mypush.setVisibility(View.VISIBLE);
			
			user_tab_expand = (KeyValueRow) findViewById(R.id.user_tab_expand);
			user_tab_expand.setKey("我的推广");
			user_tab_expand.setImg(R.drawable.icon05_my);
			user_tab_expand.setOnClickListener(this);
			
		}else{
			ll_user_mypush.setVisibility(View.GONE);
		}
		
		// Same rule for the group row: user_tab_onekeytogroup is only looked up and wired when the
		// flag is "1".
		if ("1".equals(MyApp.IsStart_OneKeyToGroup)) {
			ll_user_onekeytogroup.setVisibility(View.VISIBLE);
			
			user_tab_onekeytogroup = (KeyValueRow) findViewById(R.id.user_tab_onekeytogroup);
			user_tab_onekeytogroup.setKey("一键加群");
			user_tab_onekeytogroup.setImg(R.drawable.icon09_my);
			user_tab_onekeytogroup.setOnClickListener(this);
			
		}else{
			ll_user_onekeytogroup.setVisibility(View.GONE);
		}
		
		
		

		head_img.setOnClickListener(this);
		user_share.setOnClickListener(this);
		user_function.setOnClickListener(this);
		user_login.setOnClickListener(this);
		ll_my_score.setOnClickListener(this);

	}

	@Override
	protected void initDatas() {
		// Fetches the profile through the same guarded path that onResume uses; with no uid it
		// does nothing.
		loadUserInfo();
	}

	private void loadUserInfo() {
		// Without a uid no dialog is shown and no request is made, so the header keeps whatever
		// state onResume gave it.
		if (MyApp.uid != null) {
			mLoadingDlg.show();
			AsyncHttpClientUtil.getInstance(mContext).LoadInfo(
					new DefaultAsyncCallback(mContext, mLoadingDlg) {
						@SuppressLint("NewApi")
						@Override
						public void onSuccess(String s) {
							OurSystem.out("登录：" + s);
							super.onSuccess(s);
							try {
								JSONObject json = new JSONObject(s);
								int code = json.getInt("code");
								// Code 200 fills the header from the "data" object, and 302 calls
								// loginAgain. Any other code leaves the views as they were.
								if (code == 200) {
									String data = json.getString("data");
									Type type = new TypeToken<UserBean>() {
									}.getType();
									Gson gson = new Gson();
									UserBean temp = gson.fromJson(data, type);
									
									user_username.setText(temp.getUsername());
									// A money value of 12 shows as "余额：12米币", a score of 120 as
									// "(120)", and a sign-in total of 5 as "签到 5 天".
									user_money.setText("余额："+temp.getMoney()+"米币");
									score_num.setText("("+temp.getScore()+")");
									score_sign_on.setText("签到 "+temp.getSign_in_time_all()+" 天");
									
									
									
									// A sign-in count that is null or not numeric counts as 0.
									if (TextUtil.toInt(temp.getSign_in_time_all(), 0)>0) {
										
										score_sign_on.setBackground(mContext.getResources().getDrawable(R.drawable.bg_qiandao_blue_btn));
									}else {
										
										score_sign_on.setBackground(mContext.getResources().getDrawable(R.drawable.bg_recharge_btn));
									}
									
								
									
									// The avatar URL comes from the profile, and the shared
									// options show icon_head while loading, for an empty URL, or
									// on failure.
									ImageLoader.getInstance().displayImage(
											temp.getImg(), head_img, options);
									
									// Only the exact string "0" shows the prompt; any other value,
									// null included, hides it, because "0".equals(null) is false.
									if ("0".equals(temp.getIs_perfect())) {
										tv_perfect.setVisibility(View.VISIBLE);
									}else {
										tv_perfect.setVisibility(View.INVISIBLE);
									}
									
									
									
								}else if (code == 302) {
									loginAgain();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						@Override
						public void onFail(int code, String s) {
							super.onFail(code, s);
							// A failed profile request puts back the same logged-out header as
							// onResume's null-uid branch, even though MyApp.uid is still set.
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(mContext, 178));
							layout_top.setLayoutParams(lp);
							
							
							head_img.setImageResource(R.drawable.icon_head);
							
							user_username.setVisibility(View.GONE);
							user_money.setVisibility(View.GONE);
							score_num.setVisibility(View.INVISIBLE);
							score_sign_on.setVisibility(View.INVISIBLE);
							user_login.setBackground(mContext.getResources().getDrawable(R.drawable.bg_user_login_btn));
							tv_perfect.setVisibility(View.INVISIBLE);
							user_login.setText("马上登录");
							
						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		
		// Stays null on paths that act on their own: the logged-out avatar toast, the share
		// request and the QQ group launch. The check at the end then starts nothing.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.user_head_icon:
			if (MyApp.uid == null) {
				Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
			}else {
				intent = AppIntent.getPersonalInfoActivity(mContext);	
			}
			
			break;
		case R.id.user_share:
			// A logged-in share shows the dialog first; the share dialog only opens once
			// loadShareData gets a code 200 reply.
			if (MyApp.uid != null) {
				mLoadingDlg.show();
				loadShareData();
			} else {
				intent = AppIntent.getLoginActivity(mContext);
			}
	
			break;
		case R.id.user_login:
			if (MyApp.uid == null) {
				intent = AppIntent.getLoginActivity(mContext);
			} else {//充值
				intent = AppIntent.getRechargeActivity(mContext);
			}
			break;
		case R.id.user_function:
			// Settings open whether or not the user is logged in; this is the only row that skips
			// the uid check.
			intent = AppIntent.getSetItemActivity(mContext);
			break;
		case R.id.ll_my_score:

			if (MyApp.uid != null) {
				intent = AppIntent.getMyScoreActivity(mContext);
			} else {
				intent = AppIntent.getLoginActivity(mContext);
			}

			break;
		case R.id.user_tab_redbag:
			if (MyApp.uid != null) {
				intent = AppIntent.getMyRedPacketActivity(mContext);
				// "0" in Alert_Dialog is passed along; the red packet screen does not read it.
				intent.putExtra("Alert_Dialog", "0");
				
			} else {
				intent = AppIntent.getLoginActivity(mContext);
				
			}
			break;
		case R.id.user_tab_address:	
			if (MyApp.uid != null) {
				intent = AppIntent.getAddressManagerActivity(mContext);
			} else {
				intent = AppIntent.getLoginActivity(mContext);
			}
			break;
		case R.id.user_tab_search:
			if (MyApp.uid != null) {
				intent = AppIntent.getIndianaRecordActivity(mContext);
			} else {
				intent = AppIntent.getLoginActivity(mContext);
			}
			break;	
		case R.id.user_tab_prize:
			if (MyApp.uid != null) {
				intent = AppIntent.getWinningRecordActivity(mContext);
			} else {
				intent = AppIntent.getLoginActivity(mContext);
			}

			break;
		case R.id.user_tab_list:
			if (MyApp.uid != null) {
				intent = AppIntent.getMyBaskListActivity(mContext);
			} else {
				intent = AppIntent.getLoginActivity(mContext);
			}
			
			break;
			
		case R.id.user_tab_recharge:
			if (MyApp.uid != null) {
				intent = AppIntent.getRechargeRecordActivity(mContext);
			} else {
				intent = AppIntent.getLoginActivity(mContext);
			}
			
			break;
			
		case R.id.user_tab_expand:
			if (MyApp.uid == null) {
				intent = AppIntent.getLoginActivity(mContext);
			} else {//营销内容页
				intent = AppIntent.getGeneralizeActivity(mContext);
			}
			
		
			break;
		case R.id.user_tab_onekeytogroup:
			if (MyApp.uid == null) {
				intent = AppIntent.getLoginActivity(mContext);
			} else {//通过手机QQ加群
				
				Intent intenttoQQ=new Intent();
			    // The group key is appended as-is to a query that is already percent-encoded, so
			    // the key is sent as given.
			    intenttoQQ.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"+MyApp.OneKeyToGroup_key));

			    // startActivity throws ActivityNotFoundException when no installed app handles
			    // this scheme; the catch turns that into a toast.
			    try {
			        startActivity(intenttoQQ);
			    } catch (Exception e) {
			        Toast.makeText(mContext, "未安装手机QQ或安装的版本不支持", Toast.LENGTH_SHORT).show();
			    }
				
			}
			
		
			break;
		}
		// One launch point for every case that chose a screen, so each case only picks its intent.
		if (intent != null) {
			startActivity(intent);
		}
	}

	
	private void isCheckWinning() {
		// Shows the shared dialog and passes it to RemindUtil.getWinningInfo, which receives the
		// same dialog instance.
		mLoadingDlg.show();
		RemindUtil.getWinningInfo(mContext, mLoadingDlg);
	}	
	
	/**
	 * Requests the notice URL; on code 200 it stores it in infoUrl and opens the inner web screen
	 * titled "通知", otherwise it toasts the server's "msg".
	 */
	private void loadInfor() {
		AsyncHttpClientUtil.getInstance(mContext).loadInfo(
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String s) {
						try {
							JSONObject response = new JSONObject(s);
							if (response.getInt("code") == 200) {
								infoUrl = response.getString("data");
								Intent intent = AppIntent
										.getInnerWebActivity(mContext);
								intent.putExtra("KEY_TITLE", "通知");
								intent.putExtra("KEY_URL", infoUrl);
								startActivity(intent);
							} else {
								Toast.makeText(mContext,
										response.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
						}

					}
				});
	}

	/**
	 * The caller has already shown mLoadingDlg, which is handed to the share callback together
	 * with the context.
	 */
	private void loadShareData() {
		AsyncHttpClientUtil.getInstance(mContext).loadGeneralizeShare(
				new DefaultAsyncCallbackShare(mContext, mLoadingDlg) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						OurSystem.out("------------推广分享：" + s);
						try {
							JSONObject json = new JSONObject(s);
							// On a non-200 code no share dialog opens and the four share fields
							// keep their previous values.
							if (json.getInt("code") == 200) {
								String data = json.getString("data");
								Type type = new TypeToken<GeneralizeShareBean> (){}.getType();
								Gson gson = new Gson();
								GeneralizeShareBean temp = gson.fromJson(data, type);
								
								contents = temp.getContent();
								shareURL = temp.getUrl();
								title = temp.getTitle();
								imgurl = temp.getImgurl();
								
								// Called only after all four fields are assigned from the same
								// response, so the share dialog never mixes old and new values.
								showShare();
								
						
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

	}
	
	private void showShare() {
		// The share SDK is initialised on every share, just before the one-key share dialog is
		// built.
		ShareSDK.initSDK(mContext);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// The title doubles as the site name, contents as both text and comment, and shareURL as
		// title link, content link and site link.
		oks.setTitle(title);
		oks.setTitleUrl(shareURL);
		
		oks.setText(contents);

		oks.setUrl(shareURL);
		oks.setComment(contents);
		oks.setSite(title);
		oks.setSiteUrl(shareURL);
		
		oks.setImageUrl(imgurl);

		// 启动分享GUI
		oks.show(mContext);
	}


}
