/*
 * Builds the option rows for the distance, sort and order-status filter menus. Each row is a map
 * with one key for the shown text and one for the value. All three go through rows(), which pairs
 * up a flat array.
 */
package com.zalvonix.gouquan.util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 筛选菜单的选项：name 是显示的文字，count 是发给服务器的值
 */
public class ListStringUtil
{
	// 距离
	public static ArrayList<HashMap<String, Object>> kmTitle()
	{
		// The values are the kilometre numbers as strings.
		return rows("name", "count", new String[] { "1km", "1", "3km", "3", "5km", "5", "10km", "10" });
	}

	// 排序：0 默认，1 距离最近，2 价格最低，3 销量最高
	public static ArrayList<HashMap<String, Object>> otherTitle()
	{
		// The value is the sort code as a string.
		return rows("name", "count", new String[] { "默认", "0", "距离最近", "1", "价格最低", "2", "销量最高", "3" });
	}

	// 订单状态：0 全部，1 未付款，2 已付款，3 已取消，4 已完成
	public static ArrayList<HashMap<String, Object>> orderState()
	{
		return rows("orderStateName", "orderStateID", new String[] { "全部", "0", "未付款", "1", "已付款", "2", "已取消", "3", "已完成", "4" });
	}

	// 名称和值成对排列
	private static ArrayList<HashMap<String, Object>> rows(String nameKey, String valueKey, String[] pairs)
	{
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		// Steps two at a time. For example, {"1km","1","3km","3"} gives {name=1km, count=1} and
		// {name=3km, count=3}. An odd-length array throws ArrayIndexOutOfBoundsException on the
		// last element. Each call returns a new list.
		for (int i = 0; i < pairs.length; i += 2)
		{
			HashMap<String, Object> row = new HashMap<String, Object>();
			row.put(nameKey, pairs[i]);
			row.put(valueKey, pairs[i + 1]);
			list.add(row);
		}
		return list;
	}
}
