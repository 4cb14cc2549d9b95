// Stand-in for the WeChat open SDK's WXAPIFactory, which can't be had here: no WeChat app or account is behind it.
// A sent request is answered as WeChat does when the user leaves unpaid (errCode -2, user cancel): later, by
// starting <app package>.wxapi.WXPayEntryActivity with the answer in its intent. A test may set another errCode.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

	private static int testErrCode = -2;

	/** Test hook: the errCode WeChat answers (0 paid); -2 is the user cancel of the default. */
	public static void setTestErrCode(int errCode) {
		testErrCode = errCode;
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true; // WeChat takes any app id; answers go back to the calling package
			}

			@Override
			public boolean sendReq(BaseReq req) {
				final Intent intent = new Intent();
				intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("_wxapi_command_type", req.getType());
				intent.putExtra("_wxapi_baseresp_errcode", testErrCode);
				new Handler(context.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						context.startActivity(intent);
					}
				});
				// Always true here. The real call answers false when WeChat is not installed or
				// the request's fields fail its check.
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent.getIntExtra("_wxapi_command_type", 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
					return false;
				}
				PayResp resp = new PayResp();
				resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", -1);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
