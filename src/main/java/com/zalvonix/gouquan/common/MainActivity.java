/*
 * Shows a splash screen for about three seconds, then opens either ImageActivity or
 * MainTabHostActivity and finishes itself. A background thread sleeps and posts TIME_UP to a
 * Handler created in onCreate on the main thread, so the screen switch runs on the UI thread. The
 * choice compares the app's version code with one stored under the key shareVersion. ImageActivity
 * is shown only when no version is stored or the stored one is lower, and then the current version
 * is saved so the next launch skips it.
 */
package com.zalvonix.gouquan.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.activity.ImageActivity;
import com.zalvonix.gouquan.main.MainTabHostActivity;

public class MainActivity extends Activity
{

	private Intent intent;

	private String userName;// 用户名

	private String passWord;// 用户密码

	Handler hd;

	int versionCode = 0;

	private MyApplication myApp;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题
		setContentView(R.layout.activity_main);
		myApp = MyApplication.getInstance();
		// 启动延时跳转
		init();
		// 延时结束后处理页面跳转
		hd = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				switch (msg.what)
				{
				// 判断版本号 是否版本号 不一样 如果一样不显示logo页面
				case MsgWhat.TIME_UP:
					if (checkIfRemember())
					{
						intent = new Intent(MainActivity.this, ImageActivity.class);
						startActivity(intent);
						// versionCode was filled by checkIfRemember just above. For example,
						// stored 5 and current 6 opens ImageActivity and stores 6.
						myApp.putPrePoint("shareVersion", String.valueOf(versionCode));
						finish();
					}
					else
					{
						intent = new Intent(MainActivity.this, MainTabHostActivity.class);
						startActivity(intent);
						finish();
					}
					break;
				default:
					break;
				}
			}
		};

	}

	public void init()
	{
		// sleep 3秒后跳到主页面
		new Thread()
		{
			public void run()
			{
				try
				{
					sleep(3000);
				}
				catch (Exception e)
				{
				}
				Message msg = new Message();
				msg.what = MsgWhat.TIME_UP;
				hd.sendMessage(msg);
			};
		}.start();
	}

	/**
	 * 判断版本号 如果未保存版本号 或保存的版本号低于当前版本 就显示 logo页面
	 * 
	 * @return 是否显示logo页面
	 */
	public boolean checkIfRemember()
	{
		// 判断版本的
		boolean showLogo = true;

		int ver = myApp.getVersionCode();
		versionCode = ver;

		String shareVersion = myApp.getPrePoint("shareVersion");

		if (shareVersion != null && !shareVersion.equals("") && !shareVersion.equals("null"))
		{
			int savedVersion = Integer.parseInt(shareVersion);
			if (savedVersion >= ver)
			{

				showLogo = false;
			}
		}

		return showLogo;
	}

}
