/*
 * Starts an Alipay payment as soon as it is constructed: it builds the quoted order string, signs
 * it with RSAUtil, and runs PayTask.pay on a background thread, since that call blocks until the
 * user finishes. The raw result string comes back through the Handler on the thread that created
 * this object. There the resultStatus value picks a toast and, on success, closes the activity.
 */
package com.zalvonix.gouquan.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.zalvonix.gouquan.common.MsgWhat;

import java.net.URLEncoder;
import java.util.Locale;

/**
 * 支付宝支付：构造时开始支付，成功后关闭支付界面
 */
@SuppressLint("HandlerLeak")
public class AlipayPay {

	private Activity activity;

	/**
	 * Created on the constructing thread, so handleMessage runs there; the activity must still be
	 * usable when the result arrives.
	 */
	private Handler hd = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MsgWhat.RQF_PAY:
				String resultStatus = getValue((String) msg.obj, "resultStatus");
				// Only "9000" finishes the activity; "8000" leaves it open with a
				// pending-confirmation toast, and anything else, including a missing status,
				// counts as failure.
				if ("9000".equals(resultStatus)) {
					Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
					activity.finish();
				} else if ("8000".equals(resultStatus)) {
					Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	public AlipayPay(Activity activity, double price, String privateKey, String seller, String partner,
			String orderId, String subject, String body, String notifyUrl) {
		this.activity = activity;
		// 订单信息
		String orderInfo = "partner=\"" + partner + "\""
				+ "&seller_id=\"" + seller + "\""
				+ "&out_trade_no=\"" + orderId + "\""
				+ "&subject=\"" + subject + "\""
				+ "&body=\"" + body + "\""
				+ "&total_fee=\"" + String.format(Locale.US, "%.2f", price) + "\""
				+ "&notify_url=\"" + notifyUrl + "\""
				+ "&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\""
				+ "&it_b_pay=\"30m\"";
		// 签名
		String sign = RSAUtil.sign(orderInfo, privateKey);
		// A null signature means the key could not be parsed or signing failed; no thread is
		// started in that case.
		if (sign == null) {
			Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			// The Base64 signature can contain +, / and =, so it is URL-encoded before being
			// appended to the order string.
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (Exception e) {
		}
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
		new Thread() {
			public void run() {
				// The activity is passed because the SDK shows its payment screen over it.
				String result = new PayTask(AlipayPay.this.activity).pay(payInfo);
				Message msg = new Message();
				msg.what = MsgWhat.RQF_PAY;
				msg.obj = result;
				hd.sendMessage(msg);
			}
		}.start();
	}

	// 取出 key={value} 中的 value
	private static String getValue(String result, String key) {
		// Null input yields "" rather than an exception, which then falls into the failure toast.
		if (result == null) {
			return "";
		}
		for (String item : result.split(";")) {
			if (item.startsWith(key + "={")) {
				// Returns the text between "key={" and the last "}" of the item; e.g. in
				// "resultStatus={9000};memo={}" the first item gives substring(14, 18) = "9000".
				return item.substring(key.length() + 2, item.lastIndexOf("}"));
			}
		}
		return "";
	}
}
