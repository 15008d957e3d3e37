/*
 * Shows a grid of brands loaded from the server. A background thread fetches the type list,
 * downloads each brand image, fills four parallel lists, and then posts an empty message to hd.
 * The handler builds the adapter on the main thread. Tapping a cell opens NearProActivity with the
 * typeID and typeName found at that cell's position.
 */
package com.zalvonix.gouquan.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.adapter.PinPaiAdapter;
import com.zalvonix.gouquan.common.HttpUtil;
import com.zalvonix.gouquan.common.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PinPaiActivity extends Activity {
	private GridView gridview;
	/**
	 * images, pinpai, pinpaiID and pinpainame are parallel lists: index i in each describes the
	 * same brand. pinpai and pinpainame both hold typeName.
	 */
	private List<Bitmap> images;
	private List<String> pinpai;
	private List<String> pinpaiID;
	private List<String> pinpainame;

	private PinPaiAdapter adapter;
	private Handler hd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pinpai);
		images = new ArrayList<Bitmap>();
		pinpai = new ArrayList<String>();
		pinpaiID = new ArrayList<String>();
		pinpainame = new ArrayList<String>();

		gridview = (GridView) findViewById(R.id.pinpai_gridView);

		// Must run before getdata, so hd exists before the worker thread posts to it.
		init();
		getdata();
	}

	private void init() {
		// Any message simply rebuilds the adapter from the current lists. The message content is
		// ignored.
		hd = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				adapter = new PinPaiAdapter(images, pinpai, PinPaiActivity.this);
				gridview.setAdapter(adapter);
			}
		};
		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(PinPaiActivity.this,NearProActivity.class);
				Bundle data = new Bundle();
				// arg2 is the clicked position and indexes the parallel lists.
				data.putString("typeID", pinpaiID.get(arg2));
				data.putString("typeName", pinpainame.get(arg2));
				intent.putExtras(data);
				startActivity(intent);
			}
		});
	}

	private void getdata() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url = "http://203.0.113.10:8080/sio_gouquan_web/viewProTypeById.do?typeId=0001";
				String jsonStr = HttpUtil.httpUtilGet(url); // 获取json数据
				try {
					// 创建json对象
					JSONObject jsonObject = new JSONObject(jsonStr);
					// 从json对象中获取proTypeList的值，封装为JSONArray对象
					JSONArray array = jsonObject.getJSONArray("proTypeList");
					// Each pass appends to all four lists, which keeps them aligned. If any step
					// throws, the loop stops, no message is sent and the grid stays empty.
					for (int i = 0; i < array.length(); i++) {
						JSONObject o = array.getJSONObject(i);

						pinpai.add(o.getString("typeName"));

						String path = "http://203.0.113.10:8080/sio_gouquan_web/bandPic/"
								+ o.getString("bandPic");

						// Each image is downloaded synchronously on this worker thread, one per
						// brand, before the next brand is read.
						Bitmap bitmap = (Bitmap) Utils.getData(path, Bitmap.class);
						images.add(bitmap);

						pinpaiID.add(o.getString("typeID"));
						pinpainame.add(o.getString("typeName"));
					}
					Message msg = new Message();
					// A blank message is enough, since the handler does not check what or data.
					hd.sendMessage(msg);

				} catch (Exception e) {
					e.printStackTrace();
					Log.v("test", "=====PinPaiActivity-getdata()======"
							+ e.toString());
				}
			}
		}).start();
	}

	/**
	 * Closes the screen for the view with id back. Any other id is ignored.
	 */
	public void onPinPaiClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
}
