/*
 * Hosts a WebView whose page is chosen by the integer "tag" extra. Only tag 1 loads a parcel
 * tracking page and sets its title; any other value leaves the view blank under the layout's
 * default title. Clicked links stay inside the WebView, and both the on-screen back button and the
 * hardware back key walk the WebView's history before closing the activity.
 */
package com.zalvonix.gouquan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvonix.gouquan.R;

public class MyWebActivity extends Activity implements View.OnClickListener{
	private ImageView back;
	private TextView title;
	private WebView webview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mywebactivity);
		init();
		// A missing extra defaults to 0, which matches no case in setlayout.
		int tag = getIntent().getIntExtra("tag", 0);
		setlayout(tag);
	}
	/**
	 * 根据不同情况进行设置
	 */
	private void setlayout(int tag){
		switch (tag){
		case 1://借助快递100的web查询服务
			title.setText("快递查询");
			webview.loadUrl("https://m.kuaidi100.com/all/ems.htm");
			break;
		}
	}
	/**
	 * 初始化
	 */
	private void init(){
		back=(ImageView) findViewById(R.id.myweb_back);
		title=(TextView) findViewById(R.id.myweb_title);
		webview=(WebView) findViewById(R.id.myweb_webView);
		
		back.setOnClickListener(this);
		
		//设置在WebView内部可以处理超链接
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                view.loadUrl(url);
                // Loading the URL here and returning true keeps every followed link inside this
                // WebView.
                return true;
            }
        });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myweb_back:
			if(webview.canGoBack()){
				webview.goBack();
			}else{
				this.finish();
			}
			break;

		default:
			break;
		}
		
	}
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // The key is consumed only while there is history to go back through; otherwise the
	        // default handling closes the activity.
	        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
	        	webview.goBack();
	            return true;
	        }
	        return super.onKeyDown(keyCode, event);
	    }
}
