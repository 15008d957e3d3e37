package com.zalvonix.gouquan.main;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.view.SettingActivity;

/**
 * 主界面：首页、附近、我的、设置
 */
public class MainTabHostActivity extends TabHostActivity
{
	@Override
	protected void addTabs()
	{
		addTab("设置", R.drawable.tab_item_icon_set, SettingActivity.class);
	}
}
