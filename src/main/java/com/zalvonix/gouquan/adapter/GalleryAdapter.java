/*
 * Supplies one full-width image per URL to a `Gallery`. Each image shows a placeholder until its
 * bitmap is available, either at once from `DownLoadImage.getBitmap` or after the started
 * download.
 */
package com.zalvonix.gouquan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.downloadutil.DownLoadImage;

import java.util.ArrayList;

/**
 * 图片轮播适配器，每张图片占满屏宽
 */
@SuppressWarnings("deprecation")
public class GalleryAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> data;
	private int width;

	/**
	 * `width` is the pixel width given to every image, while the height fills the gallery.
	 */
	public GalleryAdapter(Context context, ArrayList<String> data, int width) {
		this.context = context;
		this.data = data;
		this.width = width;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new `ImageView` is built on every call and `convertView` is not used, so a download
		// only ever targets the view it was started for.
		ImageView image = new ImageView(context);
		image.setLayoutParams(new Gallery.LayoutParams(width, Gallery.LayoutParams.FILL_PARENT));
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setImageResource(R.drawable.pro_loader);
		// 先取缓存，没有再下载
		DownLoadImage dlImage = new DownLoadImage(context, image, 2);
		// Each entry in `data` is used directly as the URL. The list must therefore hold full
		// URLs, unlike the list adapters that prepend the server path.
		Bitmap bitmap = dlImage.getBitmap(data.get(position));
		if (bitmap == null) {
			dlImage.execute(data.get(position));
		} else {
			image.setImageBitmap(bitmap);
		}
		return image;
	}
}
