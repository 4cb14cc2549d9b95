// Stand-in for the Alipay payment SDK's PayTask, which can't be had here: no Alipay account or cashier is behind it.
// pay() answers as Alipay does when the user leaves the cashier unpaid (resultStatus 6001, user cancel),
// unless a test made it answer another status (setTestResultStatus("9000") = paid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static String testResultStatus;

	/** Test hook: the resultStatus pay() answers ("9000" paid); null = user cancel again. */
	public static void setTestResultStatus(String resultStatus) {
		testResultStatus = resultStatus;
	}

	public PayTask(Activity activity) {
		// the real SDK shows its cashier over this activity; there is no cashier here
	}

	/** Blocks until the cashier is left and returns Alipay's result string. */
	public String pay(String orderInfo, boolean showLoading) {
		// Answers at once with no cashier. The real call blocks until the cashier is left and must
		// not run on the main thread.
		String status = testResultStatus == null ? "6001" : testResultStatus;
		String memo = status.equals("6001") ? "操作已经取消。" : "";
		String result = status.equals("9000") ? orderInfo + "&success=\"true\"" : "";
		return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
	}
}
