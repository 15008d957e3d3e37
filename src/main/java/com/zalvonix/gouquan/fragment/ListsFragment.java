/*
 * Lists shops near the coordinates passed in the fragment's arguments under "lat" and "lon". When
 * both are non-empty, seachShop posts a search with a fixed "3" radius from a worker thread. hd
 * parses the reply, appends one map per shop to listItem and refreshes the adapter. Tapping a row
 * opens the shop page with that row's id.
 */
package com.zalvonix.gouquan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.activity.ShopProActivity;
import com.zalvonix.gouquan.common.HttpUtil;
import com.zalvonix.gouquan.common.MsgWhat;
import com.zalvonix.gouquan.common.MyApplication;
import com.zalvonix.gouquan.view.NearActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListsFragment extends Fragment {
	private MyApplication myApp;
	private View list_view;
	private ListView list;
	private List<Map<String, Object>> listItem;
	private SimpleAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myApp = MyApplication.getInstance();
		list_view = inflater.inflate(R.layout.list_fragment, container, false);
		// getArguments must not be null, so the fragment has to be created with an arguments
		// Bundle.
		String lat = this.getArguments().getString("lat");
		String lon = this.getArguments().getString("lon");
		list = (ListView) list_view.findViewById(R.id.list);
		listItem = new ArrayList<Map<String, Object>>();
		// Keys and view ids pair by position, e.g. "km" fills R.id.km; listItem is the adapter's
		// data, so rows appear after it grows and notifyDataSetChanged runs.
		adapter = new SimpleAdapter(NearActivity.near, listItem,
				R.layout.list_item, new String[] { "image", "shangName",
						"shangLocation", "km", "id" }, new int[] { R.id.image,
						R.id.shangName, R.id.shangLocation, R.id.km, R.id.id });
		list.setAdapter(adapter);
		// Without both coordinates, no search is made and the list stays empty.
		if (lat != null && !lat.equals("") && !lat.equals(null)
				&& lon != null && !lon.equals("") && !lon.equals(null)) {
			seachShop(lat, lon);
		}

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the row position in listItem; the cast requires the stored shopID to be
				// a JSON string.
				String shopID = (String) listItem.get(arg2).get("id");
				Intent intent = new Intent(getActivity(), ShopProActivity.class);
				intent.putExtra("shopID", shopID);
				intent.putExtra("type", "1");
				startActivity(intent);
			}
		});
		return list_view;
	}

	private void seachShop(String lat, String lon) {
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
					// As in DiTuFragment, a boolean true or the string "true" both count as
					// success.
					if (Boolean.parseBoolean(jsonObject.get("success")
							.toString())) {
						JSONArray jsonArray = jsonObject.getJSONArray("shops");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject shop = (JSONObject) jsonArray.opt(i);
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("image", R.drawable.shang_logo_big);
							map.put("shangName", shop.get("shopName"));
							map.put("shangLocation", shop.get("shopLocation"));
							// The distance is shown as the raw value plus a suffix, e.g. 1.5
							// becomes "1.5km".
							map.put("km", shop.get("km") + "km");
							map.put("id", shop.get("shopID"));
							listItem.add(map);
						}
						adapter.notifyDataSetChanged();
					} else {
						myApp.showLongToast("错误");
					}
				} catch (Exception e) {
					myApp.showLongToast(myApp.getResources().getString(
							R.string.error_msg));
				}
				break;
			}
		}
	};
}
