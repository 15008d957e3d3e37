// Stand-in for the AMap map SDK: positions to view pixels and back, flat (256 px per 360 degrees at zoom 0),
// centred on the camera target.
package com.amap.api.maps;

import android.graphics.Point;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
	private final View view;
	private final CameraPosition camera;

	Projection(View view, CameraPosition camera) {
		this.view = view;
		this.camera = camera;
	}

	private double scale() {
		return 256 * Math.pow(2, camera.zoom) / 360;
	}

	public Point toScreenLocation(LatLng latLng) {
		return new Point((int) Math.round(view.getWidth() / 2.0 + (latLng.longitude - camera.target.longitude) * scale()),
				(int) Math.round(view.getHeight() / 2.0 - (latLng.latitude - camera.target.latitude) * scale()));
	}

	public LatLng fromScreenLocation(Point point) {
		return new LatLng(camera.target.latitude - (point.y - view.getHeight() / 2.0) / scale(),
				camera.target.longitude + (point.x - view.getWidth() / 2.0) / scale());
	}
}
