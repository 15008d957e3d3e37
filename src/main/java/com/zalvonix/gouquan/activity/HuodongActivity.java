/*
 * Lists the products of one promotion, chosen by the hdType extra and titled with hdTitle. viewPro
 * picks an endpoint by type, fetches it on a worker thread under a cancelable progress dialog, and
 * posts the raw response to hd as HDZQ. The handler parses the products into maps appended to
 * proItemList, which the ProListAdapter shares, then notifies the adapter. Tapping a row reads the
 * product id from that row's proID TextView and opens ProDetailActivity with it.
 */
package com.zalvonix.gouquan.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.adapter.ProListAdapter;
import com.zalvonix.gouquan.common.HttpUtil;
import com.zalvonix.gouquan.common.ManageActivity;
import com.zalvonix.gouquan.common.MsgWhat;
import com.zalvonix.gouquan.common.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class HuodongActivity extends Activity implements OnClickListener,OnItemClickListener{
	private ImageView back;
	private ListView proListView;
	private ProListAdapter proAdapter;
	private Intent intent;
	private TextView title;
	/**
	 * Same list object handed to proAdapter, so appending here and calling notifyDataSetChanged is
	 * how rows appear.
	 */
	private ArrayList<HashMap<String,Object>> proItemList;
	private MyApplication myApp;
	private ProgressDialog progressBar;
	/**
	 * Values 1 to 4 each select one endpoint; a missing extra gives 0.
	 */
	private int type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ManageActivity.push(this);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hd_pro_layout);
		init();
		// type is set in init, so viewPro must run after it.
		viewPro(type);
	}
	
	private void init(){
		proItemList = new ArrayList<HashMap<String,Object>>();
		myApp = MyApplication.getInstance();
		intent = getIntent();
		type = intent.getIntExtra("hdType",0);
		back = (ImageView)findViewById(R.id.back);
		title = (TextView)findViewById(R.id.title);
		proListView = (ListView)findViewById(R.id.proListView);
		proAdapter = new ProListAdapter(this,proItemList);
		proListView.setAdapter(proAdapter);
		title.setText(intent.getStringExtra("hdTitle"));
		back.setOnClickListener(this);
		proListView.setOnItemClickListener(this);
	}
	
	private void viewPro(final int type){
		progressBar = ProgressDialog.show(HuodongActivity.this, "", "努力加载中...");
		progressBar.setCancelable(true);
		new Thread(){
			@Override
			public void run() {
				String jsonStr = "";
				// Each type from 1 to 4 maps to one endpoint; any other value leaves jsonStr
				// empty.
				if(type == 1){
					jsonStr = HttpUtil.httpUtilGet("http://203.0.113.1:8080/sio_gouquan_web/ViewProBysalesCount.do");
				}else if(type == 2){
					jsonStr = HttpUtil.httpUtilGet("http://203.0.113.1:8080/sio_gouquan_web/ViewProByRandom.do");
				}else if(type == 3){
					jsonStr = HttpUtil.httpUtilGet("http://203.0.113.1:8080/sio_gouquan_web/ViewProByTH.do");
				}else if(type == 4){
					jsonStr = HttpUtil.httpUtilGet("http://203.0.113.1:8080/sio_gouquan_web/ViewProByPercentage.do");
				}else{
					myApp.showShortToast("参数错误");
				}
				// A message is posted even when jsonStr is empty, so the handler still runs and
				// can close the progress dialog.
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.HDZQ;
				hd.sendMessage(message);
			}
		}.start();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			ManageActivity.pop(HuodongActivity.this.getClass());
			break;
		}
	}
	
	/**
	 * Initialized as a field, so hd exists before onCreate starts the worker thread that posts to
	 * it.
	 */
	private Handler hd=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String jsonStr = msg.getData().getString("jsonMsg");
			switch (msg.what) {
			case MsgWhat.HDZQ:
				try {
					// An empty string, null, or the literal text null all count as a failed load.
					if (jsonStr== null||jsonStr.equals("")||jsonStr.equals("null")) {
						myApp.showLongToast("错误");
					} else {
						JSONObject jsonObject = new JSONObject(jsonStr);
						if (Boolean.parseBoolean(jsonObject.get("success")
								.toString())) {
							JSONArray proItems = jsonObject
									.getJSONArray("products");
							JSONObject proItem;
							for (int i = 0; i < proItems.length(); i++) {
								proItem = proItems.getJSONObject(i);
								HashMap<String, Object> items = new HashMap<String, Object>();
								items.put("proName", proItem.get("proName")
										.toString());
								items.put("proID", proItem.get("proID")
										.toString());
								items.put("proContent", proItem.get("proContent")
										.toString());
								// The adapter reads these keys: proPrice is filled from the
								// server's proHighPrice field, and km is always empty here.
								items.put("proPrice", proItem.get("proHighPrice")
										.toString());
								items.put("proImage", proItem.get("proImage")
										.toString());
								items.put("km", "");
								items.put("salesCount", proItem.get("salesCount").toString());
								// Rows are appended, not replaced; viewPro is only called once,
								// from onCreate.
								proItemList.add(items);
							}
							proAdapter.notifyDataSetChanged();
						}
					}
					// If parsing throws, the catch shows an error toast and this dismiss is
					// skipped; the dialog was made cancelable, so the user can close it.
					progressBar.dismiss();
				} catch (Exception e) {
					myApp.showLongToast(getResources().getString(R.string.error_msg));
				}
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Relies on the adapter's row layout containing a TextView with id proID.
		TextView proID = (TextView)view.findViewById(R.id.proID);
		Intent intent = new Intent(HuodongActivity.this,ProDetailActivity.class);
		Bundle data = new Bundle();
		data.putString("proID", proID.getText().toString());
		intent.putExtras(data);
		startActivity(intent);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key pops this activity through ManageActivity; false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ManageActivity.pop(HuodongActivity.this.getClass());
		}
		return false;
	}
	
}
