/*
 * A confirmation popup built from bind_account_dialog: the bind button runs the caller's listener,
 * while cancel only dismisses. Width fills the parent and height wraps the layout, and the caller
 * chooses where to show it.
 */
package com.zalvonix.gouquan.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.zalvonix.gouquan.R;

/**
 * 确认绑定兑兑换账号的弹出框
 */
public class BindDDHPopUpWindow extends PopupWindow {
	private View mMenuView;
	private Button btn_bind, btn_cancel;

	public BindDDHPopUpWindow(Activity context, OnClickListener itemsOnClick) {
		super(context);
		mMenuView = LayoutInflater.from(context).inflate(R.layout.bind_account_dialog, null);
		btn_bind = (Button) mMenuView.findViewById(R.id.btn_bind);
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		// 绑定由调用者处理，取消自己关闭
		btn_bind.setOnClickListener(itemsOnClick);
		// Cancel closes the popup here, but the bind listener does not, so the caller must dismiss
		// it if it should close after binding.
		btn_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// The transparent background leaves only the inflated layout visible.
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
	}
}
