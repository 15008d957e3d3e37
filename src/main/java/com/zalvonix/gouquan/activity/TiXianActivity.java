/*
 * Menu screen that opens one of three pages: a withdrawal request, the withdrawal record list, or
 * the payout account page. The shopID extra received at start is kept in a field and passed only
 * to RequestTiXianActivity.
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
import android.widget.LinearLayout;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.common.ManageActivity;
import com.zalvonix.gouquan.common.MyApplication;

/**
 * 提现管理主页面
 */
public class TiXianActivity extends Activity implements OnClickListener{
	private LinearLayout ll_order_tixian,ll_tixian_record,ll_tixian_account;
	private Intent intent;
	private MyApplication myApp;
	private ImageView back;
	/**
	 * Shop id from the launching Intent; it is forwarded only to the request page.
	 */
	private String shopID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ManageActivity.push(this);
		// This must run before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉自带标题栏
		setContentView(R.layout.activity_tixian_layout);
		intent = getIntent();
		shopID = intent.getStringExtra("shopID");
		init();
	}
	
	private void init(){
		myApp = MyApplication.getInstance();
		back=(ImageView) findViewById(R.id.back);
		ll_order_tixian=(LinearLayout) findViewById(R.id.ll_order_tixian);
		ll_tixian_record=(LinearLayout) findViewById(R.id.ll_tixian_record);
		ll_tixian_account=(LinearLayout) findViewById(R.id.ll_tixian_account);
		back.setOnClickListener(this);
		ll_order_tixian.setOnClickListener(this);
		ll_tixian_record.setOnClickListener(this);
		ll_tixian_account.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			ManageActivity.pop(getClass());
			break;
		case R.id.ll_order_tixian:
			// The intent field is reused for each launch and replaces the one received in
			// onCreate; shopID was already copied out of it.
			intent = new Intent(TiXianActivity.this,RequestTiXianActivity.class);
			intent.putExtra("shopID", shopID);
			startActivity(intent);
			break;
		case R.id.ll_tixian_record:
			intent = new Intent(TiXianActivity.this,TiXianRecordActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_tixian_account:
			intent = new Intent(TiXianActivity.this,PayAccountActivity.class);
			startActivity(intent);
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
		// super.onKeyDown is not called, so the activity's default key handling is skipped and
		// closing relies on ManageActivity.pop.
		return false;
	}
}
