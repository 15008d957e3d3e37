/*
 * Shows records from a list of maps as rows of text fields: requestTime, tixianTime, tixianState,
 * tixianMoney, requestOrderMoney and tichengMoney. Each value is shown through its toString, with
 * no formatting. getView inflates a new tixian_record_item_layout row on every call and ignores
 * convertView, so rows share no state.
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

public class TiXianRecordListAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, Object>> itemList;
	private Context context;
	
	public TiXianRecordListAdapter(Context context, ArrayList<HashMap<String, Object>> item)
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

	/**
	 * Holds the row's text views only while one getView call runs. It is never stored as the
	 * view's tag.
	 */
	private class Datalist
	{
		public TextView requestTime;
		public TextView tixianTime;
		public TextView tixianState;
		public TextView tixianMoney;
		public TextView requestOrderMoney;
		public TextView requestAccount;
		public TextView tichengMoney;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Datalist data = new Datalist();
		View view = LayoutInflater.from(context).inflate(R.layout.tixian_record_item_layout, null);
		data.requestTime=(TextView)view.findViewById(R.id.requestTime);
		data.tixianTime=(TextView)view.findViewById(R.id.tixianTime);
		data.tixianState=(TextView)view.findViewById(R.id.tixianState);
		data.tixianMoney=(TextView)view.findViewById(R.id.tixianMoney);
		data.requestOrderMoney=(TextView)view.findViewById(R.id.requestOrderMoney);
		data.tichengMoney=(TextView)view.findViewById(R.id.tichengMoney);
		
		// Each key read here must map to a non-null value, or toString throws a
		// NullPointerException and the row fails to render.
		data.requestTime.setText(itemList.get(position).get("requestTime").toString());
		data.tixianTime.setText(itemList.get(position).get("tixianTime").toString());
		data.tixianState.setText(itemList.get(position).get("tixianState").toString());
		data.tixianMoney.setText(itemList.get(position).get("tixianMoney").toString());
		data.requestOrderMoney.setText(itemList.get(position).get("requestOrderMoney").toString());
		data.tichengMoney.setText(itemList.get(position).get("tichengMoney").toString());
		return view;
	}

}
