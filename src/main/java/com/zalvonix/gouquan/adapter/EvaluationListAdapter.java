/*
 * Adapts a list of maps to evaluation_item_layout rows, one per review, showing the
 * evaluationContext, evaluationTime and evaluationUser values as text.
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

public class EvaluationListAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, Object>> itemList = null;
	private Context context;

	public EvaluationListAdapter(Context context, ArrayList<HashMap<String, Object>> item) {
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
		// A fresh row is inflated on every call whatever convertView is, so scrolling never reuses
		// views; the Datalist holder only groups the three lookups locally.
		convertView = LayoutInflater.from(context).inflate(R.layout.evaluation_item_layout, null);
		data.evaluationContext = (TextView) convertView.findViewById(R.id.evaluationContext);
		data.evaluationTime = (TextView) convertView.findViewById(R.id.evaluationTime);
		data.evaluationUser = (TextView) convertView.findViewById(R.id.evaluationUser);
		// Each value is shown through toString, so a time stored as any object prints its string
		// form, while a map lacking one of the three keys throws NullPointerException.
		data.evaluationContext.setText(itemList.get(position).get("evaluationContext").toString());
		data.evaluationTime.setText(itemList.get(position).get("evaluationTime").toString());
		data.evaluationUser.setText(itemList.get(position).get("evaluationUser").toString());
		return convertView;
	}
	
	private class Datalist {
		public TextView evaluationContext;
		public TextView evaluationTime;
		public TextView evaluationUser;
	}
}
