/*
 * A popup for writing a review: the submit button goes to the caller's listener, which reads the
 * trimmed text through getContent, and cancel dismisses. Focus is enabled so the text field can
 * take typing.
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
 * 评价窗口，提交按钮 R.id.evaluation_btn 交给调用者处理
 */
public class EvaluationPopUpWindow extends PopupWindow {

	private EditText content;

	public EvaluationPopUpWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.evaluation_pro_popupwindow, null);
		content = (EditText) view.findViewById(R.id.content);
		// The popup stays open after submit unless the listener dismisses it.
		view.findViewById(R.id.evaluation_btn).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Without focus the EditText would not receive keyboard input inside the popup.
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	// 评价内容
	public String getContent() {
		// Whitespace-only input comes back empty, so callers can check isEmpty.
		return content.getText().toString().trim();
	}
}
