/*
 * Builds one product row per map, filling the hidden ID, name, raw price and a sales line where an
 * empty value counts as 0. The distance text appears only when a `km` value exists. A named
 * picture is taken from `DownLoadImage.getBitmap` or downloaded into the row's `ImageView`.
 */
package com.zalvonix.gouquan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.downloadutil.DownLoadImage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商品列表：图片、名称、价格、销量，有距离时显示距离，隐藏的 proID 保存商品编号
 */
public class ProListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<HashMap<String, Object>> list;

	public ProListAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
		this.context = context;
		this.list = list;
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
		// 每行新建，避免复用的行显示上一行还在下载的图片
		View view = LayoutInflater.from(context).inflate(R.layout.home_pro_item, parent, false);
		ImageView proImage = (ImageView) view.findViewById(R.id.proImage);
		TextView proID = (TextView) view.findViewById(R.id.proID);
		TextView proName = (TextView) view.findViewById(R.id.proName);
		TextView proPrice = (TextView) view.findViewById(R.id.proPrice);
		TextView salesCount = (TextView) view.findViewById(R.id.salesCount);
		TextView km = (TextView) view.findViewById(R.id.km);

		HashMap<String, Object> item = list.get(position);
		proID.setText(item.get("proID").toString());
		proName.setText(item.get("proName").toString());
		// The price is shown exactly as stored, with no currency sign added.
		proPrice.setText(item.get("proPrice").toString());
		String sales = item.get("salesCount").toString();
		// For example, a sales value of "" shows the `salesCount_text` string followed by "0".
		salesCount.setText(context.getResources().getString(R.string.salesCount_text)
				+ ("".equals(sales) ? "0" : sales));
		String distance = item.get("km").toString();
		// The distance view is only ever made visible here, so rows without a distance keep the
		// layout's default visibility.
		if (!"".equals(distance)) {
			km.setText(distance + "km");
			km.setVisibility(View.VISIBLE);
		}

		String image = item.get("proImage").toString();
		// With no picture name, the `ImageView` keeps whatever the layout sets.
		if (!"".equals(image)) {
			// 先从缓存取图片，没有再下载
			String url = "http://203.0.113.10:8080/sio_gouquan_web/pictureUpload/" + image;
			DownLoadImage download = new DownLoadImage(context, proImage, 2);
			Bitmap bitmap = download.getBitmap(url);
			if (bitmap != null) {
				proImage.setImageBitmap(bitmap);
			} else {
				download.execute(url);
			}
		}
		return view;
	}
}
