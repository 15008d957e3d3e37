/*
 * Lists the user's delivery addresses for the delivery-order flow, with a tip shown when there are
 * none. onCreate wires the views and starts a background GET for the stored user ID under a
 * loading dialog. The worker thread posts the JSON reply to the handler on the main thread, which
 * closes the dialog, refills the list the adapter shares and toggles the tip. Returning from the
 * add-address screen reloads the list; this screen does not register with ManageActivity and
 * closes itself with finish.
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
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.adapter.BindAddressListAdapter2;
import com.zalvonix.gouquan.common.HttpUtil;
import com.zalvonix.gouquan.common.MsgWhat;
import com.zalvonix.gouquan.common.MyApplication;
import com.zalvonix.gouquan.common.SysMessage;
import com.zalvonix.gouquan.entity.RecipientsAddr;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 由配送订单过来的地址列表
 *
 */
@SuppressLint("ShowToast")
public class DeliveryMenuAddressActivity extends Activity implements
		View.OnClickListener {

	public static final String TAG = "DeliveryAddressActivity";
	private TextView title;
	private List<RecipientsAddr> addrlist;
	private ImageView back;
	private ListView list;
	private BindAddressListAdapter2 adapter;
	/**
	 * The empty-list tip: the handler shows it when the reply holds no addresses and hides it
	 * otherwise.
	 */
	private TextView add_addr;
	private TableRow btn_add_address;
	private MyApplication myApp;
	private Dialog dialog;
	/**
	 * Created on the main thread, so its view changes run there; the worker thread in loadAddrList
	 * only hands over the reply.
	 */
	private Handler hd = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			String jsonStr = msg.getData().getString("jsonMsg");
			// Closed before parsing, so the dialog also goes away when the reply fails or cannot
			// be parsed.
			if (null != dialog) {
				dialog.dismiss();
			}

			switch (msg.what) {
			case MsgWhat.CHECKADDR:
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					if (Boolean.parseBoolean(jsonObject.get("success")
							.toString())) {
						// Cleared before the length check, so a successful reply with no addresses
						// also removes earlier entries.
						addrlist.clear();

						// 解析json串
						JSONArray addrArray = jsonObject.getJSONArray("addrs");
						// Example: "addrs":[] skips the loop and shows the tip; a one-element
						// array adds one entry, redraws and hides the tip.
						if (addrArray.length() > 0) {
							for (int i = 0; i < addrArray.length(); i++) {
								JSONObject jsonAddr = addrArray
										.getJSONObject(i);
								// Each element needs address, addrId, name, tel, userId and an
								// integer is_main; a missing key throws into the error toast. Sex
								// is fixed at 0.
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
							add_addr.setVisibility(View.GONE);
						} else {
							add_addr.setVisibility(View.VISIBLE);
						}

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
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Set after requestWindowFeature, which has to be called before the content view.
		setContentView(R.layout.address_menu);

		myApp = MyApplication.getInstance();

		add_addr = (TextView) findViewById(R.id.addr_tip);

		back = (ImageView) findViewById(R.id.back);
		// The back icon finishes here directly, so onClick only handles the add button.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.title);
		title.setText("收获地址列表");
		list = (ListView) findViewById(R.id.addrlist);
		addrlist = new ArrayList<RecipientsAddr>();
		// This adapter gets the list and ListView but not the application object; the handler
		// refills this same list instance.
		adapter = new BindAddressListAdapter2(this, addrlist, list);
		list.setAdapter(adapter);
		btn_add_address = (TableRow) findViewById(R.id.btn_add_address);
		btn_add_address.setOnClickListener(this);

		loadAddrList(myApp.getPrePoint("userID"));

	}

	/**
	 * 加载地址列表
	 * 
	 * @param userID
	 */
	private void loadAddrList(final String userID) {
		// The dialog reference is replaced on every call; the handler dismisses whichever one is
		// stored when the reply arrives.
		dialog = new SysMessage(this).showLoading("正在加载地址列表,请稍后...");
		new Thread() {
			@Override
			public void run() {

				// The blocking GET runs on this worker thread; the user ID is appended to the
				// query unchanged.
				String jsonStr = HttpUtil
						.httpUtilGet("http://203.0.113.10:8080/sio_gouquan_web"
								+ "/checkConsumerAddr.do?" + "userId="
								+ userID);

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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// Returns false for every key, the back key included, after finish.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add_address:
			Intent intent = new Intent(this, AddAddrActivity.class);
			// Request code 1 is not checked; onActivityResult reloads after any return.
			startActivityForResult(intent, 1);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 返回后重新加载列表
		loadAddrList(myApp.getPrePoint("userID"));
	}
}
