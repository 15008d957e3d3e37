/*
 * Supplies the four bottom tabs. The call order sets their order in the tab bar, and the first
 * one, home, is shown when the parent's onCreate clicks child 0.
 */
package com.zalvonix.gouquan.main;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.view.HomeIndexActivity;
import com.zalvonix.gouquan.view.NearActivity;
import com.zalvonix.gouquan.view.SettingActivity;
import com.zalvonix.gouquan.view.UserActivity;

/**
 * 主界面：首页、附近、我的、设置
 */
public class MainTabHostActivity extends TabHostActivity
{
	@Override
	protected void addTabs()
	{
		addTab("首页", R.drawable.tab_item_icon_home, HomeIndexActivity.class);
		addTab("附近", R.drawable.tab_item_icon_near, NearActivity.class);
		addTab("我的", R.drawable.tab_item_icon_my, UserActivity.class);
		addTab("设置", R.drawable.tab_item_icon_set, SettingActivity.class);
	}
}
