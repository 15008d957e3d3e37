/*
 * Shows a map with the device location and, once a fix arrives, asks the server for nearby shops
 * and drops a marker for each. setUpMap registers the fragment as the map's location source, so
 * the map calls activate, which starts location updates. The first fix is forwarded to the map,
 * stored in lat and lon, and passed to seachAndMarker, then deactivate stops updates. The search
 * runs on a worker thread and posts its JSON reply to hd, which parses it and calls
 * addMarkersToMap per shop. Tapping a marker bounces it, and tapping its info window opens the
 * shop page with the id stored on the marker.
 */
package com.zalvonix.gouquan.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.activity.ShopProActivity;
import com.zalvonix.gouquan.common.HttpUtil;
import com.zalvonix.gouquan.common.MsgWhat;
import com.zalvonix.gouquan.common.MyApplication;
import com.zalvonix.gouquan.util.Utils;
import com.zalvonix.gouquan.view.NearActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiTuFragment extends Fragment implements AMap.OnInfoWindowClickListener,
		AMap.OnMapLoadedListener, LocationSource, AMapLocationListener,
		AMap.OnMarkerClickListener, AMap.InfoWindowAdapter {
	private MyApplication myApp;
	private View ditu_view;
	private MapView mapView;
	private AMap aMap;
	private LocationSource.OnLocationChangedListener mListener;
	private LocationManagerProxy mAMapLocationManager;
	public String lat = "",lon = "";
	/**
	 * Only the most recently added marker is kept here; earlier ones stay on the map without a
	 * reference.
	 */
	private Marker oneMarker;
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		myApp = MyApplication.getInstance();
		ditu_view = inflater.inflate(R.layout.ditu_fragment, container, false);
		mapView = (MapView) ditu_view.findViewById(R.id.map);
		// MapView needs onCreate forwarded before getMap is used; onResume, onPause and onDestroy
		// forward the other lifecycle steps.
		mapView.onCreate(savedInstanceState);
		init();
		return ditu_view;
	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		MyLocationStyle myLocationStyle;
		myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));//设置小蓝点的图标
		myLocationStyle.strokeColor(Color.RED);//设置圆形的边框颜色
		myLocationStyle.strokeWidth(1.0f);//设置圆形的边框粗细
		//起始的缩放级别
		aMap.moveCamera(CameraUpdateFactory.zoomBy(6));
		aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
		// With this location source set, enabling the location layer below makes the map call
		// activate to start locating.
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.setOnMapLoadedListener(this);
		aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器 
		aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式 
		aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器 
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
		deactivate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
	@Override
	public void onLocationChanged(Location arg0) {
	}
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// mListener is null after deactivate, so a fix that arrives after updates were stopped is
		// ignored.
		if (mListener != null) {
			mListener.onLocationChanged(aLocation);// 显示系统小蓝点
			lat = String.valueOf(aLocation.getLatitude());
			lon = String.valueOf(aLocation.getLongitude());
			seachAndMarker(String.valueOf(aLocation.getLatitude()),String.valueOf(aLocation.getLongitude()));
			// Stopping right after the first fix means one search per activation, and lat and lon
			// keep that fix.
			deactivate();
		}
	}
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		if (mAMapLocationManager == null) {
			// The manager is created from NearActivity.near and requested only when none exists;
			// deactivate nulls it so the next activate builds a new one.
			mAMapLocationManager = LocationManagerProxy.getInstance(NearActivity.near);
			/* 
			 * 第一个参数是定位provider，第二个参数是时间间隔（毫秒），
			 * 第三个参数距离间隔单位是米，第四个参数是定位监听者
			 */
			mAMapLocationManager.requestLocationUpdates(
					"lbs", 5000, 10, this);
		}
	}
	@Override
	public void deactivate() {
		// The listener is cleared first, then updates are removed and the manager is destroyed and
		// nulled, so activate can start over.
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;
	}
	/**
	 * Coordinates are sent as received, with a fixed radius of "3"; if a put fails, a toast is
	 * shown and the thread still posts the object as built.
	 */
	private void seachAndMarker(String lat,String lon) {
		JSONObject json = new JSONObject();
		try {
			json.put("laittude", lat);
			json.put("longitude", lon);
			json.put("km", "3");
		} catch (JSONException e1) {
			myApp.showLongToast("请求超时！");
		}
		new Thread() {
			public void run() {
				String jsonStr = HttpUtil
						.httpUtilPost(
								"http://203.0.113.10:8080/sio_gouquan_web/SearchNearShops.do",
								json);
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.VIEW_NEAR_SHOP;
				hd.sendMessage(message);
			}
		}.start();

	}

	private Handler hd = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String jsonStr = msg.getData().getString("jsonMsg");
			switch (msg.what) {
			case MsgWhat.VIEW_NEAR_SHOP:
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(jsonStr);
					// success is read via toString, so both a boolean true and the string "true"
					// pass; any other value adds no markers and shows nothing.
					if (Boolean.parseBoolean(jsonObject.get("success")
							.toString())) {
						JSONArray jsonArray = jsonObject
								.getJSONArray("shops");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject shop = (JSONObject) jsonArray
									.opt(i);
							String shopID = shop.get("shopID").toString();//店铺id
							// A JSON null name or location turns into a single space; a missing
							// key makes get throw, which ends the loop in the catch below.
							String shangName = shop.get("shopName") != null? ("null".equals(shop.get("shopName").toString()) ? " "
											: (String) shop.get("shopName"))
											: " ";//商店名称
							String location = shop.get("shopLocation") != null? ("null".equals(shop.get("shopLocation").toString()) ? " ": (String) shop.get("shopLocation"))
											: " ";//商店位置
							// The casts require coordinates sent as JSON strings; a number throws
							// ClassCastException and stops adding markers.
							String shopLongitude = (String) shop.get("shopLongitude");//商店位置经度 
							String shopLatitude = (String) shop.get("shopLatitude");//商店位置纬度
							addMarkersToMap(shopLatitude,shopLongitude,shangName,location,shopID);
						}
					}
				} catch (Exception e) {
					// Any failure, such as a reply that is not JSON, shows the error message;
					// markers added before the failure stay on the map.
					myApp.showLongToast(myApp.getResources().getString(
							R.string.error_msg));
				}
				break;
			}
		}
	};

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}
	/**
	 * 向地图添加Marker点
	 * @param lat_pt 纬度
	 * @param lon_pt 经度
	 */
	private void addMarkersToMap(String lat_pt,String lon_pt,String shangName,String shangLocation,String shopID) {
		double lon = Double.parseDouble(lon_pt);
		double lat = Double.parseDouble(lat_pt);
		// The snippet carries the shop name and the title the location, each replaced by "-" when
		// Utils.isEmpty says so.
		oneMarker = aMap.addMarker(new MarkerOptions()
				.position(new LatLng(lat, lon))
				.snippet(Utils.isEmpty(shangName) ? "-" : shangName)
				.title(Utils.isEmpty(shangLocation) ? "-" : shangLocation)
				.icon(BitmapDescriptorFactory
				.fromResource(R.drawable.shang_location)).perspective(true));
		oneMarker.setObject(shopID);
		oneMarker.showInfoWindow();
	}

	/**
	 * Returning null from both adapter methods leaves the map's default info window, which shows
	 * title and snippet.
	 */
	@Override
	public View getInfoContents(Marker arg0) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker arg0) {
		return null;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		if (aMap != null) {
			jumpPoint(marker);
		}
		// Returning false lets the map's default marker click handling run after the bounce
		// starts.
		return false;
	}

	@Override
	public void onMapLoaded() {
		
	}
    /**
     * Marker跳动动画
     */
    public void jumpPoint(final Marker marker) {
        // Lifts the marker 100 pixels up on screen and lets it fall back to its position with a
        // bounce over 1500 ms, redrawing every 16 ms. The raised point is converted back to a
        // LatLng once, so both ends of the path are fixed before the first frame.
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = aMap.getProjection();
        final LatLng latLng = marker.getPosition();
        Point startPoint = proj.toScreenLocation(latLng);
        startPoint.offset(0, -100);
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final long duration = 1500;

        final Interpolator interpolator = new BounceInterpolator();
        handler.post(new Runnable() {

            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                float t = interpolator.getInterpolation((float) elapsed / duration);
                // t = 0 puts the marker at the raised point and t = 1 at its original position; at
                // t = 0.5 it sits halfway between.
                double lng = t * latLng.longitude + (1 - t) * startLatLng.longitude;
                double lat = t * latLng.latitude + (1 - t)
                        * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));

                if (t < 1.0) {
                    handler.postDelayed(this, 16);
                }

            }
        });
    }

	@Override
	public void onInfoWindowClick(Marker marker) {//点击InfoWindow事件
		Intent intent = new Intent(getActivity(), ShopProActivity.class);
		intent.putExtra("shopID", String.valueOf(marker.getObject()));
		intent.putExtra("type", "1");
		startActivity(intent);
	}

}
