/*
 * Binds a list of `ProductAttribute` to grid cells that show each attribute's name in the
 * unselected style. The static helper sets a `GridView`'s height to the total height of its rows,
 * so the grid can sit inside a scrolling parent at full height.
 */
package com.zalvonix.gouquan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.entity.ProductAttribute;

import java.util.List;

/**
 * 商品属性（尺寸001、颜色002）适配器
 */
public class AttribueAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ProductAttribute> proAttList;
	private String patype;

	/**
	 * The list is kept by reference. Later changes to it show after `notifyDataSetChanged`.
	 */
	public AttribueAdapter(List<ProductAttribute> palist, Context context, String patype) {
		this.proAttList = palist;
		this.inflater = LayoutInflater.from(context);
		this.patype = patype;
	}

	public int getCount() {
		return proAttList.size();
	}

	public Object getItem(int position) {
		return proAttList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Cells are recycled. Text, background and colour are set on every call, so a reused cell
		// never keeps an earlier look.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.attribute_item, null);// 产品属性值
		}
		TextView textview = (TextView) convertView.findViewById(R.id.attribute_item_value);
		textview.setText(proAttList.get(position).getName());
		// 未选中状态
		textview.setBackgroundResource(R.drawable.attribute_item_value_bg);
		textview.setTextColor(Color.BLACK);
		return convertView;
	}

	// 按内容计算GridView的高度（每行量一个条目）
	public static void setGridViewHeightBasedOnChildren(GridView gridView) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null) {
			return;
		}
		// 还未布局过时先按屏宽量一次，得出列数
		if (gridView.getNumColumns() <= 0) {
			// The grid is measured with the screen width as an upper bound and an unconstrained
			// height, so it can work out its column count.
			gridView.measure(MeasureSpec.makeMeasureSpec(gridView.getResources().getDisplayMetrics().widthPixels,
					MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
		// `Math.max` keeps the step at least 1 so the loop always advances. For example, 7 items
		// in 3 columns gives i = 0, 3, 6, which is three rows.
		int columns = Math.max(gridView.getNumColumns(), 1);
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i += columns) {
			View item = adapter.getView(i, null, gridView);
			// Measuring with (0, 0) means unspecified in both directions. The first item of each
			// row gives that row's natural height, which stands for the whole row.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
			// Spacing is added only between rows. For example, 3 rows of 40px with spacing 10
			// gives 40×3 + 10×2 = 140.
			if (i > 0) {
				totalHeight += gridView.getVerticalSpacing();
			}
		}
		// The grid must already have layout params, so it has to be placed in a layout before this
		// is called.
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight;
		gridView.setLayoutParams(params);
	}
}
