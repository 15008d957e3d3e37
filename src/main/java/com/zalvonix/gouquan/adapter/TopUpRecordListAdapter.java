/*
 * Shows top-up records as rows of a type label, an amount and a time, read from maps keyed "money"
 * and "recordTime". getView inflates a new topup_record_item_layout row for every position and
 * does not reuse convertView. The type label is the same fixed text on every row.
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

public class TopUpRecordListAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, Object>> itemList;
	private Context context;
	
	public TopUpRecordListAdapter(Context context, ArrayList<HashMap<String, Object>> item)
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
		public TextView record_type;
		public TextView record_money;
		public TextView record_time;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Datalist data = new Datalist();
		View view = LayoutInflater.from(context).inflate(R.layout.topup_record_item_layout, null);
		data.record_type=(TextView)view.findViewById(R.id.record_type);
		data.record_money=(TextView)view.findViewById(R.id.record_money);
		data.record_time=(TextView)view.findViewById(R.id.record_time);
		
		// Only the amount and the time vary per row; this label is constant.
		data.record_type.setText("余额充值(元)");
		// The amount gets a "+ " prefix, so a money value of 50 shows as "+ 50". The time gets a
		// fixed prefix the same way.
		data.record_money.setText("+ " + itemList.get(position).get("money").toString());
		data.record_time.setText("记录时间："+itemList.get(position).get("recordTime").toString());
		return view;
	}

}
