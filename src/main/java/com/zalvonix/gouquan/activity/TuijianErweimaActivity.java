/*
 * Shows, in an embedded Cordova web view, a server page chosen by the user ID passed in the
 * launching intent, or a bundled error page when there is no network. onCreate configures the web
 * view's storage and cache and picks the page from the network state. The refresh button repeats
 * the same choice. Of the CordovaInterface methods, getActivity returns this activity and
 * getThreadPool returns one shared pool; the other three are empty or return null.
 */
package com.zalvonix.gouquan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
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

public class TuijianErweimaActivity extends CordovaActivity implements
		CordovaInterface, OnClickListener {

	private Intent intent;
	private CordovaWebView cwv;

	private ImageView back, refresh;
	private TextView title;

	private MyApplication myApp;
	private String userID = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ewm_cordova_webview);

		myApp = MyApplication.getInstance();
		back = (ImageView) this.findViewById(R.id.back);
		refresh = (ImageView) this.findViewById(R.id.refresh);
		title = (TextView) this.findViewById(R.id.title);
		cwv = (CordovaWebView) this.findViewById(R.id.tutorialView);

		ManageActivity.push(this);
		intent = this.getIntent();
		// getExtras() is dereferenced directly, so the launching intent must carry extras; the
		// "param1" string becomes the userId query value of the page URL.
		userID = intent.getExtras().getString("param1");
		back.setOnClickListener(this);
		refresh.setOnClickListener(this);

		//设置Cache机制和数据库缓存生效
		WebSettings webSettings = cwv.getSettings();
		// Turns on DOM storage so the loaded page can use web storage.
		webSettings.setDomStorageEnabled(true);
        //设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(true); 
        
		// Online, the page loads with back shown and refresh hidden; offline, the bundled error
		// page loads with back hidden and refresh shown, so the on-screen way out is a retry.
		if (myApp.isNetworkConnected()) {
			title.setText("推荐二维码");
			back.setVisibility(View.VISIBLE);
			refresh.setVisibility(View.GONE);
			cwv.loadUrl("http://203.0.113.10:8080/sio_gouquan_web/tuijianErweima.html?userId=" + userID);
		} else {
			title.setText("加载失败");
			back.setVisibility(View.GONE);
			refresh.setVisibility(View.VISIBLE);
			cwv.loadUrl("file:///android_asset/www/error.html");
		}

	}

	/**
	 * Left empty, so this class keeps no plugin to hand activity results to.
	 */
	@Override
	public void setActivityResultCallback(CordovaPlugin plugin) {

	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public Object onMessage(String arg0, Object arg1) {
		return null;
	}

	/**
	 * 供Cordova插件使用的线程池
	 */
	private final ExecutorService threadPool = Executors.newCachedThreadPool();

	/**
	 * Returns the same pool on every call; a cached pool creates threads on demand and reuses idle
	 * ones.
	 */
	@Override
	public ExecutorService getThreadPool() {
		return threadPool;
	}

	@Override
	public void startActivityForResult(CordovaPlugin arg0, Intent arg1,
			int arg2) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			ManageActivity.pop(getClass());
			break;

		case R.id.refresh:
			// Repeats the network check from onCreate, so a tap after connectivity returns loads
			// the server page and swaps the buttons back.
			if (myApp.isNetworkConnected()) {
				title.setText("推荐二维码");
				back.setVisibility(View.VISIBLE);
				refresh.setVisibility(View.GONE);
				cwv.loadUrl("http://203.0.113.10:8080/sio_gouquan_web/tuijianErweima.html?userId=" + userID);
			} else {
				title.setText("加载失败");
				back.setVisibility(View.GONE);
				refresh.setVisibility(View.VISIBLE);
				cwv.loadUrl("file:///android_asset/www/error.html");
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ManageActivity.pop(getClass());
		}
		return false;
	}

}
