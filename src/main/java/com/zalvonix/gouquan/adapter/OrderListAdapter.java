/*
 * Builds one order row per map, showing name, ID, time and price, and mapping the numeric state
 * code to a status label. The product image uses the placeholder when no picture is named.
 * Otherwise it is taken from `DownLoadImage.getBitmap` or downloaded into the row's `ImageView`.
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
 * 订单列表
 */
public class OrderListAdapter extends BaseAdapter {

	/**
	 * Public, so callers can change the rows directly; they then need to call
	 * `notifyDataSetChanged`.
	 */
	public ArrayList<HashMap<String, Object>> itemList;
	private Context context;

	public OrderListAdapter(Context context, ArrayList<HashMap<String, Object>> item)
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
		public ImageView proImage;
		public TextView orderName;
		public TextView orderID;
		public TextView orderTime;
		public TextView orderState;
		public TextView proPrice;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Datalist data = new Datalist();
		// A new row is inflated on every call; `convertView` is not reused.
		View view = LayoutInflater.from(context).inflate(R.layout.order_item_layout, null);
		data.proImage=(ImageView)view.findViewById(R.id.proImage);
		data.orderName=(TextView)view.findViewById(R.id.orderName);
		data.orderID=(TextView)view.findViewById(R.id.orderID);
		data.orderTime=(TextView)view.findViewById(R.id.orderTime);
		data.orderState=(TextView)view.findViewById(R.id.orderState);
		data.proPrice=(TextView)view.findViewById(R.id.proPrice);

		// All of the keys read below must be present and non-null, because each is read with
		// `toString`.
		HashMap<String, Object> item = itemList.get(position);
		data.orderName.setText(item.get("orderName").toString());
		data.orderID.setText(item.get("orderID").toString());
		data.orderTime.setText(item.get("orderTime").toString());
		// For example, a price of "30" is shown as "￥30".
		data.proPrice.setText("￥"+item.get("proPrice").toString());
		// 订单状态：1-未付款 2-已付款 3-已取消 4-已完成
		String state = item.get("orderState").toString();
		if ("1".equals(state)) {
			data.orderState.setText("未付款");
		} else if ("2".equals(state)) {
			data.orderState.setText("已付款");
		} else if ("3".equals(state)) {
			data.orderState.setText("已取消");
		} else if ("4".equals(state)) {
			data.orderState.setText("已完成");
		} else {
			// Any code outside 1–4, including an empty string, shows "未知".
			data.orderState.setText("未知");
		}
		// 商品图片
		String pic = item.get("proImage").toString();
		if ("".equals(pic)) {
			data.proImage.setImageResource(R.drawable.pro_loader);
		} else {
			// The stored picture name is appended to the server's `pictureUpload` path.
			String url = "http://203.0.113.10:8080/sio_gouquan_web/pictureUpload/" + pic;
			DownLoadImage dlImage = new DownLoadImage(context, data.proImage, 2);
			Bitmap bitmap = dlImage.getBitmap(url);
			// When `getBitmap` returns null, the download task fills the row's `ImageView` later.
			if (bitmap == null) {
				dlImage.execute(url);
			} else {
				data.proImage.setImageBitmap(bitmap);
			}
		}
		return view;
	}

}
