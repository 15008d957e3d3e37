/*
 * Treats null, blank text and the exact text "null" as empty.
 */
package com.zalvonix.gouquan.util;

/**
 * 工具类
 */
public class Utils
{
	// 空字符串判断：null、""、空白或"null"
	public static boolean isEmpty(String s)
	{
		return s == null || s.trim().length() == 0 || "null".equals(s);
	}
}
