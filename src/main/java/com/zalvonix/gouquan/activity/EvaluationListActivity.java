/*
 * Pages through the evaluations of one product whose ID arrives as the "proID" extra.
 * viewEvaluations posts the product ID and a page number on a worker thread. The main-thread
 * handler hd then appends each returned evaluation to itemList. The adapter was built on that same
 * list, so notifyDataSetChanged is enough to redraw. pageCount holds the next page to fetch:
 * pull-down resets it to 1, each non-empty page advances it, and an empty page sets it to 0, which
 * stops further pull-up loads. The loading dialog also serves as a busy flag, so a pull does not
 * start a second request while one is in flight.
 */
package com.zalvonix.gouquan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.adapter.EvaluationListAdapter;
import com.zalvonix.gouquan.common.HttpUtil;
import com.zalvonix.gouquan.common.ManageActivity;
import com.zalvonix.gouquan.common.MsgWhat;
import com.zalvonix.gouquan.common.MyApplication;
import com.zalvonix.gouquan.common.StringToTime;
import com.zalvonix.gouquan.common.SysMessage;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品评价列表
 */
public class EvaluationListActivity extends Activity implements View.OnClickListener {
	private ImageView back;
	private Dialog dialog;
	private MyApplication myApp;
	private PullToRefreshListView evaluationList;
	private EvaluationListAdapter evaluationAdapter;
	private ArrayList<HashMap<String, Object>> itemList;
	private String proID = ""; // 商品ID
	/**
	 * The next page to request; 0 means the last page has already been reached.
	 */
	private int pageCount = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ManageActivity.push(this);
		myApp = MyApplication.getInstance();
		proID = getIntent().getStringExtra("proID");
		setContentView(R.layout.evaluation_list_layout);

		// 初始化控件
		init();
		// 查询该商品的评价
		viewEvaluations(proID, pageCount);
	}

	/**
	 * 初始化函数
	 */
	private void init() {
		itemList = new ArrayList<HashMap<String, Object>>();
		back = (ImageView) findViewById(R.id.back);
		evaluationList = (PullToRefreshListView) findViewById(R.id.evaluationList);
		evaluationList.setMode(PullToRefreshBase.Mode.BOTH);
		evaluationAdapter = new EvaluationListAdapter(this, itemList);
		evaluationList.setAdapter(evaluationAdapter);
		back.setOnClickListener(this);
		evaluationList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down restarts from page 1 and empties the list the adapter shares
						// before reloading it.
						pageCount = 1;
						itemList.clear();
						evaluationList.requestLayout();
						if (!dialog.isShowing()) {
							viewEvaluations(proID, pageCount);
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// When pageCount is 0 nothing is fetched, but onRefreshComplete must still
						// run so the pull indicator ends.
						if (pageCount != 0) {
							if (!dialog.isShowing()) {
								viewEvaluations(proID, pageCount);
							}
						} else {
							myApp.showShortToast("已经是最后一页了~");
							evaluationList.post(new Runnable() {

								@Override
								public void run() {
									evaluationList.onRefreshComplete();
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
		default:
			break;
		}
	}

	/**
	 * 查询商品评价
	 */
	private void viewEvaluations(final String proID, final int pageNO) {
		// The dialog is replaced on every call. The pull listeners check isShowing on it to skip a
		// request while one is running, and the handler dismisses it when the reply arrives.
		dialog = new SysMessage(EvaluationListActivity.this)
				.showLoading("正在查询,请稍后...");
		final JSONObject json = new JSONObject();
		try {
			json.put("proID", proID);
			json.put("pageNO", pageNO);
		} catch (JSONException e1) {
			// If building the body fails, the request is still sent with whatever keys were set.
			myApp.showLongToast("请求超时！");
		}
		// The network call runs off the main thread. The raw reply returns to hd in the message
		// Bundle under "jsonMsg" with what set to PROEVALUATION.
		new Thread() {
			public void run() {
				String jsonStr = HttpUtil.httpUtilPost(
						"http://203.0.113.10:8080/sio_gouquan_web/CheckProEvaluation.do", json);
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.PROEVALUATION;
				hd.sendMessage(message);
			}
		}.start();
	}

	/**
	 * handler消息处理
	 */
	private Handler hd = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String jsonStr = msg.getData().getString("jsonMsg");
			switch (msg.what) {
			case MsgWhat.PROEVALUATION:
				try {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					// The reply must contain "success". When it is true, "evaluations" holds
					// objects with evaluationContext, evaluationTime and evaluationUser, and the
					// time is reformatted through StringToTime.getDateTime.
					JSONObject jsonObject = new JSONObject(jsonStr);
					if (Boolean.parseBoolean(jsonObject.get("success")
							.toString())) {
						JSONArray evaluations = jsonObject.getJSONArray("evaluations");
						for (int i = 0; i < evaluations.length(); i++) {
							JSONObject evaluation = evaluations.getJSONObject(i);
							HashMap<String, Object> items = new HashMap<String, Object>();
							items.put("evaluationContext", evaluation.get("evaluationContext").toString());
							items.put("evaluationTime", StringToTime.getDateTime(evaluation
									.get("evaluationTime").toString()));
							items.put("evaluationUser", evaluation.get("evaluationUser").toString());
							itemList.add(items);
						}
						// The list is non-empty and this page had rows: show the list and advance,
						// so loading page 2 leaves pageCount at 3. The list is non-empty but this
						// page was empty: this was the last page, so set pageCount to 0. The list
						// is empty after the fetch: hide the list.
						if (itemList.size() > 0) {
							if (evaluations.length() > 0) {
								evaluationList.setVisibility(View.VISIBLE);
								pageCount += 1;
								evaluationAdapter.notifyDataSetChanged();
							} else {
								pageCount = 0;
								myApp.showShortToast("已经是最后一页了~");
							}
						} else {
							evaluationList.setVisibility(View.GONE);
						}
					} else {
						myApp.showLongToast("错误");
					}
					evaluationList.post(new Runnable() {

						@Override
						public void run() {
							evaluationList.onRefreshComplete();
						}
					});
				} catch (Exception e) {
					// Any parse error or missing key ends here and shows the error_msg string
					// resource.
					myApp.showLongToast(getResources().getString(
							R.string.error_msg));
				}
				break;
			default:
				break;
			}
		}
	};

	// 手机物理返回键监听事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ManageActivity.pop(getClass());
		}
		return false;
	}
}
