// Stand-in for the WeChat open SDK: the sign-in (authorization) request and its response.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {
	public static final int TYPE = 1;

	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}

	public static class Resp extends BaseResp {
		public String code;
		public String state;
		// the WeChat user's nickname (the stand-in hands it over with openId)
		public String nickname;

		public int getType() {
			return TYPE;
		}

		public void toBundle(Bundle b) {
			super.toBundle(b);
			b.putString("_wxapi_sendauth_resp_token", code);
			b.putString("_wxapi_sendauth_resp_state", state);
			b.putString("_wxapi_sendauth_resp_nickname", nickname);
		}

		public void fromBundle(Bundle b) {
			super.fromBundle(b);
			code = b.getString("_wxapi_sendauth_resp_token");
			state = b.getString("_wxapi_sendauth_resp_state");
			nickname = b.getString("_wxapi_sendauth_resp_nickname");
		}
	}
}
