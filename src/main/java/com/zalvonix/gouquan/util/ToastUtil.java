/*
 * Shows a centred, long toast with a custom layout that announces the points gained on sign-in.
 */
package com.zalvonix.gouquan.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvonix.gouquan.R;

/**
 * 自定义提示
 */
public class ToastUtil
{
	/**
	 * 签到成功提示：获得的爽点数
	 */
	public static void signToastShow(Context context, String shakeCount)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.sign_toast_layout, null);
		TextView toastMsg = (TextView) view.findViewById(R.id.toastMsg);
		// For example, a shakeCount of "5" shows "+5" followed by the signDW unit string.
		toastMsg.setText("+" + shakeCount + context.getString(R.string.signDW));
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}
}
