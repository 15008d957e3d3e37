/*
 * Menu screen for payment-password management. It registers itself with ManageActivity when
 * created, opens ChangePayPWDActivity or ForgetPayPWDActivity from its two rows, and leaves
 * through ManageActivity.pop on either the back image or the back key.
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

public class PaymentActivity extends Activity implements OnClickListener {
	private ImageView back;// 点击返回按钮
	private LinearLayout ll_modify_paymeny_password;// 修改支付密码
	private LinearLayout ll_retrive_payment_password;// 找回支付密码
	/**
	 * Reused for whichever screen is opened last.
	 */
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Pushed here so that the later ManageActivity.pop calls with this class can remove it.
		ManageActivity.push(this);
		setContentView(R.layout.activity_payment_password_admin);
		init();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		ll_modify_paymeny_password = (LinearLayout) findViewById(R.id.ll_modify_paymeny_password);
		ll_retrive_payment_password = (LinearLayout) findViewById(R.id.ll_retrive_payment_password);

		back.setOnClickListener(this);
		ll_modify_paymeny_password.setOnClickListener(this);
		ll_retrive_payment_password.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Closes through ManageActivity by class rather than calling finish directly, matching
			// the push in onCreate.
			ManageActivity.pop(this.getClass());
			break;
		// 进入修改支付密码
		case R.id.ll_modify_paymeny_password:
			intent = new Intent(PaymentActivity.this,
					ChangePayPWDActivity.class);
			startActivity(intent);
			break;
		// 进入找回支付密码
		case R.id.ll_retrive_payment_password:
			intent = new Intent(PaymentActivity.this,
					ForgetPayPWDActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Same exit as the back image. Returning false leaves every key event unconsumed.
			ManageActivity.pop(this.getClass());
		}
		return false;
	}
}
