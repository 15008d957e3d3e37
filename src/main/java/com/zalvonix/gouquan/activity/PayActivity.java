/*
 * Lets the user choose a payment method for an order passed in through the intent, and then
 * submits the payment. onCreate reads the order id, price, subject, body, payType and searchType,
 * and starts a background fetch of the user's balance and payment methods. The reply reaches the
 * handler hd on the main thread, which fills itemList, preselects one entry and only then attaches
 * the confirm button's listener. On confirm, the entry marked "true" is posted to the server on
 * another thread. The PAYORDER reply either finishes the activity for balance payment or passes
 * the order to the AlipayPay, WeixinPay or UnionPay helper, with a notify URL built from payType.
 */
package com.zalvonix.gouquan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.adapter.PaymentItemAdapter;
import com.zalvonix.gouquan.common.HttpUtil;
import com.zalvonix.gouquan.common.MsgWhat;
import com.zalvonix.gouquan.common.MyApplication;
import com.zalvonix.gouquan.pay.AlipayPay;
import com.zalvonix.gouquan.pay.RSAUtil;
import com.zalvonix.gouquan.pay.UnionPay;
import com.zalvonix.gouquan.pay.WeixinPay;
import com.zalvonix.gouquan.util.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "HandlerLeak", "ShowToast" })
public class PayActivity extends Activity implements OnClickListener {
	// Holds the most recently created instance, assigned in onCreate, so other classes can reach
	// it statically.
	public static PayActivity payActivity;
	private PaymentItemAdapter adapter;

	private ImageView back;// 返回按钮
	private Button btn_pay_confirm;// 确认付款
	private TextView txt_poi_name;// 订单编号
	private TextView txt_total_price;// 订单金额
	private TextView txt_credit;// 余额
	private NoScrollListView list_pay_type;// 支付类别列表
	// Parsed from the intent's price string in onCreate. It is compared with userMoney to decide
	// the preselection, and it is multiplied by 100 into whole cents for the WeixinPay and
	// UnionPay helpers.
	private Double orderPrice = 0.00;// 订单金额
	private Double userMoney = 0.00;// 用户余额
	private ArrayList<HashMap<String, Object>> itemList;// 支付类别列表

	private String orderId = "";// 订单编号
	private String paymentTypeId = "";// 支付类别ID
	private String paymentType = "";// 支付类别名称

	private String subject;// 商品名称
	private String body;// 商品描述

	private Intent intent;
	private MyApplication myApp;

	// Index into itemList of the entry chosen on confirm. The PAYORDER branch reads it back to
	// pick that entry's keys and notify URL, so it must match the list currently shown.
	int listId = 0;// 支付类别编号
	
	// Chooses the notify URL suffix in each payment branch and is sent as "type" in payOrder. A
	// value outside 1 to 3 leaves the base notify URL unchanged.
	private int payType = 0;//类型：1-预约；2-摇钱；3-充值
	// Sent as the type query parameter when loading payment methods. Only when it is 0 can the
	// balance method be preselected.
	private int searchType = 0;//类型：0- 1-摇钱

