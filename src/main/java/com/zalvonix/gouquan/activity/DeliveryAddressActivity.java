/*
 * Shows the signed-in user's delivery addresses and reloads them from the server. init builds the
 * views, binds an adapter to one shared list and starts a background GET for the stored user ID
 * while a loading dialog shows. The worker thread posts the raw JSON reply to the handler, which
 * closes the dialog, refills that list and tells the adapter to redraw. Each return from the
 * add-address screen runs the same load again, and the back icon and back key both remove the
 * screen through ManageActivity.
 */
package com.zalvonix.gouquan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.adapter.BindAddressListAdapter;
import com.zalvonix.gouquan.common.HttpUtil;
import com.zalvonix.gouquan.common.ManageActivity;
import com.zalvonix.gouquan.common.MsgWhat;
import com.zalvonix.gouquan.common.MyApplication;
import com.zalvonix.gouquan.common.SysMessage;
import com.zalvonix.gouquan.entity.RecipientsAddr;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 地址列表
 */
@SuppressLint("HandlerLeak")
public class DeliveryAddressActivity extends Activity implements
		View.OnClickListener {

	public static final String TAG = "DeliveryAddressActivity";
	private TextView title;
	/**
	 * The adapter is built with this instance, so the handler refills it in place instead of
	 * assigning a new list.
	 */
	private List<RecipientsAddr> addrlist;
	private ImageView back;
	private ListView addrListView;
	private BindAddressListAdapter adapter;
	private MyApplication myApp;
	private Intent intent;
	private LinearLayout addrlist_layout;
	private TableRow btn_add_address;
	/**
	 * Holds the loading dialog of the latest load; the handler dismisses whichever dialog is
	 * stored here when a reply arrives.
	 */
	private Dialog dialog;

	/**
	 * Created on the main thread, so the view and adapter updates below run there; the worker
	 * thread in loadAddrList only hands over the reply.
	 */
	private Handler hd = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			String jsonStr = msg.getData().getString("jsonMsg");
			// Closed before parsing, so the dialog goes away even when the reply fails or cannot
			// be parsed.
			if (null != dialog) {
				dialog.dismiss();
			}

			switch (msg.what) {
			case MsgWhat.CHECKADDR:
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					// success is turned into text and then parsed, so a JSON true and the string
					// "true" both count; any other value leaves the current entries as they are.
					if (Boolean.parseBoolean(jsonObject.get("success")
							.toString())) {
						// Cleared only once success is confirmed; if an entry below throws, the
						// loop stops and notifyDataSetChanged is not reached.
						addrlist.clear();

						// 解析json串
						JSONArray addrArray = jsonObject.getJSONArray("addrs");
						// Each element needs address, addrId, name, tel, userId and an integer
						// is_main; a missing key throws into the error toast. Sex is not read from
						// the reply and is set to 0.
						for (int i = 0; i < addrArray.length(); i++) {
							JSONObject jsonAddr = addrArray.getJSONObject(i);
							RecipientsAddr addrs = new RecipientsAddr();
							addrs.setAddress(jsonAddr.getString("address"));
							addrs.setAddrId(jsonAddr.getString("addrId"));
							addrs.setName(jsonAddr.getString("name"));
							addrs.setTel(jsonAddr.getString("tel"));
							addrs.setUserId(jsonAddr.getString("userId"));
							addrs.setIs_main(jsonAddr.getInt("is_main"));
							addrs.setSex(0);
							addrlist.add(addrs);
						}
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					myApp.showLongToast(getResources().getString(R.string.error_msg));
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.address);
		// Registers the screen so that ManageActivity.pop can remove it later.
		ManageActivity.push(this);
		myApp = MyApplication.getInstance();
		init();
	}

	public void init() {

		// One Intent is reused for every launch of the add screen; onClick only sets its target
		// class.
		intent = new Intent();
		addrlist = new ArrayList<RecipientsAddr>();
		addrlist_layout = (LinearLayout) findViewById(R.id.addrlist_layout);
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		addrListView = (ListView) findViewById(R.id.addrlist);
		btn_add_address = (TableRow) findViewById(R.id.btn_add_address);// 添加地址
		title.setText("管理收货人信息");

		adapter = new BindAddressListAdapter(this, addrlist, addrListView,
				myApp);
		addrListView.setAdapter(adapter);
		back.setOnClickListener(this);
		btn_add_address.setOnClickListener(this);
		// The load is asynchronous, so the list stays empty until the handler receives the reply.
		loadAddrList(myApp.getPrePoint("userID"));
		hasData();

	}

	private void hasData() {
		addrlist_layout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads after any returning activity, whatever the requestCode or resultCode, so
		// cancelling the add screen also refreshes the list.
		loadAddrList(myApp.getPrePoint("userID"));
	}

	private void loadAddrList(final String userID) {
		dialog = new SysMessage(this).showLoading("正在加载地址列表,请稍后...");
		new Thread() {
			@Override
			public void run() {

				// The blocking request runs on this worker thread; the user ID is appended to the
				// query string unchanged.
				String jsonStr = HttpUtil
						.httpUtilGet("http://203.0.113.10:8080/sio_gouquan_web"
								+ "/checkConsumerAddr.do?" + "userId="
								+ userID);

				// The reply reaches the handler in the Bundle under "jsonMsg", tagged CHECKADDR so
				// the handler's switch picks it.
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.CHECKADDR;
				hd.sendMessage(message);

			}
		}.start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:

			ManageActivity.pop(getClass());
			break;
		case R.id.btn_add_address:
			intent.setClass(this, AddAddrActivity.class);
			startActivityForResult(intent, 1);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			ManageActivity.pop(getClass());
		}
		// Returns false for every key, the back key included, after the pop above.
		return false;
	}

}
