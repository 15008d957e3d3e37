/*
 * Shows a web page in a Cordova web view, taking the address and heading from the launching
 * intent's "url" and "titleName" extras. onCreate and the refresh button follow the same path. If
 * MyApplication reports a network connection, the screen shows the back button and loads the
 * address. Otherwise it shows a failure heading, swaps back for refresh and loads a bundled error
 * page. The back button and the hardware back key both close the screen through
 * ManageActivity.pop, and the CordovaInterface methods hand out this activity and a shared thread
 * pool.
 */
package com.zalvonix.gouquan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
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

public class ADWebActivity extends CordovaActivity implements CordovaInterface,OnClickListener {

	private CordovaWebView cwv;
	private Intent intent;
	private ImageView back,refresh;
	private TextView title;   // 标题
	
	private String url = "";   // 加载地址
	/**
	 * Returned by getThreadPool; a cached pool creates threads on demand and reuses idle ones.
	 */
	private final ExecutorService threadPool = Executors.newCachedThreadPool();
	private MyApplication myApp;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ad_cordova_webview);
		 myApp = MyApplication.getInstance();
		back = (ImageView)findViewById(R.id.back);
		refresh = (ImageView)findViewById(R.id.refresh);
		title = (TextView)findViewById(R.id.title);
        cwv = (CordovaWebView) findViewById(R.id.tutorialView);
        // Registers the activity so the later ManageActivity.pop(getClass()) calls can find and
        // close it.
        ManageActivity.push(this);
        
        intent = getIntent();
        // Kept in a field because the refresh branch of onClick reloads the same address.
        url = intent.getStringExtra("url");
        title.setText(intent.getStringExtra("titleName"));
        back.setOnClickListener(this);
        refresh.setOnClickListener(this);
        if(myApp.isNetworkConnected()){  
        	back.setVisibility(View.VISIBLE);
        	refresh.setVisibility(View.GONE);
        	cwv.loadUrl(url); 
          }   
          else{
        	  title.setText("加载失败");
        	  back.setVisibility(View.GONE);
              refresh.setVisibility(View.VISIBLE);
        	 // In the offline case the heading is overwritten and the refresh button is the only
        	 // way to retry, since back is hidden.
        	 cwv.loadUrl("file:///android_asset/www/error.html"); 
          }  
	}
	
	@Override
    public Activity getActivity() {
        return this;
    }
    
    @Override
    public ExecutorService getThreadPool() {
        return this.threadPool;
    }
    
    @Override
	public Object onMessage(String id, Object data) {
		return null;
	}

	@Override
	public void setActivityResultCallback(CordovaPlugin plugin) {
		
	}

	@Override
	public void startActivityForResult(CordovaPlugin command, Intent intent,
			int requestCode) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			ManageActivity.pop(getClass());
			break;
		case R.id.refresh:
			// Repeats the connectivity check from onCreate, so a retry after reconnecting restores
			// the intent's title, shows back again and reloads the saved url.
			if(myApp.isNetworkConnected()){   
	        	title.setText(intent.getStringExtra("titleName"));
	        	back.setVisibility(View.VISIBLE);
	        	refresh.setVisibility(View.GONE);
	        	cwv.loadUrl(url); 
	          }   
	          else{
	        	  title.setText("加载失败");
	        	  back.setVisibility(View.GONE);
	              refresh.setVisibility(View.VISIBLE);
	        	 cwv.loadUrl("file:///android_asset/www/error.html"); 
	          }  
			break;
		default:
			break;
		}
		
	}
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            ManageActivity.pop(getClass());
		}
		// Returns false without calling the superclass, so every key, including back after the
		// pop, is reported as not handled.
		return false;
	}
}
