/*
 * Promotion share screen. loadData fetches the earnings text, share text, link, title and image
 * URL when the screen opens, and fills in the screen and fields. The choose button starts
 * ShareSDK's OnekeyShare with those values and the text as the user last edited it. ShareSDK's
 * success, error and cancel callbacks become Messages for mHandler, which shows a toast and
 * reports status "1" for success or "0" for error and cancel to the server through
 * loadShareSuccess.
 */
package com.dorlatix.yydang.app.activity.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlatix.yydang.app.BaseActivity;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.activity.user.bean.GeneralizeShareBean;
import com.dorlatix.yydang.app.dialog.LoadingDialog;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.dorlatix.yydang.app.net.DefaultAsyncCallback;
import com.dorlatix.yydang.app.net.DefaultAsyncCallbackShare;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推广分享界面
 */
public class GeneralizeShareActivity extends BaseActivity {
	private TextView choose_share;
	private TextView share_shouyi;
	private String contents;
	/**
	 * shareURL, title and imgurl stay null until loadData's reply arrives; a share started earlier
	 * passes nulls to OnekeyShare.
	 */
	private String shareURL;
	private String title;
	private String imgurl;
	/**
	 * Prefilled from the server; showShare reads its current text, so edits by the user are what
	 * gets shared.
	 */
	private EditText content;
	private LoadingDialog mLoadingDlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_generalize_share);
		initNav("推广分享");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		mLoadingDlg.show();
		choose_share = (TextView)findViewById(R.id.tv_choose_share);
		share_shouyi = (TextView)findViewById(R.id.tv_share_shouyi);
		content = (EditText)findViewById(R.id.et_share_content);
	}

	@Override
	protected void initDatas() {
		loadData();
		// The listener is attached right after the request starts, so a tap can happen before the
		// reply has filled the fields.
		choose_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShare();
			}
		});
	}
	private void loadData() {

		AsyncHttpClientUtil.getInstance(mContext).loadGeneralizeShare( new DefaultAsyncCallbackShare(mContext,mLoadingDlg){
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				System.out.println("------------推广分享："+result);
				try {
					JSONObject json = new JSONObject(result);
					// Any code other than 200 leaves the fields empty and the share values null.
					if (json.getInt("code") == 200) {

						String data = json.getString("data");
						Type type=new TypeToken<GeneralizeShareBean>(){}.getType();
						Gson gson=new Gson();
						GeneralizeShareBean temp=gson.fromJson(data, type);
						share_shouyi.setText(temp.getShouyi());
						content.setText(temp.getContent());
						// The editable field and contents, which nothing reads, are both set here.
						// The text the user edits is what showShare actually sends.
						contents = temp.getContent();
						shareURL = temp.getUrl();
						title = temp.getTitle();
						imgurl = temp.getImgurl();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}
	private void loadShareSuccess(String status) {

		// This callback gets no dialog, so the status report runs without a loading indicator.
		AsyncHttpClientUtil.getInstance(mContext).loadShareSuccess( status, new DefaultAsyncCallback(mContext){
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				System.out.println(">>>>推广分享"+result);
				try {
					JSONObject json = new JSONObject(result);
					if (json.getInt("code") == 200) {
						json.getString("data");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 0 is error, 1 is success and 2 is cancel; only success reports "1", and any other
			// value is ignored.
			switch (msg.what) {
			case 0:
				Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
				loadShareSuccess("0");
				break;
			case 1:
				Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
				loadShareSuccess("1");
				break;
			case 2:
				Toast.makeText(mContext, "取消分享", Toast.LENGTH_SHORT).show();
				loadShareSuccess("0");
				break;
			}
		}

	};
	/**
	 * Each callback puts a new Message in this field before sending it, so one already sent is not
	 * changed by a later callback.
	 */
	private Message msg;
	private void showShare() {
		String share_content = content.getText().toString();
		// ShareSDK is set up before the OnekeyShare is built and shown.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(title);
		oks.setTitleUrl(shareURL);
		// The edited text is used for both the share text and the comment; title also serves as
		// the site name.
		oks.setText(share_content);
		oks.setUrl(shareURL);
		oks.setComment(share_content);
		oks.setSite(title);
		oks.setSiteUrl(shareURL);
		oks.setImageUrl(imgurl);
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				msg = new Message();
				msg.what = 0;
				mHandler.sendMessage(msg);
			}
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}
			@Override
			public void onCancel(Platform platform, int action) {
				msg = new Message();
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
		});
		oks.show(this);
	}
}
