/*
 * Balance screen with two entries: one opens the top-up screen and the other the top-up record
 * screen, each through a fresh Intent. The screen registers with ManageActivity on creation, and
 * the back icon and back key both remove it with ManageActivity.pop.
 */
package com.zalvonix.gouquan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.common.ManageActivity;

public class DuiBiCenterActivity extends Activity implements View.OnClickListener{

	private ImageView back;
	private LinearLayout ll_Topup,ll_TopUp_record;
	private TextView balance;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Registered here so that ManageActivity.pop in the back handlers can remove it.
		ManageActivity.push(this);

		// 设置成应用程序的 布局
		setContentView(R.layout.activity_mine_balance_money);
		init();
	}
	
	private void init(){
		back = (ImageView) findViewById(R.id.back);
		balance = (TextView)findViewById(R.id.balance);
		ll_Topup = (LinearLayout)findViewById(R.id.ll_Topup);
		ll_TopUp_record = (LinearLayout)findViewById(R.id.ll_TopUp_record);
		
		back.setOnClickListener(this);
		ll_Topup.setOnClickListener(this);
		ll_TopUp_record.setOnClickListener(this);
		
	}

	/**
	 * Replaced on each click, so it only ever holds the last launched Intent.
	 */
	private Intent intent;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			ManageActivity.pop(getClass());
			break;
		case R.id.ll_Topup :	//充值
			intent= new Intent(this, TopUpActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_TopUp_record :	//充值记录
			intent= new Intent(this, TopUpRecordActivity.class);
			startActivity(intent);
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ManageActivity.pop(getClass());
		}
		// Returns false for every key, the back key included, after the pop above.
		return false;
	}

}
