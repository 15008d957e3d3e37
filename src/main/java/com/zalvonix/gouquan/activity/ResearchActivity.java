/*
 * Hosts a Cordova web view that loads the server's survey page for the stored user ID, or a
 * bundled error page when there is no network. The title and the back and refresh icons change
 * together with the page: back shows with the survey, and refresh shows with the error page.
 * Pressing refresh repeats the same connectivity check. The CordovaInterface methods give Cordova
 * this activity and one cached thread pool.
 */
package com.zalvonix.gouquan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.common.ManageActivity;
import com.zalvonix.gouquan.common.MyApplication;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;

public class ResearchActivity extends CordovaActivity implements CordovaInterface,View.OnClickListener{
	private CordovaWebView cwv;
	private MyApplication myApp;
	private ImageView back,refresh;
	private TextView title;
	/**
	 * Empty until onCreate reads it from the preferences; both page loads append it to the query
	 * string.
	 */
	private String  userID="";
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ewm_cordova_webview);
		myApp=MyApplication.getInstance();
		back=(ImageView)findViewById(R.id.back);
		refresh=(ImageView)findViewById(R.id.refresh);
		title=(TextView)findViewById(R.id.title);
		cwv=(CordovaWebView)findViewById(R.id.tutorialView);
		ManageActivity.push(this);
		
		userID = myApp.getPrePoint("userID");
		
		back.setOnClickListener(this);
		refresh.setOnClickListener(this);
		
		if(myApp.isNetworkConnected()){
			title.setText("需求调查");
			back.setVisibility(View.VISIBLE);
			refresh.setVisibility(View.GONE);
			cwv.loadUrl("http://203.0.113.10:8080/sio_gouquan_web/ResearchQuestion.jsp?userID="+userID);
		}else{
			title.setText("加载失败");
			back.setVisibility(View.GONE);
			refresh.setVisibility(View.VISIBLE);
			cwv.loadUrl("file:///android_asset/www/error.html");
		}
	}
	/**
	 * Field initializers run during construction, so the pool exists before onCreate, and
	 * getThreadPool returns this same pool on every call.
	 */
	private final ExecutorService threadPool = Executors.newCachedThreadPool();
	
	@Override
	public Activity getActivity(){
		return this;
	}
	
	@Override
	public ExecutorService getThreadPool(){
		return threadPool;
	}
	
	/**
	 * Plugin callbacks, messages and activity results are not handled: these three overrides do
	 * nothing or return null.
	 */
	@Override
	public void setActivityResultCallback(CordovaPlugin plugin){}
	
	@Override
	public Object onMessage(String id,Object data){
		return null;
	}
	
	@Override
	public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode){
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.back:
				ManageActivity.pop(getClass());
				break;
			case R.id.refresh: 
				// Repeats onCreate's network check, so a retry without a connection shows the
				// error page again.
				if(myApp.isNetworkConnected()){
					title.setText("需求调查");
					back.setVisibility(View.VISIBLE);
					refresh.setVisibility(View.GONE);
					cwv.loadUrl("http://203.0.113.10:8080/sio_gouquan_web/ResearchQuestion.jsp?userID="+userID);
				}else{
					title.setText("加载失败");
					back.setVisibility(View.GONE);
					refresh.setVisibility(View.VISIBLE);
					cwv.loadUrl("file:///android_asset/www/error.html");
				}
				break;
		}
	}
	//重写监听返回键按键事件
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// Returns false for every key without calling the superclass handler; only the back key is
		// passed to ManageActivity.pop.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ManageActivity.pop(getClass());
		}
		return false;
	}


	
}
