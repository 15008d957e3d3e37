// Stand-in for AMap's location SDK (v1): a fix, here a copy of the platform's Location.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	public AMapLocation(Location location) {
		super(location);
	}
}
