/*
 * Two date helpers: formatting epoch-millisecond text as a local date-time, and counting whole
 * days between two dates.
 */
package com.zalvonix.gouquan.common;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间转换
 */
public class StringToTime
{
	/**
	 * 毫秒数转成 yyyy-MM-dd HH:mm:ss，不是数字时原样返回
	 */
	public static String getDateTime(String millis)
	{
		try
		{
			// Both "abc" and null make parseLong throw NumberFormatException, so they are returned
			// unchanged.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(millis)));
		}
		catch (NumberFormatException e)
		{
			return millis;
		}
	}

	/**
	 * 两个日期相差的整天数
	 */
	public static int getDays(Date from, Date to)
	{
		// Division truncates toward zero: 36 hours gives 1, and -36 hours gives -1.
		return (int) ((to.getTime() - from.getTime()) / (24L * 60 * 60 * 1000));
	}
}
