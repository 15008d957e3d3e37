/*
 * Each call builds a new DownLoadImage for the given view and type; setCodeImage returns that
 * object's getBitmap result at once, while savaCodeIamge hands the URL to its execute method
 * instead.
 */
package com.zalvonix.gouquan.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zalvonix.gouquan.downloadutil.DownLoadImage;

/**
 * 图片管理：先从缓存取，没有再下载
 */
public class ImageManger
{
	private Context context;

	public ImageManger(Context context)
	{
		this.context = context;
	}

	// 从缓存中取图片，没有时返回null
	public Bitmap setCodeImage(String url, ImageView imageView, int type)
	{
		return new DownLoadImage(context, imageView, type).getBitmap(url);
	}

	// 下载图片，保存到缓存并显示
	public void savaCodeIamge(String url, ImageView imageView, int type)
	{
		new DownLoadImage(context, imageView, type).execute(url);
	}
}
