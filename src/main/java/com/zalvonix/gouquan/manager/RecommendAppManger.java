/*
 * Turns a JSON array of app entries into AppInfo objects, then marks each one as installed when
 * the package manager knows its package name, or as downloaded when a file named after the last
 * segment of its download path exists in the external "download" folder. The second getAppInfos
 * overload only sets flags on the objects it is given and returns the same list, so it works on a
 * list built by the first.
 */
package com.zalvonix.gouquan.manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.zalvonix.gouquan.entity.AppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐应用管理：解析应用列表，判断是否已下载、已安装
 */
public class RecommendAppManger
{
	private Context context;

	public RecommendAppManger(Context context)
	{
		this.context = context;
	}

	/**
	 * Missing keys do not throw, because optString gives "" and optInt gives 0; only an element
	 * that is not an object makes getJSONObject throw.
	 */
	public List<AppInfo> getAppInfos(JSONArray array) throws JSONException
	{
		List<AppInfo> apps = new ArrayList<AppInfo>();
		for (int i = 0; i < array.length(); i++)
		{
			JSONObject item = array.getJSONObject(i);
			AppInfo app = new AppInfo();
			app.setAppName(item.optString("appName"));
			app.setAppDesc(item.optString("appDesc"));
			app.setIconPath(item.optString("iconPath"));
			app.setDownPath(item.optString("downPath"));
			app.setPackName(item.optString("packName"));
			app.setType(item.optInt("type"));
			apps.add(app);
		}
		return apps;
	}

	public List<AppInfo> getAppInfos(List<AppInfo> apps)
	{
		File dir = new File(Environment.getExternalStorageDirectory(), "download");
		for (AppInfo app : apps)
		{
			// The file name is the last segment of the download path, e.g. "files/app.apk" gives
			// "app.apk".
			String[] pathSegments = app.getDownPath().split("/");
			app.setInstal(isInstalled(app.getPackName()));
			// An installed app is never marked as downloaded; download/app.apk is checked only
			// when the package is absent.
			app.setExist(!app.isInstal() && new File(dir, pathSegments[pathSegments.length - 1]).exists());
		}
		return apps;
	}

	private boolean isInstalled(String packName)
	{
		try
		{
			// getPackageInfo throws NameNotFoundException for an unknown package, and that
			// exception is how absence is detected.
			context.getPackageManager().getPackageInfo(packName, 0);
			return true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}
}
