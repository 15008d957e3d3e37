/*
 * Receives WeChat SDK callbacks for a login request. A successful auth response starts a
 * background server lookup by openId. The handler, on the main thread, then either saves the
 * user's fields to preferences or opens AddSignLoginInfoActivity to bind a phone number. Any other
 * response shows a toast. The activity finishes after a request callback, after a failed response
 * and after the handler runs.
 */
package com.zalvonix.gouquan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.activity.AddSignLoginInfoActivity;
import com.zalvonix.gouquan.common.HttpUtil;
import com.zalvonix.gouquan.common.MyApplication;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 微信登录回调：已绑定的微信用户直接登录，否则去补充注册信息
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;
	private MyApplication myApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		myApp = MyApplication.getInstance();
		api = myApp.api;
		// handleIntent returning false means the intent carried no SDK callback, so the activity
		// closes.
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent pointing at the newest callback intent.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		// Error code 0 means success. The cast to SendAuth.Resp is needed to read the nickname.
		if (resp.errCode == 0 && resp instanceof SendAuth.Resp) {
			// 授权成功，查询该微信用户是否已有账号
			checkUser(resp.openId, ((SendAuth.Resp) resp).nickname);
			// Returns without finishing. The handler finishes the activity after the lookup.
			return;
		}
		// The -2 and -4 codes map to the cancel and deny messages, and every other code maps to
		// the unknown message.
		if (resp.errCode == -2) {
			myApp.showShortToast(getResources().getString(R.string.errcode_cancel));
		} else if (resp.errCode == -4) {
			myApp.showShortToast(getResources().getString(R.string.errcode_deny));
		} else {
			myApp.showShortToast(getResources().getString(R.string.errcode_unknown));
		}
		finish();
	}

	private void checkUser(final String weixinId, final String nickname) {
		// The HTTP call runs on its own thread, and the result is passed to the handler, which
		// shows toasts and starts activities on the main thread.
		new Thread() {
			public void run() {
				String jsonStr = HttpUtil.httpUtilGet("http://203.0.113.10:8080/sio_gouquan_web/checkUserByTencenId.do?weixinId="
						+ Uri.encode(weixinId));
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				// The ID and nickname travel in the bundle so the handler can pass them on to the
				// registration screen.
				b.putString("weixin_id", weixinId);
				b.putString("user_name", nickname);
				Message message = new Message();
				message.setData(b);
				message.what = 1;
				hd.sendMessage(message);
			}
		}.start();
	}

	/**
	 * A Handler built without a Looper binds to the thread that constructs it. That is the main
	 * thread, because field initializers run when the activity is created.
	 */
	private Handler hd = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			try {
				// A parse failure or a missing key lands in the catch and shows the generic error
				// message.
				JSONObject jsonObject = new JSONObject(b.getString("jsonMsg"));
				// The success flag may arrive as a boolean or a string, so it goes through
				// toString and parseBoolean.
				if (Boolean.parseBoolean(jsonObject.get("success").toString())) {
					if (jsonObject.getBoolean("exist")) {
						// 已有账号：和账号登录一样保存用户信息
						JSONArray array = jsonObject.getJSONArray("userInfo");
						// Takes the first userInfo entry. The userID key saved here is the one
						// UserActivity checks to decide whether the user is logged in.
						JSONObject user = (JSONObject) array.opt(0);
						myApp.putPrePoint("userID", user.getString("UserID"));
						myApp.putPrePoint("userName", user.getString("userAccount"));
						myApp.putPrePoint("roleName", user.getString("roleName"));
						myApp.putPrePoint("duiduiAccountID", user.getString("duiduiAccountID"));
						myApp.showLongToast("登陆成功");
					} else {
						// 首次微信登录：绑定手机号并设置密码
						Intent intent = new Intent(WXEntryActivity.this, AddSignLoginInfoActivity.class);
						intent.putExtra("user_name", b.getString("user_name"));
						intent.putExtra("msg", "首次使用微信登录，请绑定手机号并设置登录密码");
						intent.putExtra("weixin_id", b.getString("weixin_id"));
						intent.putExtra("type", 1);
						startActivity(intent);
					}
				} else {
					myApp.showLongToast("错误");
				}
			} catch (Exception e) {
				myApp.showLongToast(getResources().getString(R.string.error_msg));
			}
			// Finishes on every outcome, so control returns to the screen that started the login.
			finish();
		}
	};
}
