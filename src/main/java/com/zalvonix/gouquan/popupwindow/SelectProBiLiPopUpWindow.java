/*
 * A popup that shows either a single-choice list of fixed ratio strings (mode 1) or a date picker
 * (any other mode), hiding the other part and its button. All three buttons go to the caller's
 * listener, including quit, so the listener handles closing. It then reads the choice with getBiLi
 * or getTime.
 */
package com.zalvonix.gouquan.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalvonix.gouquan.R;

/**
 * 选择商品比例（mode 1）或参与时间（mode 2）的弹出框
 */
public class SelectProBiLiPopUpWindow extends PopupWindow {
	// 商品比例：摇到低于最低价的概率
	private static final String[] BILI = { "0.05", "0.1", "0.15", "0.2", "0.25", "0.3", "0.4", "0.5" };
	private View mMenuView;
	private Button quit, okBL, okTime;
	private ListView typeBiLi;
	private DatePicker time;

	public SelectProBiLiPopUpWindow(Activity context, OnClickListener itemsOnClick, int mode) {
		super(context);
		mMenuView = LayoutInflater.from(context).inflate(R.layout.pro_bili_popup_window_layout, null);
		quit = (Button) mMenuView.findViewById(R.id.quit);
		okBL = (Button) mMenuView.findViewById(R.id.okBL);
		okTime = (Button) mMenuView.findViewById(R.id.okTime);
		typeBiLi = (ListView) mMenuView.findViewById(R.id.typeBiLi);
		time = (DatePicker) mMenuView.findViewById(R.id.time);
		// Each row is drawn with a radio button from the platform layout, and the list itself
		// keeps which row is checked.
		typeBiLi.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, BILI));
		// Any mode other than 1, e.g. 0 or 2, shows the date picker.
		if (mode == 1) {
			time.setVisibility(View.GONE);
			okTime.setVisibility(View.GONE);
		} else {
			typeBiLi.setVisibility(View.GONE);
			okBL.setVisibility(View.GONE);
		}
		// quit is not wired to dismiss, so the caller's listener must close the popup for it.
		quit.setOnClickListener(itemsOnClick);
		okBL.setOnClickListener(itemsOnClick);
		okTime.setOnClickListener(itemsOnClick);
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	// 选中的比例，未选为""
	public String getBiLi() {
		int position = typeBiLi.getCheckedItemPosition();
		// INVALID_POSITION means nothing is checked and gives ""; e.g. position 2 gives "0.15".
		return position == ListView.INVALID_POSITION ? "" : BILI[position];
	}

	// 选中的日期 yyyy-MM-dd
	public String getTime() {
		// DatePicker months run from 0 to 11, so 1 is added; e.g. month index 2 and day 5 format
		// as "-03-05" after the year.
		return String.format("%d-%02d-%02d", time.getYear(), time.getMonth() + 1, time.getDayOfMonth());
	}
}
