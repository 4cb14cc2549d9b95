// Stand-in for the WeChat open SDK's BaseResp (WeChat's answer to a request), which can't be had here.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	/** 0 done, -1 general error, -2 user cancel. */
	public int errCode;

	public abstract int getType();
}
