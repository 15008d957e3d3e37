/*
 * Lists orders as rows with a name, an amount and a checkbox, and stores each row's checked state
 * in its backing map under "isSelected". itemList is public, so callers can read the selections
 * back after the user toggles boxes. Each toggle writes straight into the map at that position.
 * Every getView call inflates a new row, so the checkbox shown always reflects the map.
 */
package com.zalvonix.gouquan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zalvonix.gouquan.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TiXianOrderListAdapter extends BaseAdapter {

	public ArrayList<HashMap<String, Object>> itemList;
	private Context context;
	
	public TiXianOrderListAdapter(Context context, ArrayList<HashMap<String, Object>> item)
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
		public TextView orderName;
		public TextView orderMoney;
		public CheckBox checked;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Datalist data = new Datalist();
		View view = LayoutInflater.from(context).inflate(R.layout.tixian_order_item_layout, null);
		data.orderName=(TextView)view.findViewById(R.id.orderName);
		data.orderMoney=(TextView)view.findViewById(R.id.orderMoney);
		data.checked=(CheckBox)view.findViewById(R.id.checked);
		
		data.orderName.setText(itemList.get(position).get("orderName").toString());
		data.orderMoney.setText(itemList.get(position).get("orderMoney").toString());
		// "isSelected" must hold a Boolean, because a missing value unboxes null and throws.
		data.checked.setChecked((Boolean) itemList.get(position).get("isSelected"));
		// The listener is attached after setChecked, so restoring the stored state does not fire
		// it. The captured final position makes each toggle update the map belonging to this row.
		data.checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					itemList.get(position).put("isSelected", true);
				}else{
					itemList.get(position).put("isSelected", false);
				}
			}
		});
		return view;
	}

}
