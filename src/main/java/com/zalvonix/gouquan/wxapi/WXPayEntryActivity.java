/*
 * Receives WeChat payment results, shows the outcome as a toast, closes the pay screen on success
 * and then finishes. The API is created from the app ID stored under wxPayAppId, so that value
 * must already be in preferences when the result arrives.
 */
package com.zalvonix.gouquan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalvonix.gouquan.activity.PayActivity;
import com.zalvonix.gouquan.common.MyApplication;

/**
 * 微信支付结果回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;
	private MyApplication myApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		myApp = MyApplication.getInstance();
		// 支付时保存的微信应用ID
		api = WXAPIFactory.createWXAPI(this, myApp.getPrePoint("wxPayAppId"));
		// handleIntent returning false means the intent carried no SDK callback, so the activity
		// closes.
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		// Code 0 is success and -2 is cancel. Every other code is reported as a failure.
		if (resp.errCode == 0) {
			myApp.showLongToast("支付成功");
			// The static pay screen reference may be null, for example when that screen is already
			// gone, so it is checked before finish.
			if (PayActivity.payActivity != null) {
				PayActivity.payActivity.finish();
			}
		} else if (resp.errCode == -2) {
			myApp.showLongToast("取消支付");
		} else {
			myApp.showLongToast("支付失败");
		}
		finish();
	}
}
