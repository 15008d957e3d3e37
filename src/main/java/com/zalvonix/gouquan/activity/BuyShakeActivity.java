/*
 * Lets the user enter an amount of shake coins to buy, posts an order for that amount to the
 * server on a background thread, and on success hands the returned order id and the amount to
 * PayActivity. onClick checks the input and calls submitOrder. submitOrder shows a loading dialog
 * and starts the request. The worker thread passes the raw response string to the hd handler in a
 * Bundle under "jsonMsg". The handler then dismisses the dialog, parses the reply and closes this
 * screen through ManageActivity.
 */
package com.zalvonix.gouquan.activity;

import android.app.Activity;
import android.app.Dialog;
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

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.common.HttpUtil;
import com.zalvonix.gouquan.common.ManageActivity;
import com.zalvonix.gouquan.common.MsgWhat;
import com.zalvonix.gouquan.common.MyApplication;
import com.zalvonix.gouquan.common.SysMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买摇币 
 */
public class BuyShakeActivity extends Activity implements OnClickListener{
	
	private ImageView back;
	private Button buy;
	private EditText money;
	private Dialog dialog;
	private MyApplication myApp;
	private String userID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ManageActivity.push(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.buy_shake_layout);
		init();
		// init must run first because it assigns myApp, which this read dereferences.
		userID = myApp.getPrePoint("userID");
	}
	
	private void init(){
		myApp = MyApplication.getInstance();
		back = (ImageView)findViewById(R.id.back);
		buy = (Button)findViewById(R.id.buy);
		money = (EditText)findViewById(R.id.money);
		
		back.setOnClickListener(this);
		buy.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			ManageActivity.pop(this.getClass());
			break;
		case R.id.buy:
			if(money.getText().toString().equals("")){
				myApp.showShortToast("请输入购买金额");
			}else{
				// Reached only for non-empty text. The original string, not moneyCount, is sent as
				// the price, so an entry of 050 passes the check as 50 but is posted as 050. Zero
				// or negative amounts send nothing and show no message.
				int moneyCount = Integer.parseInt(money.getText().toString());
				if(moneyCount > 0){
					submitOrder(userID, money.getText().toString());
				}
				
				
			}
			
			break;
		}
	}
	
	private void submitOrder(String userID, String price) {
		// Kept in a field so the handler can dismiss it when the response arrives.
		dialog = new SysMessage(this).showLoading("正在提交,请稍后...");
		JSONObject json = new JSONObject();
		try {
			json.put("userID", userID);
			json.put("orderTotalPrice", price);
		} catch (JSONException e) {
			myApp.showLongToast("请求超时！");
		}
		
		// The network call runs off the UI thread, and its result returns through hd so that
		// dialog, toast and navigation work happen on the handler's thread.
		new Thread() {
			@Override
			public void run() {
				String jsonStr = HttpUtil.httpUtilPost(
						"http://203.0.113.10:8080/sio_gouquan_web/BuyShake.do", json);
				
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.BUYSHAKE;
				hd.sendMessage(message);
			}
		}.start();
	}
	
	/**
	 * Created when the activity object is constructed, so it is bound to that thread's looper,
	 * which for activities is the main thread.
	 */
	private Handler hd = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String jsonStr = b.getString("jsonMsg");
			
			switch (msg.what) {
			case MsgWhat.BUYSHAKE:
				if (dialog != null) {
					dialog.dismiss();
				}
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(jsonStr);
					// The value is turned into a string before parsing, so both a JSON boolean
					// true and the string "true" count as success; any other value takes the error
					// branch.
					if (Boolean.parseBoolean(jsonObject.get("success").toString())) {
						Intent intent = new Intent(BuyShakeActivity.this, PayActivity.class);
						intent.putExtra("orderId", jsonObject.get("orderId").toString());
						// Read from the input box again at response time, so it reflects whatever
						// the box holds now rather than the value that was submitted.
						intent.putExtra("orderPrice", money.getText().toString());
						intent.putExtra("subject", "购圈爽点订单");
						intent.putExtra("body", "购圈爽点--￥"+money.getText().toString());
						intent.putExtra("payType", 2);
						BuyShakeActivity.this.startActivity(intent);
						
					} else {
						myApp.showShortToast("错误");
					}
					// Runs after both branches, so the screen closes whether or not the order
					// succeeded. Only a parse failure or a missing key leaves it open.
					ManageActivity.pop(BuyShakeActivity.this.getClass());
				} catch (Exception e) {
					myApp.showLongToast(getResources().getString(
							R.string.error_msg));
				}
				break;
			}
		}
	};
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Pops this screen and then returns false, reporting the key as not handled.
		if(keyCode==KeyEvent.KEYCODE_BACK) {
            ManageActivity.pop(this.getClass());
        }
		return false;
	}
}
