/*
 * Collects a real name, ID number, sex, age and phone number, checks that the four text fields are
 * filled, and posts them as one JSON object from a background thread. The thread passes the raw
 * response string to the handler `hd` in a message tagged `MsgWhat.USERAUTHENTICATE`. The handler
 * parses that response on the main thread. When `success` is true it shows a confirmation and
 * leaves the screen through `ManageActivity.pop`; otherwise it shows a failure toast. When the
 * activity is started with a `u_id` extra, that value is added to the request.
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
import android.widget.Spinner;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.adapter.SexAdapter;
import com.zalvonix.gouquan.common.HttpUtil;
import com.zalvonix.gouquan.common.ManageActivity;
import com.zalvonix.gouquan.common.MsgWhat;
import com.zalvonix.gouquan.common.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证：提交真实姓名、身份证号、性别、年龄、手机号
 */
public class UserAuthenticateActivity extends Activity implements OnClickListener {

	private ImageView back;
	private Button submit;
	private EditText trueName, identitifyID, userAge, userPhone;
	private Spinner userSex;
	private MyApplication myApp;
	/**
	 * Starts as an empty string and is replaced in `onCreate` with what
	 * `myApp.getPrePoint("userID")` returns, before any submit can happen.
	 */
	private String userID = "";
	private String u_id;// 重新提交时上次认证请求的编号
	/**
	 * Rows for the sex spinner, each a map with `typeID` and `typeName`. It is filled once in
	 * `init` and given to `SexAdapter`.
	 */
	private ArrayList<HashMap<String, Object>> sexList = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ManageActivity.push(this);
		setContentView(R.layout.activity_user_authenticate_layout);
		myApp = MyApplication.getInstance();
		userID = myApp.getPrePoint("userID");
		// Null when the starting intent has no `u_id` extra, and `authenticate` then leaves the
		// key out of the JSON.
		u_id = getIntent().getStringExtra("u_id");
		// Must run after `setContentView`, because every `findViewById` in `init` needs the
		// inflated layout.
		init();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		submit = (Button) findViewById(R.id.submit);
		trueName = (EditText) findViewById(R.id.trueName);
		identitifyID = (EditText) findViewById(R.id.identitifyID);
		userSex = (Spinner) findViewById(R.id.userSex);
		userAge = (EditText) findViewById(R.id.userAge);
		userPhone = (EditText) findViewById(R.id.userPhone);
		// The insertion order fixes the spinner positions: position 0 is typeID "1" (男) and
		// position 1 is typeID "2" (女).
		addSex("1", "男");
		addSex("2", "女");
		userSex.setAdapter(new SexAdapter(this, sexList));
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	private void addSex(String typeID, String typeName) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("typeID", typeID);
		map.put("typeName", typeName);
		sexList.add(map);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			ManageActivity.pop(getClass());
			break;
		case R.id.submit:
			String name = trueName.getText().toString();
			String identity = identitifyID.getText().toString();
			String age = userAge.getText().toString();
			String phone = userPhone.getText().toString();
			// The checks run in form order and stop at the first empty field, so only one toast
			// appears per tap. Only exact "" fails, so text made of spaces passes.
			if ("".equals(name)) {
				myApp.showShortToast("请输入真实姓名");
				break;
			}
			if ("".equals(identity)) {
				myApp.showShortToast("请输入身份证号");
				break;
			}
			if ("".equals(age)) {
				myApp.showShortToast("请输入年龄");
				break;
			}
			if ("".equals(phone)) {
				myApp.showShortToast("请输入手机号");
				break;
			}
			// The server receives the display label (`typeName`), not the `typeID`.
			String sex = ((HashMap<?, ?>) userSex.getSelectedItem()).get("typeName").toString();
			authenticate(name, identity, sex, age, phone);
			break;
		}
	}

	// 提交认证信息
	private void authenticate(String name, String identity, String sex, String age, String phone) {
		final JSONObject json = new JSONObject();
		try {
			json.put("userId", userID);
			json.put("trueName", name);
			json.put("identityID", identity);
			json.put("sex", sex);
			json.put("age", age);
			json.put("phone", phone);
			if (u_id != null) {
				json.put("u_id", u_id);
			}
		} catch (JSONException e) {
			myApp.showLongToast("请求超时！");
		}
		// The POST runs off the main thread. `json` is final so the anonymous thread can capture
		// it.
		new Thread() {
			public void run() {
				String jsonStr = HttpUtil.httpUtilPost("http://203.0.113.10:8080/sio_gouquan_web/userAuthenticate.do", json);
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.USERAUTHENTICATE;
				// `hd` is created when the activity is constructed on the main thread, so
				// `handleMessage` runs there and can show toasts and pop the activity.
				hd.sendMessage(message);
			}
		}.start();
	}

	private Handler hd = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String jsonStr = msg.getData().getString("jsonMsg");
			switch (msg.what) {
			case MsgWhat.USERAUTHENTICATE:
				try {
					// A null or non-JSON response, or a missing `success` key, throws here and
					// ends in the generic `error_msg` toast.
					JSONObject jsonObject = new JSONObject(jsonStr);
					// The value goes through `toString` and then `parseBoolean`, so a boolean
					// `true` or the string "true" (in any letter case) counts as success. Anything
					// else counts as a rejected submission.
					if (Boolean.parseBoolean(jsonObject.get("success").toString())) {
						myApp.showLongToast("已提交认证信息，请等待审核");
						ManageActivity.pop(UserAuthenticateActivity.this.getClass());
					} else {
						myApp.showShortToast("认证信息提交失败");
					}
				} catch (Exception e) {
					myApp.showShortToast(getResources().getString(R.string.error_msg));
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
		// Returns false for every key, including after popping on back.
		return false;
	}
}
