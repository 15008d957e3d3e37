/*
 * Lets the user enter a top-up amount, posts it with the stored user ID to the server, and on
 * success opens PayActivity with the returned order ID and the entered amount. A tap on the top-up
 * button calls submitOrder, which posts from a background thread. The reply goes through the
 * handler hd back to the main thread, where it is parsed and the next screen is chosen. The
 * activity registers itself with ManageActivity on create and leaves it through the back button,
 * the back key, or after a reply that parses without error.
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

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.common.HttpUtil;
import com.zalvonix.gouquan.common.ManageActivity;
import com.zalvonix.gouquan.common.MsgWhat;
import com.zalvonix.gouquan.common.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class TopUpActivity extends Activity implements OnClickListener {

	private ImageView back;
	private Button topup;
	private EditText topup_money;

	private MyApplication myApp;
	/**
	 * Empty until onCreate reads the stored "userID" preference; the same value is then sent with
	 * every top-up request from this screen.
	 */
	private String userID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ManageActivity.push(this);
		setContentView(R.layout.topup_layout);
		init();
		// Must come after init(), because init assigns myApp; reading the preference first would
		// dereference a null myApp.
		userID = myApp.getPrePoint("userID");
	}

	private void init() {
		myApp = MyApplication.getInstance();
		back = (ImageView) findViewById(R.id.back);
		topup = (Button) findViewById(R.id.topup);
		topup_money = (EditText) findViewById(R.id.topup_money);
		back.setOnClickListener(this);
		topup.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			ManageActivity.pop(getClass());
			break;

		case R.id.topup:
			// The raw field text becomes the money value, so typing 50 posts the string "50" and
			// an empty field posts "".
			String money = topup_money.getText().toString();
			submitOrder(userID, money);
			break;
		}
	}

	private void submitOrder(String userID, String price) {
		// 加载Json
		final JSONObject json = new JSONObject();
		try {

			json.put("userId", userID);
			json.put("money", price);

		} catch (JSONException e) {
			// Only a toast is shown here; the thread below still starts with whichever fields were
			// put before the failure.
			myApp.showLongToast("请求超时！");
		}

		// 开子线程加载数据
		new Thread() {
			// Runs the blocking HTTP call off the main thread; the result returns through hd,
			// whose default constructor binds it to the main thread that created the activity.
			public void run() {
				// 子线程内容
				String jsonStr = HttpUtil
						.httpUtilPost(
								"http://203.0.113.10:8080/sio_gouquan_web/TopUp.do",
								json);
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.TOPUP;
				hd.sendMessage(message);
			}
		}.start();
	}

	private Handler hd = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String jsonStr = b.getString("jsonMsg");

			switch (msg.what) {
			case MsgWhat.TOPUP:
				try {
					// A null or non-JSON reply throws here and falls to the catch, which shows the
					// error-message toast and leaves the screen open.
					JSONObject jsonObject = new JSONObject(jsonStr);
					// "success" is read as text and parsed, so a boolean true and the string
					// "true" (in any case) both count as success; anything else takes the failure
					// toast.
					if (Boolean.parseBoolean(jsonObject.get("success")
							.toString())) {
						Intent intent = new Intent(TopUpActivity.this,
								PayActivity.class);
						intent.putExtra("orderId", jsonObject.get("orderId")
								.toString());
						// The price is read again from the field when the reply arrives, not taken
						// from the posted value, so an edit made while the request is pending
						// changes it.
						intent.putExtra("orderPrice", topup_money.getText()
								.toString());
						intent.putExtra("subject", "购圈充值订单");
						intent.putExtra("body", "购圈充值--￥"
								+ topup_money.getText().toString());
						intent.putExtra("payType", 3);
						intent.putExtra("searchType", 1);
						startActivity(intent);
					} else {
						myApp.showShortToast("错误");
					}
					// Closes this screen after both success and failure; on success PayActivity
					// stays on top.
					ManageActivity.pop(TopUpActivity.this.getClass());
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
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ManageActivity.pop(getClass());
		}
		// Every key reports false and none is passed to the superclass; the back key closes the
		// screen through ManageActivity instead.
		return false;
	}

}
