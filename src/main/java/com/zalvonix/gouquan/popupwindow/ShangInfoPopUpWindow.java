/*
 * Shows a shop's name, location and contact, taken from a caller-supplied map, in a popup. A
 * favourite icon shows whether the shop is already collected. Clicks on the info layout, the icon
 * and the contact text go to the caller's listener, while the cancel button dismisses the popup
 * itself.
 */
package com.zalvonix.gouquan.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvonix.gouquan.R;

import java.util.HashMap;

/**
 * 商家信息窗口：地址（查看地图）、收藏、联系电话交给调用者处理
 */
public class ShangInfoPopUpWindow extends PopupWindow {

	/**
	 * A public field, so code holding the popup can reach the favourite icon after construction.
	 */
	public ImageView shoucang;

	public ShangInfoPopUpWindow(Activity context, View.OnClickListener itemsOnClick, HashMap<String, Object> shopParam) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.shang_info_popupwindow, null);
		TextView shangName = (TextView) view.findViewById(R.id.shangName);
		TextView shangLocation = (TextView) view.findViewById(R.id.shangLocation);
		TextView shopContact = (TextView) view.findViewById(R.id.shopContact);
		shoucang = (ImageView) view.findViewById(R.id.shoucang);
		// String.valueOf turns a missing key into the text "null", and that text is what gets
		// shown.
		shangName.setText(String.valueOf(shopParam.get("shopName")));
		shangLocation.setText(String.valueOf(shopParam.get("shopLocation")));
		shopContact.setText(String.valueOf(shopParam.get("shopContact")));
		// 已收藏显示实心
		if (Boolean.parseBoolean(String.valueOf(shopParam.get("isCollections")))) {
			shoucang.setImageResource(R.drawable.shoucang_2);
		} else {
			shoucang.setImageResource(R.drawable.shoucang);
		}
		view.findViewById(R.id.shangInfo_pop_layout).setOnClickListener(itemsOnClick);
		shoucang.setOnClickListener(itemsOnClick);
		shopContact.setOnClickListener(itemsOnClick);
		// Cancel is handled here and never reaches the caller's listener.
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
}
