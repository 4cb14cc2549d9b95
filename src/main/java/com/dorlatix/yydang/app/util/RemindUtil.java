/*
 * Runs the winning-notice flow. getWinningInfo requests notices; on code 200 it opens one
 * WinningDialog per parsed entry, and on code 302 it sends the user to login through loginAgain.
 * The dialog's "查看" button opens the winning-record screen, and its "分享" button calls
 * loadShareData. loadShareData fetches share content and hands it to showShare, which opens the
 * ShareSDK panel. The same loading dialog is passed through each step to the HTTP callbacks.
 */
package com.dorlatix.yydang.app.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.dorlatix.yydang.app.MyApp;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.activity.user.bean.GeneralizeShareBean;
import com.dorlatix.yydang.app.bean.WinningTishiBean;
import com.dorlatix.yydang.app.constants.AppIntent;
import com.dorlatix.yydang.app.dialog.WinningDialog;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.dorlatix.yydang.app.net.DefaultAsyncCallback;
import com.dorlatix.yydang.app.net.DefaultAsyncCallbackShare;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RemindUtil {

	/**
	 * 获取中奖提示信息
	 */
	public static void getWinningInfo(final Context mContext,final Dialog mLoadingDlg){
		AsyncHttpClientUtil.getInstance(mContext).LoadWinningTishi(
				new DefaultAsyncCallback(mContext,mLoadingDlg) {
					@Override
					public void onSuccess(String content) {
						// The base callback's handling runs first, before the body is parsed.
						super.onSuccess(content);
						OurSystem.out("中奖提示："+content);
						try {
							JSONObject json = new JSONObject(content);
							int code = json.getInt("code");
							// The body is a JSON envelope whose "code" picks the branch; any other
							// code is ignored.
							if(code==200){
								String data = json.getString("data");
								// The anonymous TypeToken subclass keeps the
								// List<WinningTishiBean> generic type, so Gson can build typed
								// elements from the data array.
								Type type = new TypeToken<List<WinningTishiBean>>(){}.getType();
								List<WinningTishiBean> temp = new Gson().fromJson(data, type);
								// Each entry gets its own dialog, so several wins stack several
								// dialogs, and an empty array shows none.
								for (int i = 0; i < temp.size(); i++) {
									showWinningdialog(temp.get(i),mContext,mLoadingDlg);
								}
							}
							else if (code==302) {
								//重新登录	
								loginAgain(mContext);
							} 
						} catch (JSONException e) {
							// A malformed body is only printed; no dialog or login redirect
							// follows.
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int httpResonseCode, String resultCode) {
						super.onFail(httpResonseCode, resultCode);
					}

				}
		);
	}

	public static void loginAgain(Context context){
		// Clears the in-memory uid, then the stored UID and CODE, before opening the login screen.
		MyApp.uid = null;
		SharedPreferencesUtil.clearUser(context);
		Intent intent=AppIntent.getLoginActivity(context);
		context.startActivity(intent);
	}


	public static void showWinningdialog(final WinningTishiBean bean,final Context mContext,final Dialog mLoadingDlg){
		// Uses a full-screen theme with no title bar.
		final WinningDialog dialog = new WinningDialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setTishi("恭喜您获得", R.color.background_color);
		dialog.setMsgTitle("第"+bean.getQishu()+"期", R.color.txt_gray_yellow_color);
		dialog.setMsg(bean.getTitle(), R.color.txt_gray_yellow_color);
		dialog.setImage(R.drawable.icon_winning_tishi);
		dialog.setTwoBtnOut();
		dialog.setLeftOnOkClickListener("查看", R.color.txt_yellow_black_color, R.drawable.bg_line_yellow_round_5, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=AppIntent.getWinningRecordActivity(mContext);
				mContext.startActivity(intent);
				dialog.dismiss();
			}
		});
		dialog.setRightOnOkClickListener("分享", R.color.background_color, R.drawable.bg_line_red_round_5, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Shows the loading dialog before dismissing this one; loadShareData then shows it
				// again.
				mLoadingDlg.show();
				loadShareData(mContext,mLoadingDlg);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
							
	
	/**
	 * Only code 200 leads to the share panel; other codes and JSON errors end silently after the
	 * base callback.
	 */
	public static void loadShareData(final Context mContext,final Dialog mLoadingDlg) {
		mLoadingDlg.show();
		AsyncHttpClientUtil.getInstance(mContext).loadGeneralizeShare(
				new DefaultAsyncCallbackShare(mContext,mLoadingDlg) {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						OurSystem.out("------------推广分享："+content);
						try {
							JSONObject json = new JSONObject(content);
							int code = json.getInt("code");
							if(code==200){
								String data = json.getString("data");
								Type type = new TypeToken<GeneralizeShareBean>(){}.getType();
								GeneralizeShareBean temp = new Gson().fromJson(data, type);
								showShare(temp,mContext);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}
				);
	}

	public static void showShare(GeneralizeShareBean temp,Context mContext) {
		// ShareSDK is initialised with the context before the OnekeyShare panel is configured and
		// shown.
		ShareSDK.initSDK(mContext);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();

		// 标题
		oks.setTitle(temp.getTitle());
		// 标题的网络链接
		oks.setTitleUrl(temp.getUrl());
		// 分享文本
		oks.setText(temp.getContent());
		// 链接
		oks.setUrl(temp.getUrl());
		// 评论
		oks.setComment(temp.getContent());
		// 网站名称
		oks.setSite(temp.getTitle());
		// 网站地址
		oks.setSiteUrl(temp.getUrl());

		// The bean's title, URL and content each fill several share fields; the image is passed as
		// a URL.
		oks.setImageUrl(temp.getImgurl());
		// 启动分享GUI
		oks.show(mContext);
	}
}
