/*
 * Shows a popup with three side-by-side lists for drilling through a category tree that arrives as
 * a flat list of items linked by parent IDs. The constructor fills the first list with the
 * top-level items. Tapping a row fills the lists to its right with that row's children, using
 * children() and showList(). Every tap, at any level, records the tapped item as the current
 * selection, so the getters report the last row tapped. Cancel and confirm clicks go to the
 * caller's listener, which can then read getTypeID and getTypeStr.
 */
package com.zalvonix.gouquan.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.entity.TypeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择商品类型的弹出框（三级分类）
 */
public class SelectProTypePopUpWindow extends PopupWindow {
	private Activity context;
	private View mMenuView;
	private Button cancle, confirm;
	private ListView typeList1, typeList2, typeList3;
	/**
	 * The full flat list. findType and children both scan it from the start on every call.
	 */
	private List<TypeItem> typeList;
	/**
	 * The level lists hold exactly the rows now shown, in display order, so a click position
	 * indexes straight into them. Taps replace these lists rather than changing them in place.
	 */
	private List<TypeItem> level1 = new ArrayList<TypeItem>();
	private List<TypeItem> level2 = new ArrayList<TypeItem>();
	private List<TypeItem> level3 = new ArrayList<TypeItem>();
	// 当前选中的类型
	private TypeItem selected;

	public SelectProTypePopUpWindow(Activity context, OnClickListener itemsOnClick, List<TypeItem> typeList) {
		super(context);
		this.context = context;
		this.typeList = typeList;
		mMenuView = LayoutInflater.from(context).inflate(R.layout.pro_type_popup_window_layout, null);
		cancle = (Button) mMenuView.findViewById(R.id.cancle);
		confirm = (Button) mMenuView.findViewById(R.id.confirm);
		typeList1 = (ListView) mMenuView.findViewById(R.id.typeList1);
		typeList2 = (ListView) mMenuView.findViewById(R.id.typeList2);
		typeList3 = (ListView) mMenuView.findViewById(R.id.typeList3);
		cancle.setOnClickListener(itemsOnClick);
		confirm.setOnClickListener(itemsOnClick);

		// 一级分类：上级分类不在列表中的
		for (int i = 0; i < typeList.size(); i++) {
			// An item is top level when its parent ID matches no item's typeID. For example, a
			// parent ID of "0" with no type "0" puts the item in level1, and so does a null parent
			// ID. Each item scans the whole list, so the work grows with the square of the list
			// size.
			if (findType(typeList.get(i).parentTypeID) == null) {
				level1.add(typeList.get(i));
			}
		}
		showList(typeList1, level1);
		typeList1.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selected = level1.get(position);
				// A new first-level choice refills level 2 and empties level 3, so grandchildren
				// of the previous choice do not stay on screen.
				level2 = children(selected.typeID);
				level3 = new ArrayList<TypeItem>();
				showList(typeList2, level2);
				showList(typeList3, level3);
			}
		});
		typeList2.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selected = level2.get(position);
				// A second-level tap refreshes only level 3 and leaves level 1 as it is.
				level3 = children(selected.typeID);
				showList(typeList3, level3);
			}
		});
		typeList3.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The deepest level has no list to its right, so a tap here only changes the
				// selection.
				selected = level3.get(position);
			}
		});

		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// A fully transparent background, so only the inflated layout is visible.
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	/**
	 * Returns the first item whose typeID equals the argument, or null when none does. A null
	 * argument also gives null, because equals(null) is false.
	 */
	private TypeItem findType(String typeID) {
		for (int i = 0; i < typeList.size(); i++) {
			if (typeList.get(i).typeID.equals(typeID)) {
				return typeList.get(i);
			}
		}
		return null;
	}

	/**
	 * Collects the items whose parentTypeID equals typeID, in list order. Returns an empty list
	 * when there are none, which blanks the target list view.
	 */
	private List<TypeItem> children(String typeID) {
		List<TypeItem> list = new ArrayList<TypeItem>();
		for (int i = 0; i < typeList.size(); i++) {
			// Calling equals on the argument means items with a null parentTypeID never match.
			if (typeID.equals(typeList.get(i).parentTypeID)) {
				list.add(typeList.get(i));
			}
		}
		return list;
	}

	/**
	 * Builds a fresh adapter of names on every call, so row i on screen is items.get(i). The click
	 * handlers depend on that order.
	 */
	private void showList(ListView listView, List<TypeItem> items) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < items.size(); i++) {
			names.add(items.get(i).typeName);
		}
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_activated_1, names));
	}

	// 选中类型的编号，未选为""
	public String getTypeID() {
		return selected == null ? "" : selected.typeID;
	}

	// 选中类型的名称，未选为""
	public String getTypeStr() {
		return selected == null ? "" : selected.typeName;
	}
}
