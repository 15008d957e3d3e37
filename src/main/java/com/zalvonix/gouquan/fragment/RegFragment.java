/*
 * Registration form: it requests an SMS code for an 11-digit phone, runs a 60-second countdown on
 * the resend control, checks the form against the phone and code from that request, and posts the
 * new account with optional referrer data filled by a QR scan. On success it logs in again with
 * the same credentials. Each HTTP call and the countdown run on worker threads and post Messages
 * to hd, whose what value picks the branch: 0 for countdown ticks, GETMEGCODE, REG and LOGIN.
 * State is shared between steps through fields: userName holds the phone the code was sent to,
 * msgCode holds the code the server returned, and tuijianUID/tuijianNO hold the scan results.
 */
package com.zalvonix.gouquan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.common.AccessIPAddress;
import com.zalvonix.gouquan.common.HttpUtil;
import com.zalvonix.gouquan.common.MipcaActivityCapture;
import com.zalvonix.gouquan.common.MsgWhat;
import com.zalvonix.gouquan.common.MyApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegFragment extends Fragment implements View.OnClickListener{

	private ImageView back;
	private EditText reg_userName;
	private EditText reg_verifyCode;
	private TextView reGet,tuijainren;
	private EditText password1;
	private EditText password2;
	private EditText tuijianCode, tuijianPerson;
	private LinearLayout tuijianrenlayout;
	private Button saomiao, OK;
	private Handler hd;
	private View reg_view;
	FragmentTransaction transaction;
	/**
	 * The code from a successful GETMEGCODE reply. It stays empty until one arrives, so doOK
	 * rejects every typed code before that.
	 */
	private String msgCode = "";
	/**
	 * The phone number from the latest resend click. doOK needs the phone field to still match it.
	 */
	private String userName = "";
	private String password = "";
	/**
	 * tuijianNO and tuijianUID are filled only from a scan result and sent by reg; without a scan
	 * they are empty strings.
	 */
	private String tuijianNO = "";
	private String tuijianUID = "";
	private RegFragment regFragment;
	private MyApplication myApp;
	
	// 请求相机
    private static final int SCANNIN_GREQUEST_CODE = 1;
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		reg_view = inflater.inflate(R.layout.reg_layout, container, false);
		regFragment = this;
		init(reg_view);
		transaction = getFragmentManager().beginTransaction();
		hd=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle b = msg.getData();
                String jsonStr = b.getString("jsonMsg");
                switch (msg.what) {
                // Countdown tick from Times, where arg1 runs from 60 down to 1. For example,
                // arg1=60 shows "(60)" with the control disabled and the second color. arg1=1
                // re-enables it, shows the plain label and switches to the first color.
                case 0:
                	reGet.setEnabled(false);
                	reGet.setText("重新发送"+"("+msg.arg1+")");
                	if(msg.arg1 == 1){
                		reGet.setEnabled(true);
                		reGet.setText("重新发送");
                		reGet.setBackgroundColor(0xfffe6b02);
                	}else {
                		reGet.setBackgroundColor(0xff666666);
					}
                	break;
                case MsgWhat.LOGIN:
                	try {
        				JSONObject jsonObject = new JSONObject(jsonStr);
        				// Same success parsing and storage as LoginFragment's handler, except that
        				// this fragment is also removed before the swap.
        				boolean result = Boolean.parseBoolean(jsonObject.get("success").toString());
        				if(result){
        					JSONArray array = jsonObject.getJSONArray("userInfo");
        					JSONObject user = (JSONObject)array.opt(0);
        					myApp.putPrePoint("userID", user.getString("UserID"));
        					myApp.putPrePoint("userName", b.getString("userAccount"));
        					myApp.putPrePoint("passWord", b.getString("passWord"));
        					myApp.putPrePoint("roleName", user.getString("roleName"));
        					myApp.putPrePoint("duiduiAccountID", user.getString("duiduiAccountID"));
        					myApp.showLongToast("登陆成功");
        					UserCenterFragment center = new UserCenterFragment();
        					transaction.remove(regFragment);
        					transaction.replace(R.id.main_layout, center).commit();
        				}else {
        					myApp.showLongToast("账号或密码错误");
						}
        			} catch (Exception e) {
        				if(isAdded()){
        					myApp.showLongToast(getResources().getString(R.string.error_msg));
        				}
        			}
                	break;
                case MsgWhat.REG:
                	try {
            			JSONObject jsonObject = new JSONObject(jsonStr);
            			// getBoolean accepts a JSON boolean or a "true"/"false" string. Any other
            			// value throws and ends in the catch.
            			boolean result = jsonObject.getBoolean("success");
            			if (result) {
            				myApp.showShortToast("注册成功");
            				// Registration success chains straight into login, using the account
            				// and password that reg echoed back in the Bundle.
            				login(b.getString("userAccount"), b.getString("passWord"),new AccessIPAddress(getActivity()).getLoginIP());
            			} else {
            				myApp.showLongToast("注册失败");
            			}
            		} catch (Exception e) {
            			if(isAdded()){
            				myApp.showLongToast(getResources().getString(R.string.error_msg));
            			}
            		}
                	break;
                case MsgWhat.GETMEGCODE:
                	//把获取手机验证码的结果转化为json对象
            		try {
            			JSONObject jsonObject = new JSONObject(jsonStr);
            			boolean result = jsonObject.getBoolean("success");
            			if(result){
            				// Stored as a string so that doOK can compare it with the typed text
            				// through equals.
            				msgCode = jsonObject.get("code").toString();
            				myApp.showLongToast("验证短信已发送");
            			}else {
            				myApp.showLongToast("验证短信发送失败");
						}
            		} catch (Exception e) {
            			if(isAdded()){
            				myApp.showLongToast(getResources().getString(R.string.error_msg));
            			}
            		}
                	break;
                default:
                	break;
                }
            }
        };
		return reg_view;
	}

    private void init(View v){
    	myApp = MyApplication.getInstance();
    	back = (ImageView) v.findViewById(R.id.back);
		reg_userName = (EditText) v.findViewById(R.id.reg_userName);
		reg_verifyCode = (EditText) v.findViewById(R.id.reg_verifyCode);
		password1 = (EditText) v.findViewById(R.id.password1);
		password2 = (EditText) v.findViewById(R.id.password2);
		tuijianCode = (EditText) v.findViewById(R.id.tuijianCode);
		tuijianPerson = (EditText) v.findViewById(R.id.tuijianPerson);
		tuijianrenlayout = (LinearLayout) v.findViewById(R.id.tuijianren_layout);
		reGet = (TextView) v.findViewById(R.id.reGet);
		tuijainren = (TextView) v.findViewById(R.id.tuijainren);
		OK = (Button) v.findViewById(R.id.reg_button_OK);
		
		saomiao = (Button) v.findViewById(R.id.saomiao);
		
		back.setOnClickListener(this);
		tuijainren.setOnClickListener(this);
		reGet.setOnClickListener(this);
		OK.setOnClickListener(this);
		saomiao.setOnClickListener(this);
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			LoginFragment login = new LoginFragment();
			transaction.remove(regFragment);
			transaction.replace(R.id.main_layout, login).commit();
			break;
		case R.id.reGet:
			//发送短信后更新手机号码，如果是更新了的话前后就不相同
			userName = reg_userName.getText().toString();
			if("".equals(userName) || userName == null){
				myApp.showShortToast("手机号不能为空");
				break;
			}
			// Exactly 11 characters are required; for example, a 10-digit entry is rejected and no
			// countdown starts.
			if(userName.length() != 11){
				myApp.showShortToast("手机号码不合法");
				break;
			}
			// Disabled at once because the first countdown tick only arrives one second later;
			// without this, fast taps could start several countdowns and code requests.
			reGet.setEnabled(false);
			new Thread(new Times()).start();
			getCode(userName);
			break;
		case R.id.tuijainren:
			// Toggles the referrer input block between GONE and VISIBLE.
			if (tuijianrenlayout.getVisibility() == View.GONE) {
				tuijianrenlayout.setVisibility(View.VISIBLE);
			}else {
				tuijianrenlayout.setVisibility(View.GONE);
			}
			break;
		case R.id.saomiao:
            Intent intent = new Intent();
            intent.setClass(regFragment.getActivity(), MipcaActivityCapture.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The scanner's result comes back through onActivityResult with SCANNIN_GREQUEST_CODE.
            startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
			break;
		case R.id.reg_button_OK:
			doOK();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, each with its own toast. The
	 * empty fields come first, then whether a code was requested, then phone consistency, password
	 * match and the code.
	 */
	private void doOK() {
		String phone = reg_userName.getText().toString();
		String pwd1 = password1.getText().toString();
		String pwd2 = password2.getText().toString();
		String code = reg_verifyCode.getText().toString();
		if(phone == null || "" == phone || phone.equals("")){
			myApp.showShortToast("手机号不能为空");
			return;
		}
		if(pwd1 == null || "" == pwd1 || pwd1.equals("")){
			myApp.showShortToast("密码不能为空");
			return;
		}
		if(pwd2 == null || "" == pwd2 || pwd2.equals("")){
			myApp.showShortToast("请再次输入密码");
			return;
		}
		// An empty userName means no resend click has happened since this fragment was created.
		if(userName == null || "" == userName || userName.equals("")){
			myApp.showShortToast("请先获取验证码");
			return;
		}
		if(code == null || "" == code || code.equals("")){
			myApp.showShortToast("验证码不能为空");
			return;
		}
		// Catches a phone edited after the code was requested, since msgCode belongs to the old
		// number.
		if(!phone.equals(userName)){
			myApp.showShortToast("修改手机号码后请重新发送验证码");
			return;
		}
		if(!pwd1.equals(pwd2)){
			myApp.showShortToast("俩次输入的密码不相同");
			return;
		}else {
			// password is saved only once both entries match.
			password = pwd1;
		}
		// The typed code must equal the server's code exactly. Before any successful reply msgCode
		// is "", so for example "1234" fails and shows the retry toast.
		if(code.equals(msgCode) && !code.equals("")){
			reg(userName,password);
		}else {
			myApp.showShortToast("验证码输入不正确，请重新输入");
		}
	}
	/**
     * 处理扫描结果
     * 
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case SCANNIN_GREQUEST_CODE:
            // A cancelled or failed scan leaves the referrer fields as they were.
            if (resultCode == getActivity().RESULT_OK) {
            	Bundle bundle = data.getExtras();
            	// The result is split into ";"-separated "key:value" pairs, and only the value is
            	// used. For "a:u1;b:n2", the first pair sets the referrer person and UID to u1,
            	// and every later pair sets the code and NO, so the last one wins (n2).
            	String[] pairs = bundle.getString("result").split(";");
            	for (int i = 0; i < pairs.length; i++) {
					String[] items = pairs[i].split(":");
					// 跳过不是"键:值"格式的项
					if (items.length < 2) {
						continue;
					}
					// Position decides the field, not the key text: index 0 is always the person,
					// and every other index is the code.
					if (i == 0) {
						tuijianPerson.setText(items[1]);
						tuijianUID = items[1];
					}else {
						tuijianCode.setText(items[1]);
						tuijianNO = items[1];
					}
					
				}
            }
            break;
        default:
        	break;
        }
    }
	
	/*
	 * 注册请求
	 */
	private void reg(final String userName, final String passWord) {
		final JSONObject json = new JSONObject();
		try {
			json.put("userAccount", userName);
			// Registration sends the password under userPwd, unlike login, which uses passWord.
			json.put("userPwd",passWord);
			json.put("tuiJianPerson", tuijianUID);
			json.put("tuiJianNO", tuijianNO);
		} catch (JSONException e1) {
			Log.v("test", "JSONException");
			myApp.showLongToast("请求超时！");
		}
		// The account and password are echoed back so that the REG handler can log in with them.
		new Thread() {
			public void run() {
				String jsonStr = HttpUtil.httpUtilPost("http://203.0.113.1:8080/sio_gouquan_web/addUser.do", json);
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				b.putString("userAccount", userName);
				b.putString("passWord", passWord);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.REG;
				hd.sendMessage(message);// 发送消息
			};
		}.start();
	}
	
	/*
	 * 发送访问获取验证码的请求
	 */
    private void getCode(final String phoneNumber){
    	new Thread(){
			public void run() {
				// The phone number is appended to the query string as is, and the reply is handed
				// to the GETMEGCODE branch.
				String jsonStr = HttpUtil.httpUtilGet("http://203.0.113.1:8080/sio_gouquan_web/getCheckCode.do?phoneNumber="+phoneNumber);
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.GETMEGCODE;
				hd.sendMessage(message);
			};
		}.start();
    }
	
	/*
	 * 注册完成后登陆
	 */
	private void login(final String userName, final String passWord , final String loginIP) {
		final JSONObject json = new JSONObject();
		try {
			json.put("userAccount", userName);
			json.put("passWord",passWord);
			json.put("loginDevice", "android");
			json.put("loginIP",loginIP);
		} catch (JSONException e1) {
			myApp.showLongToast("请求超时！");
		}
		// Same request as LoginFragment.login. Its reply goes to this fragment's LOGIN branch,
		// which also removes this fragment.
		new Thread(){
			public void run() {
				String jsonStr = HttpUtil.httpUtilPost("http://203.0.113.1:8080/sio_gouquan_web/userLogin.do", json);
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				b.putString("userAccount", userName);
				b.putString("passWord", passWord);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.LOGIN;
				hd.sendMessage(message);
			};
		}.start();
	}
	//重新发送验证码按钮计时类
	class Times implements Runnable{
		@Override
		public void run() {
			// Each pass sleeps one second and then posts the current value. The first tick is 60,
			// after one second, and the last is 1, after sixty seconds; then the loop ends.
			int time = 60;
			while(true){
				try {
					Thread.sleep(1000);
					Message message = new Message();
					message.what = 0;
					message.arg1 = time;
					hd.sendMessage(message);
				} catch (InterruptedException e) {
					e.printStackTrace();
					// After an interrupted sleep, continue skips the decrement and the end check,
					// so the same value is tried again for another second.
					continue;
				}
				if(time == 1){
					break;
				}
				time--;
			}
		}
	}
}
