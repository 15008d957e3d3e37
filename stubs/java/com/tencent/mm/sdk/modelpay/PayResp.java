// Stand-in for the WeChat open SDK: the payment result (errCode 0 paid, -1 failed, -2 cancelled).
package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
	public static final int TYPE = 5;

	public String prepayId;

	public int getType() {
		return TYPE;
	}

	public void toBundle(Bundle b) {
		super.toBundle(b);
		b.putString("_wxapi_payresp_prepayid", prepayId);
	}

	public void fromBundle(Bundle b) {
		super.fromBundle(b);
		prepayId = b.getString("_wxapi_payresp_prepayid");
	}
}
