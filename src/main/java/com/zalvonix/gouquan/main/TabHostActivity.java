/*
 * Tab host built on ActivityGroup. onCreate inflates the layout, lets the subclass add tabs, then
 * clicks the first tab. Each tab view carries its Activity class as its tag. onClick marks only
 * that tab as selected and swaps that Activity's window into the content area.
 */
package com.zalvonix.gouquan.main;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.zalvonix.gouquan.R;

/**
 * 底部选项卡主界面：每个选项卡是一个子Activity，子类添加各个选项卡
 */
public abstract class TabHostActivity extends ActivityGroup implements View.OnClickListener
{
	public static TabHostActivity instance;

	private ViewGroup content;
	private ViewGroup tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_host);
		// Points to the most recently created host.
		instance = this;
		content = (ViewGroup) findViewById(android.R.id.tabcontent);
		tabs = (ViewGroup) findViewById(android.R.id.tabs);
		addTabs();
		// addTabs must add at least one tab, otherwise getChildAt(0) returns null here.
		tabs.getChildAt(0).performClick();
	}

	// 添加选项卡
	protected abstract void addTabs();

	protected void addTab(String text, int icon, Class<?> cls)
	{
		View item = LayoutInflater.from(this).inflate(R.layout.tab_item, tabs, false);
		TextView tv = (TextView) item.findViewById(R.id.tab_item_tv);
		tv.setText(text);
		tv.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
		item.setTag(cls);
		item.setOnClickListener(this);
		tabs.addView(item);
	}

	// 切换到点击的选项卡
	@Override
	public void onClick(View v)
	{
		for (int i = 0; i < tabs.getChildCount(); i++)
			tabs.getChildAt(i).setSelected(tabs.getChildAt(i) == v);
		Class<?> cls = (Class<?>) v.getTag();
		// The class name is the LocalActivityManager id, so returning to a tab finds the Activity
		// already started under it. With SINGLE_TOP that Activity is kept and given the intent
		// instead of being recreated.
		Intent intent = new Intent(this, cls).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		content.removeAllViews();
		content.addView(getLocalActivityManager().startActivity(cls.getName(), intent).getDecorView(),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}
}
