/*
 * Holds process-wide state. onCreate stores the singleton, opens the "gouquan" preferences,
 * records screen metrics and the version code, and registers the WeChat API. It then starts a
 * background load of server data and location updates. The static lists, locationJson and
 * serverVersion are written from the loader thread or the location callback and read elsewhere
 * without locking. Until loading finishes they keep their initial empty or zero values. showToast
 * works from any thread because it moves to the main looper when needed.
 */
package com.zalvonix.gouquan.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalvonix.gouquan.entity.ProductAttribute;
import com.zalvonix.gouquan.entity.TypeItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 全局应用：保存配置、提示信息、版本号、定位信息、屏幕尺寸、商品属性和分类
 */
public class MyApplication extends Application
{
	// 微信开放平台的应用ID
	public static final String WX_APP_ID = "";

	/**
	 * Set at the start of onCreate; getInstance returns null before the Application has been
	 * created.
	 */
	private static MyApplication instance;

	// 定位信息 {"lat":"..","lon":".."}
	public static StringBuffer locationJson = new StringBuffer();

	// 屏幕宽高（像素）和密度
	public static float width;
	/**
	 * width, height and density are read once in onCreate and are not refreshed afterwards.
	 */
	public static float height;
	public static float density;

	// 商品属性：尺寸（001）和颜色
	public static List<ProductAttribute> proAttListchicun = new ArrayList<ProductAttribute>();
	public static List<ProductAttribute> proAttListcolor = new ArrayList<ProductAttribute>();
	// 商品分类
	public static List<TypeItem> protypeList = new ArrayList<TypeItem>();

	/**
	 * The installed version code, or 0 if the package lookup fails. It can be compared with
	 * serverVersion, which stays 0 until the version request succeeds.
	 */
	public int versionCode;
	// 服务器上的最新版本号
	public int serverVersion;

	public IWXAPI api;

	private SharedPreferences preferences;
	private Handler handler;

	public static MyApplication getInstance()
	{
		return instance;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
		preferences = getSharedPreferences("gouquan", Context.MODE_PRIVATE);
		// Bound to the main looper so that showToast can post from background threads.
		handler = new Handler(Looper.getMainLooper());
		DisplayMetrics dm = getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
		density = dm.density;
		versionCode = getVersionCode();
		api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
		api.registerApp(WX_APP_ID);
		loadServerInfo();
		startLocation();
	}

	/**
	 * 定位，把最新的位置保存到 locationJson
	 */
	private void startLocation()
	{
		// Asks the "lbs" provider for updates at most every 60000 ms or every 100 m of movement;
		// only the AMapLocation overload writes locationJson.
		LocationManagerProxy.getInstance(this).requestLocationUpdates("lbs", 60 * 1000, 100, new AMapLocationListener()
		{
			public void onLocationChanged(AMapLocation location)
			{
				// Clearing before appending replaces the previous fix instead of adding to it.
				locationJson.setLength(0);
				locationJson.append("{\"lat\":\"" + location.getLatitude() + "\",\"lon\":\"" + location.getLongitude() + "\"}");
			}

			public void onLocationChanged(Location location)
			{
			}
		});
	}

	/**
	 * 后台获取服务器版本号、商品属性和商品分类
	 */
	private void loadServerInfo()
	{
		new Thread()
		{
			public void run()
			{
				try
				{
					// httpUtilGet returns "" on failure, which makes the JSONObject constructor
					// throw. Each of the three blocks catches its own exception, so one failed
					// request leaves its field at the previous value while the other requests
					// still run.
					JSONObject version = new JSONObject(HttpUtil.httpUtilGet("http://203.0.113.10:8080/sio_gouquan_web/getVersion.do"));
					serverVersion = version.getInt("versionCode");
				}
				catch (Exception e)
				{
				}
				try
				{
					JSONArray attributes = new JSONObject(HttpUtil.httpUtilGet("http://203.0.113.10:8080/sio_gouquan_web/ViewProAttribute.do")).getJSONArray("productAttributeList");
					List<ProductAttribute> chicun = new ArrayList<ProductAttribute>();
					List<ProductAttribute> color = new ArrayList<ProductAttribute>();
					for (int i = 0; i < attributes.length(); i++)
					{
						JSONObject item = attributes.getJSONObject(i);
						ProductAttribute pa = new ProductAttribute();
						pa.setName(item.optString("name"));
						pa.setPaNum(item.optString("paNum"));
						pa.setPaParentNum(item.optString("paParentNum"));
						pa.setRemark(item.optString("remark"));
						pa.setState(item.optString("state"));
						pa.setAttributeType(item.optString("attributeType"));
						// Only exactly "001" goes to the size list. Every other type, including a
						// missing one (optString gives ""), goes to the color list.
						if ("001".equals(pa.getAttributeType()))
							chicun.add(pa);
						else
							color.add(pa);
					}
					// Both lists are built locally and swapped in only after the whole array has
					// parsed, so an error partway through keeps the old lists.
					proAttListchicun = chicun;
					proAttListcolor = color;
				}
				catch (Exception e)
				{
				}
				try
				{
					JSONArray types = new JSONObject(HttpUtil.httpUtilGet("http://203.0.113.10:8080/sio_gouquan_web/viewAllProType.do")).getJSONArray("proTypeList");
					List<TypeItem> typeList = new ArrayList<TypeItem>();
					for (int i = 0; i < types.length(); i++)
					{
						TypeItem item = new TypeItem();
						item.setTypeID(types.getJSONObject(i).optString("typeID"));
						item.setTypeName(types.getJSONObject(i).optString("typeName"));
						item.setParentTypeID(types.getJSONObject(i).optString("parentTypeID"));
						typeList.add(item);
					}
					protypeList = typeList;
				}
				catch (Exception e)
				{
				}
			};
		}.start();
	}

	public String getPrePoint(String key)
	{
		return preferences.getString(key, "");
	}

	public void putPrePoint(String key, String value)
	{
		// commit writes synchronously, so the call blocks until the value is stored.
		preferences.edit().putString(key, value).commit();
	}

	public void showShortToast(String text)
	{
		showToast(text, Toast.LENGTH_SHORT);
	}

	public void showLongToast(String text)
	{
		showToast(text, Toast.LENGTH_LONG);
	}

	private void showToast(final String text, final int duration)
	{
		Runnable show = new Runnable()
		{
			public void run()
			{
				Toast.makeText(MyApplication.this, text, duration).show();
			}
		};
		// Runs directly when already on the main thread; otherwise it posts through the
		// main-looper handler.
		if (Looper.myLooper() == Looper.getMainLooper())
			show.run();
		else
			handler.post(show);
	}

	public boolean isNetworkConnected()
	{
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null NetworkInfo, meaning there is no active network, counts as disconnected.
		return info != null && info.isConnected();
	}

	public int getVersionCode()
	{
		try
		{
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return 0;
		}
	}
}
