/*
 * Shows the new-user red packet the server offers and lets the user claim it. onCreate builds the
 * views before initDatas runs, so the loading dialog and text fields exist when the packet request
 * starts and when its reply fills in the name, amount and expiry date. The claim button shows the
 * same loading dialog and calls getHongbao. Both replies use the same codes: 200 is success, 302
 * sends the user to log in again and closes the page, and any other code shows the server's "msg".
 */
package com.dorlatix.yydang.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorlatix.yydang.app.BaseActivity;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.activity.user.bean.MyRedPacketBean;
import com.dorlatix.yydang.app.dialog.LoadingDialog;
import com.dorlatix.yydang.app.dialog.MyDialog;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.dorlatix.yydang.app.net.DefaultAsyncCallback;
import com.dorlatix.yydang.app.util.OurSystem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新手红包：显示可领的红包，点按钮领取
 */
public class NewRedEnvelopeActivity extends BaseActivity {
	private TextView tv_name, tv_money, tv_time;
	private LoadingDialog mLoadingDlg;
	private MyDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_red_envelope);
		initNav("新手红包");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		// Both dialogs are created here, before any request, because the callbacks in initDatas
		// and getHongbao use them.
		mLoadingDlg = new LoadingDialog(mContext);
		mDialog = new MyDialog(mContext);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_time = (TextView) findViewById(R.id.tv_time);
		findViewById(R.id.Btn_get).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLoadingDlg.show();
				getHongbao();
			}
		});
	}

	@Override
	protected void initDatas() {
		mLoadingDlg.show();
		AsyncHttpClientUtil.getInstance(mContext).loadNewBag(new DefaultAsyncCallback(mContext, mLoadingDlg) {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				OurSystem.out("----------新手红包：" + result);
				try {
					JSONObject json = new JSONObject(result);
					int code = json.getInt("code");
					if (code == 200) {
						// A 200 reply carries the packet as a JSON object under "data", which Gson
						// maps onto MyRedPacketBean. The amount is shown with the 米币 suffix, so a
						// type_money of 5 shows as "5米币".
						MyRedPacketBean bean = new Gson().fromJson(json.getString("data"), MyRedPacketBean.class);
						tv_name.setText(bean.getType_name());
						tv_money.setText(bean.getType_money() + "米币");
						tv_time.setText("有效期至：" + bean.getUse_end_date());
					} else if (code == 302) {
						loginAgain();
						finish();
					} else {
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** 领取：领到后点确定关闭本页，没领到只关对话框 */
	private void getHongbao() {
		AsyncHttpClientUtil.getInstance(mContext).loadGetHongbao(new DefaultAsyncCallback(mContext, mLoadingDlg) {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				OurSystem.out("----------领取红包：" + result);
				try {
					JSONObject json = new JSONObject(result);
					// code is final because the dialog's OK listener reads it later, after this
					// callback has returned.
					final int code = json.getInt("code");
					if (code == 302) {
						loginAgain();
						finish();
						return;
					}
					// Every code except 302 shows the server's message in a one-button dialog.
					// Only 200 also closes the page on OK, so after a failed claim the user stays
					// on the packet screen.
					mDialog.show();
					mDialog.setBtns("确定");
					mDialog.setMsg(json.getString("msg"));
					mDialog.setOnOkClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mDialog.dismiss();
							if (code == 200) {
								finish();
							}
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
