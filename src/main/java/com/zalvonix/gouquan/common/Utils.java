package com.zalvonix.gouquan.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 数据下载和解析
 */
public class Utils
{
	/**
	 * 下载数据，type 为 String.class 时返回文本，为 Bitmap.class 时返回图片
	 */
	public static Object getData(String url, Class<?> type) throws Exception
	{
		HttpURLConnection conn = open(url);
		if (type == Bitmap.class)
		{
			InputStream in = conn.getInputStream();
			try
			{
				return BitmapFactory.decodeStream(in);
			}
			finally
			{
				in.close();
			}
		}
		return readText(conn);
	}

	static HttpURLConnection open(String url) throws IOException
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		return conn;
	}

	// 读取响应内容（UTF-8），出错时读取错误内容
	static String readText(HttpURLConnection conn) throws IOException
	{
		InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
		if (in == null)
			return "";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1)
			out.write(buffer, 0, n);
		in.close();
		return out.toString("UTF-8");
	}
}
