// Stand-in for the AMap 3D map SDK's MapView (its native renderer cannot run here): a plain view holding its
// AMap; it draws each marker's icon at its place and passes taps to the map.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.Marker;

public class MapView extends View {
	private final AMap map = new AMap(this);

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AMap getMap() {
		return map;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
		map.activate();
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Projection projection = map.getProjection();
		for (Marker marker : map.getMapScreenMarkers()) {
			if (marker.getIcon() == null)
				continue;
			Bitmap icon = BitmapFactory.decodeResource(getResources(), marker.getIcon().getResId());
			Point p = projection.toScreenLocation(marker.getPosition());
			if (icon != null)
				canvas.drawBitmap(icon, p.x - icon.getWidth() / 2, p.y - icon.getHeight(), null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP)
			return map.tap((int) event.getX(), (int) event.getY());
		return true;
	}
}
