/*
 * Binds qgProduce items to rows showing an image, title, info text, current price, original price
 * and remaining count, and reuses convertView when one is given. Every ImageView handed out is
 * also collected in the public imageviews list, so other code can reach the row images. Each bind
 * resets the image to the pro_loader drawable; this adapter never sets a product image itself.
 */
package com.zalvonix.gouquan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.entity.qgProduce;

import java.util.ArrayList;
import java.util.List;

public class XianShiQiangGouAdapter extends BaseAdapter {

	private List<qgProduce> list;
	private Context context;
	private LayoutInflater inflater;
	
	/**
	 * Holds each distinct row ImageView seen by getView. It grows only as new rows are inflated.
	 */
	public List<ImageView> imageviews;
	
	public XianShiQiangGouAdapter(List<qgProduce> list, Context context) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		
		imageviews = new ArrayList<ImageView>();
		
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=inflater.inflate(R.layout.xianshiqianggou_list_item, null);
		}
		
		qgProduce p = list.get(position);
		
		ImageView proImage = (ImageView)convertView.findViewById(R.id.xsqg_pro_image);
		TextView title = (TextView)convertView.findViewById(R.id.xsqg_pro_title);
		TextView info = (TextView)convertView.findViewById(R.id.xsqg_pro_info);
		TextView xianjia = (TextView)convertView.findViewById(R.id.xsqg_pro_xianjia);
		TextView yuanjia = (TextView)convertView.findViewById(R.id.xsqg_pro_yuanjia);
		TextView qiangnum = (TextView)convertView.findViewById(R.id.xsqg_pro_shengyu);
		
		// The contains check keeps a recycled row's image view from being added twice. The list
		// therefore stays no larger than the number of rows ever inflated.
		if (!imageviews.contains(proImage)) imageviews.add(proImage);
		title.setText(p.getProName());
		info.setText(p.getProPropaganda());
		// The original-price view gets getProHighPrice, and the current-price view gets
		// getQgPrice.
		yuanjia.setText(p.getProHighPrice());
		xianjia.setText(p.getQgPrice());
		qiangnum.setText(p.getQgNum());

		// Every bind, including a recycled one, resets the image to the loader drawable, so no
		// earlier product's picture carries over.
		proImage.setImageResource(R.drawable.pro_loader);
		return convertView;
	}

}
