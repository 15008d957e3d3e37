/*
 * A confirm-delete popup that keeps the item id and list position given by the caller. When
 * deletePro is clicked, the caller's listener reads them back through getParam. Cancel only
 * dismisses.
 */
package com.zalvonix.gouquan.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zalvonix.gouquan.R;

/**
 * 删除确认窗口，确认按钮 R.id.deletePro 交给调用者处理
 */
public class DeleteProPopUpWindow extends PopupWindow {

	// 0-编号 1-列表位置
	private Object[] params;

	public DeleteProPopUpWindow(Activity context, View.OnClickListener itemsOnClick, String id, int position) {
		super(context);
		// Index 0 holds the String id and index 1 the position boxed as an Integer, so callers
		// cast accordingly.
		params = new Object[] { id, Integer.valueOf(position) };
		View view = LayoutInflater.from(context).inflate(R.layout.delete_pro_popupwindow, null);
		view.findViewById(R.id.deletePro).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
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

	public Object getParam(int index) {
		// Any index other than 0 or 1 throws ArrayIndexOutOfBoundsException.
		return params[index];
	}
}
