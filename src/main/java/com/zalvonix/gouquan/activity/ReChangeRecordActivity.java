/*
 * Shows the logged-in user's shake-point exchange history. onCreate requests page 0 from the
 * server on a background thread. The Handler turns each record in the reply's "details" array into
 * a map holding display-ready "time", "shake" and "duibi" strings. These maps are appended to
 * itemList, which is the same list the adapter reads, and the adapter is then told to refresh.
 */
package com.zalvonix.gouquan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.adapter.ReChangeRecordListAdapter;
import com.zalvonix.gouquan.common.HttpUtil;
import com.zalvonix.gouquan.common.ManageActivity;
import com.zalvonix.gouquan.common.MsgWhat;
import com.zalvonix.gouquan.common.MyApplication;
import com.zalvonix.gouquan.common.StringToTime;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 摇奖书兑换记录的展示页面
 */
public class ReChangeRecordActivity extends Activity implements View.OnClickListener {
	/**
	 * Reads itemList directly, so each change to that list needs notifyDataSetChanged before it
	 * shows.
	 */
	private ReChangeRecordListAdapter recordAdapter;
	// 返回
	private ImageView back;
	// 兑换的结果
	private PullToRefreshListView topup_record;
	// 申明全局变量
	private MyApplication myApp;
	// 当前兑币用户ID
	private String userID = "";
	private ArrayList<HashMap<String, Object>> itemList;
	// 声明intent
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏系统标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ManageActivity.push(this);
		setContentView(R.layout.topup_record_layout);
		// Must run before the next line, because init is what assigns myApp.
		init();
		// 获取用户id
		userID = myApp.getPrePoint("userID");
		// Only page 0 is ever requested here; no later pages are fetched.
		checkExchangeRecord(userID,0);// 第0页
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void init() {
		itemList = new ArrayList<HashMap<String, Object>>();
		// 获取MyApplication
		myApp = MyApplication.getInstance();
		topup_record = (PullToRefreshListView) findViewById(R.id.topup_record);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		recordAdapter = new ReChangeRecordListAdapter(this, itemList);
		topup_record.setAdapter(recordAdapter);
	}

	private void initItemList() {

		// Fills three rows of fixed sample text under the same keys the Handler writes, so the
		// adapter can render them the same way.
		for (int i = 0; i < 3; i++) {
			HashMap<String, Object> items = new HashMap<String, Object>();
			items.put("time", "时间：" + "2014-8-8 12:12:12");
			items.put("shake", "爽点：" + "100" + "点");
			items.put("duibi", "兑币：" + "80" + "个");
			itemList.add(items);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			ManageActivity.pop(getClass());
			break;
		}
	}

	/**
	 * Posts a JSON body with userID and pageNO, and tags the reply EXCHANGERECORD for hd.
	 */
	private void checkExchangeRecord(final String userID,final int pageNO) {
		JSONObject json = new JSONObject();
		try {
			json.put("userID", userID);
			//设置当前页
			json.put("pageNO", pageNO);
		} catch (JSONException e1) {
			Log.v("test", e1.toString());
		}
		new Thread() {
			public void run() {
				String jsonStr = HttpUtil.httpUtilPost(
						"http://203.0.113.10:8080/sio_gouquan_web/checkDuiBiRecord.do", json);
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				// 设置消息标签
				message.what = MsgWhat.EXCHANGERECORD;
				// 发送消息
				hd.sendMessage(message);
			}
		}.start();
	}

	// 查看兑币兑换记录
	private Handler hd = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String jsonStr = msg.getData().getString("jsonMsg");
			JSONObject json = null;
			switch (msg.what) {
			// 摇奖书兑换记录请求结果
			case MsgWhat.EXCHANGERECORD: {
				try {
					json = new JSONObject(jsonStr);
					boolean success = Boolean.parseBoolean(json.get("success")
							.toString());
					if (success) {
						// Each record must carry originDate, ShakeCount and duibi. A missing key
						// throws, and rows added before the failure stay in itemList but are not
						// shown until the next notify.
						JSONArray arr = json.getJSONArray("details");
						for (int i = 0; i < arr.length(); i++) {
							JSONObject recode = arr.getJSONObject(i);
							HashMap<String, Object> items = new HashMap<String, Object>();
							// 类型转换
							items.put(
									"time",
									"时间："
											+ StringToTime.getDateTime(recode
													.get("originDate")
													.toString()));
							items.put("shake", "爽点："
									+ recode.get("ShakeCount").toString() + "点");
							items.put("duibi",
									"兑币：" + recode.get("duibi").toString()
											+ "个");
							// Rows are appended, so a second reply would add to the list rather
							// than replace it.
							itemList.add(items);
						}
						//通知Adapter数据已发生变化
						recordAdapter.notifyDataSetChanged();
					} else {
						myApp.showLongToast("错误");
					}
				} catch (Exception e) {
					myApp.showLongToast(getResources().getString(
							R.string.error_msg));
					Log.v("test", e.toString());
				}
				break;
			}
			default:
				break;
			}
		};
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back pops this page through ManageActivity, and false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ManageActivity.pop(getClass());
		}
		return false;
	}
}
