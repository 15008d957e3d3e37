/*
 * Shows brand cells from two parallel lists, with a logo bitmap and a name at the same index. A
 * null bitmap falls back to the default `pinpai` drawable.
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

import java.util.List;

/**
 * 品牌墙：品牌标志和名称，没有标志时显示默认图片
 */
public class PinPaiAdapter extends BaseAdapter {

	private List<Bitmap> images;
	private List<String> names;
	private Context context;

	/**
	 * `names` sets the count, so `images` must be at least as long as `names`. Its entries may be
	 * null.
	 */
	public PinPaiAdapter(List<Bitmap> images, List<String> names, Context context) {
		this.images = images;
		this.names = names;
		this.context = context;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Cells are recycled, but both logo and name are set on every call, so nothing carries
		// over from an earlier cell.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.pinpai_gridview_item, parent, false);
		}
		ImageView logo = (ImageView) convertView.findViewById(R.id.pinpai_logo);
		TextView name = (TextView) convertView.findViewById(R.id.pinpai_name);
		Bitmap bitmap = images.get(position);
		if (bitmap != null) {
			logo.setImageBitmap(bitmap);
		} else {
			logo.setImageResource(R.drawable.pinpai);
		}
		name.setText(names.get(position));
		return convertView;
	}
}
