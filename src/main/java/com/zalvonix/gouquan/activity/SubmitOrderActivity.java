/*
 * Shows an order confirmation screen for one product passed in through Intent extras, lets the
 * user choose between self pickup and shop delivery, and posts the order to the server. The
 * delivery method, the running total and the chosen address id are fields shared by onClick,
 * onActivityResult and submitOrderInfo. Picking an address goes through
 * DeliveryMenuAddressActivity and comes back through onActivityResult. Pressing pay builds a JSON
 * body and sends it on a background thread. The hd handler then parses the reply on the main
 * thread and, on success, opens PayActivity and pops this screen from ManageActivity.
 */
package com.zalvonix.gouquan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.common.HttpUtil;
import com.zalvonix.gouquan.common.ManageActivity;
import com.zalvonix.gouquan.common.MsgWhat;
import com.zalvonix.gouquan.common.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitOrderActivity extends Activity implements OnClickListener {
	private EditText et_address, et_name, et_phone;
	private Intent intent;
	private MyApplication myApp;
	private ImageView back,bySelf_img,shopDelivery_img;
	private TextView title, tv_name,tv_num,tv_price,fee_tv,totalMoney;
	private Button btn_pay;
	private RelativeLayout ll_delivery,shopDelivery,bySelf;
	/**
	 * Delivery fee from the "fee" extra; it is added to the total only while shop delivery is
	 * chosen.
	 */
	private double showFee=0.0;
	/**
	 * 1 means self pickup (bySelf) and 2 means shop delivery (shopDelivery); it starts at 1 to
	 * match the pickup icon checked in initComponent, and is sent as orderDeliverType.
	 */
	private int deliverymethod=1;
	/**
	 * Value sent as orderTotalPrice: the price alone for pickup, or the price plus showFee for
	 * delivery.
	 */
	private double total_money=0.0;
	private String proId,shopId,userId,proName,price,size,color;
	/**
	 * Id of the address returned by the picker; it stays empty until onActivityResult sets it, and
	 * pay with shop delivery is refused while it is empty.
	 */
	private String addrId="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ManageActivity.push(this);
		setContentView(R.layout.submit_order);
		myApp = MyApplication.getInstance();
		intent =getIntent();
		// The fee and price extras must be numeric strings, because Double.parseDouble throws on
		// null or non-numeric text and onCreate would fail.
		showFee = Double.parseDouble(intent.getStringExtra("fee"));
		userId=intent.getStringExtra("userId");
		proId=intent.getStringExtra("proId");
		shopId=intent.getStringExtra("shopId");
		proName=intent.getStringExtra("proName");
		price=intent.getStringExtra("price");
		size=intent.getStringExtra("proSize");
		color=intent.getStringExtra("proColor");
		// A missing size or color, or the literal text "null", becomes an empty string so that
		// text is never sent in the order.
		if(size==null || size.equals("null")){
			size="";
		}
		if(color==null || color.equals("null")){
			color="";
		}
		// The total starts at the bare price because pickup is the default method.
		total_money=Double.parseDouble(price);
		initComponent();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			ManageActivity.pop(getClass());
			break;
		// Tapping the address row or any of the three read-only fields opens the address picker
		// with request code 1.
		case R.id.ll_delivery:
		case R.id.et_name:
		case R.id.et_phone:
		case R.id.et_address:
			Intent localIntent = new Intent();
			localIntent
					.setClass(SubmitOrderActivity.this,DeliveryMenuAddressActivity.class);
			startActivityForResult(localIntent, 1);
			break;
		case R.id.bySelf:
			deliverymethod=1;
			bySelf_img.setImageResource(R.drawable.mpay__ic_circle_check_on);
			shopDelivery_img.setImageResource(R.drawable.mpay__ic_circle_check_off);
			// Switching back to pickup drops the fee from the total.
			total_money=Double.parseDouble(price);
			fee_tv.setText("￥0");
			totalMoney.setText("￥"+price);
			break;
		case R.id.shopDelivery:
			deliverymethod=2;
			bySelf_img.setImageResource(R.drawable.mpay__ic_circle_check_off);
			shopDelivery_img.setImageResource(R.drawable.mpay__ic_circle_check_on);
			// For example, price "20" and showFee 5.0 give total_money 25.0, which is shown as
			// ￥25.0 because a double concatenates with a decimal part.
			total_money=Double.parseDouble(price)+showFee;
			// A zero or negative fee is shown as ￥0, but the value is still added to the total
			// above.
			if(showFee>0.0){
				fee_tv.setText("￥"+showFee);
			}else{
				fee_tv.setText("￥0");
			}
			totalMoney.setText("￥"+total_money);
			break;
			
		case R.id.btn_pay:
			// Pickup orders send an empty address, name and phone. Delivery orders need an address
			// picked first and then send the text now shown in the three fields.
			if(deliverymethod==1){
				submitOrderInfo(userId, proId, shopId, proName, price, String.valueOf(total_money),deliverymethod, "","","");
			}else{
				if(addrId.equals("")){
					myApp.showLongToast("请选择配送地址");
				}else{
					submitOrderInfo(userId, proId, shopId, proName, price, String.valueOf(total_money),deliverymethod, et_address.getText().toString(), et_name.getText().toString(), et_phone.getText().toString());
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 加载相关UI空间
	 */
	private void initComponent() {
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_address = (EditText) findViewById(R.id.et_address);
		// The fields are not focusable, so a tap reaches onClick and opens the picker instead of
		// the keyboard; their text is filled only from onActivityResult.
		et_name.setFocusable(false);
		et_phone.setFocusable(false);
		et_address.setFocusable(false);
		et_name.setOnClickListener(this);
		et_phone.setOnClickListener(this);
		et_address.setOnClickListener(this);
		totalMoney=(TextView) findViewById(R.id.totalMoney);
		bySelf_img=(ImageView) findViewById(R.id.bySelf_img);
		shopDelivery_img=(ImageView) findViewById(R.id.shopDelivery_img);
		shopDelivery=(RelativeLayout) findViewById(R.id.shopDelivery);
		shopDelivery.setOnClickListener(this);
		bySelf=(RelativeLayout) findViewById(R.id.bySelf);
		bySelf.setOnClickListener(this);
		tv_name=(TextView)findViewById(R.id.tv_name);
		tv_num=(TextView)findViewById(R.id.num);
		tv_price=(TextView)findViewById(R.id.tv_price);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("确认订单");
		ll_delivery = (RelativeLayout) findViewById(R.id.ll_delivery);
		ll_delivery.setOnClickListener(this);
		btn_pay = (Button) findViewById(R.id.btn_pay);
		btn_pay.setOnClickListener(this);
		fee_tv=(TextView) findViewById(R.id.fee_tv);
		tv_name.setText(proName);
		tv_price.setText("￥"+price);
		fee_tv.setText("￥0");
		// The initial state mirrors deliverymethod 1: pickup checked, fee ￥0, and total equal to
		// the price.
		bySelf_img.setImageResource(R.drawable.mpay__ic_circle_check_on);
		shopDelivery_img.setImageResource(R.drawable.mpay__ic_circle_check_off);
		totalMoney.setText("￥"+price);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, not requestCode; the picker is expected to return 1
		// with the extras address, name, tel and id.
		if (resultCode == 1) {
			if (data != null) {
				et_address.setText(data
						.getStringExtra("address"));
				et_name.setText(data.getStringExtra("name"));
				et_phone.setText(data.getStringExtra("tel"));
				addrId=data.getStringExtra("id");
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The activity is popped from ManageActivity, and the key event is still passed on to
			// super.
			ManageActivity.pop(getClass());
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds the order body from the parameters plus the color and size fields, then posts it off
	 * the main thread. The reply arrives in hd as an ADDORDER message whose bundle holds the
	 * response under jsonMsg.
	 */
	private void submitOrderInfo(final String userID,final  String proID,final  String shopID,final  String orderName,final  String proPrice,final  String totalPrice,final int deliverMethod,final String address,final String addrName,final String addrPhone) {
		final JSONObject json = new JSONObject();
		try {
			json.put("userID", userID);
			// serviceID and orderState are always sent as "1".
			json.put("serviceID", "1");
			json.put("proID", proID);
			json.put("shopID", shopID);
			json.put("orderName", orderName);
			json.put("proPrice", proPrice);
			json.put("orderTotalPrice", totalPrice);
			json.put("orderState", "1");
			json.put("orderDeliverType", String.valueOf(deliverMethod));
			json.put("address", address);
			json.put("addrName", addrName);
			json.put("addrPhone", addrPhone);
			json.put("proColor", color);
			json.put("proSize", size);
		} catch (JSONException e) {
			// On a JSONException only a toast is shown; the request below still starts with
			// whatever keys were already put.
			myApp.showShortToast("请求超时！");
		}
		// The blocking network call runs on its own thread and hands the result to hd instead of
		// touching views itself.
		new Thread() {
			public void run() {
				String jsonStr = HttpUtil.httpUtilPost("http://203.0.113.10:8080/app_web/AddOrder.do", json);
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.ADDORDER;
				hd.sendMessage(message);
			}
		}.start();
	}
	/**
	 * Created during construction on the main thread, so handleMessage runs there and can update
	 * views.
	 */
	private Handler hd =new Handler(){
		public void handleMessage(final Message msg){
			super.handleMessage(msg);
			Bundle b =msg.getData();
			String jsonStr = b.getString("jsonMsg");
			switch(msg.what){
			case MsgWhat.ADDORDER:
				try {
					JSONObject jsonObject=new JSONObject(jsonStr);
					// success is read as text and parsed, so only text equal to "true" (ignoring
					// case) counts as success.
					if(Boolean.parseBoolean(jsonObject.get("success").toString())){
						Intent intent = new Intent(SubmitOrderActivity.this, PayActivity.class);
						// orderId, orderPrice and orderName come from the server reply, not from
						// this screen's fields.
						intent.putExtra("orderId", jsonObject.get("orderId").toString());
						intent.putExtra("orderPrice", jsonObject.get("orderPrice").toString());
						intent.putExtra("subject", "购圈订单");
						intent.putExtra("body", "购圈--"+jsonObject.get("orderName").toString());
						intent.putExtra("payType", 1);
						startActivity(intent);
						ManageActivity.pop(SubmitOrderActivity.this.getClass());
					} else {
						myApp.showShortToast("错误");
					}
				} catch (Exception e) {
					myApp.showLongToast(getResources().getString(R.string.error_msg));
				}
				break;
			}
		}
	};
}
