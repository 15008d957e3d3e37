/*
 * Builds local paths for downloaded files and formats byte counts as B, KB, MB or GB text; the two
 * static helpers share no state.
 */
package com.zalvonix.gouquan.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 下载文件的保存路径和文件大小显示
 */
public class FileUtil
{
	/**
	 * 下载文件的本地路径：SD卡的 download 目录（没有SD卡时用应用目录），文件名取网址最后一段
	 */
	public static String getPath(Context context, String url)
	{
		File dir;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			dir = new File(Environment.getExternalStorageDirectory(), "download");
		else
			dir = context.getFilesDir();
		dir.mkdirs();
		// The file name is everything after the last '/'. For example, ".../files/app.apk" gives
		// "app.apk", and a url with no '/' is used whole.
		return new File(dir, url.substring(url.lastIndexOf('/') + 1)).getPath();
	}

	/**
	 * 文件大小转为 B、KB、MB、GB 显示
	 */
	public static String FormetFileSize(long size)
	{
		DecimalFormat df = new DecimalFormat("0.00");
		// The steps are binary: 1023 gives "1023B", 1536 gives "1.50KB" and 1048576 gives
		// "1.00MB".
		if (size < 1024)
			return size + "B";
		if (size < 1024 * 1024)
			return df.format(size / 1024.0) + "KB";
		if (size < 1024 * 1024 * 1024)
			return df.format(size / (1024.0 * 1024)) + "MB";
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}
}
