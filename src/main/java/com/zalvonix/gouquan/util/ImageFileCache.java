/*
 * Saves bitmaps as PNG files in a folder on external storage and decodes them back. Each file is
 * named from the last path segment of its key, so a URL and its bare file name reach the same
 * file.
 */
package com.zalvonix.gouquan.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片文件缓存，保存在SD卡上，按文件名存取
 */
public class ImageFileCache
{
	private File dir = new File(Environment.getExternalStorageDirectory(), "gqImgCache");

	// 网址和文件名都取最后一段作为缓存的键
	static String fileName(String key)
	{
		return key.substring(key.lastIndexOf('/') + 1).replaceAll("[^\\w.-]", "_");
	}

	public Bitmap getImage(String key)
	{
		File file = new File(dir, fileName(key));
		// Returns null when no file exists. decodeFile also returns null for a file it cannot
		// decode.
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	public void saveBitmap(Bitmap bitmap, String key)
	{
		// Nothing is written unless external storage is mounted.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			return;
		try
		{
			dir.mkdirs();
			FileOutputStream out = new FileOutputStream(new File(dir, fileName(key)));
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
		catch (Exception e)
		{
		}
	}
}
