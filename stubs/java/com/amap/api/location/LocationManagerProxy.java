// Stand-in for AMap's location SDK (v1): the fixes are the platform LocationManager's for the provider asked
// ("lbs", AMap's network location, is the platform's network provider), the last known one first, each handed
// on as an AMapLocation. Without the provider or the permission there is no fix, as with the SDK.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {
	private final LocationManager manager;
	private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		String name = "lbs".equals(provider) ? LocationManager.NETWORK_PROVIDER : provider;
		LocationListener platform = new LocationListener() {
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(new AMapLocation(location));
			}
		};
		listeners.put(listener, platform);
		try {
			manager.requestLocationUpdates(name, minTime, minDistance, platform);
			final Location last = manager.getLastKnownLocation(name);
			if (last != null) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						if (listeners.containsKey(listener))
							listener.onLocationChanged(new AMapLocation(last));
					}
				});
			}
		} catch (RuntimeException e) {
			// no such provider, or no location permission
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener platform = listeners.remove(listener);
		if (platform != null)
			manager.removeUpdates(platform);
	}

	public void destory() {
		for (LocationListener platform : listeners.values())
			manager.removeUpdates(platform);
		listeners.clear();
	}
}
