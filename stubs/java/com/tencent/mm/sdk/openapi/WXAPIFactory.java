// Stand-in for the WeChat open SDK: the API of a device where WeChat is installed and signed in as one
// WeChat user. WeChat answers a sign-in request with that user's authorization (errCode 0, a code, the
// state, its openId and nickname) in the app's <package>.wxapi.WXEntryActivity, and a payment request
// in <package>.wxapi.WXPayEntryActivity: always unpaid (errCode -1).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.UUID;

public class WXAPIFactory {
	// the WeChat user signed in on the stand-in device
	public static final String OPEN_ID = "oWXStandInUser0001";
	public static final String NICKNAME = "微信用户";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return true;
			}

			public boolean isWXAppInstalled() {
				return true;
			}

			public boolean sendReq(BaseReq req) {
				BaseResp resp;
				String entry;
				if (req instanceof SendAuth.Req) {
					SendAuth.Resp auth = new SendAuth.Resp();
					auth.errCode = 0;
					auth.code = UUID.randomUUID().toString().replace("-", "");
					auth.state = ((SendAuth.Req) req).state;
					auth.openId = OPEN_ID;
					auth.nickname = NICKNAME;
					resp = auth;
					entry = ".wxapi.WXEntryActivity";
				} else if (req instanceof PayReq) {
					PayResp pay = new PayResp();
					pay.errCode = -1;
					pay.prepayId = ((PayReq) req).prepayId;
					resp = pay;
					entry = ".wxapi.WXPayEntryActivity";
				} else {
					return false;
				}
				Bundle b = new Bundle();
				resp.toBundle(b);
				String pkg = context.getPackageName();
				context.startActivity(new Intent().setClassName(pkg, pkg + entry).putExtras(b)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				int type = intent.getIntExtra("_wxapi_command_type", 0);
				BaseResp resp;
				if (type == SendAuth.TYPE) {
					resp = new SendAuth.Resp();
				} else if (type == PayResp.TYPE) {
					resp = new PayResp();
				} else {
					return false;
				}
				resp.fromBundle(intent.getExtras());
				handler.onResp(resp);
				return true;
			}
		};
	}
}
