/*
 * Walks the user through a three-step pay-password reset: enter a phone number, enter the SMS
 * code, then enter the new password twice. Clicks in onClick switch between the step1, step2 and
 * step3 panels and start background threads. Each thread posts its result to the Handler hd, which
 * updates the views. The code returned by the server is kept in msgCode and compared on the device
 * before step 3 opens. The number typed in step 1 is reused as the account for the reset request,
 * while the Times runnable posts one countdown tick per second to drive the resend button.
 */
package com.zalvonix.gouquan.activity;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.common.HttpUtil;
import com.zalvonix.gouquan.common.ManageActivity;
import com.zalvonix.gouquan.common.MsgWhat;
import com.zalvonix.gouquan.common.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

//忘记支付密码
public class ForgetPayPWDActivity extends Activity implements OnClickListener {
	private MyApplication myApp;
	private ImageView back, goMsgCode, gobackPhone, goPwd, gobackMsg,
			resetPwd;
	private LinearLayout step1, step2, step3;
	private EditText reg_userName, reg_verifyCode, password1, password2;
	private Handler hd;
	/**
	 * msgCode starts empty, and the goPwd check rejects an empty entry, so no input can pass step
	 * 2 until the server has returned a code.
	 */
	private String msgCode = "", userName = "", userID = "";
	private TextView phoneNumber;
	private Button reGet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ManageActivity.push(this);
		setContentView(R.layout.forget_paypwd_layout);
		myApp = MyApplication.getInstance();
		// userID comes from the app's stored preferences at creation and is sent unchanged with
		// the reset request.
		userID = myApp.getPrePoint("userID");
		init();
		// Created in onCreate, so handleMessage runs on the UI thread; the worker threads and
		// Times only post messages to it and never touch views directly.
		hd = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String jsonStr = msg.getData().getString("jsonMsg");
				JSONObject jsonObject;
				switch (msg.what) {
				// Countdown tick from Times: arg1 runs 60 down to 1, so the button shows 重新发送(60),
				// (59) and so on while disabled, and is re-enabled with its plain label when the
				// tick carries 1.
				case 0:
					reGet.setEnabled(false);
					reGet.setText("重新发送" + "(" + msg.arg1 + ")");
					if (msg.arg1 == 1) {
						reGet.setEnabled(true);
						reGet.setText("重新发送");
					}
					break;
				case MsgWhat.GETMEGCODE:
					try {
						jsonObject = new JSONObject(jsonStr);
						if (jsonObject.getBoolean("success")) {
							// The server's code is stored so goPwd can compare the user's entry
							// against it locally.
							msgCode = jsonObject.get("code").toString();
						} else
							myApp.showLongToast("验证短信发送失败");
					} catch (Exception e) {
						myApp.showLongToast(getResources().getString(
								R.string.error_msg));
					}
					break;
				case MsgWhat.RESETPED:
					try {
						jsonObject = new JSONObject(jsonStr);
						if (jsonObject.getBoolean("success")) {
							myApp.showShortToast("密码重置成功");
							// After a successful reset the activity removes itself through
							// ManageActivity using its own class.
							ManageActivity
									.pop(ForgetPayPWDActivity.this.getClass());
						} else
							myApp.showLongToast(jsonObject.get("msg")
									.toString());
					} catch (Exception e) {
						myApp.showLongToast(getResources().getString(
								R.string.error_msg));
					}
					break;
				}
			}
		};
	}

	private void init() {
		step1 = (LinearLayout) findViewById(R.id.step1);
		step2 = (LinearLayout) findViewById(R.id.step2);
		step3 = (LinearLayout) findViewById(R.id.step3);
		step1.setVisibility(View.VISIBLE);

		back = (ImageView) findViewById(R.id.back);

		goMsgCode = (ImageView) findViewById(R.id.goMsgCode);
		gobackPhone = (ImageView) findViewById(R.id.gobackPhone);

		goPwd = (ImageView) findViewById(R.id.goPwd);
		gobackMsg = (ImageView) findViewById(R.id.gobackMsg);

		resetPwd = (ImageView) findViewById(R.id.resetPwd);

		reg_userName = (EditText) findViewById(R.id.reg_userName);
		reg_verifyCode = (EditText) findViewById(R.id.reg_verifyCode);
		password1 = (EditText) findViewById(R.id.password1);
		password2 = (EditText) findViewById(R.id.password2);
		phoneNumber = (TextView) findViewById(R.id.phoneNumber);
		reGet = (Button) findViewById(R.id.reGet);
		back.setOnClickListener(this);
		goMsgCode.setOnClickListener(this);
		gobackPhone.setOnClickListener(this);
		goPwd.setOnClickListener(this);
		gobackMsg.setOnClickListener(this);
		resetPwd.setOnClickListener(this);
		reGet.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			ManageActivity.pop(ForgetPayPWDActivity.this.getClass());
			break;
		case R.id.goMsgCode:
			// userName holds the step-1 number and is later sent as the account in resetPWD; it is
			// shown on step 2 with a +86 prefix.
			userName = reg_userName.getText().toString();
			phoneNumber.setText("+86 " + userName);
			step1.setVisibility(View.GONE);
			step2.setVisibility(View.VISIBLE);
			// The countdown thread and the code request start together, so the resend button is
			// locked while the first SMS is in flight.
			new Thread(new Times()).start();
			getCode(userName);
			break;
		case R.id.gobackPhone:
			step1.setVisibility(View.VISIBLE);
			step2.setVisibility(View.GONE);
			break;
		case R.id.goPwd:
			// Both the match and the non-empty test are needed: with msgCode still empty, an empty
			// entry would otherwise equal it.
			if (reg_verifyCode.getText().toString().equals(msgCode)
					&& !(reg_verifyCode.getText().toString().equals(""))) {
				step2.setVisibility(View.GONE);
				step3.setVisibility(View.VISIBLE);
			} else {
				myApp.showShortToast("验证码输入错误");

			}
			break;
		case R.id.reGet:
			// Re-reads the step-1 field, which the user can only change by going back; each press
			// starts another countdown thread and another request.
			userName = reg_userName.getText().toString();
			new Thread(new Times()).start();
			getCode(userName);
			break;
		case R.id.gobackMsg:
			step2.setVisibility(View.VISIBLE);
			step3.setVisibility(View.GONE);
			break;
		case R.id.resetPwd:
			String pwd1 = password1.getText().toString();
			String pwd2 = password2.getText().toString();
			// Only equality of the two entries is checked before sending; the phone number from
			// step 1 is the account.
			if (pwd1.equals(pwd2)) {
				resetPWD(userName, pwd1, userID);
			} else {
				myApp.showShortToast("两次输入的密码不一致");
			}
			break;
		}
	}

	/* 取得验证码 */
	private void getCode(final String phoneNumber) {
		// Runs the GET on a worker thread with the number as the phoneNumber query parameter and
		// posts the raw response string as jsonMsg with what GETMEGCODE.
		new Thread() {
			@Override
			public void run() {
				String jsonStr = HttpUtil
						.httpUtilGet("http://203.0.113.1:8080/sio_gouquan_web/getCheckCode.do?phoneNumber="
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

	private void resetPWD(final String phoneNumber, final String password,
			final String userID) {
		// Request body carries userAccount, userID and newPassword, and is POSTed on a worker
		// thread; the reply reaches hd as RESETPED.
		final JSONObject json = new JSONObject();
		try {
			json.put("userAccount", phoneNumber);
			json.put("userID", userID);
			json.put("newPassword", password);
		} catch (JSONException e1) {
			// A failed put only shows this toast; the request below is still sent with whatever
			// fields were set.
			myApp.showLongToast("请求超时！");
		}
		new Thread() {
			@Override
			public void run() {
				String jsonStr = HttpUtil.httpUtilPost(
						"http://203.0.113.1:8080/sio_gouquan_web/resetPayPassWordById.do", json);
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.RESETPED;
				hd.sendMessage(message);
			}
		}.start();
	}

	// 重新发送按钮的60秒倒计时
	class Times implements Runnable {
		@Override
		public void run() {
			// Starts at 60; each pass sleeps one second, posts x, and stops after posting 1,
			// giving 60 ticks over about 60 seconds. On interruption, continue skips the
			// decrement, so the same value is sent again on the next pass.
			int x = 60;
			while (true) {
				try {
					Thread.sleep(1000);
					Message message = new Message();
					message.what = 0;
					message.arg1 = x;
					hd.sendMessage(message);
				} catch (InterruptedException e) {
					e.printStackTrace();
					continue;
				}
				if (x == 1) {
					break;
				}
				x--;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key pops this activity through ManageActivity; false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ManageActivity.pop(ForgetPayPWDActivity.this.getClass());
		}
		return false;
	}
}
