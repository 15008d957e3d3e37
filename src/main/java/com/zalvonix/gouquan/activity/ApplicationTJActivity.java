/*
 * Lists recommended apps fetched from the server. onCreate binds the views and calls getAppsList,
 * which shows a loading dialog and posts an empty JSON object on a worker thread. The reply goes
 * to handler hd on the main thread, which dismisses the dialog. When "success" is true and the
 * "appInfo" array is not empty, hd converts the array through RecommendAppManger and sets a
 * RecommendAppAdapter on the list; otherwise it shows a toast. The back button and the back key
 * both close the screen through ManageActivity.
 */
package com.zalvonix.gouquan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.adapter.RecommendAppAdapter;
import com.zalvonix.gouquan.common.HttpUtil;
import com.zalvonix.gouquan.common.ManageActivity;
import com.zalvonix.gouquan.common.MsgWhat;
import com.zalvonix.gouquan.common.MyApplication;
import com.zalvonix.gouquan.common.SysMessage;
import com.zalvonix.gouquan.entity.AppInfo;
import com.zalvonix.gouquan.manager.ImageManger;
import com.zalvonix.gouquan.manager.RecommendAppManger;

import java.util.List;

import org.json.JSONObject;

public class ApplicationTJActivity extends Activity implements OnClickListener{
	private ImageView back;
	private ListView appInfos;           // 信息列表
	
	private Dialog dialog; //正在加载中
	
	private MyApplication myApp;
	private RecommendAppManger manager;
	private ImageManger imageManger;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ManageActivity.push(this);
		// 去掉标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_recommend_app);
		init();
		// init must run first, because the handler uses manager, appInfos and myApp, which init
		// creates.
		getAppsList();  // 请求数据
	}

	/**
	 * 初始化方法
	 */
	private void init(){
		myApp = MyApplication.getInstance();
		manager = new RecommendAppManger(this);
		imageManger = new ImageManger(this);
		back = (ImageView)this.findViewById(R.id.recommend_app_back);
		appInfos = (ListView)this .findViewById(R.id.recommend_app_list);
		back.setOnClickListener(this);
	}
	
	private void getAppsList(){
		dialog = new SysMessage(this).showLoading("正在加载,请稍后...");
		// The request body is an empty object, so no filter goes to the server.
		final JSONObject parameter = new JSONObject();
		new Thread() {
			public void run() {
				String jsonStr = HttpUtil.httpUtilPost("http://203.0.113.10:8080/shop_web/getApplicationInfo.do", parameter);
				Bundle bundle =new Bundle();
				bundle.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(bundle);
				message.what = MsgWhat.APPLICATIONINFO;
				hd.sendMessage(message);
			};
		}.start();
	}
	// 解析返回来的消息
	private Handler hd = new Handler() {
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					String jsonStr = msg.getData().getString("jsonMsg");
					switch (msg.what) {
					  case MsgWhat.APPLICATIONINFO:
						  // The dialog was created before the worker thread started, so it is set
						  // by the time a reply arrives.
						  if(dialog.isShowing())  
 							 dialog.dismiss();
						try {
							JSONObject jsonObject = new JSONObject(jsonStr);
							 if (Boolean.parseBoolean(jsonObject.get("success").toString())) { 
								if (jsonObject.getJSONArray("appInfo").length() != 0) { // 有数据
									// Two getAppInfos overloads are chained: the inner call takes
									// the JSONArray, and its result feeds the outer call, which
									// returns the List<AppInfo> given to the adapter.
									List<AppInfo> data = manager.getAppInfos(manager.getAppInfos(jsonObject.getJSONArray("appInfo")));
									appInfos.setAdapter(new RecommendAppAdapter(ApplicationTJActivity.this, data));
								} else { // 没有数据
									myApp.showShortToast("没有推荐的APP");
								}
							 }else{
								 myApp.showLongToast("错误");
							}
						} catch (Exception e) {
							// A reply that is not JSON or lacks "success" or "appInfo" lands here
							// and shows the generic error string.
							myApp.showLongToast( getResources().getString(R.string.error_msg));
						}
						break;
					}
				}
			};

			/**
			 * 监听返回按钮
			 */
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
	                ManageActivity.pop(getClass());
				}
				// Returns false for every key without calling the superclass, after popping the
				// screen on back.
				return false;
			}


			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.recommend_app_back:  //返回				
					ManageActivity.pop(getClass());
					break;

				default:
					break;
				}	
			}
	
}
