/*
 * Keeps one static, process-wide stack of activities; pop finishes and removes the top activity
 * only when its exact class equals the given one.
 */
package com.zalvonix.gouquan.common;

import android.app.Activity;

import java.util.Stack;

public class ManageActivity
{
	// 提供管理Activity功能
	private static Stack<Activity> activityStack = new Stack<Activity>();

	// 加入堆栈
	public static void push(Activity activity)
	{
		activityStack.add(activity);
	}

	// 从堆栈中弹出
	public static void pop(Class activity)
	{
		Activity elementActivity = activityStack.lastElement();
		if (elementActivity != null && elementActivity.getClass().equals(activity))
		{
			elementActivity.finish();
			activityStack.remove(elementActivity);
		}
	}
}
