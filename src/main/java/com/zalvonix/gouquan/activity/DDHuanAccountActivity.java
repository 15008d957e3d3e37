/*
 * Binds or unbinds the user's 兑兑换 account. onCreate reads the current bind state and account name
 * from the launching Intent, and init shows either the login form or the bound panel. To bind,
 * loginDDH posts the entered credentials to the account service; on success the handler stores the
 * returned id and opens a BindDDHPopUpWindow whose listener is this activity. Its btn_bind click
 * comes back into onClick, which calls bindDDHAccount with the saved name and id. All three
 * requests run on worker threads and report to hd by message code. A successful bind or unbind
 * updates the stored duiduiAccountID preference and closes the screen.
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
import com.zalvonix.gouquan.popupwindow.BindDDHPopUpWindow;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑兑换账号绑定
 */
public class DDHuanAccountActivity extends Activity implements OnClickListener {
	
	private ImageView back;//返回
	private Button loginDDH, cancelBinding;//登录兑兑换，解除绑定
	private EditText ddhAccount, ddhPassWord;//兑兑换账号
	private LinearLayout unBinding, binding;
	private TextView ddhBindText;
	private Intent intent;
	private String ddhuanAccountText, ddhName, ddhID;//兑兑换账号
	private Boolean bindState;//兑兑换绑定状态
	private String userID = "";
	private MyApplication myApp;
	private BindDDHPopUpWindow bindPopupWindow;
	private OnClickListener itemOnClick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bind_ddh_layout);
		ManageActivity.push(this);
		myApp = MyApplication.getInstance();
		userID = myApp.getPrePoint("userID");
		intent = getIntent();
		// Defaults to unbound when the launching Intent lacks the extra.
		bindState = intent.getBooleanExtra("bindState", false);
		ddhuanAccountText = intent.getStringExtra("ddhAccount");
		init();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		loginDDH = (Button) findViewById(R.id.loginDDH);
		cancelBinding = (Button) findViewById(R.id.cancelBinding);
		ddhAccount = (EditText) findViewById(R.id.ddhAccout);
		ddhPassWord = (EditText) findViewById(R.id.ddhPassWord);
		unBinding = (LinearLayout) findViewById(R.id.unBinding);
		binding = (LinearLayout) findViewById(R.id.binding);
		ddhBindText = (TextView) findViewById(R.id.ddhBindText);
		
		// Autoboxed from a primitive extra, so it is never null here.
		if (bindState) {//已绑定兑兑换账号
			unBinding.setVisibility(View.GONE);
			binding.setVisibility(View.VISIBLE);
			ddhBindText.setText("您已绑定兑兑换账号：" + ddhuanAccountText);
		} else {//未绑定兑兑换账号
			unBinding.setVisibility(View.VISIBLE);
			binding.setVisibility(View.GONE);
		}
		back.setOnClickListener(this);
		loginDDH.setOnClickListener(this);
		cancelBinding.setOnClickListener(this);
		// Saved so the handler, an inner object, can hand this activity to the popup as its click
		// listener.
		itemOnClick = this;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			ManageActivity.pop(this.getClass());
			break;
		case R.id.loginDDH:
			String userNameStr = ddhAccount.getText().toString();
			String passWordStr = ddhPassWord.getText().toString();
			
			if("".equals(userNameStr)){
				myApp.showShortToast("请输入账号");
			}else if("".equals(passWordStr)){
				myApp.showShortToast("请输入密码");
			}else{
				loginDDH(userNameStr, passWordStr);
			}
			
			break;
		case R.id.cancelBinding:
			cancelDDHBind(userID);
			break;
		// This button belongs to the popup created only after a successful login, so
		// bindPopupWindow and ddhID are already set when this case runs.
		case R.id.btn_bind:
			bindPopupWindow.dismiss();
			
			bindDDHAccount(userID, ddhName, ddhID);
			break;
		}
	}
	
	/**
	 * 登录兑兑换账号,获取账号ID
	 */
	private void loginDDH(String userName, String passWord) {
		// The name is captured when the request starts because the login reply is read only for
		// the id; bindDDHAccount sends this name later.
		ddhName = userName;
		JSONObject json = new JSONObject();
		try {
			json.put("userName", userName);
			json.put("password", passWord);
			json.put("lastIp", "");
		} catch (JSONException e) {
			myApp.showLongToast("请求超时！");
		}
		new Thread() {
			@Override
			public void run() {
				String jsonStr = HttpUtil.httpUtilPost("http://203.0.113.20:16666/ddhuan/userLogin.do", json);
				
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.DDHACCOUNTLOGIN;
				hd.sendMessage(message);
			}
		}.start();
	}
	
	
	/**
	 * 绑定兑兑换账号
	 */
	private void bindDDHAccount(String userID, String duiduiAccount, String duiduiAccountID) {
		JSONObject json = new JSONObject();
		try {
			json.put("userID", userID);
			json.put("duiduiAccount", duiduiAccount);
			json.put("duiduiAccountID", duiduiAccountID);
		} catch (JSONException e) {
			myApp.showLongToast("请求超时！");
		}
		new Thread() {
			@Override
			public void run() {
				String jsonStr = HttpUtil.httpUtilPost("http://203.0.113.10:8080/sio_gouquan_web/getDuiDuiAccount.do", json);
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.BINDDDH;
				hd.sendMessage(message);
			}
		}.start();
	}
	
	/**
	 * 解除兑兑换账号绑定
	 */
	private void cancelDDHBind(final String userID) {
		new Thread() {
			@Override
			public void run() {
				// The unbind request has no body and carries the user id only as the userId query
				// parameter.
				String jsonStr = HttpUtil.httpUtilGet("http://203.0.113.10:8080/sio_gouquan_web/cancelddhAccount.do?userId="+userID);
				
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.CANCELDDHBIND;
				hd.sendMessage(message);
			}
		}.start();
	}
	
	
	/**
	 * The field initializer runs at construction, so the handler exists before any request can
	 * start and is bound to the main looper.
	 */
	private Handler hd = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String jsonStr = b.getString("jsonMsg");
			JSONObject jsonObject;
			// This local shadows the field of the same name, so the field is written explicitly
			// through the outer instance below.
			String ddhID;
			
			switch (msg.what) {
			/*
			 * 登录兑兑换账号
			 */
			case MsgWhat.DDHACCOUNTLOGIN:
				try {
					jsonObject = new JSONObject(jsonStr);
					if (Boolean.parseBoolean(jsonObject.get("success").toString())) {
						JSONObject userInfo = jsonObject.getJSONObject("userInfo");
						ddhID = userInfo.get("userId").toString();
						
						DDHuanAccountActivity.this.ddhID = ddhID;
						
						bindPopupWindow = new BindDDHPopUpWindow(DDHuanAccountActivity.this, itemOnClick);
						// Anchored to the layout's main view at bottom centre, with no offset.
						bindPopupWindow.showAtLocation((View) findViewById(R.id.main),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);	 

					} else {
						// Any success value other than true is reported as wrong credentials.
						myApp.showShortToast("账号或密码错误！");
					}
				} catch (Exception e) {
					myApp.showLongToast(getResources().getString(
							R.string.error_msg));
				}
				break;
			case MsgWhat.BINDDDH:
				try {
					jsonObject = new JSONObject(jsonStr);
					if (Boolean.parseBoolean(jsonObject.get("success").toString())) {
						myApp.showShortToast("绑定成功！");
						// Stores the id returned by the server as the new duiduiAccountID
						// preference.
						myApp.putPrePoint("duiduiAccountID", jsonObject.get("duiduiAccountID").toString());
						
						ManageActivity.pop(DDHuanAccountActivity.this.getClass());
					} else {
						myApp.showShortToast("错误");
					}
				} catch (Exception e) {
					myApp.showLongToast(getResources().getString(
							R.string.error_msg));
				}
				break;
			case MsgWhat.CANCELDDHBIND:
				try {
					jsonObject = new JSONObject(jsonStr);
					if (Boolean.parseBoolean(jsonObject.get("success").toString())) {
						myApp.showShortToast("解除绑定！");
						// Clears the stored duiduiAccountID to an empty string before closing.
						myApp.putPrePoint("duiduiAccountID", "");
						
						ManageActivity.pop(DDHuanAccountActivity.this.getClass());
					} else {
						myApp.showShortToast("错误");
					}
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
		if(keyCode==KeyEvent.KEYCODE_BACK) {
            // Pops this screen and returns false, leaving the key reported as unhandled.
            ManageActivity.pop(this.getClass());
        }
		return false;
	}
}
