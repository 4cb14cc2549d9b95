/*
 * The constructor splits the raw result string once into status, memo and result. The getters then
 * return those parts without parsing again.
 */
package com.dorlatix.yydang.pay.util;

/**
 * 支付宝返回的结果串：resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		resultStatus = getValue(rawResult, "resultStatus");
		memo = getValue(rawResult, "memo");
		result = getValue(rawResult, "result");
	}

	/** key={值}; 最后一项到最后一个 } 为止 */
	private String getValue(String rawResult, String key) {
		// A key that is missing gives null. The search looks for the key followed by "={".
		int start = rawResult.indexOf(key + "={");
		if (start < 0) {
			return null;
		}
		// This skips past the key and its "={". For "memo", which is 4 characters, start moves 6
		// past the match.
		start += key.length() + 2;
		int end = rawResult.indexOf("};", start);
		if (end < 0) {
			end = rawResult.lastIndexOf("}");
		}
		return rawResult.substring(start, end);
	}

	/** 9000 支付成功，8000 处理中，4000 失败，6001 用户取消，6002 网络出错 */
	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMemo() {
		return memo;
	}
}
