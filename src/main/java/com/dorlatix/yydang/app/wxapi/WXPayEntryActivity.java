/*
 * Receives the WeChat SDK's callback intents, stores the pay result code and finishes at once. It
 * registers itself in ActivityManager, and finishing does not remove it from that list, so the
 * finished instance stays findable and another screen can read getErrCode after returning.
 */
package com.dorlatix.yydang.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dorlatix.yydang.app.manager.ActivityManager;

/**
 * 微信支付结果：微信支付后打开本页，记下 errCode 就关闭；
 * 回到的 OrderActivity 在 onResume 里从 ActivityManager 取本页的 getErrCode()（0 成功）
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;
	/** 微信的结果到来前算作一般错误（-1） */
	private int errCode = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.getInstance().addActivity(this);
		api = WXAPIFactory.createWXAPI(this, null);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the latest intent; handleIntent then dispatches it to
		// onReq or onResp.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only pay responses change errCode; every response, pay or not, closes the page.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			errCode = resp.errCode;
		}
		finish();
	}

	public int getErrCode() {
		return errCode;
	}
}
