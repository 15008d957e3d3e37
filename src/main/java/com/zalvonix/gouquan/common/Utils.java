/*
 * Fetches HTTP content and parses server JSON arrays into ADItem, ProItem and ProItem2 lists. open
 * sets the timeouts for every connection made through it, including those from HttpUtil. readText
 * reads the body as UTF-8 text and switches to the error stream for status codes of 400 and above.
 */
package com.zalvonix.gouquan.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalvonix.gouquan.entity.ADItem;
import com.zalvonix.gouquan.entity.ProItem;
import com.zalvonix.gouquan.entity.ProItem2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
		// Any type other than Bitmap.class falls through to text. decodeStream returns null when
		// the bytes are not an image.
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

	/**
	 * 广告列表：数组的每个元素对应一个 ADItem，顺序不变
	 */
	public static List<ADItem> fromJson(String json) throws JSONException
	{
		JSONArray array = new JSONArray(json);
		List<ADItem> list = new ArrayList<ADItem>();
		for (int i = 0; i < array.length(); i++)
		{
			JSONObject o = array.getJSONObject(i);
			// optString and optInt give "" and 0 for missing keys, so a missing field never fails
			// the parse. A non-object element makes getJSONObject throw.
			list.add(new ADItem(o.optString("shopID"), o.optString("ADID"), o.optString("imagePath"),
					o.optString("linkPath"), o.optInt("linkType"), o.optString("titleName")));
		}
		return list;
	}

	/**
	 * 首页推荐商品（ad/proInfor.txt 的商品数组）
	 */
	public static List<ProItem> fromProJson(String json) throws JSONException
	{
		JSONArray array = new JSONArray(json);
		List<ProItem> list = new ArrayList<ProItem>();
		for (int i = 0; i < array.length(); i++)
		{
			JSONObject o = array.getJSONObject(i);
			list.add(new ProItem(o.optString("proID"), o.optString("proName"), o.optString("proPrice"),
					o.optString("proImage"), o.optString("salesCount")));
		}
		return list;
	}

	/**
	 * 限时抢购商品（getqgProducesList.do 的商品数组）
	 */
	public static List<ProItem2> qgfromProJson(String json) throws JSONException
	{
		JSONArray array = new JSONArray(json);
		List<ProItem2> list = new ArrayList<ProItem2>();
		for (int i = 0; i < array.length(); i++)
		{
			JSONObject o = array.getJSONObject(i);
			list.add(new ProItem2(o.optString("proID"), o.optString("proName"),
					o.optString("proHighPrice"), o.optString("proImage"), o.optString("salesCount")));
		}
		return list;
	}

	static HttpURLConnection open(String url) throws IOException
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Allows 10 s to connect and 30 s between reads; a timeout reaches the caller as an
		// IOException.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		return conn;
	}

	// 读取响应内容（UTF-8），出错时读取错误内容
	static String readText(HttpURLConnection conn) throws IOException
	{
		// getErrorStream can return null when there is no error body; that case returns "".
		InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
		if (in == null)
			return "";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1)
			out.write(buffer, 0, n);
		in.close();
		// Decoding happens after all bytes are collected, so a multi-byte character split across
		// two 4096-byte reads stays intact.
		return out.toString("UTF-8");
	}
}
