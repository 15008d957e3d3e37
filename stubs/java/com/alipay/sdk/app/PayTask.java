// Stand-in for the Alipay mobile payment SDK (com.alipay.sdk.app.PayTask), a billing service that is not served here:
// pay() always answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	// 6002: 网络连接出错（支付服务不可达）
	public String pay(String orderInfo) {
		return "resultStatus={6002};memo={};result={}";
	}
}
