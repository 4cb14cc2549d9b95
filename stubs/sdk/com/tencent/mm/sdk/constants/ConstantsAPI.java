// Stand-in for the WeChat open SDK's ConstantsAPI, which can't be had here: the pay command type only.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
	int COMMAND_PAY_BY_WX = 5;
}
