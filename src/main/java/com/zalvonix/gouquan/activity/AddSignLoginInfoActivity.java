/*
 * Finishes a sign-up for a user whose launching intent carries a "weixin_id" extra. It fills in
 * the user name, shows an optional "msg" alert, then checks the form on submit and runs
 * SubmitTast. SubmitTast posts the phone number, name, password, weixin_id and the intent's "type"
 * to the addUser endpoint in the background. On success it stores the returned userID, userAccount
 * and passWord through MyApplication.putPrePoint. onPostExecute, which is also reached through
 * onCancelled, dismisses the loading dialog and shows a message for the resulting state, and it
 * finishes the activity only on success.
 */
package com.zalvonix.gouquan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.common.HttpUtil;
import com.zalvonix.gouquan.common.MyApplication;
import com.zalvonix.gouquan.common.SysMessage;

import org.json.JSONObject;

/**
 * Turns off lint's warning about Toast.makeText calls that are not followed by show().
 */
@SuppressLint("ShowToast")
public class AddSignLoginInfoActivity extends Activity implements
		OnClickListener {

	private EditText phone_edit; // 手机号
	private EditText user_name_edit; // 用户名
	private EditText password_edit; // 密码
	private EditText password_confirm_edit; // 密码确认
	private Button signup_button; // 登录按钮
	private ImageView back;
	private MyApplication myApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_sign_login_info);
		myApp = MyApplication.getInstance();
		init();
	}

	public void init() {
		back = (ImageView) findViewById(R.id.back);
		signup_button = (Button) findViewById(R.id.signup_button);
		phone_edit = (EditText) findViewById(R.id.phone_edit);
		user_name_edit = (EditText) findViewById(R.id.user_name_edit);
		password_edit = (EditText) findViewById(R.id.password_edit);
		password_confirm_edit = (EditText) findViewById(R.id.password_confirm_edit);
		// Fills the user name field only when the intent provides one; otherwise it stays as the
		// layout defines it.
		if (this.getIntent().getStringExtra("user_name") != null)
			user_name_edit.setText(this.getIntent().getStringExtra("user_name"));

		// An optional server or caller message is shown in a simple alert with a single dismiss
		// button.
		if (this.getIntent().getStringExtra("msg") != null) {
			AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(
					"信息").setMessage(getIntent().getStringExtra("msg"))
					.setNegativeButton("知道了", null).create();
			alertDialog.show();
		}
		back.setOnClickListener(this);
		signup_button.setOnClickListener(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// This screen is not registered with ManageActivity, so it closes with finish() and still
		// passes the key to the superclass.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.signup_button: // 登录
			// Only the length is checked: exactly 11 characters passes, and a 10-character entry
			// is rejected. The checks stop at the first failure.
			if (phone_edit.getText().toString().length() != 11) {
				Toast.makeText(getApplicationContext(), "手机号码长度不合法", 10)
						.show();
				return;
			} else if (user_name_edit.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(), "用户名不能为空", 10).show();
				return;

			} else if (password_edit.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(), "密码不能为空", 10).show();
				return;
			} else if (password_confirm_edit.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(), "再次输入密码不能为空", 10)
						.show();
				return;
			} else if (!password_edit.getText().toString()
					.equals(password_confirm_edit.getText().toString())) {
				Toast.makeText(getApplicationContext(), "2次密码输入不一致", 10).show();
				return;
			}

			// The order of the array matters: doInBackground reads index 0 as account, 1 as name,
			// 2 as password and 3 as the open id.
			new SubmitTast()
					.execute(new String[] { phone_edit.getText().toString(),
							user_name_edit.getText().toString(),
							password_edit.getText().toString(),

							getIntent().getStringExtra("weixin_id") });
			break;
		default:

			break;
		}

	}

	public class SubmitTast extends AsyncTask<String, Void, Integer> {
		private Dialog dialog;
		private JSONObject jsonObject;
		int type;
		private String info;
		/**
		 * The three outcomes of doInBackground: FINISH means the account was created, ERROR means
		 * the server reported no success (shown as a phone number already in use), and FAIL means
		 * a request or parse error.
		 */
		private final static int STATE_FINISH = 1;
		private static final int STATE_ERROR = 0;
		private final static int STATE_FAIL = -1;

		@Override
		protected Integer doInBackground(String... params) {
			final JSONObject jsonObject = new JSONObject();
			// Falls back to login type 1 when the intent has no "type" extra.
			type = getIntent().getIntExtra("type", 1);
			try {
				jsonObject.put("userAccount", params[0]);
				jsonObject.put("userOpenName", params[1]);
				jsonObject.put("userPwd", params[2]);
				jsonObject.put("userOpenId", params[3]);
				jsonObject.put("tuiJianPerson", "");
				jsonObject.put("tuiJianNO", "");
				jsonObject.put("loginType", type);

				String jsonStr = HttpUtil
						.httpUtilPost("http://203.0.113.10:8080/shop_web/addUser.do",
								jsonObject);
				JSONObject json = new JSONObject(jsonStr);
				if (json != null) {
					if (Boolean.parseBoolean(json.get("success").toString())) {

						// Saves the returned credentials in preferences, where other screens such
						// as the address form read "userID".
						myApp.putPrePoint("userID", json.get("userID")
								.toString());
						myApp.putPrePoint("userName", json.get("userAccount")
								.toString());
						myApp.putPrePoint("passWord", json.get("passWord")
								.toString());
						return STATE_FINISH;
					} else
						return STATE_ERROR;
				}
			} catch (Exception e) {
				// After cancel(true), AsyncTask skips onPostExecute, so the STATE_FAIL returned
				// here is passed to onCancelled(Integer).
				this.cancel(true);
				return STATE_FAIL;
			}
			return STATE_FAIL;
		}

		@Override
		protected void onPostExecute(Integer result) {

			try {
				if (dialog != null)
					dialog.dismiss();
				// A null result gets the same generic error toast as STATE_FAIL.
				if (result == null) {
					Toast.makeText(getApplicationContext(), R.string.error_msg,
							Toast.LENGTH_LONG).show();
				} else {
					switch (result) {
					case STATE_FAIL:
						Toast.makeText(getApplicationContext(),
								R.string.error_msg, Toast.LENGTH_LONG).show();
						break;
					case STATE_FINISH:
						Toast.makeText(getApplicationContext(), "登录成功",
								Toast.LENGTH_LONG).show();
						finish();

						break;
					case STATE_ERROR:
						Toast.makeText(getApplicationContext(), "该手机号码已存在",
								Toast.LENGTH_LONG).show();
						break;
					default:
						break;
					}
				}
			} catch (Exception e) {
			}
		}

		// 请求失败时任务已取消，结果交给onPostExecute关闭对话框并提示
		@Override
		protected void onCancelled(Integer result) {
			onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			// onPreExecute runs on the main thread before doInBackground, so the dialog already
			// exists when onPostExecute dismisses it.
			dialog = new SysMessage(AddSignLoginInfoActivity.this)
					.showLoading("正在处理数据...");
		}
	
	}
}
