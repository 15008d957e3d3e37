/*
 * Runs the password-reset screen: the user requests an SMS code for an 11-character phone number,
 * then enters the code and a new password twice. Requesting a code stores the number in userName,
 * disables the resend label and starts two threads: Times posts a 60-second countdown and getCode
 * fetches the code, which hd saves in msgCode. doOK checks the fields against userName and msgCode
 * locally and only then calls resetPWD. On success, hd swaps LoginFragment into main_layout using
 * the transaction begun in onCreateView.
 */
package com.zalvonix.gouquan.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.common.HttpUtil;
import com.zalvonix.gouquan.common.MsgWhat;
import com.zalvonix.gouquan.common.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdFragment extends Fragment implements View.OnClickListener {
	private MyApplication myApp;
	private View forget_view;
	private ImageView back;
	private EditText reg_userName, reg_verifyCode, password1, password2;
	private Button OK;
	private TextView reGet;
	/**
	 * msgCode stays "" until the server returns a code; userName holds the number the last code
	 * was requested for.
	 */
	private String msgCode = "", userName = "", password = "";// 验证码
	private ForgetPwdFragment forgetFragment;
	FragmentTransaction transaction;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		forgetFragment = this;
		forget_view = inflater.inflate(R.layout.forgetpwd_layout, container,
				false);
		transaction = this.getFragmentManager().beginTransaction();
		init(forget_view);
		// hd is assigned before any click can start a thread that posts to it.
		hd = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String jsonStr = msg.getData().getString("jsonMsg");
				switch (msg.what) {
				// Countdown tick: arg1 runs 60 down to 1, so the label reads "(60)" after one
				// second and, on the tick with 1, is reset and re-enabled.
				case 0:
					reGet.setEnabled(false);
					reGet.setText("重新发送" + "(" + msg.arg1 + ")");
					if (msg.arg1 == 1) {
						reGet.setEnabled(true);
						reGet.setText("重新发送");
					}
					break;
				case MsgWhat.GETMEGCODE:
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(jsonStr);
						// getBoolean accepts a boolean or the strings "true" and "false"; a
						// missing key throws into the catch.
						if ((jsonObject.getBoolean("success"))) {
							msgCode = jsonObject.get("code").toString();
						} else {
							myApp.showLongToast("验证短信发送失败");
						}
					} catch (Exception e) {
						myApp.showLongToast(myApp.getResources().getString(
								R.string.error_msg));
					}
					break;
				case MsgWhat.RESETPED:
					JSONObject jsonObject7 = null;
					try {
						jsonObject7 = new JSONObject(jsonStr);
						if ((jsonObject7.getBoolean("success"))) {
							myApp.showShortToast("密码重置成功");
							LoginFragment login = new LoginFragment();
							// Removes this fragment and puts LoginFragment into main_layout.
							transaction.remove(forgetFragment);
							transaction.replace(R.id.main_layout, login)
									.commit();
						} else {
							myApp.showLongToast("密码重置失败，请稍后再试");
						}
					} catch (Exception e) {
						myApp.showLongToast(myApp.getResources().getString(
								R.string.error_msg));
					}
					break;
				}

			}
		};
		return forget_view;
	}

	private void init(View view) {
		myApp = MyApplication.getInstance();
		back = (ImageView) view.findViewById(R.id.back);
		reg_userName = (EditText) view.findViewById(R.id.freg_userName);
		reg_verifyCode = (EditText) view.findViewById(R.id.freg_verifyCode);
		password1 = (EditText) view.findViewById(R.id.fpassword1);
		password2 = (EditText) view.findViewById(R.id.fpassword2);
		OK = (Button) view.findViewById(R.id.wangji_button_OK);
		reGet = (TextView) view.findViewById(R.id.freGet);
		back.setOnClickListener(this);
		reGet.setOnClickListener(this);
		OK.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			LoginFragment login = new LoginFragment();
			transaction.remove(this);
			transaction.replace(R.id.main_layout, login).commit();
			break;
		case R.id.freGet:
			userName = reg_userName.getText().toString();
			if (!"".equals(userName) && userName != null) {
				// Only the length is checked: a 10-character entry is rejected, and any 11
				// characters pass.
				if (userName.length() == 11) {
					// The label is disabled before the countdown starts; the countdown's last tick
					// re-enables it.
					reGet.setEnabled(false);
					new Thread(new Times()).start();
					getCode(userName);
				} else {
					myApp.showShortToast("手机号码不合法");
				}
			} else {
				myApp.showShortToast("手机号不能为空");
			}
			break;
		case R.id.wangji_button_OK:
			doOK();
			break;
		}
	}

	/**
	 * Checks run in order, and the first failure shows a toast and stops. An empty userName means
	 * no code was requested, and the phone field must still equal userName, so editing the number
	 * after requesting forces a new code.
	 */
	private void doOK() {
		String phone = reg_userName.getText().toString(), pwd1 = password1
				.getText().toString(), pwd2 = password2.getText().toString();
		// 用户输入的验证码，与服务器返回的msgCode比较
		String code = reg_verifyCode.getText().toString();
		// "" == compares references; the equals call does the actual emptiness test.
		if (phone == null || "" == phone || phone.equals("")) {
			myApp.showShortToast("手机号不能为空");
		} else if (pwd1 == null || "" == pwd1 || pwd1.equals("")) {
			myApp.showShortToast("密码不能为空");
		} else if (pwd2 == null || "" == pwd2 || pwd2.equals("")) {
			myApp.showShortToast("请再次输入密码");
		} else if (userName == null || "" == userName || userName.equals("")) {
			myApp.showShortToast("请先获取验证码");
		} else if (code == null || "" == code || code.equals("")) {
			myApp.showShortToast("验证码不能为空");
		} else if (!phone.equals(userName)) {
			myApp.showShortToast("修改手机号码后请重新发送验证码");
		} else if (!pwd1.equals(pwd2)) {
			myApp.showShortToast("俩次输入的密码不相同");
		} else {
			password = pwd1;
			// The entered code must equal msgCode exactly; while msgCode is still "", no entry can
			// pass, since empty codes were rejected above.
			if (reg_verifyCode.getText().toString().equals(msgCode)
					&& !reg_verifyCode.getText().toString().equals("")) {
				resetPWD(userName, password);
			} else {
				myApp.showShortToast("验证码输入错误");
			}
		}
	}

	private Handler hd;

	/**
	 * Sends ticks 60, 59, ..., 1 one second apart, then returns; an interrupted sleep skips the
	 * decrement, so that tick is retried.
	 */
	class Times implements Runnable {
		@Override
		public void run() {
			int times = 60;
			while (true) {
				try {
					Thread.sleep(1000);
					Message message = new Message();
					message.what = 0;
					message.arg1 = times;
					hd.sendMessage(message);
				} catch (InterruptedException e) {
					e.printStackTrace();
					continue;
				}
				if (times == 1) {
					return;
				}
				--times;
			}
		}
	}

	/**
	 * The number is URI-encoded into the query string, and the reply goes to hd as GETMEGCODE.
	 */
	private void getCode(final String phoneNumber) {
		new Thread() {
			public void run() {
				String jsonStr = HttpUtil
						.httpUtilGet("http://203.0.113.10:8080/sio_gouquan_web/getCheckCode.do?phoneNumber="
								+ Uri.encode(phoneNumber));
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
	 * Only the account and new password are sent; the code was checked locally in doOK.
	 */
	private void resetPWD(String phoneNumber, String password) {
		JSONObject json = new JSONObject();
		try {
			json.put("userAccount", phoneNumber);
			json.put("newPassword", password);
		} catch (JSONException e1) {
			myApp.showLongToast("请求超时！");
		}
		new Thread() {
			public void run() {
				String jsonStr = HttpUtil
						.httpUtilPost(
								"http://203.0.113.10:8080/sio_gouquan_web/getPassword.do",
								json);
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.RESETPED;
				hd.sendMessage(message);
			}
		}.start();

	}

}
