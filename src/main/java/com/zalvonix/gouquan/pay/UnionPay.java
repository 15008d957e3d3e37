/*
 * Starts a UnionPay payment when constructed: it posts the order id, amount in fen, merchant id
 * and callback URL to the app's server on a background thread. The Handler then parses the reply
 * and hands the returned tn to UPPayAssistEx.startPay with the activity passed in. The payment
 * result goes to that activity, not to this class.
 */
package com.zalvonix.gouquan.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.unionpay.UPPayAssistEx;
import com.zalvonix.gouquan.common.Accesspath;
import com.zalvonix.gouquan.common.HttpUtil;
import com.zalvonix.gouquan.common.MsgWhat;

import org.json.JSONObject;

/**
 * 银联支付：构造时向服务器取交易流水号(tn)，再启动银联控件，结果回到调用界面的onActivityResult
 */
@SuppressLint("HandlerLeak")
public class UnionPay {

	private Activity activity;

	private Handler hd = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String jsonStr = msg.getData().getString("jsonMsg");
			switch (msg.what) {
			case MsgWhat.GETUNIONPAYTN:
				String tn = "";
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					// success is read through toString so a JSON boolean and a "true" string both
					// work; a parse error or missing key leaves tn empty.
					if (Boolean.parseBoolean(jsonObject.get("success").toString())) {
						tn = jsonObject.getString("tn");
					}
				} catch (Exception e) {
				}
				// The text "null" is rejected too, because getString turns a JSON null into that
				// string.
				if (tn.equals("") || tn.equals("null")) {
					Toast.makeText(activity, "获取银联交易流水号失败", Toast.LENGTH_SHORT).show();
				} else {
					UPPayAssistEx.startPay(activity, null, null, tn, Accesspath.mMode);
				}
				break;
			}
		}
	};

	public UnionPay(Activity activity, int priceFen, String privateKey, String merId, String payPartner,
			String orderId, String subject, String body, String backUrl) {
		this.activity = activity;
		final JSONObject json = new JSONObject();
		try {
			json.put("orderId", orderId);
			// The amount is sent as a whole number of fen in string form, e.g. 1250 for 12.50
			// yuan.
			json.put("txnAmt", String.valueOf(priceFen));
			json.put("merId", merId);
			json.put("backUrl", backUrl);
		} catch (Exception e) {
		}
		new Thread() {
			public void run() {
				// Blocking network call, run off the main thread; the reply travels back in a
				// Bundle under "jsonMsg".
				String jsonStr = HttpUtil.httpUtilPost(
						"http://203.0.113.10:8080/sio_gouquan_web/getUnionPayTN.do", json);
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.GETUNIONPAYTN;
				hd.sendMessage(message);
			}
		}.start();
	}
}
