/*
 * Builds one row per exchange record, copying the `time`, `shake` and `duibi` values of its map
 * into three text views.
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
 * 爽点兑换记录列表
 */
public class ReChangeRecordListAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, Object>> itemList;
	private Context context;
	
	public ReChangeRecordListAdapter(Context context, ArrayList<HashMap<String, Object>> item)
	{
		this.context=context;
		itemList=item;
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

	private class Datalist
	{
		public TextView time;
		public TextView shake;
		public TextView duibi;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; `convertView` is not reused.
		Datalist data = new Datalist();
		View view = LayoutInflater.from(context).inflate(R.layout.rechange_record_item_layout, null);
		data.time=(TextView)view.findViewById(R.id.time);
		data.shake=(TextView)view.findViewById(R.id.shake);
		data.duibi=(TextView)view.findViewById(R.id.duibi);
		
		// All three keys must be present and non-null, or `toString` throws while the row is
		// built.
		data.time.setText(itemList.get(position).get("time").toString());
		data.shake.setText(itemList.get(position).get("shake").toString());
		data.duibi.setText(itemList.get(position).get("duibi").toString());
		return view;
	}

}
