/*
 * A popup with take-photo, pick-photo and cancel buttons from photo_alter_dialog. The two photo
 * buttons go to the caller's listener and cancel dismisses; touches outside also close it.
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
 * 选择头像：拍照或从相册选取
 */
public class SelectPicPopUpWindow extends PopupWindow {

	private Button btn_take_photo, btn_pick_photo, btn_cancel;
	private View mMenuView;

	public SelectPicPopUpWindow(Activity context, OnClickListener itemsOnClick) {
		super(context);
		mMenuView = LayoutInflater.from(context).inflate(R.layout.photo_alter_dialog, null);
		btn_take_photo = (Button) mMenuView.findViewById(R.id.btn_take_photo);
		btn_pick_photo = (Button) mMenuView.findViewById(R.id.btn_pick_photo);
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		// 取消按钮关闭弹窗
		btn_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		// 拍照、相册由调用者处理
		btn_take_photo.setOnClickListener(itemsOnClick);
		// Both photo buttons share one listener, so the caller tells them apart by view id,
		// R.id.btn_take_photo or R.id.btn_pick_photo.
		btn_pick_photo.setOnClickListener(itemsOnClick);
		setContentView(mMenuView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// 点击弹窗外部关闭
		setOutsideTouchable(true);
		// The transparent background is also what lets setOutsideTouchable take effect on many
		// platform versions.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}
}
