/*
 * Renders each map in the list as a shop_type_layout row that shows its "typeID" and "typeName"
 * values. getView inflates a new row on every call and never uses convertView, so no state carries
 * over between rows.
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

public class SexAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, Object>> itemList;
	private Context context;
	
	public SexAdapter(Context context, ArrayList<HashMap<String, Object>> item)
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
		public TextView typeID;
		public TextView typeName;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The Datalist holder lives only for this call and is never set as a tag. Both keys must
		// be present with non-null values, or toString throws a NullPointerException.
		Datalist data = new Datalist();
		View view = LayoutInflater.from(context).inflate(R.layout.shop_type_layout, null);
		data.typeID=(TextView)view.findViewById(R.id.typeID);
		data.typeName=(TextView)view.findViewById(R.id.typeName);
		
		data.typeID.setText(itemList.get(position).get("typeID").toString());
		data.typeName.setText(itemList.get(position).get("typeName").toString());
		return view;
	}

}
