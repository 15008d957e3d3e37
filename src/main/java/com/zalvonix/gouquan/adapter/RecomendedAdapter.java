/*
 * Binds `Recommended` entries to ranking rows, showing four fields each. Rows are recycled through
 * `convertView`.
 */
package com.zalvonix.gouquan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.entity.Recommended;

import java.util.List;

/**
 * 推荐排行榜
 */
public class RecomendedAdapter extends BaseAdapter {
	/**
	 * Created once from the constructor's context and reused for every row.
	 */
	private LayoutInflater inflater;
	private List<Recommended> recommendeds;
	
	public RecomendedAdapter(Context context,List<Recommended> item) {
		inflater=LayoutInflater.from(context);
		recommendeds=item;
	}

	@Override
	public int getCount() {
		return recommendeds.size();
	}

	@Override
	public Object getItem(int position) {
		return recommendeds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when there is none to reuse.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.recommendlist_item, null);
		}
		TextView num=(TextView)convertView.findViewById(R.id.recommendlist_item_num);
		TextView uname=(TextView)convertView.findViewById(R.id.recommendlist_item_uname);
		TextView tuijiannum=(TextView)convertView.findViewById(R.id.recommendlist_item_tuijiannum);
		TextView sales=(TextView)convertView.findViewById(R.id.recommendlist_item_sales);

		// All four fields are written on every bind, so a reused row shows nothing from its
		// previous entry.
		num.setText(recommendeds.get(position).getNum());
		uname.setText(recommendeds.get(position).getUname());
		tuijiannum.setText(recommendeds.get(position).getTuijiannum());
		sales.setText(recommendeds.get(position).getSales());
		return convertView;
	}

}
