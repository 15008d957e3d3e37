/*
 * Shows a product's picture-and-text page. A path from the intent's proinfopath extra is appended
 * to a fixed server folder and loaded into the WebView; without a usable path, the WebView is
 * hidden and the hint text stays visible.
 */
package com.zalvonix.gouquan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalvonix.gouquan.R;

public class ProInfoActivity extends Activity{
	private WebView proinfo;
	private TextView textview;  // 提示
	/**
	 * Base folder. The extra supplies only the file part after it.
	 */
	private String  PTOINFOPATH = "http://203.0.113.10:8080/sio_gouquan_web/htmlFiles/"; // 商品图文介绍地址
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pro_info);
		
		textview = (TextView) findViewById(R.id.pro_info_tishi);
		proinfo = (WebView) findViewById(R.id.pro_info_webView);
		
		String proinfopath = this.getIntent().getStringExtra("proinfopath");
		// The literal text "null" counts as absent, as do a null or empty extra. Calling equals on
		// the constant first keeps a null value from throwing.
		if("null".equals(proinfopath) || proinfopath == null || "".equals(proinfopath))
		{
			proinfo.setVisibility(View.GONE);
		}
		else
		{
			// Exactly one of the hint and the WebView stays visible.
			textview.setVisibility(View.GONE);
			proinfo.getSettings().setJavaScriptEnabled(true);  // 支持js
			// For a path of "a.html", the page loaded is PTOINFOPATH followed by "a.html".
			proinfo.loadUrl(PTOINFOPATH + proinfopath);
		}
	}
	/**
	 * Closes the screen for the view with id back. Any other id is ignored.
	 */
	public void onProInfoclick(View v)
	{
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

}
