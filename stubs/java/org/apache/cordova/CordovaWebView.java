// Stand-in for the old Apache Cordova API, where CordovaWebView was a WebView: it loads each page
// into itself, with JavaScript on.
package org.apache.cordova;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CordovaWebView extends WebView {
	public CordovaWebView(Context context) {
		this(context, null);
	}

	public CordovaWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new WebViewClient());
	}
}
