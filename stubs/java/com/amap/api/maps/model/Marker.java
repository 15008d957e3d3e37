// Stand-in for the AMap map SDK: a marker on the map, with its object and its info window (shown or not).
package com.amap.api.maps.model;

import android.view.View;

public class Marker {
	private final MarkerOptions options;
	private final View map;
	private LatLng position;
	private Object object;
	private boolean infoWindowShown;

	public Marker(MarkerOptions options, View map) {
		this.options = options;
		this.map = map;
		position = options.getPosition();
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
		map.invalidate();
	}

	public String getTitle() {
		return options.getTitle();
	}

	public String getSnippet() {
		return options.getSnippet();
	}

	public BitmapDescriptor getIcon() {
		return options.getIcon();
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public void showInfoWindow() {
		infoWindowShown = true;
		map.invalidate();
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}
}
