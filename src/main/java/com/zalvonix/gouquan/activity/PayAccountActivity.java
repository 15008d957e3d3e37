/*
 * Lets the user bind a withdrawal account. On creation it fetches any existing binding and shows
 * the account and holder name masked; the user then picks a type, edits the fields, requests an
 * SMS code and submits. Each server call runs on its own thread and reports to the main-thread
 * handler hd. hd also receives the one-second ticks of the Times countdown that relabels the code
 * button. The code returned by the server is kept in msgCode and compared with the typed code
 * before the account is saved as a "type,name,account" string, and the activity is popped after
 * the save reply.
 */
package com.zalvonix.gouquan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.common.HttpUtil;
import com.zalvonix.gouquan.common.ManageActivity;
import com.zalvonix.gouquan.common.MsgWhat;
import com.zalvonix.gouquan.common.MyApplication;
import com.zalvonix.gouquan.common.StringToolkit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定支付账号界面
 */
public class PayAccountActivity extends Activity implements View.OnClickListener {
	private MyApplication myApp;
	private ImageView back;
	private Button set, getVerifyCode;
	private Spinner accountType;
	private EditText payAccount, payUserName, verifyCode;
	private String msgCode = "";
	private String userID = ""; // 用户ID
	private String userName = ""; // 用户名
	/**
	 * Set both by the spinner listener and by the fetched binding; onClick turns 1, 2 or 3 into
	 * the matching type label.
	 */
	private int drawAccountType = 1; // 默认为1
	/**
	 * Compared in onClick with their masked form to detect fields the user left unchanged.
	 */
	private String boundAccount = "", boundName = ""; // 已绑定的账号、户名（输入框里显示打码后的，未改动时保存原值）

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ManageActivity.push(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bind_pay_account_layout);
		// init runs before the preference reads because it is what assigns myApp.
		init();
		userID = myApp.getPrePoint("userID");
		userName = myApp.getPrePoint("userName");
		// 检查提现账号
		checkDrawPayAccount(userID);
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		myApp = MyApplication.getInstance();
		back = (ImageView) findViewById(R.id.back);
		accountType = (Spinner) findViewById(R.id.accountType);
		accountType.setSelection(0);
		drawAccountType = 1;
		payAccount = (EditText) findViewById(R.id.payAccount); // 账号
		payUserName = (EditText) findViewById(R.id.payUserName); // 户主
		verifyCode = (EditText) findViewById(R.id.verifyCode);
		set = (Button) findViewById(R.id.set);
		getVerifyCode = (Button) findViewById(R.id.getVerifyCode); // 获取验证码
		back.setOnClickListener(this);
		set.setOnClickListener(this);
		getVerifyCode.setOnClickListener(this);
		accountType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Spinner position 0 gives type 1, position 1 gives type 2, and any later position
				// gives type 3.
				if (position == 0) {
					drawAccountType = 1;
				} else if (position == 1) {
					drawAccountType = 2;
				} else {
					drawAccountType = 3;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * 检查提现账号
	 * 
	 * @param userID
	 *            用户ID
	 */
	private void checkDrawPayAccount(String userID) {
		// 封装JSON
		final JSONObject json = new JSONObject();
		try {
			json.put("userID", userID);
		} catch (JSONException e1) {
			myApp.showLongToast("请求超时！");
		}
		new Thread() {
			public void run() {
				// The reply is handed to hd as CHECKPAYACCOUNT; the worker thread never touches
				// views.
				String jsonStr = HttpUtil.httpUtilPost("http://203.0.113.10:8080"
						+ "/sio_gouquan_web/checkDrawPayAccount.do", json);
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.CHECKPAYACCOUNT;
				hd.sendMessage(message);
			}
		}.start();
	}

	/**
	 * 设置提现账号
	 * 
	 * @param userID
	 *            用户ID
	 * @param payAccount
	 *            提现账号信息
	 */
	private void setDrawPayAccount(String userID, String payAccount) {
		// 封装JSON
		final JSONObject json = new JSONObject();
		try {
			json.put("userID", userID);
			// payAccount here is the combined "type,name,account" string built in onClick, not the
			// EditText field of the same name.
			json.put("drawPayAccount", payAccount);
		} catch (JSONException e1) {
			myApp.showLongToast("请求超时！");
		}
		new Thread() {
			public void run() {
				String jsonStr = HttpUtil.httpUtilPost("http://203.0.113.10:8080"
						+ "/sio_gouquan_web/setDrawPayAccount.do", json);
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.SETPAYACCOUNT;
				hd.sendMessage(message);
			}
		}.start();
	}

	/**
	 * 获取验证码
	 */
	private void getCode(final String phoneNumber) {
		new Thread() {
			public void run() {
				// The number is appended to the query string; onClick passes the stored user name
				// as this value.
				String jsonStr = HttpUtil
						.httpUtilGet("http://203.0.113.10:8080"
								+ "/sio_gouquan_web/getCheckCode.do?phoneNumber="
								+ phoneNumber);
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.GETMEGCODE;
				hd.sendMessage(message);
			}
		}.start();
	}

	/**
	 * handler处理消息
	 */
	private Handler hd = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String jsonStr = msg.getData().getString("jsonMsg");
			switch (msg.what) {
			// what 0 is a countdown tick from Times, with the seconds left in arg1. Each tick
			// disables the button, and the tick with arg1 of 1 re-enables it with its plain label.
			case 0:
				getVerifyCode.setEnabled(false);
				getVerifyCode.setText("重新发送(" + msg.arg1 + ")");
				if (msg.arg1 == 1) {
					getVerifyCode.setEnabled(true);
					getVerifyCode.setText("重新发送");
				}
				break;
			case MsgWhat.GETMEGCODE:
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					if (jsonObject.getBoolean("success")) {
						// The server returns the code itself, which is kept so onClick can compare
						// the typed input locally.
						msgCode = jsonObject.get("code").toString();
					} else {
						myApp.showLongToast("验证短信发送失败");
					}
				} catch (Exception e) {
					myApp.showLongToast(getResources().getString(
							R.string.error_msg));
				}
				break;
			case MsgWhat.CHECKPAYACCOUNT:
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					// parseBoolean on the string form accepts either JSON true or the string
					// "true"; anything else counts as failure.
					if (Boolean.parseBoolean(jsonObject.get("success")
							.toString())) {
						String type = jsonObject.get("type").toString(); // 账户类型
						String accountName = jsonObject.get("accountName")
								.toString(); // 账户名称
						String account = jsonObject.get("account").toString(); // 账户
						// The stored type label is mapped back to its spinner position and
						// drawAccountType. An unrecognised label leaves both as they were.
						if (type.equals("支付宝账户")) {
							accountType.setSelection(0);
							drawAccountType = 1;
						} else if (type.equals("微信账户")) {
							accountType.setSelection(1);
							drawAccountType = 2;
						} else if (type.equals("银行卡账户")) {
							accountType.setSelection(2);
							drawAccountType = 3;
						}
						// The fields show masked forms (mode 1 for the account, 2 for the name).
						// The raw values are kept so an unchanged field can be resubmitted as the
						// original.
						payAccount.setText(StringToolkit
								.replaceStr(account, 1));
						payUserName.setText(StringToolkit.replaceStr(
								accountName, 2));
						boundAccount = account;
						boundName = accountName;
					} else {
						jsonObject.get("isBind");
					}
				} catch (Exception e) {
					myApp.showLongToast(getResources().getString(
							R.string.error_msg));
				}
				break;
			case MsgWhat.SETPAYACCOUNT:
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					if (Boolean.parseBoolean(jsonObject.get("success")
							.toString())) {
						myApp.showShortToast("设置成功");
					} else {
						myApp.showShortToast("设置失败");
					}
					// The screen closes after any parsed reply, success or not. A reply that fails
					// to parse keeps it open with an error toast.
					ManageActivity.pop(PayAccountActivity.this.getClass());
				} catch (Exception e) {
					myApp.showLongToast(getResources().getString(
							R.string.error_msg));
				}
				break;
			default:
				break;

			}

		}
	};

	/**
	 * 控件事件监听器
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			ManageActivity.pop(getClass());
			break;
		case R.id.getVerifyCode:
			// The countdown thread starts alongside the code request, and its first tick arrives
			// after one second.
			new Thread(new Times()).start();
			getCode(userName);
			break;
		case R.id.set:
			String drawAccountInfo = "";
			// 账号
			String account = payAccount.getText().toString().trim();
			// An untouched field still holds the masked text, so it is swapped back to the real
			// bound value before validation and sending.
			if (account.equals(StringToolkit.replaceStr(boundAccount, 1))) {
				account = boundAccount;
			}
			// 账户名称
			String accountName = payUserName.getText().toString().trim();
			if (accountName.equals(StringToolkit.replaceStr(boundName, 2))) {
				accountName = boundName;
			}
			if (!"".equals(account) && !"".equals(accountName)) {
				// The typed code must equal the last code returned by the server and be non-empty,
				// so submitting before any code has arrived fails.
				if (verifyCode.getText().toString().equals(msgCode)
						&& !verifyCode.getText().toString().equals("")) {
					switch (drawAccountType) {
					case 1:
						// Built as label, name, account joined by commas, e.g. type 2 with name N
						// and account A gives "微信账户,N,A".
						drawAccountInfo = "支付宝账户," + accountName + "," + account;
						break;
					case 2:
						drawAccountInfo = "微信账户," + accountName + "," + account;
						break;
					case 3:
						drawAccountInfo = "银行卡账户," + accountName + "," + account;
						break;
					default:
						drawAccountInfo = "未知账户," + accountName + "," + account;
						break;
					}
					setDrawPayAccount(userID, drawAccountInfo); // 保存提现账号
				} else {
					myApp.showShortToast("验证码输入错误");
				}
			} else {
				myApp.showShortToast("请完善提现账号信息!");
			}
			break;
		default:
			break;
		}
	}

	// 手机物理返回键监听事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back pops this activity through ManageActivity, and every key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 销毁返回上一层界面
			ManageActivity.pop(getClass());
		}
		return false;
	}

	/**
	 * Sends one tick per second through hd, counting from 60 down to 1, and stops after the tick
	 * for 1 or once the activity is finishing. An interrupted sleep sends nothing and retries the
	 * same count.
	 */
	class Times implements Runnable {// 根据倒计时 改变按钮文本
		public void run() {
			int count = 60;
			while (!isFinishing()) {
				try {
					Thread.sleep(1000);
					Message msg = new Message();
					msg.what = 0;
					msg.arg1 = count;
					hd.sendMessage(msg);
				} catch (InterruptedException e) {
					e.printStackTrace();
					continue;
				}
				if (count == 1) {
					break;
				}
				count--;
			}
		}
	}

}
