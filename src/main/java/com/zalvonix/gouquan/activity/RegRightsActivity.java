/*
 * Two-step shop registration inside one activity. onCreate shows the terms layout. The nextreg
 * button swaps the content view to the shop form, rebinds its views, reads the current location
 * from MyApplication.locationJson and fetches the shop types for the spinner. Submitting checks
 * the fields in order and then posts them together with userID and the coordinates; a success
 * reply closes the screen through ManageActivity.pop. Both requests run on worker threads and
 * reply through the handler hd.
 */
package com.zalvonix.gouquan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.adapter.ShopTypeAdapter;
import com.zalvonix.gouquan.common.HttpUtil;
import com.zalvonix.gouquan.common.ManageActivity;
import com.zalvonix.gouquan.common.MsgWhat;
import com.zalvonix.gouquan.common.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册商家：先同意商家规约，再填写店铺信息提交申请
 */
public class RegRightsActivity extends Activity implements OnClickListener {

	private ImageView back;
	private Button nextreg, submitreg;
	private EditText shopName, shopContact, shopLocation;
	private Spinner shopType;
	private TextView latitude, longitude;
	private MyApplication myApp;
	private String userID = "";
	/**
	 * Filled in showRegShang from locationJson. Both are set back to "" if either key is missing
	 * or parsing fails, and they are sent as they are with the application.
	 */
	private String lat = "", lon = "";// 店铺经纬度，取当前定位
	private ArrayList<HashMap<String, Object>> typeList = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ManageActivity.push(this);
		setContentView(R.layout.activity_rights_layout);
		myApp = MyApplication.getInstance();
		userID = myApp.getPrePoint("userID");
		back = (ImageView) findViewById(R.id.back);
		nextreg = (Button) findViewById(R.id.nextreg);
		back.setOnClickListener(this);
		nextreg.setOnClickListener(this);
	}

	// 同意规约后显示店铺信息表单
	private void showRegShang() {
		// setContentView replaces the whole view tree, so back must be looked up and given its
		// listener again. The earlier reference points to a view that is no longer shown.
		setContentView(R.layout.activity_reg_shang_layout);
		back = (ImageView) findViewById(R.id.back);
		submitreg = (Button) findViewById(R.id.submitreg);
		shopName = (EditText) findViewById(R.id.shopName);
		shopType = (Spinner) findViewById(R.id.shopType);
		shopContact = (EditText) findViewById(R.id.shopContact);
		shopLocation = (EditText) findViewById(R.id.shopLocation);
		latitude = (TextView) findViewById(R.id.latitude);
		longitude = (TextView) findViewById(R.id.longitude);
		back.setOnClickListener(this);
		submitreg.setOnClickListener(this);
		try {
			// locationJson is turned into text and parsed into a new object, so reading lat and
			// lon here does not touch the shared instance.
			JSONObject location = new JSONObject(MyApplication.locationJson.toString());
			lat = location.getString("lat");
			lon = location.getString("lon");
		} catch (JSONException e) {
			lat = "";
			lon = "";
		}
		latitude.setText(lat);
		longitude.setText(lon);
		// Types are loaded only after the form is shown, because shopType exists only in this
		// layout.
		getShopType();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			ManageActivity.pop(getClass());
			break;
		case R.id.nextreg:
			showRegShang();
			break;
		// Checks run in the order name, type, contact, address. The first empty field shows a
		// toast, and its break leaves the switch without submitting.
		case R.id.submitreg:
			String name = shopName.getText().toString();
			String contact = shopContact.getText().toString();
			String location = shopLocation.getText().toString();
			if ("".equals(name)) {
				myApp.showShortToast("请输入店铺名称");
				break;
			}
			// getSelectedItem stays null until the type list has arrived and an adapter has been
			// set.
			if (shopType.getSelectedItem() == null) {
				myApp.showShortToast("请选择店铺类型");
				break;
			}
			if ("".equals(contact)) {
				myApp.showShortToast("请输入联系电话");
				break;
			}
			if ("".equals(location)) {
				myApp.showShortToast("请输入店铺地址");
				break;
			}
			// The selected item is cast to a map, which relies on the spinner's items being the
			// typeList entries. Its typeID is sent as a string.
			String typeID = ((HashMap<?, ?>) shopType.getSelectedItem()).get("typeID").toString();
			regShang(name, typeID, contact, location);
			break;
		}
	}

	// 查询商家类型
	private void getShopType() {
		new Thread() {
			public void run() {
				String jsonStr = HttpUtil.httpUtilGet("http://203.0.113.10:8080/sio_gouquan_web/viewAllShopType.do");
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.VIEW_SHOP_TYPE;
				hd.sendMessage(message);
			}
		}.start();
	}

	// 提交商家申请
	private void regShang(String name, String typeID, String contact, String location) {
		// If a put fails, the request is still posted with whatever keys were set.
		final JSONObject json = new JSONObject();
		try {
			json.put("userID", userID);
			json.put("shopName", name);
			json.put("shopType", typeID);
			json.put("shopContact", contact);
			json.put("shopLocation", location);
			json.put("shopLatitude", lat);
			json.put("shopLongitude", lon);
		} catch (JSONException e) {
			myApp.showLongToast("请求超时！");
		}
		new Thread() {
			public void run() {
				String jsonStr = HttpUtil.httpUtilPost("http://203.0.113.10:8080/sio_gouquan_web/AddShops.do", json);
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.REGSHANG;
				hd.sendMessage(message);
			}
		}.start();
	}

	private Handler hd = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String jsonStr = msg.getData().getString("jsonMsg");
			switch (msg.what) {
			case MsgWhat.VIEW_SHOP_TYPE:
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					if (Boolean.parseBoolean(jsonObject.get("success").toString())) {
						JSONArray array = jsonObject.getJSONArray("shopTypeList");
						// The list is cleared before refilling so a repeated fetch does not
						// duplicate entries.
						typeList.clear();
						for (int i = 0; i < array.length(); i++) {
							JSONObject type = array.getJSONObject(i);
							HashMap<String, Object> map = new HashMap<String, Object>();
							// typeID and typeName keep whatever value types the JSON supplied.
							map.put("typeID", type.get("typeID"));
							map.put("typeName", type.get("typeName"));
							typeList.add(map);
						}
						shopType.setAdapter(new ShopTypeAdapter(RegRightsActivity.this, typeList));
					} else {
						myApp.showShortToast("错误");
					}
				} catch (Exception e) {
					myApp.showShortToast(getResources().getString(R.string.error_msg));
				}
				break;
			case MsgWhat.REGSHANG:
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					if (Boolean.parseBoolean(jsonObject.get("success").toString())) {
						myApp.showLongToast("已提交申请，请等待管理员审批");
						// A successful application closes the screen.
						ManageActivity.pop(RegRightsActivity.this.getClass());
					} else {
						myApp.showShortToast("申请提交失败");
					}
				} catch (Exception e) {
					myApp.showShortToast(getResources().getString(R.string.error_msg));
				}
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ManageActivity.pop(getClass());
		}
		return false;
	}
}
