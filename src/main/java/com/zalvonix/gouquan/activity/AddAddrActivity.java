/*
 * Form for adding or editing a delivery address. init picks the mode by whether the launching
 * intent carries an "id" extra, and in edit mode it fills the fields from extras. Save checks the
 * three fields, then addOrModifyAddr builds a JSON body, shows a loading dialog and posts it on a
 * worker thread to the add or the edit endpoint. The reply returns through handler hd on the main
 * thread, which dismisses the dialog, shows the outcome and closes the screen.
 */
package com.zalvonix.gouquan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.common.HttpUtil;
import com.zalvonix.gouquan.common.ManageActivity;
import com.zalvonix.gouquan.common.MsgWhat;
import com.zalvonix.gouquan.common.MyApplication;
import com.zalvonix.gouquan.common.SysMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAddrActivity extends Activity {

	public static final String TAG = "AddrAddActivity";

	private MyApplication myApp;
	private Intent localIntent;
	private ImageView back;
	private Button btn_save;
	private EditText edit_user, edit_phone, edit_address;
	private Dialog dialog;

	/**
	 * Stays null in add mode and is set from the "id" extra in edit mode; it chooses the endpoint
	 * and is sent as addrId.
	 */
	private String id = null;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ManageActivity.push(this);
		myApp = MyApplication.getInstance();
		setContentView(R.layout.add_addr);
		init();
	}

	public void init() {
		localIntent = getIntent();

		back = (ImageView) findViewById(R.id.back);
		btn_save = (Button) findViewById(R.id.btn_save);
		title = (TextView) findViewById(R.id.title);
		edit_user = (EditText) findViewById(R.id.edit_user);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_address = (EditText) findViewById(R.id.edit_address);

		back.setOnClickListener(onClickListener);
		btn_save.setOnClickListener(onClickListener);

		if (localIntent == null || !localIntent.hasExtra("id")) { // 添加
			title.setText("添加收货人信息");
			edit_phone.setText("");
			edit_user.setText("");
			edit_address.setText("");
		} else { // 修改
			title.setText("修改收货人信息");
			id = localIntent.getStringExtra("id");
			// Edit mode reads the tel, name and address extras, and treats a value of "0" or "" as
			// blank; for example, tel "0" shows an empty phone box.
			if (!localIntent.getStringExtra("tel").equals("0")&&!localIntent.getStringExtra("tel").equals("")){
				edit_phone.setText(localIntent.getStringExtra("tel"));
			} else {
				edit_phone.setText("");
			}
			if (!localIntent.getStringExtra("name").equals("0")&& !localIntent.getStringExtra("name").equals("")){
				edit_user.setText(localIntent.getStringExtra("name"));
			} else {
				edit_user.setText("");
			}
			if (!localIntent.getStringExtra("address").equals("0")	&& !localIntent.getStringExtra("address").equals("")){
				edit_address.setText(localIntent.getStringExtra("address"));
			} else {
				edit_address.setText("");
			}
		}
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.back:
				ManageActivity.pop(AddAddrActivity.this.getClass());
				break;
			case R.id.btn_save:
				// Checks run in the order name, phone, address, so only the first empty field is
				// reported; trim makes a field of only spaces count as empty.
				if (edit_user.getText() == null || "".equalsIgnoreCase(edit_user.getText().toString().trim())) {
					Toast.makeText(AddAddrActivity.this, "姓名不能为空", Toast.LENGTH_SHORT).show();
				} else if (edit_phone.getText() == null || "".equalsIgnoreCase(edit_phone.getText().toString().trim())) {
					Toast.makeText(AddAddrActivity.this, "电话不能为空", Toast.LENGTH_SHORT).show();
				} else if (edit_address.getText() == null || "".equalsIgnoreCase(edit_address.getText().toString().trim())) {
					Toast.makeText(AddAddrActivity.this, "地址不能为空", Toast.LENGTH_SHORT).show();
				} else {
					// The user id comes from the "userID" preference, which is also written by
					// MyApplication.putPrePoint after sign-up.
					addOrModifyAddr(myApp.getPrePoint("userID"),edit_user.getText().toString().trim(),edit_phone.getText().toString().trim(),edit_address.getText().toString().trim());
				}
				break;
			default:
				break;
			}
		}
	};
	
	
	// 解析返回来的消息
	private Handler hd = new Handler() {
						// Runs on the main thread that created hd, so it can dismiss the dialog
						// and close the screen after the worker thread posts its result.
						public void handleMessage(android.os.Message msg) {
							super.handleMessage(msg);
							String jsonStr = msg.getData().getString("jsonMsg");
							if(dialog != null){
								dialog.dismiss();
							}
							switch (msg.what) {
							case MsgWhat.ADDORMODIFYADDR:
								try {
									JSONObject jsonObject = new JSONObject(jsonStr);
									// Reads "success" as text and parses it; a missing key or a
									// reply that is not JSON goes to the catch, which shows the
									// generic error and leaves the screen open.
									if (Boolean.parseBoolean(jsonObject.get("success").toString())) { //上传成功
										myApp.showShortToast("地址提交成功"); 
									} else{
										myApp.showShortToast("地址提交失败");	
									}
									 // The screen closes after both a reported success and a
									 // reported failure; only a parse error keeps it open.
									 ManageActivity.pop(AddAddrActivity.this.getClass());
								} catch (Exception e) {
									myApp.showLongToast(getResources().getString(R.string.error_msg));
								}
								break;
						
							}
						}
					};

	private void addOrModifyAddr(String userID,String name,String tel,String address) {
		// Declared final so the anonymous worker thread below can read it.
		final JSONObject json = new JSONObject();
		dialog = new SysMessage(this).showLoading("正在提交,请稍后...");
		try {
			json.put("userId", userID);
			json.put("name", name);
			json.put("tel", tel);
			json.put("address", address);
			if (id != null && !"".equals(id)) {
				json.put("addrId", id);
			}
		} catch (JSONException e) {
			// A JSONException here only shows a toast; the request is still sent with whatever
			// fields were already added.
			myApp.showLongToast("请求超时！");
		}
		new Thread() {
			public void run() {
				String jsonStr = "";
				Bundle bundle = new Bundle();
				// Uses the same id test that decides whether addrId is added, so an add request
				// never carries addrId.
				if (id == null || "".equals(id)) { // 添加
					jsonStr = HttpUtil.httpUtilPost("http://203.0.113.10:8080/shop_web/AddConsumerAddr.do", json);
				} else { // 修改
					 jsonStr = HttpUtil.httpUtilPost("http://203.0.113.10:8080/shop_web/editConsumerAddr.do", json);
				}
				bundle.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(bundle);
				message.what = MsgWhat.ADDORMODIFYADDR;
				// The reply goes back through the handler because the worker thread must not touch
				// views or the dialog.
				hd.sendMessage(message);
			};
		}.start();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
	            // Back closes the screen through ManageActivity; the method returns false without
	            // calling the superclass.
	            ManageActivity.pop(getClass());
			}
		return false;
	}
}
