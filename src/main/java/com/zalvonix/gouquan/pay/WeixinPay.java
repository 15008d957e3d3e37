/*
 * Runs a WeChat Pay app payment in two steps. The constructor builds and signs the unified-order
 * parameters and posts them as XML on a background thread. The Handler then takes the prepay_id
 * from the reply, builds and signs a PayReq, and sends it to the WeChat app. Both signatures use
 * the same sign method, which reads apiKey, so the fields are set before anything is signed; the
 * payment outcome is not handled here.
 */
package com.zalvonix.gouquan.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalvonix.gouquan.common.AccessIPAddress;
import com.zalvonix.gouquan.common.HttpUtil;

import java.security.MessageDigest;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 微信支付：构造时向微信统一下单取得prepay_id，再调起微信支付，结果由WXPayEntryActivity处理
 */
@SuppressLint("HandlerLeak")
public class WeixinPay {

	private static final String UNIFIED_ORDER_URL = "https://api.mch.weixin.qq.com/pay/unifiedorder";

	private Activity activity;
	private String appId, mchId, apiKey;

	private Handler hd = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String prepayId = (String) msg.obj;
			// A null prepayId means the request threw, the reply lacked the tag, or either code
			// was not SUCCESS.
			if (prepayId == null || prepayId.equals("")) {
				Toast.makeText(activity, "获取微信支付订单失败", Toast.LENGTH_SHORT).show();
				return;
			}
			// 调起微信支付
			PayReq req = new PayReq();
			req.appId = appId;
			req.partnerId = mchId;
			req.prepayId = prepayId;
			// The second signature covers exactly these six fields under their lowercase names,
			// which differ from the PayReq field names.
			req.packageValue = "Sign=WXPay";
			req.nonceStr = nonceStr();
			// The timestamp is in whole seconds, e.g. 1234567890 ms becomes "1234567".
			req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
			// TreeMap keeps keys in ascending order, which sign relies on to build its string.
			Map<String, String> params = new TreeMap<String, String>();
			params.put("appid", req.appId);
			params.put("noncestr", req.nonceStr);
			params.put("package", req.packageValue);
			params.put("partnerid", req.partnerId);
			params.put("prepayid", req.prepayId);
			params.put("timestamp", req.timeStamp);
			req.sign = sign(params);
			IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, false);
			api.registerApp(appId);
			api.sendReq(req);
		}
	};

	public WeixinPay(Activity activity, String appId, String mchId, String apiKey, String body,
			String orderId, String totalFee, String notifyUrl) {
		this.activity = activity;
		this.appId = appId;
		this.mchId = mchId;
		this.apiKey = apiKey;
		// 统一下单参数
		final Map<String, String> params = new TreeMap<String, String>();
		params.put("appid", appId);
		params.put("body", body);
		params.put("mch_id", mchId);
		params.put("nonce_str", nonceStr());
		params.put("notify_url", notifyUrl);
		params.put("out_trade_no", orderId);
		// String.valueOf turns a null address into the text "null" rather than failing.
		params.put("spbill_create_ip", String.valueOf(AccessIPAddress.getLocalIpAddress()));
		params.put("total_fee", totalFee);
		params.put("trade_type", "APP");
		// sign(params) is evaluated before the put, so the signature never covers its own "sign"
		// key.
		params.put("sign", sign(params));
		new Thread() {
			public void run() {
				String prepayId = null;
				try {
					// The XML body comes from the same sorted map, now including sign.
					String xml = HttpUtil.httpUtilPost(UNIFIED_ORDER_URL, toXml(params), "text/xml;charset=UTF-8");
					// Both return_code and result_code must be SUCCESS; any exception, such as a
					// network failure or a null reply, leaves prepayId null, and a message is
					// still posted so the failure toast shows.
					if ("SUCCESS".equals(xmlValue(xml, "return_code"))
							&& "SUCCESS".equals(xmlValue(xml, "result_code"))) {
						prepayId = xmlValue(xml, "prepay_id");
					}
				} catch (Exception e) {
				}
				Message msg = new Message();
				// msg.what is left at 0; this Handler does not check it.
				msg.obj = prepayId;
				hd.sendMessage(msg);
			}
		}.start();
	}

	// 按参数名排序拼接，加上key后MD5，转大写
	private String sign(Map<String, String> params) {
		// Builds "k1=v1&k2=v2&...&key=apiKey" in the map's iteration order, skipping null or empty
		// values, then MD5s the UTF-8 bytes; e.g. {a=1, b=, c=3} gives "a=1&c=3&key=K".
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (entry.getValue() != null && !entry.getValue().equals("")) {
				sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
			}
		}
		sb.append("key=").append(apiKey);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff avoids sign extension so each byte prints as exactly two uppercase hex
				// digits; the 16-byte digest gives 32 characters.
				hex.append(String.format("%02X", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}

	private static String nonceStr() {
		String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		// 32 characters drawn from a 36-symbol set of lowercase letters and digits.
		for (int i = 0; i < 32; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}

	private static String toXml(Map<String, String> params) {
		StringBuilder sb = new StringBuilder("<xml>");
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Values are wrapped in CDATA so characters such as < and & in body need no escaping.
			sb.append('<').append(entry.getKey()).append("><![CDATA[").append(entry.getValue())
					.append("]]></").append(entry.getKey()).append('>');
		}
		return sb.append("</xml>").toString();
	}

	// 取出 <name>value</name> 或 <name><![CDATA[value]]></name> 中的 value
	private static String xmlValue(String xml, String name) {
		// The lazy group with optional CDATA markers accepts both plain and CDATA values; e.g.
		// "<prepay_id><![CDATA[wx1]]></prepay_id>" gives "wx1". Only the first match is used, and
		// a missing tag gives null.
		Matcher m = Pattern.compile("<" + name + ">(?:<!\\[CDATA\\[)?(.*?)(?:\\]\\]>)?</" + name + ">").matcher(xml);
		return m.find() ? m.group(1) : null;
	}
}
