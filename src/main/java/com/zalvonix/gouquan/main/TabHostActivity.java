package com.zalvonix.gouquan.main;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import com.zalvonix.gouquan.R;

/**
 * 底部选项卡主界面，子类添加各个选项卡
 */
public abstract class TabHostActivity extends TabActivity
{
	public static TabHostActivity instance;

	private TabHost mTabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_host);
		instance = this;
		mTabHost = getTabHost();
		addTabs();
	}

	// 添加选项卡
	protected abstract void addTabs();

	protected void addTab(String text, int icon, Class<?> cls)
	{
		View item = LayoutInflater.from(this).inflate(R.layout.tab_item, null);
		TextView tv = (TextView) item.findViewById(R.id.tab_item_tv);
		tv.setText(text);
		tv.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
		mTabHost.addTab(mTabHost.newTabSpec(text).setIndicator(item).setContent(new Intent(this, cls)));
	}
}
