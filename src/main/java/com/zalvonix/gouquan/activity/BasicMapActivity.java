/*
 * Shows one marker on a map at the latitude and longitude passed as the double extras "param1" and
 * "param2", centred at zoom level 16. onCreate inflates the layout, hands the saved state to the
 * MapView and then calls init, which reads the map from that view. Each later lifecycle callback
 * is forwarded to the MapView so the map SDK can run, pause and release the map alongside the
 * activity. The back icon and the hardware back key both close the screen through
 * ManageActivity.pop.
 */
package com.zalvonix.gouquan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.common.ManageActivity;

/**
 * 商家位置地图：param1 纬度，param2 经度
 */
public class BasicMapActivity extends Activity implements View.OnClickListener {
	private MapView mapView;
	private AMap aMap;
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ManageActivity.push(this);
		setContentView(R.layout.basicmap_activity);
		mapView = (MapView) findViewById(R.id.map);
		// init calls mapView.getMap(), so this call has to come before init().
		mapView.onCreate(savedInstanceState);// 必须调用
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		init();
	}

	/**
	 * 在商家位置添加标记并移到地图中心
	 */
	private void init() {
		// aMap is fetched once and reused on later calls.
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		// The caller must put both coordinates in the extras; Bundle.getDouble returns 0.0 for a
		// missing key.
		Bundle b = getIntent().getExtras();
		LatLng latLng = new LatLng(b.getDouble("param1"), b.getDouble("param2"));
		aMap.addMarker(new MarkerOptions().position(latLng)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.shang_location)));
		// Zoom 16 frames the marker at street level.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			ManageActivity.pop(getClass());
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ManageActivity.pop(getClass());
		}
		return false;
	}
}
