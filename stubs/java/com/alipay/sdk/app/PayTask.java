// Stand-in for the Alipay mobile payment SDK (com.alipay.sdk.app.PayTask), a billing service that is not served here:
// pay() answers unpaid unless a test calls setResultStatus("9000").
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	// 6002: 网络连接出错（支付服务不可达）
	private static String resultStatus = "6002";

	public PayTask(Activity activity) {
	}

	// 测试用：设置下次支付的结果码，如 "9000" 支付成功
	public static void setResultStatus(String status) {
		resultStatus = status;
	}

	public String pay(String orderInfo) {
		return "resultStatus={" + resultStatus + "};memo={};result={}";
	}
}
