/*
 * Shows a login form, checks that account and password are not empty, and posts them with the
 * device type and IP to a login endpoint on a background thread. The raw response returns to the
 * UI thread through a Handler built in onCreateView. That handler parses the JSON; on success it
 * stores the user's fields through myApp.putPrePoint and swaps the main layout to
 * UserCenterFragment. Other clicks open the registration or password-recovery fragment, or send a
 * WeChat authorization request through the IWXAPI held by MyApplication. onCreateView must run
 * before any click or response, because it creates both the transaction and the handler they use.
 */
package com.zalvonix.gouquan.fragment;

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
import com.zalvonix.gouquan.common.AccessIPAddress;
import com.zalvonix.gouquan.common.HttpUtil;
import com.zalvonix.gouquan.common.MsgWhat;
import com.zalvonix.gouquan.common.MyApplication;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment implements View.OnClickListener{

	private TextView reg;
	private TextView forgetPwd;
	private Button login;
	private EditText userName;
	private EditText password;
	private ImageView weixinLogin;
	private Handler hd;
	private View login_view;
	/**
	 * A single transaction, begun in onCreateView, shared by every navigation branch in onClick
	 * and by the login success path; each of them commits it.
	 */
	FragmentTransaction transaction;
	private LoginFragment loginFramgment;
	private MyApplication myApp;
	private IWXAPI api;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		login_view = inflater.inflate(R.layout.login_layout, container, false);
		loginFramgment = this;
		init(login_view);
		transaction = getFragmentManager().beginTransaction();
		// Created inside onCreateView, on the UI thread, so messages posted by login's worker
		// thread are handled where views and fragment transactions can be touched.
		hd=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle b = msg.getData();
                // A null or malformed response makes the JSONObject constructor throw inside the
                // try, and the catch below reports the generic error.
                String jsonStr = b.getString("jsonMsg");
                
                switch (msg.what) {
                case MsgWhat.LOGIN:
                	try {
        				JSONObject jsonObject = new JSONObject(jsonStr);
        				// The value is read through toString and parseBoolean, so both a JSON true
        				// and the string "true" (any case) mean success; everything else is
        				// failure.
        				boolean result = Boolean.parseBoolean(jsonObject.get("success").toString());
        				if(result){
        					JSONArray array = jsonObject.getJSONArray("userInfo");
        					// opt(0) gives null for an empty array, and the getString calls below
        					// then throw; the catch handles that case.
        					JSONObject user = (JSONObject)array.opt(0);
        					myApp.putPrePoint("userID", user.getString("UserID"));
        					// Account and password come from the Bundle the worker thread
        					// attached, not from the server reply.
        					myApp.putPrePoint("userName", b.getString("userAccount"));
        					myApp.putPrePoint("passWord", b.getString("passWord"));
        					myApp.putPrePoint("roleName", user.getString("roleName"));
        					//将对对米帐号ID也存放到myApp中
        					myApp.putPrePoint("duiduiAccountID", user.getString("duiduiAccountID"));
        					myApp.showLongToast("登陆成功");
        					UserCenterFragment center = new UserCenterFragment();
        					transaction.replace(R.id.main_layout, center).commit();
        				}else {
        					myApp.showLongToast("账号或密码错误");
						}
        			} catch (Exception e) {
        				// getResources needs the fragment attached, and the reply may arrive after
        				// it has been removed.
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
		return login_view;
	}

	private void init(View v){
		myApp = MyApplication.getInstance();
		api = myApp.api;
		login = (Button) v.findViewById(R.id.login);
		reg = (TextView) v.findViewById(R.id.reg);
		forgetPwd = (TextView) v.findViewById(R.id.forget);
		userName = (EditText) v.findViewById(R.id.login_userName);
		password = (EditText) v.findViewById(R.id.login_passwd);
		weixinLogin = (ImageView) v.findViewById(R.id.weixinLogin);
		
		reg.setOnClickListener(this);
		forgetPwd.setOnClickListener(this);
		weixinLogin.setOnClickListener(this);
		login.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reg:
			RegFragment reg = new RegFragment();
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			transaction.replace(R.id.main_layout, reg).commit();
			transaction.remove(this);
			break;
		case R.id.forget:
			ForgetPwdFragment forget = new ForgetPwdFragment();
			transaction.replace(R.id.main_layout, forget).commit();
			transaction.remove(loginFramgment);
			break;
		case R.id.login:
			String userNameStr = userName.getText().toString();
			String passWordStr = password.getText().toString();
			// Only an empty string is rejected; input made only of spaces passes through to the
			// request.
			if("".equals(userNameStr)){
				myApp.showShortToast("请输入账号");
				break;
			}
			if("".equals(passWordStr)){
				myApp.showShortToast("请输入密码");
				break;
			}
			login(userNameStr, passWordStr,new AccessIPAddress(getActivity()).getLoginIP());
			break;
		case R.id.weixinLogin:
			//判断是否安装微信客户端
	        if (!api.isWXAppInstalled()) {
	        	myApp.showShortToast("请安装微信客户端");
	            break;
	        }
			//SendAuth.Req是微信授权登录的请求类
	        SendAuth.Req req = new SendAuth.Req();
	        //用户授权
	        req.scope = "snsapi_userinfo";
	        req.state = "gouquan_login";
	        //向微信发送请求
	        api.sendReq(req);
		default:
			break;
		}
	}
	/*
	 * 登陆请求
	 */
	private void login(final String userName, final String passWord,final String loginIP) {
		final JSONObject json = new JSONObject();
		try {
			json.put("userAccount", userName);
			json.put("passWord",passWord);
			json.put("loginDevice", "android");
			// If any put throws, a toast is shown but the thread below still starts with whatever
			// fields were already set.
			json.put("loginIP",loginIP);
		} catch (JSONException e1) {
			myApp.showLongToast("请求超时！");
		}
		// The network call runs off the UI thread. Account and password travel with the response
		// so the handler can save them after a successful login.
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
}
