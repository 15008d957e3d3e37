/*
 * Switches one content area between a map fragment and a list fragment with two tabs. The map
 * fragment is added once and then only hidden or shown. The list fragment is rebuilt on every
 * switch to it, using the map's coordinates, or the app's stored location when the map has none.
 */
package com.zalvonix.gouquan.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.common.MyApplication;
import com.zalvonix.gouquan.fragment.DiTuFragment;
import com.zalvonix.gouquan.fragment.ListsFragment;

import org.json.JSONObject;

/**
 * 附近：地图和列表两种方式查看附近商家
 */
public class NearActivity extends FragmentActivity implements
		View.OnClickListener {
	/**
	 * A static reference to the most recently created instance. This class never clears it.
	 */
	public static NearActivity near;
	private DiTuFragment ditu;
	private ListsFragment lists;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 碎片里用 near 作为 Context，须在碎片加入前赋值
		near = this;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.near_layout);
		findViewById(R.id.text1).setOnClickListener(this);
		findViewById(R.id.text2).setOnClickListener(this);
		findViewById(R.id.text1).setSelected(true);
		ditu = new DiTuFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.content, ditu)
				.commit();
	}

	@Override
	public void onClick(View v) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Every tap removes any existing list first. Tapping the map drops the list, and tapping
		// the list again rebuilds it with current coordinates.
		if (lists != null) {
			ft.remove(lists);
			lists = null;
		}
		switch (v.getId()) {
		case R.id.text1: // 地图
			ft.show(ditu);
			break;
		case R.id.text2: // 列表，用地图定位到的位置
			Bundle b = new Bundle();
			String lat = ditu.lat, lon = ditu.lon;
			// Falls back to the app's stored location when the map has no position yet. If parsing
			// fails, lat and lon stay empty.
			if ("".equals(lat) || "".equals(lon)) {
				try {
					JSONObject location = new JSONObject(MyApplication.locationJson.toString());
					lat = location.getString("lat");
					lon = location.getString("lon");
				} catch (Exception e) {
				}
			}
			b.putString("lat", lat);
			b.putString("lon", lon);
			lists = new ListsFragment();
			lists.setArguments(b);
			// The map is hidden, not removed, so it keeps its state while the list is shown.
			ft.hide(ditu).add(R.id.content, lists);
			break;
		default:
			break;
		}
		ft.commit();
		// Only the tapped tab stays marked as selected.
		findViewById(R.id.text1).setSelected(v.getId() == R.id.text1);
		findViewById(R.id.text2).setSelected(v.getId() == R.id.text2);
	}
}
