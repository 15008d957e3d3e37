/*
 * Adapts a list of maps to busline_item_layout rows, showing each map's busLineTime and busLine
 * values as text.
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

public class BusLineAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, Object>> itemList = null;
	private Context context;

	public BusLineAdapter(Context context, ArrayList<HashMap<String, Object>> item) {
		this.context = context;
		this.itemList = item;
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Datalist data = new Datalist();
		// Each call inflates a new row and ignores convertView, and the Datalist holder lives only
		// for this call because it is never stored as a tag.
		convertView = LayoutInflater.from(context).inflate(R.layout.busline_item_layout, null);
		data.busLineTime = (TextView) convertView.findViewById(R.id.busLineTime);
		data.busLine = (TextView) convertView.findViewById(R.id.busLine);
		
		// Values go through toString, so any object type can be shown, but a map missing either
		// key throws NullPointerException.
		data.busLineTime.setText(itemList.get(position).get("busLineTime").toString());
		data.busLine.setText(itemList.get(position).get("busLine").toString());
		return convertView;
	}
	
	private class Datalist {
		public TextView busLineTime;
		public TextView busLine;
	}
}
