/*
 * Keeps decoded bitmaps in one LRU cache that every instance shares. Its keys are the same file
 * names that ImageFileCache derives, so a URL and its file name find the same entry.
 */
package com.zalvonix.gouquan.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存，所有实例共用，按文件名存取
 */
public class ImageMemoryCache
{
	private static LruCache<String, Bitmap> cache;

	public ImageMemoryCache(Context context)
	{
		// The lock makes only the first constructor create the cache, even when several threads
		// build instances at once.
		synchronized (ImageMemoryCache.class)
		{
			if (cache == null)
			{
				int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
				// The limit is the memory class in MB × 1 MiB / 8, which is an eighth of the app's
				// heap. For example, a memory class of 64 gives 8,388,608 bytes. sizeOf counts
				// bytes, so the limit is in bytes.
				cache = new LruCache<String, Bitmap>(1024 * 1024 * memClass / 8)
				{
					@Override
					protected int sizeOf(String key, Bitmap bitmap)
					{
						return bitmap.getByteCount();
					}
				};
			}
		}
	}

	public Bitmap getBitmapFromCache(String key)
	{
		return cache.get(ImageFileCache.fileName(key));
	}

	public void addBitmapToCache(String key, Bitmap bitmap)
	{
		// LruCache rejects null values, so null bitmaps are skipped.
		if (bitmap != null)
			cache.put(ImageFileCache.fileName(key), bitmap);
	}
}
