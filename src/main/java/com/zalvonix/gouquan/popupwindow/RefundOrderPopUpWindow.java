/*
 * A popup asking for a refund reason. Its submit button first calls the caller's listener, which
 * can read the trimmed reason through getOrderRefundReason, and then dismisses the popup itself.
 * Cancel only dismisses.
 */
package com.zalvonix.gouquan.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.zalvonix.gouquan.R;

/**
 * 申请退货窗口，提交按钮 R.id.request_refund_order_btn 交给调用者处理
 */
public class RefundOrderPopUpWindow extends PopupWindow {

	private EditText orderRefundReason;

	public RefundOrderPopUpWindow(Activity context, final View.OnClickListener itemsOnClick) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.refund_order_popupwindow, null);
		orderRefundReason = (EditText) view.findViewById(R.id.orderRefundReason);
		// itemsOnClick is final because this anonymous listener captures it.
		view.findViewById(R.id.request_refund_order_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 调用者不关闭窗口，提交后自行关闭
				itemsOnClick.onClick(v);
				// The popup always closes after submit, even when the listener rejects an empty
				// reason, so the listener must report that case itself.
				dismiss();
			}
		});
		view.findViewById(R.id.request_refund_btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	// 退货原因
	public String getOrderRefundReason() {
		// Trimmed text, so spaces alone give an empty reason.
		return orderRefundReason.getText().toString().trim();
	}
}
