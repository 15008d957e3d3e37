/*
 * Lets the user change their personal signature. A non-empty entry is sent with the stored user ID
 * as a JSON POST on a background thread. The reply is posted to a handler made in onCreate, which
 * shows a success or failure toast and then closes the screen through ManageActivity in every
 * case. onCreate assigns the handler right after init, before any click can start a request.
 */
package com.zalvonix.gouquan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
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

/**
 * 编辑签名界面
 *
 */
public class EditSignActivity extends Activity implements View.OnClickListener {

	private ImageView back;
	private MyApplication myApp;
	/**
	 * Read from stored preferences in onCreate; the initial empty string applies until then.
	 */
	private String userID = "";// 用户编号
	private EditText userSign;// 签名编辑框
	private Button editSign;
	/**
	 * Made in onCreate on the main thread; the worker thread in edit posts replies to it.
	 */
	private Handler hd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ManageActivity.push(this);
		myApp = MyApplication.getInstance();
		// 获取用户ID
		userID = myApp.getPrePoint("userID");
		// 设置成应用程序的 布局
		setContentView(R.layout.editsign_layout);
		init();

		hd = new Handler() {
			public void handleMessage(android.os.Message msg) {

				super.handleMessage(msg);
				String jsonStr = msg.getData().getString("jsonMsg");

				switch (msg.what) {
				case MsgWhat.EDITSIGN:
					try {
						// success is turned into text and then parsed, so a JSON true and the
						// string "true" both count as success.
						JSONObject jsonObject = new JSONObject(jsonStr);
						if (Boolean.parseBoolean(jsonObject.get("success")
								.toString())) {
							// 签名设置成功
							myApp.showLongToast("签名设置成功");
						} else {
							myApp.showLongToast("签名设置失败");
						}
					} catch (Exception e) {
						myApp.showLongToast(getResources().getString(
								R.string.error_msg));
					} finally {
						// Runs after success, failure and parse errors alike, so any reply closes
						// the screen.
						ManageActivity.pop(EditSignActivity.this.getClass());
					}
					break;
				}

			};
		};

	}

	/**
	 * 初始化对象
	 */
	private void init() {
		back = (ImageView) findViewById(R.id.back);
		editSign = (Button) findViewById(R.id.editSign);
		userSign = (EditText) findViewById(R.id.userSign);
		// 设置点击事件监听器
		back.setOnClickListener(this);
		editSign.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			ManageActivity.pop(getClass());
			break;
		case R.id.editSign:
			String sign = userSign.getText().toString();
			// Only the exact empty string is rejected; a signature of only spaces is still sent.
			if ("".equals(sign)) {
				myApp.showShortToast("请输入签名");
				break;
			}
			edit(userID, sign);
			break;
		}
	}

	/**
	 * 设置签名
	 * 
	 * @param useID
	 * @param sign
	 */
	private void edit(final String useID, final String sign) {
		// The request body carries the keys userID and personalSignature.
		JSONObject json = new JSONObject();
		try {

			json.put("userID", useID);
			json.put("personalSignature", sign);

		} catch (JSONException e) {
			myApp.showLongToast("请求超时！");
		}

		// json is effectively final, which lets this anonymous thread capture it.
		new Thread() {
			@Override
			public void run() {
				String jsonStr = HttpUtil.httpUtilPost(
						"http://203.0.113.10:8080/sio_gouquan_web" + "/editSign.do", json);

				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				// EDITSIGN routes the reply to the matching case in the handler.
				message.what = MsgWhat.EDITSIGN;
				hd.sendMessage(message);

			}
		}.start();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ManageActivity.pop(getClass());
		}
		// Returns false for every key, the back key included, after the pop above.
		return false;
	}

}
