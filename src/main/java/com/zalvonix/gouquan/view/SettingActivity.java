/*
 * A settings screen whose three rows open the about page, app recommendations and a requirements
 * survey. The activity is the single click listener and routes by view ID.
 */
package com.zalvonix.gouquan.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.activity.AboutActivity;
import com.zalvonix.gouquan.activity.ApplicationTJActivity;
import com.zalvonix.gouquan.activity.ResearchActivity;

/**
 * 设置
 */
public class SettingActivity extends Activity implements OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting);
		findViewById(R.id.r_aboutGQ).setOnClickListener(this);
		findViewById(R.id.tv_item).setOnClickListener(this);
		findViewById(R.id.tv_item2).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks on IDs outside these cases do nothing.
		switch (v.getId()) {
		case R.id.r_aboutGQ: // 关于购圈
			startActivity(new Intent(this, AboutActivity.class));
			break;
		case R.id.tv_item: // 应用推荐
			startActivity(new Intent(this, ApplicationTJActivity.class));
			break;
		case R.id.tv_item2: // 需求调查
			startActivity(new Intent(this, ResearchActivity.class));
			break;
		}
	}
}
