/*
 * Downloads an image on a background thread and, when it is not null, saves it to a file cache and
 * a memory cache keyed by its URL, then sets it on the ImageView. Type 1 shows a circular version
 * and falls back to a default user picture on a null result; any other type shows the bitmap
 * unchanged or a loader image. getBitmap is a separate cache lookup that checks memory first, then
 * the file cache, and re-adds any hit to the memory cache.
 */
package com.zalvonix.gouquan.downloadutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.common.PhotoUtil;
import com.zalvonix.gouquan.common.Utils;
import com.zalvonix.gouquan.util.ImageFileCache;
import com.zalvonix.gouquan.util.ImageMemoryCache;

/**
 * 下载图片
 */
public final class DownLoadImage extends AsyncTask<String, Void, Bitmap> {

	private int type;
	private ImageMemoryCache memoryCache;
	private ImageFileCache fileCache;
	private ImageView mImageView;

	public DownLoadImage(Context context, ImageView imageView, int type) {
		mImageView = imageView;
		memoryCache = new ImageMemoryCache(context);
		fileCache = new ImageFileCache();
		this.type = type;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		Bitmap bitmap = null;
		try {
			// 下载图片
			bitmap = (Bitmap) Utils.getData(params[0], Bitmap.class);
			if (bitmap != null) {
				// 保存到文件缓存和内存缓存中
				fileCache.saveBitmap(bitmap, params[0]);
				memoryCache.addBitmapToCache(params[0], bitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);

		if (result != null) {
			if (type == 1) {
				Drawable drawable = new BitmapDrawable(
						PhotoUtil.createCircleImage(result, 200));
				mImageView.setImageDrawable(drawable);
			} else {
				mImageView.setImageBitmap(result);
			}
		} else {
			if (type == 1) {
				mImageView.setImageResource(R.drawable.default_user_image);
			} else {
				mImageView.setImageResource(R.drawable.pro_loader);
			}
		}

	}

	public Bitmap getBitmap(String url) {
		// 从缓存中获取图片,优先从内存中获取,再从文件中获取
		Bitmap result = null;
		result = memoryCache.getBitmapFromCache(url);
		if (result == null) {
			result = fileCache.getImage(url);
		}

		if (result != null) {
			memoryCache.addBitmapToCache(url, result);
		}
		return result;
	}

}
