/*
 * Shows the login fragment or the user-centre fragment in one container, depending on whether a
 * user ID is saved. It checks again on each resume, so a login finished on another screen swaps in
 * the user centre.
 */
package com.zalvonix.gouquan.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.common.MyApplication;
import com.zalvonix.gouquan.fragment.LoginFragment;
import com.zalvonix.gouquan.fragment.UserCenterFragment;

/**
 * 我的：未登录显示登录页，已登录显示个人中心
 */
public class UserActivity extends FragmentActivity {

	private MyApplication myApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_layout);
		myApp = MyApplication.getInstance();
		// The first choice is made when the activity is created.
		Fragment fragment = isLogin() ? new UserCenterFragment() : new LoginFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.main_layout, fragment).commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 微信登录后回到本页时换成个人中心
		if (isLogin() && getSupportFragmentManager().findFragmentById(R.id.main_layout) instanceof LoginFragment) {
			getSupportFragmentManager().beginTransaction().replace(R.id.main_layout, new UserCenterFragment()).commit();
		}
	}

	private boolean isLogin() {
		String userID = myApp.getPrePoint("userID");
		// The user ID counts as absent when it is null, empty or the text "null".
		return userID != null && !"".equals(userID) && !"null".equals(userID);
	}
}
