/*
 * Shows one fixed server page full screen in a WebView with JavaScript enabled; the view is built
 * in code, so no layout file is used.
 */
package com.zalvonix.gouquan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

public class WebActivity extends Activity {

	private WebView webview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		webview = new WebView(this);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl("http://203.0.113.10:8080/sio_gouquan_web/about.htm");
		// 设置Web视图
		setContentView(webview);
	}

}
