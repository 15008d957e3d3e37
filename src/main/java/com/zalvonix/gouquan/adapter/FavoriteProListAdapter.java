/*
 * Builds one favourite row per map, filling name, IDs, content, price and sales, and hiding each
 * optional text when its value is empty. The image slot shows the shop logo for `km` "2" rows or
 * rows with no picture. Otherwise it asks `DownLoadImage` for a bitmap and, if none comes back,
 * starts the download into that row's `ImageView`.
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
 * 收藏列表（商品和商家），km 为类型：1-商品 2-商家
 */
public class FavoriteProListAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, Object>> itemList = null;
	private Context context;

	public FavoriteProListAdapter(Context context, ArrayList<HashMap<String, Object>> item) {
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
		// A fresh row is inflated on every call and `convertView` is ignored. `Datalist` only
		// groups the view references for this one call.
		Datalist data = new Datalist();
		convertView = LayoutInflater.from(context).inflate(R.layout.favorite_list_layout, null);
		data.proImage = (ImageView) convertView.findViewById(R.id.proImage);
		data.proName = (TextView) convertView.findViewById(R.id.proName);
		data.proContent = (TextView) convertView.findViewById(R.id.proContent);
		data.proPrice = (TextView) convertView.findViewById(R.id.proPrice);
		data.salesCount = (TextView) convertView.findViewById(R.id.salesCount);
		data.proID = (TextView) convertView.findViewById(R.id.proID);
		data.cID = (TextView) convertView.findViewById(R.id.cID);

		HashMap<String, Object> item = itemList.get(position);
		// Every key read with `toString` must be present and non-null, or binding throws a
		// `NullPointerException`.
		data.proName.setText(item.get("proName").toString());
		data.proID.setText(item.get("proID").toString());
		data.cID.setText(item.get("cID").toString());
		String content = item.get("proContent").toString();
		data.proContent.setText(content);
		// Because each row is newly inflated, only hiding is needed; visibility starts from the
		// layout default.
		data.proContent.setVisibility("".equals(content) ? View.GONE : View.VISIBLE);
		String price = item.get("proPrice").toString();
		if ("".equals(price)) {
			data.proPrice.setVisibility(View.GONE);
		} else {
			// For example, a price of "12.5" is shown as "￥12.5".
			data.proPrice.setText("￥" + price);
		}
		String sales = item.get("salesCount").toString();
		if ("".equals(sales)) {
			data.salesCount.setVisibility(View.GONE);
		} else {
			// For example, a sales value of "8" is shown as "已售出8件".
			data.salesCount.setText("已售出" + sales + "件");
		}
		// 商家或无图片时显示商家图标，否则下载商品图片
		String pic = item.get("proImage").toString();
		if ("2".equals(item.get("km").toString()) || "".equals(pic)) {
			data.proImage.setImageResource(R.drawable.shang_logo);
		} else {
			// The stored picture name is appended to the server's `pictureUpload` path to form the
			// download URL.
			String url = "http://203.0.113.10:8080/sio_gouquan_web/pictureUpload/" + pic;
			DownLoadImage dlImage = new DownLoadImage(context, data.proImage, 2);
			Bitmap bitmap = dlImage.getBitmap(url);
			// A non-null bitmap from `getBitmap` is shown at once. Otherwise the task is started
			// with the URL and fills the `ImageView` it was given.
			if (bitmap == null) {
				dlImage.execute(url);
			} else {
				data.proImage.setImageBitmap(bitmap);
			}
		}
		return convertView;
	}

	private class Datalist {
		public ImageView proImage;
		public TextView proName;
		public TextView proContent;
		public TextView proPrice;
		public TextView salesCount;
		public TextView proID;
		public TextView cID;
	}
}
