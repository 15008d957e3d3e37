/*
 * Wraps the blocking HTTP calls in Utils with methods that never throw. On any exception the text
 * calls return "" and the image call returns null. These must run off the main thread, and callers
 * cannot tell a failure from an empty body.
 */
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
	private static final String JSON = "application/json;charset=UTF-8";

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
		// Sends an empty body, still labelled with the JSON content type.
		return httpUtilPost(url, "", JSON);
	}

	public static String httpUtilPost(String url, JSONObject json)
	{
		return httpUtilPost(url, json.toString(), JSON);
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

	// 以给定类型的请求体提交，服务器接口都用JSON
	public static String httpUtilPost(String url, String body, String contentType)
	{
		try
		{
			HttpURLConnection conn = Utils.open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", contentType);
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// A 4xx or 5xx status still returns text, the server's error body read by readText,
			// not "".
			return Utils.readText(conn);
		}
		catch (Exception e)
		{
			return "";
		}
	}
}
