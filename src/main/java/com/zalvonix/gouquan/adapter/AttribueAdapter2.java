/*
 * Binds a list of ProductAttribute names to attribute_item rows. As each row is bound, its
 * TextView is registered in one of ProDetailActivity's static lists: sizeviews when the type given
 * at construction is 001, colorviews for any other type.
 */
package com.zalvonix.gouquan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.activity.ProDetailActivity;
import com.zalvonix.gouquan.entity.ProductAttribute;

import java.util.List;

public class AttribueAdapter2 extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ProductAttribute> proAttList;
	private String patype;
	
	public AttribueAdapter2(List<ProductAttribute> palist,Context context,String patype) {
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
		if(convertView == null){
			convertView = inflater.inflate(R.layout.attribute_item, null);//产品属性值
		}
		TextView textview = (TextView) convertView.findViewById(R.id.attribute_item_value);
		textview.setText(proAttList.get(position).getName());
		// Every getView call appends, so a row that is bound again after scrolling adds its view
		// another time.
		if(patype.equals("001")){
			ProDetailActivity.sizeviews.add(textview);
		}else{
			ProDetailActivity.colorviews.add(textview);
		}
		return convertView;
	}

}
