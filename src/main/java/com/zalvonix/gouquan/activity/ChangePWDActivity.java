/*
 * Changes the login password. onClick checks that the old password and both new entries are filled
 * and that the two new entries match. reset then posts the userID, old password and new password
 * to the server on a worker thread, which sends the response string and the new password back to
 * hd in a Bundle. hd is created in onCreate after init, before any click can start a request. On
 * success the new password is saved in preferences under "passWord" and the screen closes; a
 * refusal shows the server's msg text, and an unreadable reply shows the generic error and closes.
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

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.common.HttpUtil;
import com.zalvonix.gouquan.common.ManageActivity;
import com.zalvonix.gouquan.common.MsgWhat;
import com.zalvonix.gouquan.common.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class ChangePWDActivity extends Activity implements OnClickListener {
	
	private EditText oldpwd, pwd1, pwd2;
	private ImageView back;
	private Button reset;
	private Handler hd;
	private MyApplication myApp;
	private String userID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ManageActivity.push(this);
		myApp = MyApplication.getInstance();
		// myApp must be assigned before this read.
		userID = myApp.getPrePoint("userID");
		setContentView(R.layout.changepwd_layout);
		init();
		// Built on the main thread during onCreate, so handleMessage runs there and may touch
		// views and show toasts.
		hd = new Handler (){
        	
			public void handleMessage(Message msg){
        		super.handleMessage(msg);
        		Bundle b = msg.getData();
        		String jsonStr = b.getString("jsonMsg");
        		
        		switch(msg.what){
        		case MsgWhat.CHANGEPWD:
        			try {
        				JSONObject jsonObject = new JSONObject(jsonStr); 
						if(Boolean.parseBoolean(jsonObject.get("success").toString())){
							// Taken from the message Bundle, not from the input boxes, so it is
							// exactly the value that was submitted.
							myApp.putPrePoint("passWord", b.getString("pwd"));
	        				myApp.showLongToast("密码重置成功");
	        				ManageActivity.pop(ChangePWDActivity.this.getClass());
						}else{
							// A refusal keeps the screen open so the user can correct the input
							// and retry.
							myApp.showLongToast(jsonObject.get("msg").toString());
						}
					} catch (Exception e) {
						// Unlike a refusal, a parse failure or missing key also closes the screen.
						myApp.showLongToast(getResources().getString(R.string.error_msg));
						ManageActivity.pop(ChangePWDActivity.this.getClass());
					}
        			break;
        	}
        }
		};
	}
	
	private void init(){
		back = (ImageView)findViewById(R.id.back);
		reset = (Button)findViewById(R.id.reset);
		oldpwd = (EditText)findViewById(R.id.oldpwd);
		pwd1 = (EditText)findViewById(R.id.pwd1);
		pwd2 = (EditText)findViewById(R.id.pwd2);
		
		back.setOnClickListener(this);
		reset.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			ManageActivity.pop(this.getClass());
			break;
		case R.id.reset:
			String old = oldpwd.getText().toString();
			String newpwd1 = pwd1.getText().toString();
			String newpwd2 = pwd2.getText().toString();
			
			// All three boxes must be non-empty. The match below is exact, so "abc" and "abc "
			// count as different entries.
			if("".equals(old) || "".equals(newpwd1) || "".equals(newpwd2)){
				myApp.showShortToast("信息未完善，请认真填写");
			}else{
				if(newpwd1.equals(newpwd2)){
					reset(userID, old, newpwd1);
				}else{
					myApp.showShortToast("两次新密码不一致");
				}
			}
			
			break;
		}
	}
	
	/**
	 * newpwd is final because the anonymous thread captures it to put it into the reply Bundle.
	 */
	private void reset(String userID, String oldpwd, final String newpwd){
		JSONObject json = new JSONObject();
		try {
			json.put("userID", userID);
			json.put("oldPassword", oldpwd);
			json.put("newPassword", newpwd);

		} catch (JSONException e) {
			myApp.showLongToast("请求超时！");
		}
		new Thread() {
			@Override
			public void run() {
				String jsonStr = HttpUtil.httpUtilPost("http://203.0.113.10:8080/sio_gouquan_web/changePassword.do", json);
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				// Travels with the response so the handler can store the password that the server
				// accepted.
				b.putString("pwd", newpwd);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.CHANGEPWD;
				hd.sendMessage(message);
			}
		}.start();
	}
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK) {
            ManageActivity.pop(this.getClass());
        }
		return false;
	}
}
