/*
 * Static string helpers for paths and for masking account text with '*'.
 */
package com.zalvonix.gouquan.common;

/**
 * 字符串工具
 */
public class StringToolkit
{
	// 上一级路径
	public static String getParentPath(String path)
	{
		int i = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
		// Takes the later of '/' and '\\'. For example, "a/b\\c" gives "a/b", while "file" and
		// "/x" both give "".
		return i < 0 ? "" : path.substring(0, i);
	}

	// 统一路径分隔符
	public static String formatPath(String path)
	{
		// For example, "a\\\\b//c" becomes "a/b/c".
		return path.replace('\\', '/').replaceAll("/{2,}", "/");
	}

	/**
	 * 隐藏账号信息：type 1 账号保留前3位和后4位，type 2 姓名只保留最后一个字
	 */
	public static String replaceStr(String s, int type)
	{
		if (s == null)
			return s;
		// Type 1 needs more than 7 characters: "ABCDEFGH" gives "ABC*EFGH". Type 2 turns "ABC"
		// into "**C". Shorter input and other types are returned unchanged.
		if (type == 1 && s.length() > 7)
			return s.substring(0, 3) + stars(s.length() - 7) + s.substring(s.length() - 4);
		if (type == 2 && s.length() > 1)
			return stars(s.length() - 1) + s.substring(s.length() - 1);
		return s;
	}

	private static String stars(int n)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++)
			sb.append('*');
		return sb.toString();
	}
}
