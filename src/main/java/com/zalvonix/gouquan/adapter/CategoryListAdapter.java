/*
 * Binds a list of maps to `category_item` rows. Each row's two text views show the values under
 * the `name` and `count` keys.
 */
package com.zalvonix.gouquan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvonix.gouquan.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 筛选菜单列表：name 显示，count 隐藏保存选项的值
 */
public class CategoryListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<HashMap<String, Object>> list;

	public CategoryListAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing the parent with `false` lets the row's own layout params be kept without
			// adding the row to the list early.
			convertView = LayoutInflater.from(context).inflate(R.layout.category_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView count = (TextView) convertView.findViewById(R.id.count);
		// `String.valueOf` turns a missing key into the text "null" instead of throwing.
		name.setText(String.valueOf(list.get(position).get("name")));
		count.setText(String.valueOf(list.get(position).get("count")));
		return convertView;
	}
}
