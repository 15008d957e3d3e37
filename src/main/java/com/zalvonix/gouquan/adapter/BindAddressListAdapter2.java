/*
 * Lists recipient addresses so one can be picked: each addressitem_menu row shows name and address
 * together, with the phone below. A row click whose view id is address_item_layout marks the
 * selected icon. It then returns the address's id, name, address and tel as extras with result
 * code ADDR_ID_RESULT and finishes the hosting activity.
 */
package com.zalvonix.gouquan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.entity.RecipientsAddr;

import java.util.List;

public class BindAddressListAdapter2 extends ArrayAdapter<RecipientsAddr>{
	
	/**
	 * 返回收货地址id
	 */
	protected static final int ADDR_ID_RESULT = 1;
	private Activity activity;
	public BindAddressListAdapter2(Activity activity, List<RecipientsAddr> addrList, ListView listView) {
		super(activity, 0,addrList);
		this.activity = activity;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.addressitem_menu,null);
		} 
		final RecipientsAddr localDeliveryAddr = getItem(position);
		
		LinearLayout address_item_layout = (LinearLayout) convertView.findViewById(R.id.address_item_layout);
		
		final ImageView img_addressInfo_adapter_status = (ImageView) convertView.findViewById(R.id.img_addressInfo_adapter_status);
		
		TextView txt_addressInfo_adapter_address = (TextView) convertView.findViewById(R.id.txt_addressInfo_adapter_address);
		TextView txt_addressInfo_adapter_phone = (TextView) convertView.findViewById(R.id.txt_addressInfo_adapter_phone);
		RelativeLayout ll_edit_addr = (RelativeLayout) convertView.findViewById(R.id.ll_edit_addr);
		
		
		txt_addressInfo_adapter_address.setText(localDeliveryAddr.getName() + "    " + localDeliveryAddr.getAddress());
		txt_addressInfo_adapter_phone.setText(localDeliveryAddr.getTel());
		
		address_item_layout.setTag(localDeliveryAddr);
		// The listener sits on the whole row view, so the id check compares the row root's id; the
		// extras go to whoever started the activity for a result.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.address_item_layout) {
					Intent intent = new Intent();				
					intent.putExtra("id", localDeliveryAddr.getAddrId());
					intent.putExtra("name", localDeliveryAddr.getName());
					intent.putExtra("address", localDeliveryAddr.getAddress());
					intent.putExtra("tel", localDeliveryAddr.getTel());
					img_addressInfo_adapter_status.setImageResource(R.drawable.ic_address_selected);
					// The result code is 1, not RESULT_OK (-1), so a caller must compare against
					// this constant.
					activity.setResult(ADDR_ID_RESULT, intent);
					activity.finish();
				}
			}
		});
		return convertView;
	}
	
}
