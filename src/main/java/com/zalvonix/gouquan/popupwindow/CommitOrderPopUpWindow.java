/*
 * A popup where a trade number is typed and confirmed. The commit button goes to the caller's
 * listener, which reads the text through getOrderTradeNo, and cancel only dismisses. The popup
 * takes focus so the EditText can receive keyboard input.
 */
package com.zalvonix.gouquan.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.zalvonix.gouquan.R;

/**
 * 商家输入交易号确认提货的弹出框
 */
public class CommitOrderPopUpWindow extends PopupWindow {
	private View mMenuView;
	private EditText orderTradeNo;
	private Button commit_order_btn, btn_cancel;

	public CommitOrderPopUpWindow(Activity context, OnClickListener itemsOnClick) {
		super(context);
		mMenuView = LayoutInflater.from(context).inflate(R.layout.commit_order_popupwindow, null);
		orderTradeNo = (EditText) mMenuView.findViewById(R.id.orderTradeNo);
		commit_order_btn = (Button) mMenuView.findViewById(R.id.commit_order_btn);
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		// 提交由调用者处理，取消自己关闭
		commit_order_btn.setOnClickListener(itemsOnClick);
		// The caller's listener gets the click but not the text; it must call getOrderTradeNo on
		// this instance and close the popup itself.
		btn_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	// 输入的交易号
	public String getOrderTradeNo() {
		// Leading and trailing spaces are stripped, so input of only spaces returns an empty
		// string.
		return orderTradeNo.getText().toString().trim();
	}
}
