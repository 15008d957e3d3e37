/*
 * Shows saved recipient addresses as adapter_address_info rows, with name and phone on one line,
 * the address below and the status icon hidden. Tapping a row's edit area opens an AddrPopUpWindow
 * anchored under that row's edit view. The popup is handed the activity, the tapped entry, the
 * application object, the shared list, this adapter and the row position.
 */
package com.zalvonix.gouquan.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.common.MyApplication;
import com.zalvonix.gouquan.entity.RecipientsAddr;
import com.zalvonix.gouquan.popupwindow.AddrPopUpWindow;

import java.util.List;

public class BindAddressListAdapter extends ArrayAdapter<RecipientsAddr>{
	
	/**
	 * 返回收货地址id
	 */
	protected static final int ADDR_ID_RESULT = 1;
	/**
	 * Keeps a reference to this adapter because inside the click listener, this refers to the
	 * listener instead.
	 */
	private BindAddressListAdapter adapter = this;
	private AddrPopUpWindow addrPopup ;
	private MyApplication myApp;
	private Activity activity;
	private List<RecipientsAddr> addrList;
	public BindAddressListAdapter(Activity activity, List<RecipientsAddr> addrList, ListView listView,MyApplication myApp) {
		super(activity, 0,addrList);
		this.addrList = addrList;
		this.activity = activity;
		this.myApp = myApp;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.adapter_address_info,null);
		} 
		final RecipientsAddr localDeliveryAddr = getItem(position);
		
		LinearLayout address_item_layout = (LinearLayout) convertView.findViewById(R.id.address_item_layout);
		
		final ImageView img_addressInfo_adapter_status = (ImageView) convertView.findViewById(R.id.img_addressInfo_adapter_status);
		
		TextView txt_addressInfo_adapter_phone = (TextView) convertView.findViewById(R.id.txt_addressInfo_adapter_phone);
		TextView txt_addressInfo_adapter_address = (TextView) convertView.findViewById(R.id.txt_addressInfo_adapter_address);
		final RelativeLayout ll_edit_addr = (RelativeLayout) convertView.findViewById(R.id.ll_edit_addr);
		
		LinearLayout ll_edit_addr_wrapper = (LinearLayout) convertView.findViewById(R.id.ll_edit_addr_wrapper);
		
		// Hidden on every bind, recycled rows included.
		img_addressInfo_adapter_status.setVisibility(View.GONE);
		
		// The Java escape \\ is a single backslash, so a name A with tel 123 shows as A \ 123.
		txt_addressInfo_adapter_phone.setText(localDeliveryAddr.getName() + " \\ " + localDeliveryAddr.getTel());
		txt_addressInfo_adapter_address.setText(localDeliveryAddr.getAddress());
		
		ll_edit_addr_wrapper.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A new popup is created on each tap and stored in the field, replacing the
				// earlier reference.
				addrPopup = new AddrPopUpWindow(activity,localDeliveryAddr,myApp,addrList,adapter,position);
				addrPopup.showAsDropDown(ll_edit_addr);
			}
		});
		
		// The row layout carries its RecipientsAddr as a tag.
		address_item_layout.setTag(localDeliveryAddr);
		
		return convertView;
	}
}
