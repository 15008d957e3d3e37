/*
 * Lets the user exchange a count of shake points for duibi. A valid amount opens a confirmation
 * popup, and the popup's confirm button calls back into this activity's onClick. Confirming starts
 * two chained network calls on background threads: an exchange GET, then, only if it succeeds, a
 * POST that saves the duibi. Each reply comes back through the Handler hd, keyed by msg.what.
 * shakeCount and duibiCount are set when the popup opens and are read again on confirm, so the
 * confirmation always uses the amounts that were shown to the user.
 */
package com.zalvonix.gouquan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.common.HttpUtil;
import com.zalvonix.gouquan.common.ManageActivity;
import com.zalvonix.gouquan.common.MsgWhat;
import com.zalvonix.gouquan.common.MyApplication;
import com.zalvonix.gouquan.popupwindow.ExchangedbPopUpWindow;

import org.json.JSONException;
import org.json.JSONObject;

public class ReChangeActivity extends Activity implements View.OnClickListener {
	// 返回
	private ImageView back;
	// 充值
	private Button rechange;
	// 请输入要兑换的摇奖书
	private EditText shake_num;
	// 点击兑换后弹出框
	private ExchangedbPopUpWindow popupWindow;
	// intent
	private Intent intent;
	// 摇奖书总量
	private String totalShake;
	// 显示当前摇奖书总量
	private TextView totalShakeCount;
	// 摇奖书兑换数量
	private int shakeCount = 0;
	// 兑换后获得兑币数量
	private int duibiCount = 0;
	// 用户ID
	private String userID;
	// 用户的兑币账号
	private String duiduiID;
	// 申明全局变量
	private MyApplication myApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ManageActivity.push(this);
		// 获取MyApplication
		myApp = MyApplication.getInstance();
		// 获得用户ID
		userID = myApp.getPrePoint("userID");
		// This account ID, not userID, is what saveDuiBi later sends under the "userID" key.
		duiduiID = myApp.getPrePoint("duiduiAccountID");
		setContentView(R.layout.rechange_layout);
		intent = getIntent();
		// 获取摇奖书总量
		totalShake = intent.getStringExtra("totalShake");
		init();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		rechange = (Button) findViewById(R.id.rechange);
		shake_num = (EditText) findViewById(R.id.shake_num);
		totalShakeCount = (TextView) findViewById(R.id.totalShakeCount);
		totalShakeCount.setText("您当前现有爽点：" + totalShake);
		back.setOnClickListener(this);
		rechange.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			ManageActivity.pop(getClass());
			break;
		case R.id.rechange: {
			// 非数字输入按0处理
			int inputCount;
			// Empty or non-numeric text makes parseInt throw, and the fallback of 0 then fails the
			// check below, so the user sees the same warning toast.
			try {
				inputCount = Integer.parseInt(shake_num.getText().toString());
			} catch (NumberFormatException e) {
				inputCount = 0;
			}
			// Only positive multiples of 5 pass: 3 and 7 are rejected, while 5 and 10 are
			// accepted.
			if (inputCount < 5
					|| (inputCount % 5) != 0) {
				myApp.showShortToast(
						"兑换数量不能少于5个，并且必须是5的倍数！");
			} else {
				shakeCount = inputCount;
				// 摇奖书兑换时汇率为1摇奖书＝0.8兑币
				duibiCount = (int) (shakeCount * MsgWhat.EXCHANGERATE);
				// The activity itself is passed as the popup's click listener, which is how the
				// popup's btn_bind click reaches the case below.
				popupWindow = new ExchangedbPopUpWindow(this, this, shakeCount,
						duibiCount);
				popupWindow.showAtLocation((View) findViewById(R.id.main),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		}
		// The popup's confirm button. It uses shakeCount and duibiCount as stored when the popup
		// was opened.
		case R.id.btn_bind:
			popupWindow.dismiss();
			exchangeDuiBi(userID, shakeCount, duibiCount);
			break;
		default:
			break;
		}
	}

	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there and
	 * may show toasts and close the page.
	 */
	private Handler hd = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String jsonStr = msg.getData().getString("jsonMsg");
			JSONObject json = null;
			switch (msg.what) {
			// 摇奖书兑换结果
			case MsgWhat.EXCHANGEDUIBI: {
				try {
					json = new JSONObject(jsonStr);
					// Any "success" value whose text is not "true" counts as failure; a missing
					// key or unparsable reply throws and ends in the catch below.
					boolean success = Boolean.parseBoolean((json.get("success")
							.toString()));
					if (success) {
						// The save step starts only after the exchange reports success, so a
						// failed exchange never credits duibi.
						saveDuiBi(duiduiID, duibiCount);
					} else {
						myApp.showLongToast(
								"错误");
					}
				} catch (Exception e) {
					myApp.showLongToast(getResources().getString(
							R.string.error_msg));
				}
				break;
			}
			//保存兑币到兑币表结果
			case MsgWhat.SAVEDBBYID:{
				try {
					json = new JSONObject(jsonStr);
					boolean success = Boolean.parseBoolean((json.get("success")
							.toString()));
					if(success){
						myApp.showLongToast(
						"兑换成功");
						// The page is closed only once both the exchange and the save have
						// succeeded.
						ManageActivity.pop(ReChangeActivity.this.getClass());
					}else{
						myApp.showLongToast(
								"错误");
					}
				} catch (Exception e) {
					myApp.showLongToast(getResources().getString(
							R.string.error_msg));
				}
				
				break;
			}
			default:
				break;
			}
		}
	};

	// 兑换兑币
	private void exchangeDuiBi(final String userID, final int shakeCount,
			final int duibiCount) {
		// The HTTP call runs off the main thread; its raw reply is handed back through hd under
		// the "jsonMsg" key.
		new Thread() {
			public void run() {
				// The user ID and both counts travel as query parameters on the exchange request.
				String jsonStr = HttpUtil.httpUtilGet("http://203.0.113.10:8080/sio_gouquan_web/exchangeDuiBi.do"
						+ "?userId=" + userID
						+ "&shakeCount=" + shakeCount + "&duibiCount="
						+ duibiCount);
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				// 设置消息标签
				message.what = MsgWhat.EXCHANGEDUIBI;
				// 发送消息
				hd.sendMessage(message);
			}
		}.start();
	}

	// 将兑换的兑币加入数据库
	private void saveDuiBi(final String userID, final int duibiCount) {
		JSONObject json = new JSONObject();
		try {
			json.put("userID", userID);
			json.put("duibiCount", duibiCount);
		} catch (JSONException e) {
		}
		// Same pattern as exchangeDuiBi, but this one posts the JSON body and tags its reply
		// SAVEDBBYID so the handler can tell the two apart.
		new Thread() {
			public void run() {
				String jsonStr = HttpUtil.httpUtilPost(
						"http://203.0.113.20:16666/ddhuan/saveDuiBiByUserID.do", json);
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				// 设置消息标签
				message.what = MsgWhat.SAVEDBBYID;
				// 发送消息
				hd.sendMessage(message);
			}
		}.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the page through ManageActivity. super.onKeyDown is never called, and false
		// is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ManageActivity.pop(getClass());
		}
		return false;
	}
}