	// Created while the activity is constructed on the main thread, so handleMessage runs where
	// views may be touched. Both worker threads post the raw server reply here under "jsonMsg".
	private Handler hd = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String jsonStr = b.getString("jsonMsg");
			switch (msg.what) {
			case MsgWhat.SELECTPAYMENT:
				try {
					// A null or malformed reply, or any missing key below, throws and falls
					// through to the catch, which shows the generic error toast.
					JSONObject jsonObject = new JSONObject(jsonStr);
					itemList = new ArrayList<HashMap<String, Object>>();
					// The balance is read and displayed before success is checked, so it appears
					// even when the reply reports failure.
					userMoney = jsonObject.getDouble("banlance");
					txt_credit.setText("￥"
							+ String.format("%.2f", userMoney));// 余额
					boolean success = Boolean.parseBoolean(
							jsonObject.get("success").toString()); // 获取键为success的值
					if (success) {
						JSONArray list = jsonObject.getJSONArray("payType");
						for (int i = 0; i < list.length(); i++) {
							// 创建JSON对象
							JSONObject jsonrent = list.getJSONObject(i);
							HashMap<String, Object> items = new HashMap<String, Object>(); // 创建HashMap对象
							items.put("id", jsonrent.get("payId").toString()); // 将payId赋值给id
							items.put("name", jsonrent.get("name").toString()); // 将name赋值给name
							items.put("payName", jsonrent.get("payName").toString());
							items.put("payAccount", jsonrent.get("payAccount").toString());
							items.put("payPartner", jsonrent.get("payPartner").toString());
							items.put("rsaPublic", jsonrent.get("rsaPublic").toString());
							items.put("privateKey", jsonrent.get("privateKey").toString());
							items.put("notifyUrl", jsonrent.get("notifyUrl").toString());
							// Selection is kept as the strings "true" and "false", and onClick
							// compares against the string "true".
							items.put("states", "false"); // 默认未选中
							itemList.add(items); // 将items添加到itemList
						}
						// With searchType 0 and balance 50.00 against price 30.00, the banlancePay
						// entry is selected; with balance 20.00, the first entry is selected
						// instead. If no entry is named banlancePay, nothing is preselected. An
						// empty list makes get(0) throw, which lands in the catch, and the confirm
						// listener is then never attached.
						if (searchType ==0) {
							if (userMoney >= orderPrice) {
								for (int i = 0; i < itemList.size(); i++) {
									if (itemList.get(i).get("name").toString().equals("banlancePay")) {
										itemList.get(i).put("states", "true");// 余额选中
										break;
									}
								}
							} else {
								itemList.get(0).put("states", "true");// 第一项选中
							}
						}else{
							itemList.get(0).put("states", "true");// 第一项选中
						}
						adapter = new PaymentItemAdapter(
								PayActivity.this, itemList);
						list_pay_type.setAdapter(adapter); // 为list_pay_type绑定适配器
						// Must follow setAdapter, because setListViewHeight measures through the
						// adapter and returns early if none is set.
						setListViewHeight(list_pay_type);
						// The listener is attached only after a successful load, so itemList is
						// filled whenever onClick handles confirm.
						btn_pay_confirm.setOnClickListener(PayActivity.this);
					}else{
						myApp.showLongToast("错误");
					}
				} catch (Exception e) {
					myApp.showLongToast(getResources().getString(R.string.error_msg));
				}
				break;
			case MsgWhat.PAYORDER:
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					// The flow is chosen by the payName the server echoes back, not by the
					// paymentType field, which this local shadows.
					String paymentType = jsonObject.get("payName").toString();
					boolean success = Boolean.parseBoolean(jsonObject.get("success").toString());
					if (success) {
						if (paymentType.equalsIgnoreCase("banlancePay")) {
							Toast.makeText(getApplicationContext(),"付款成功！", 10).show();
							finish();
						}else if (paymentType.equalsIgnoreCase("aliPay")) {						
							// listId was set in onClick from the entry that was marked selected.
							final HashMap<String, Object> payment = itemList.get(listId);
							String url = payment.get("notifyUrl").toString();
							// For payType 2, the URL becomes notifyUrl followed by
							// "shakeNotify_url.jsp".
							if(payType ==1){
								url = url + "proNotify_url.jsp";
							}else if(payType ==2){
								url = url + "shakeNotify_url.jsp";
							}else if(payType ==3){
								url = url + "topupNotify_url.jsp";
							}
							new AlipayPay(
									PayActivity.this,
									orderPrice,
									payment.get("privateKey").toString(),
									payment.get("payAccount")
											.toString(),
									payment.get("payPartner")
											.toString(), orderId, subject,
									body, url);
						} else if (paymentType.equalsIgnoreCase("wxPay")) {
							final HashMap<String, Object> payment = itemList
									.get(listId);
							// Stores the chosen entry's payAccount under "wxPayAppId" in the
							// application's stored values, so it can be read after this activity.
							myApp.putPrePoint("wxPayAppId", payment.get(
									"payAccount").toString());
							// Converts yuan to whole cents with rounding. 19.99 * 100 is slightly
							// below 1999 in double arithmetic, so a plain cast would give 1998,
							// while Math.round gives 1999.
							int price = (int) Math.round(orderPrice * 100);
							// Shadows the body field. It stays null when payType is outside 1 to
							// 3.
							String body=null;
							String url = payment.get("notifyUrl").toString();
							if(payType ==1){
								url = url + "proNotifyUrl.jsp";
								 body = "gouquan proOrder";
							}else if(payType ==2){
								url = url + "shakeNotifyUrl.jsp";
								 body = "gouquan shakeOrder";
							}else if(payType ==3){
								url = url + "topupNotifyUrl.jsp";
								 body = "gouquan topUpOrder";
							}
							new WeixinPay(
									PayActivity.this,
									payment.get("payAccount")
											.toString(),
									payment.get("payPartner")
											.toString(),
									payment.get("privateKey")
											.toString(), body, orderId, price+"",url);
						} else if(paymentType.equalsIgnoreCase("unionPay")){
							final HashMap<String, Object> payment = itemList.get(listId);
							// Same rounding to whole cents as the WeixinPay branch.
							int price = (int) Math.round(orderPrice * 100);
							String url = payment.get("notifyUrl").toString();
							if(payType ==1){
								url = url + "proBackRcvResponse.do";
							}else if(payType ==2){
								url = url + "shakeBackRcvResponse.do";
							}else if(payType ==3){
								url = url + "topupBackRcvResponse.do";
							}
							new UnionPay(PayActivity.this, price, payment.get(
									"privateKey").toString(), payment.get(
									"payAccount").toString(), payment.get(
									"payPartner").toString(), orderId,
									subject, body, url);
						}
					}else{
						// resultCode must be numeric, or the catch shows the generic error. A code
						// other than 1000 to 1003 shows no message.
						int errorCode = Integer.parseInt(jsonObject.get("resultCode").toString());//1000-其他错误 1001-余额不足 1002-订单价格不符 1003-订单已支付
						if(errorCode==1000){
							myApp.showLongToast("其他错误");
						}else if(errorCode==1001){
							myApp.showLongToast("余额不足");
						}else if(errorCode==1002){
							myApp.showLongToast("订单价格不符");
						}else if(errorCode==1003){
							myApp.showLongToast("订单已支付");
						}
					}
				} catch (Exception e) {
					myApp.showLongToast(getResources().getString(R.string.error_msg));
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView for the title bar to be removed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		payActivity = this;
		setContentView(R.layout.activity_pay);
		intent = getIntent();
		myApp = MyApplication.getInstance();
		payType = intent.getIntExtra("payType", 0);//购买类型：1-预约；2-摇钱；3-充值
		searchType = intent.getIntExtra("searchType", 0);//购买类型：0-;1-摇钱
		// A missing or empty subject or body extra falls back to the default order text.
		if (intent.getStringExtra("subject") != null
				&& !"".equals(intent.getStringExtra("subject"))) {
			subject = intent.getStringExtra("subject");
		} else {
			subject = "购券订单";
		}
		if (intent.getStringExtra("body") != null
				&& !"".equals(intent.getStringExtra("body"))) {
			body = intent.getStringExtra("body");
		} else {
			body = "购券订单";
		}

		back = (ImageView) findViewById(R.id.back);
		btn_pay_confirm = (Button) findViewById(R.id.btn_pay_confirm);
		txt_poi_name = (TextView) findViewById(R.id.txt_poi_name);
		txt_total_price = (TextView) findViewById(R.id.txt_total_price);
		txt_credit = (TextView) findViewById(R.id.txt_credit);
		list_pay_type = (NoScrollListView) findViewById(R.id.list_pay_type);
		
		txt_poi_name.setText(intent.getStringExtra("orderId"));
		txt_total_price.setText("￥" + intent.getStringExtra("orderPrice"));
		// Precondition: the orderPrice extra must be present and numeric, because
		// Double.parseDouble fails on null or on text that is not a number.
		orderPrice = Double.parseDouble(intent.getStringExtra("orderPrice"));
		orderId = intent.getStringExtra("orderId");
		
		// Returns at once. The list arrives later as a SELECTPAYMENT message to hd.
		selectPaymentList(myApp.getPrePoint("userID"));

		back.setOnClickListener(this);// 返回按钮监听
	}

