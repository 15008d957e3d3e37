/*
 * A confirmation popup whose message shows the two counts passed to the constructor. Its confirm
 * button is wired to the caller's listener, and cancel dismisses.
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
import android.widget.TextView;

import com.zalvonix.gouquan.R;

/**
 * 确认用爽点兑换兑币的弹出框
 */
public class ExchangedbPopUpWindow extends PopupWindow {
	private View mMenuView;
	private TextView conformMsg;
	private Button btn_bind, btn_cancel;

	public ExchangedbPopUpWindow(Activity context, OnClickListener itemsOnClick, int shakeCount, int duibiCount) {
		super(context);
		mMenuView = LayoutInflater.from(context).inflate(R.layout.exchange_db_dialog, null);
		conformMsg = (TextView) mMenuView.findViewById(R.id.conformMsg);
		btn_bind = (Button) mMenuView.findViewById(R.id.btn_bind);
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		// The counts are inserted as given; e.g. shakeCount 100 and duibiCount 10 read
		// "确定使用100爽点兑换10兑币？".
		conformMsg.setText("确定使用" + shakeCount + "爽点兑换" + duibiCount + "兑币？");
		// 兑换由调用者处理，取消自己关闭
		btn_bind.setOnClickListener(itemsOnClick);
		// Only cancel closes the popup here; confirm does not, so the listener decides when to
		// close.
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
}
