package com.zalvonix.gouquan.common;

import android.graphics.Bitmap;

import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.json.JSONObject;

/**
 * 网络请求：同步调用，失败时返回空字符串
 */
public class HttpUtil
{
	public static String httpUtilGet(String url)
	{
		try
		{
			return (String) Utils.getData(url, String.class);
		}
		catch (Exception e)
		{
			return "";
		}
	}

	public static String httpUtilPost(String url)
	{
		return post(url, "");
	}

	public static String httpUtilPost(String url, JSONObject json)
	{
		return post(url, json.toString());
	}

	public static Bitmap httpImageGet(String url)
	{
		try
		{
			return (Bitmap) Utils.getData(url, Bitmap.class);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	// 以JSON作为请求体提交
	private static String post(String url, String body)
	{
		try
		{
			HttpURLConnection conn = Utils.open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			return Utils.readText(conn);
		}
		catch (Exception e)
		{
			return "";
		}
	}
}