	// 返回按钮点击事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on the back key. Returning false for every key leaves the event unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:// 返回按钮
			finish();
			break;
		// 点击确认支付
		case R.id.btn_pay_confirm:
			// Takes the first entry marked "true" and records its id, name and index for payOrder
			// and the PAYORDER branch.
			for (int i = 0; i < itemList.size(); i++) {
				String states = itemList.get(i).get("states").toString();
				if (states.equals("true")) {
					paymentTypeId = itemList.get(i).get("id").toString();// 付款方式id
					paymentType = itemList.get(i).get("name").toString();// 付款方式名称
					listId = i;
					break;
				}
			}
			// On a first tap with nothing selected, paymentTypeId is still empty, so no request is
			// sent.
			if (orderId.equals("")||paymentTypeId.equals("")||paymentType.equals("")){
				break;
			}else{
				// paymentTypeId must be numeric text, since Integer.parseInt throws otherwise.
				payOrder(Integer.parseInt(paymentTypeId), paymentType, myApp.getPrePoint("userID") , orderId, orderPrice,payType);
			}
			break;
		default:
			break;
		}
	}

	// 提交支付
	private void payOrder(final int paymentTypeId ,final String paymentType, final String userId,final String orderId,final double orderPrice,
			final int type) {
		// The request body carries the user, order, price, payment type id and name, and payType
		// as "type".
		final JSONObject json = new JSONObject();
		try {
			json.put("userId", userId);
			json.put("orderId", orderId);
			json.put("orderPrice", orderPrice);
			json.put("payTypeId", paymentTypeId);
			json.put("name", paymentType);
			json.put("type", type);	
		} catch (JSONException e) {
			myApp.showLongToast("请求超时！");
		}
		// The network call runs off the main thread. Whatever string HttpUtil returns is posted to
		// hd as PAYORDER and parsed there.
		new Thread() {
			public void run() {
				String jsonStr = HttpUtil
						.httpUtilPost(
								"http://203.0.113.10:8080/sio_gouquan_web/submitPay.do",
								json); // 获取返回的数据
				// 将jsonStr的值封装到Bundle对象中
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.PAYORDER;
				hd.sendMessage(message);
			};
		}.start();
	}

	// Gives the list a fixed height that fits every row, so all payment methods show without the
	// list scrolling. Each row is measured with unspecified size, and the height is the rows'
	// total plus a divider between each pair. For example, 3 rows of 60px with a 1px divider give
	// 180 + 2 = 182.
	public void setListViewHeight(ListView listView) {
		// 获取listview的adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	// 查询支付类别列表
	private void selectPaymentList(final String userId) {
		new Thread() {
			public void run() {
				// userId and searchType go in the query string. The reply is posted to hd as
				// SELECTPAYMENT.
				String jsonStr = HttpUtil
						.httpUtilGet("http://203.0.113.10:8080/sio_gouquan_web/checkPayType.do?userId="
								+ userId + "&type="+searchType); // 获取返回的数据
				// 将jsonStr的值封装到Bundle对象中
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.SELECTPAYMENT;
				hd.sendMessage(message);
			};
		}.start();
	}
	
	
	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		if(data != null){
			// Reads the outcome reported by the returning payment screen under "pay_result".
			String str=data.getExtras().getString("pay_result");  
	        if(str.equalsIgnoreCase("success")){  
	            // 对结果数据验签
	            if(data.hasExtra("result_data")){  
	                String result=data.getExtras().getString("result_data");  
	                try {  
	                    JSONObject resultJson=new JSONObject(result);  
	                    String sign=resultJson.getString("sign");  
	                    String dataOrg=resultJson.getString("data");  
	                    // On success, the signed data in result_data is passed with its sign to
	                    // RSAUtil.verify.
	                    RSAUtil.verify(dataOrg, sign, "00");
	                } catch (JSONException e) {  
	                }  
	            }  
	  
	        }else if(str.equalsIgnoreCase("fail")){  
	              
	        }else if(str.equalsIgnoreCase("cancel")){  
	              
	        }
	        // Any non-null result closes the screen, whatever pay_result says.
	        finish();
		}
		 
	}  

}
