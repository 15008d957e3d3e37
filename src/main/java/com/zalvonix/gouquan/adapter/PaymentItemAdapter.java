/*
 * Shows payment methods from shared maps, with each row's checkbox driven by the string under
 * `states`. A tap on a row or its checkbox rewrites `states` on every map so that only the tapped
 * position holds "true", then rebinds the list.
 */
package com.zalvonix.gouquan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvonix.gouquan.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 支付方式列表，每次只能选中一种
 */
public class PaymentItemAdapter extends BaseAdapter {

	public ArrayList<HashMap<String, Object>> itemList;
	private Context context;

	public PaymentItemAdapter(Context context, ArrayList<HashMap<String, Object>> item)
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
		public LinearLayout layout_pay_type;
		public TextView payname;
		public TextView payid;
		public CheckBox ckb_pay_type;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Datalist data = new Datalist();
		// A new row is inflated on every call, so each listener below is bound to this row's
		// position.
		View view = LayoutInflater.from(context).inflate(R.layout.pay_adapter_pay_type_item, null);
		data.layout_pay_type=(LinearLayout)view.findViewById(R.id.layout_pay_type);
		data.payname=(TextView)view.findViewById(R.id.payname);
		data.payid=(TextView)view.findViewById(R.id.payid);
		data.ckb_pay_type=(CheckBox)view.findViewById(R.id.ckb_pay_type);

		data.payname.setText(itemList.get(position).get("payName").toString());
		data.payid.setText(itemList.get(position).get("id").toString());
		// Only the exact string "true" checks the box. Any other value leaves it unchecked.
		data.ckb_pay_type.setChecked("true".equals(itemList.get(position).get("states").toString()));
		// One listener serves both the row and the checkbox. It captures the final `position`.
		View.OnClickListener select = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 选中当前项，其余取消
				for (int i = 0; i < itemList.size(); i++) {
					// For example, with 3 methods and a tap on position 1, `states` becomes
					// "false", "true", "false".
					itemList.get(i).put("states", i == position ? "true" : "false");
				}
				// Rebinding redraws every checkbox from `states`, so the checkbox's own toggle
				// from the tap is replaced by the model value.
				notifyDataSetChanged();
			}
		};
		data.layout_pay_type.setOnClickListener(select);
		data.ckb_pay_type.setOnClickListener(select);
		return view;
	}

}
