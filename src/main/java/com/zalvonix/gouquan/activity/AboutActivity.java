/*
 * Shows an about screen with the installed app's version name. onCreate reads the version first,
 * then binds the views and shows it in the version label. Clicks either close the screen through
 * ManageActivity, open WebActivity, or open the dialer with a fixed number.
 */
package com.zalvonix.gouquan.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.common.ManageActivity;

/**
 * 关于窗口
 */
public class AboutActivity extends Activity implements OnClickListener{
	private Intent intent;
	private ImageView back;
	private TextView version; // 版本号
	private TextView gouquan_terms; // 购圈规约
	private TextView about_gouquan; // 关于购圈
	private TextView customer_service; // 客服热线
	String versionName; // 版本名称
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		 ManageActivity.push(this);
		setContentView(R.layout.activity_about_gouquan);
		// load must run before init because init copies versionName into the label; if the package
		// lookup fails, versionName stays null and Java string joining prints it as "null".
		load();
		init();
		
	}
	private void init(){
		back = (ImageView)findViewById(R.id.back);
		version = (TextView)findViewById(R.id.version);
		gouquan_terms = (TextView)findViewById(R.id.gouquan_terms);
		about_gouquan = (TextView)findViewById(R.id.about_gouquan);
		customer_service = (TextView)findViewById(R.id.customer_service);
		back.setOnClickListener(this);
		gouquan_terms.setOnClickListener(this);
		about_gouquan.setOnClickListener(this);
		customer_service.setOnClickListener(this);
		version.setText("购圈   "+"V"+versionName);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
            ManageActivity.pop(getClass());
			break;
		case R.id.about_gouquan:  // 关于购圈
			intent  = new Intent(this, WebActivity.class);
			startActivity(intent);
			break;
		case R.id.customer_service:  // 客服热线
			// ACTION_DIAL only opens the dialer with the number filled in; the user still has to
			// place the call.
			intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:4001234567"));
			startActivity(intent);
			break;
		default:
			break;
		}

	}
	public void load(){
		try {
		         // 获取版本名称
			 PackageInfo pi=getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
			 versionName=pi.versionName;
			} catch (PackageManager.NameNotFoundException e) {
			
			}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
	          ManageActivity.pop(getClass());
		}
		// The back key closes the screen through ManageActivity and then returns false without
		// calling the superclass.
		return false;
	}
}
