/*
 * A popup menu for one address row offering edit and delete. Edit opens AddAddrActivity with the
 * address fields as extras and request code 1, so the calling activity receives the result. Delete
 * calls the server on a background thread. The Handler then removes the row at position from the
 * list passed in and refreshes the adapter, but only when the reply's success field is true. The
 * popup is dismissed once the reply is handled.
 */
package com.zalvonix.gouquan.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.activity.AddAddrActivity;
import com.zalvonix.gouquan.adapter.BindAddressListAdapter;
import com.zalvonix.gouquan.common.HttpUtil;
import com.zalvonix.gouquan.common.MsgWhat;
import com.zalvonix.gouquan.common.MyApplication;
import com.zalvonix.gouquan.entity.RecipientsAddr;

import java.util.List;

import org.json.JSONObject;

/**
 * 收货地址的编辑、删除菜单
 */
@SuppressLint("HandlerLeak")
public class AddrPopUpWindow extends PopupWindow {

	private Activity activity;
	private RecipientsAddr addr;
	private MyApplication myApp;
	private List<RecipientsAddr> addrList;
	private BindAddressListAdapter adapter;
	/**
	 * Index into addrList of the row this menu was opened for; it is used when the delete reply
	 * arrives, so the list must not be reordered in the meantime.
	 */
	private int position;

	private Handler hd = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String jsonStr = msg.getData().getString("jsonMsg");
			switch (msg.what) {
			case MsgWhat.DELETEADDR:
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					// success is read through toString so a JSON boolean and a "true" string both
					// work; a null or unparsable reply falls into the catch and shows the generic
					// error.
					if (Boolean.parseBoolean(jsonObject.get("success").toString())) {
						// 从列表中移除并刷新
						addrList.remove(position);
						// The adapter is told to redraw after the row is removed from the caller's
						// list.
						adapter.notifyDataSetChanged();
						myApp.showShortToast("地址删除成功");
					} else {
						myApp.showShortToast("地址删除失败");
					}
				} catch (Exception e) {
					// Any parse failure, including a null reply from a failed request, shows the
					// generic error text.
					myApp.showLongToast(activity.getResources().getString(R.string.error_msg));
				}
				dismiss();
				break;
			}
		}
	};

	public AddrPopUpWindow(Activity activity, RecipientsAddr addr, MyApplication myApp,
			List<RecipientsAddr> addrList, BindAddressListAdapter adapter, int position) {
		super(activity);
		this.activity = activity;
		this.addr = addr;
		this.myApp = myApp;
		this.addrList = addrList;
		this.adapter = adapter;
		this.position = position;
		View view = LayoutInflater.from(activity).inflate(R.layout.addr_edit_popup, null);
		view.findViewById(R.id.add_edit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editAddr();
			}
		});
		view.findViewById(R.id.add_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteAddr();
			}
		});
		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// A non-null background is what lets outside touches dismiss the popup on many platform
		// versions.
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	// 修改地址
	private void editAddr() {
		Intent intent = new Intent(activity, AddAddrActivity.class);
		intent.putExtra("id", addr.getAddrId());
		intent.putExtra("name", addr.getName());
		intent.putExtra("tel", addr.getTel());
		intent.putExtra("address", addr.getAddress());
		// Request code 1 sends the edited address back to the host activity's onActivityResult.
		activity.startActivityForResult(intent, 1);
		// The menu closes at once and the editing screen takes over.
		dismiss();
	}

	// 删除地址
	private void deleteAddr() {
		// The id is read on the calling thread and captured for the worker thread.
		final String addrId = addr.getAddrId();
		new Thread() {
			public void run() {
				// Network call run off the main thread; the reply goes back to the Handler in a
				// Bundle under "jsonMsg".
				String jsonStr = HttpUtil.httpUtilGet("http://203.0.113.10:8080/sio_gouquan_web"
						+ "/DeleteConsumerAddr.do?addrId=" + addrId);
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.DELETEADDR;
				hd.sendMessage(message);
			}
		}.start();
	}
}
