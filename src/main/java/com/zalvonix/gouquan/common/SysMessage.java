/*
 * Shows a progress dialog that a touch outside cannot close, and returns it so the caller can
 * dismiss it when the work ends.
 */
package com.zalvonix.gouquan.common;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 系统提示：加载中对话框
 */
public class SysMessage
{
	private Context context;

	public SysMessage(Context context)
	{
		this.context = context;
	}

	public Dialog showLoading(String message)
	{
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}
}
