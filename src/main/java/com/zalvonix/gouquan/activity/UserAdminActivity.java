/*
 * Lets the user reach account settings: each row opens its own edit screen, and the quit button
 * clears the stored login data. The authentication row first asks the server for the user's
 * verification state. onCreate reads userID from preferences, then init wires every view to
 * onClick. checkUserAuthenticateState fetches on a background thread and posts the reply to hd. On
 * the main thread, hd either opens UserAuthenticateActivity or shows a status toast. The intent
 * field is reused by every navigation branch.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.common.HttpUtil;
import com.zalvonix.gouquan.common.ManageActivity;
import com.zalvonix.gouquan.common.MsgWhat;
import com.zalvonix.gouquan.common.MyApplication;
import com.zalvonix.gouquan.main.TabHostActivity;

import org.json.JSONObject;

public class UserAdminActivity extends Activity implements OnClickListener {

	private ImageView back;
	private Button quit;
	private LinearLayout ll_paymeny_password, ll_nickName, ll_sign,
			ll_login_password, ll_address, ll_userAuthenticate;

	private Intent intent;
	private MyApplication myApp;
	private String userID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ManageActivity.push(this);
		setContentView(R.layout.user_admin_layout);
		myApp = MyApplication.getInstance();
		// Read once at creation; only the authentication check uses it, so a later change to the
		// preference is not seen by this screen.
		userID = myApp.getPrePoint("userID");
		init();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		quit = (Button) findViewById(R.id.quit);
		ll_paymeny_password = (LinearLayout) findViewById(R.id.ll_paymeny_password);
		ll_nickName = (LinearLayout) findViewById(R.id.ll_nickName);
		ll_sign = (LinearLayout) findViewById(R.id.ll_sign);
		ll_login_password = (LinearLayout) findViewById(R.id.ll_login_password);
		ll_address = (LinearLayout) findViewById(R.id.ll_address);
		ll_userAuthenticate = (LinearLayout) findViewById(R.id.ll_userAuthenticate);
		back.setOnClickListener(this);
		quit.setOnClickListener(this);
		ll_paymeny_password.setOnClickListener(this);
		ll_nickName.setOnClickListener(this);
		ll_sign.setOnClickListener(this);
		ll_login_password.setOnClickListener(this);
		ll_address.setOnClickListener(this);
		ll_userAuthenticate.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quit:
			// Each stored login key is overwritten with an empty string rather than removed.
			myApp.putPrePoint("userID", "");
			myApp.putPrePoint("userName", "");
			myApp.putPrePoint("passWord", "");
			myApp.putPrePoint("roleName", "");
			myApp.putPrePoint("shopID", "");
			myApp.putPrePoint("duiduiAccountID", "");
			ManageActivity.pop(this.getClass());
			// Also finishes the tab host through its static instance, so quitting closes both this
			// screen and the tab host.
			TabHostActivity.instance.finish();
			break;

		case R.id.back:
			ManageActivity.pop(getClass());
			break;

		case R.id.ll_paymeny_password:
			intent = new Intent(UserAdminActivity.this,
					PaymentActivity.class);
			startActivity(intent);
			break;

		case R.id.ll_nickName:
			intent = new Intent(UserAdminActivity.this,
					EditNickActivity.class);
			startActivity(intent);
			break;

		case R.id.ll_sign:
			intent = new Intent(UserAdminActivity.this,
					EditSignActivity.class);
			startActivity(intent);
			break;

		case R.id.ll_login_password:
			intent = new Intent(UserAdminActivity.this,
					ChangePWDActivity.class);
			startActivity(intent);
			break;

		case R.id.ll_address:
			intent = new Intent(UserAdminActivity.this,
					DeliveryAddressActivity.class);
			startActivity(intent);
			break;

		case R.id.ll_userAuthenticate:
			// The target depends on the server's reply, so navigation happens in hd rather than
			// here.
			checkUserAuthenticateState(userID);
			break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ManageActivity.pop(getClass());
		}
		return false;
	}

	private void checkUserAuthenticateState(final String userID) {
		new Thread() {
			public void run() {
				// 子线程内容
				String jsonStr = HttpUtil
						.httpUtilGet("http://203.0.113.10:8080/sio_gouquan_web/checkUserAuthenticateState.do?userId="
								+ userID);
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.CHECKUSERAUTHENTICATESTATE;
				hd.sendMessage(message);
			}
		}.start();
	}

	// 用Handler把子线程数据送出，并通过bundle取出
	private Handler hd = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String jsonStr = b.getString("jsonMsg");

			switch (msg.what) {
			case MsgWhat.CHECKUSERAUTHENTICATESTATE:
				try {
					// A null or non-JSON reply, or a missing "success", "state" or "_id" key,
					// throws and falls to the catch, which shows the error-message toast.
					JSONObject jsonObject = new JSONObject(jsonStr);
					if (Boolean.parseBoolean(jsonObject.get("success")
							.toString())) {
						// State "1" with an empty "_id" opens a blank form. "2" and "3" only show
						// toasts. Any other state, including "1" with a non-empty "_id", shows the
						// failure toast and opens the form with "u_id". Example: state "4" with
						// _id "abc" opens the form with u_id "abc".
						if ("1".equalsIgnoreCase(jsonObject.get("state")
								.toString())
								&& "".equalsIgnoreCase(jsonObject.get("_id")
										.toString())) {
							// 未进行过实名认证
							intent = new Intent(UserAdminActivity.this,
									UserAuthenticateActivity.class);
							startActivity(intent);
						} else if ("2".equalsIgnoreCase(jsonObject.get("state")
								.toString())) {
							// 已提交过认证请求
							myApp.showShortToast("您已提交过 认证信息，请等待审核！");
						} else if ("3".equalsIgnoreCase(jsonObject.get("state")
								.toString())) {
							// 认证成功
							myApp.showShortToast("您已成功认证！");
						} else {
							// 认证失败
							myApp.showShortToast("您认证失败，请重新提交认证信息");
							intent = new Intent(UserAdminActivity.this,
									UserAuthenticateActivity.class);
							intent.putExtra("u_id", jsonObject.get("_id")
									.toString());
							startActivity(intent);
						}
					} else {
						myApp.showShortToast("错误");
					}
				} catch (Exception e) {
					myApp.showShortToast(getResources().getString(
							R.string.error_msg));
				}
				break;
			}
		}
	};
}
