/*
 * Shows the user's past top-ups as a paged pull-to-refresh list. onStart and a pull down reset to
 * page 1; a pull up requests the page held in pageCount. checkTopUpRecord shows a loading dialog
 * and posts userID and the page number from a background thread. The handler hd dismisses that
 * dialog and appends each record to itemList as a map with "money" and "recordTime". It then
 * advances pageCount, or sets it to 0 once a page comes back empty. itemList, pageCount and dialog
 * are shared by the refresh listeners and hd, all on the main thread.
 */
package com.zalvonix.gouquan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.adapter.TopUpRecordListAdapter;
import com.zalvonix.gouquan.common.HttpUtil;
import com.zalvonix.gouquan.common.ManageActivity;
import com.zalvonix.gouquan.common.MsgWhat;
import com.zalvonix.gouquan.common.MyApplication;
import com.zalvonix.gouquan.common.SysMessage;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopUpRecordActivity extends Activity implements OnClickListener {

	private ImageView back;
	private PullToRefreshListView topup_record;
	private TopUpRecordListAdapter recordAdapter;
	/**
	 * Passed to the adapter by reference, so every clear or append here must be followed by
	 * notifyDataSetChanged for the list to redraw.
	 */
	private ArrayList<HashMap<String, Object>> itemList;
	/**
	 * Replaced on every fetch; the refresh listeners check isShowing() on it so that a pull made
	 * during loading does not start a second request.
	 */
	private Dialog dialog;

	private MyApplication myApp;
	private String userID = "";
	/**
	 * The next page to request, starting at 1; 0 marks that a fetch returned no records, after
	 * which a pull up only shows a toast.
	 */
	private int pageCount = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ManageActivity.push(this);
		setContentView(R.layout.topup_record_layout);
		init();
		userID = myApp.getPrePoint("userID");
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs on every return to this screen, so the list is rebuilt from page 1 instead
		// of appending the same records again.
		itemList.clear();
		recordAdapter.notifyDataSetChanged();
		pageCount = 1;
		checkTopUpRecord(userID, pageCount);
	}

	private void init() {
		itemList = new ArrayList<HashMap<String, Object>>();
		myApp = MyApplication.getInstance();

		// 充值记录列表
		topup_record = (PullToRefreshListView) findViewById(R.id.topup_record);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		// 设置ListView的模式
		topup_record.setMode(Mode.BOTH);
		recordAdapter = new TopUpRecordListAdapter(TopUpRecordActivity.this,
				itemList);
		topup_record.setAdapter(recordAdapter);

		topup_record.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				pageCount = 1;
				itemList.clear();
				recordAdapter.notifyDataSetChanged();
				topup_record.requestLayout();
				// While a fetch is loading, the pull only clears the list; that fetch's reply
				// later ends the refresh indicator.
				if (!dialog.isShowing()) {
					checkTopUpRecord(userID, pageCount);
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Example: after pages 1 and 2 load, pageCount is 3; if page 3 returns no records,
				// hd sets it to 0 and the next pull up lands in the else branch.
				if (pageCount != 0) {
					if (!dialog.isShowing()) {
						checkTopUpRecord(userID, pageCount);
					}
				} else {
					myApp.showShortToast("已经是最后一页了~");
					// Posted rather than called directly, so the indicator is released after the
					// current refresh callback has returned.
					topup_record.post(new Runnable() {
						@Override
						public void run() {
							topup_record.onRefreshComplete();
						}
					});
				}
			}
		});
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
	 * 获取系统用户的充值记录
	 * 
	 * @param pageNO
	 *            当前第几页的数据
	 */
	private void checkTopUpRecord(String userID, int pageNO) {
		// 加载数据时,显示进度条
		dialog = new SysMessage(TopUpRecordActivity.this)
				.showLoading("正在查询,请稍后...");

		// 加载Json
		final JSONObject json = new JSONObject();
		// pageNO is sent as a number, 1 for the first page; userID is sent as a string.
		try {
			json.put("userID", userID);
			json.put("pageNO", pageNO);
		} catch (JSONException e) {
			myApp.showLongToast("请求超时！");
		}
		// 开子线程加载数据
		new Thread() {
			public void run() {
				// 子线程内容
				String jsonStr = HttpUtil
						.httpUtilPost(
								"http://203.0.113.10:8080/sio_gouquan_web/checkTopUpRecord.do",
								json);
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.CHECK_TOPUP_RECORD;
				hd.sendMessage(message);
			}
		}.start();
	}

	// 用Handler把子线程数据送出，并通过bundle取出，然后加入到itemList内
	private Handler hd = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String jsonStr = b.getString("jsonMsg");
			switch (msg.what) {
			case MsgWhat.CHECK_TOPUP_RECORD:
				try {
					if (dialog != null) {
						// Dismissed before parsing, so the loading dialog closes even when the
						// reply fails to parse.
						dialog.dismiss();
					}
					JSONObject jsonObject = new JSONObject(jsonStr);
					if (Boolean.parseBoolean(jsonObject.get("success")
							.toString())) {
						JSONArray records = jsonObject.getJSONArray("record");
						for (int i = 0; i < records.length(); i++) {
							JSONObject recode = records.getJSONObject(i);
							HashMap<String, Object> items = new HashMap<String, Object>();
							items.put("money", recode.get("money").toString());
							items.put("recordTime", recode.get("topUpDate")
									.toString());
							itemList.add(items);
						}
						// itemList.size() counts every page loaded so far. New records show the
						// list and advance the page. An empty page after earlier records marks the
						// end with pageCount 0. No records at all hides the list and leaves
						// pageCount at 1; the list only becomes visible again when a later fetch
						// returns records.
						if (itemList.size() > 0) {
							if (records.length() > 0) { // 只要本页还有记录就+1
								topup_record.setVisibility(View.VISIBLE);
								pageCount++;
								recordAdapter.notifyDataSetChanged();
							} else {
								pageCount = 0;
								myApp.showShortToast("已经是最后一页了~");
							}
						} else {
							topup_record.setVisibility(View.GONE);
						}
					} else {
						myApp.showLongToast("错误");
					}
					// The indicator is ended on every parsed reply, including a reply whose
					// success is false.
					topup_record.post(new Runnable() {
						@Override
						public void run() {
							topup_record.onRefreshComplete();
						}
					});
				} catch (Exception e) {
					myApp.showLongToast(getResources().getString(
							R.string.error_msg));
					// Called directly here, unlike the posted call above.
					topup_record.onRefreshComplete();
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
