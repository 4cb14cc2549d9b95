// Stand-in for the WeChat open SDK's BaseReq (a request sent to WeChat), which can't be had here.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public abstract int getType();
}
