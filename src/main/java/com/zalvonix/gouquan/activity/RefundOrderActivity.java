/*
 * Lists a shop's refund orders in a pull-to-refresh list that loads pages. viewOrders shows a
 * loading dialog and posts shopID, a fixed serviceID and the page number on a background thread.
 * The Handler dismisses the dialog and appends the returned orders to the shared itemList. It then
 * advances pageCount, or sets it to 0 once a page comes back empty. Pulling down clears the list
 * and reloads from page 1, pulling up loads pageCount unless it is 0, and tapping a row opens the
 * order's detail page.
 */
package com.zalvonix.gouquan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.adapter.OrderListAdapter;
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

public class RefundOrderActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	// 订单
	private PullToRefreshListView orderList;
	private ArrayList<HashMap<String, Object>> itemList;
	// 筛选
	private ImageView select;
	// 标题
	private TextView title;
	private OrderListAdapter orderAdapter;
	// 返回
	private ImageView back;
	// 进度提示框
	private Dialog dialog;
	private MyApplication myApp;
	// intent
	private Intent intent;
	private String shopID = "";
	// 当前页
	private int pageCount = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏系统中的标题--注意：这行应该放到页面加载前。否则会出现空指针异常！
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ManageActivity.push(this);
		// 获取店铺信息
		intent = getIntent();
		// 获取店铺ID
		shopID = intent.getStringExtra("shopID");
		setContentView(R.layout.activity_orderlist_layout);
		init();
		// 查询第一页
		viewOrders(shopID, pageCount);
	}

	private void init() {
		myApp = MyApplication.getInstance();
		itemList = new ArrayList<HashMap<String, Object>>();
		title = (TextView) findViewById(R.id.title);
		title.setText("退款订单");
		orderList = (PullToRefreshListView) findViewById(R.id.orderList);
		back = (ImageView) findViewById(R.id.back);
		select = (ImageView) findViewById(R.id.select);
		/** add listener */
		back.setOnClickListener(this);
		select.setOnClickListener(this);
		orderList.setOnItemClickListener(this);
		// 设置下拉加载更多
		orderList.setMode(PullToRefreshBase.Mode.BOTH);
		orderAdapter = new OrderListAdapter(this, itemList);
		orderList.setAdapter(orderAdapter);
		// 刷新事件监听
		orderList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Resetting to page 1 and clearing first makes the reloaded data replace
						// the old rows instead of following them.
						pageCount = 1;
						itemList.clear();
						orderAdapter.notifyDataSetChanged();
						orderList.requestLayout();
						// dialog is always set by the time a refresh can happen, because onCreate
						// already called viewOrders; while it is showing, a request is still in
						// flight and no second one starts.
						if (!dialog.isShowing()) {
							viewOrders(shopID, pageCount);
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// When no page is fetched, the refresh indicator has to be closed here,
						// since no reply will arrive to close it.
						if (pageCount != 0) {
							if (!dialog.isShowing()) {
								viewOrders(shopID, pageCount);
							}
						} else {
							myApp.showShortToast("已经是最后一页了~");
							// 必须要有，一定要关闭刷新
							orderList.post(new Runnable() {

								@Override
								public void run() {
									orderList.onRefreshComplete();
								}
							});
						}

					}
				});
	}

	private void viewOrders(final String shopID, final int pageNO) {
		// 显示进度提示框
		dialog = new SysMessage(this).showLoading("正在查询,请稍后...");
		JSONObject json = new JSONObject();
		try {
			json.put("shopID", shopID);
			json.put("serviceID", "1");
			// 当前页
			json.put("pageNO", pageNO);
		} catch (JSONException e1) {
			myApp.showLongToast("请求超时！");
		}
		new Thread() {
			public void run() {
				String jsonStr = HttpUtil.httpUtilPost(
						"http://203.0.113.10:8080/sio_gouquan_web/checkShopRefundOrder.do", json);
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				// 设置消息标签
				message.what = MsgWhat.REFUNDORDERLIST;
				// 发送消息
				hd.sendMessage(message);
			}
		}.start();
	}

	private Handler hd = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String jsonStr = msg.getData().getString("jsonMsg");
			JSONObject json = null;
			switch (msg.what) {
			case MsgWhat.REFUNDORDERLIST: {
				try {
					// 去掉进度提示框
					if (dialog != null) {
						dialog.dismiss();
					}
					json = new JSONObject(jsonStr);
					Log.v("test", jsonStr);// 查看是否查询到
					boolean success = Boolean.parseBoolean(json.get("success")
							.toString());
					if (success) {
						// Each order needs proName, orderID, orderTime, orderState, price,
						// proImage, orderRefund, refundReason and refundDate. proName is stored as
						// orderName and price as proPrice, and orderRefund is kept as the raw JSON
						// value instead of text.
						JSONArray arr = json.getJSONArray("order");
						for (int i = 0; i < arr.length(); i++) {
							JSONObject order = arr.getJSONObject(i);
							HashMap<String, Object> items = new HashMap<String, Object>();
							items.put("orderName", order.get("proName")
									.toString());
							items.put("orderID", order.get("orderID")
									.toString());
							items.put("orderTime", order.get("orderTime")
									.toString());
							items.put("orderState", order.get("orderState")
									.toString());
							items.put("proPrice", order.get("price").toString());
							items.put("proImage", order.get("proImage")
									.toString());
							items.put("orderRefund", order.get("orderRefund"));
							items.put("refundReason", order.get("refundReason")
									.toString());
							items.put(
									"refundDate",
									order.get("refundDate").toString());
							itemList.add(items);
						}
						// For example, a first page of 3 orders gives size 3 and length 3, so
						// pageCount becomes 2. An empty page 2 leaves size 3 and length 0, so
						// pageCount becomes 0. An empty first page leaves size 0, which hides the
						// list and keeps pageCount at 1.
						if (itemList.size() > 0) {
							if (arr.length() > 0) {
								orderList.setVisibility(View.VISIBLE);
								// 准备向下执行（若下一页仍有内容则加1，否则pageCount为0）
								pageCount++;
								// 通知Adapter数据已发生变化
								orderAdapter.notifyDataSetChanged();
							} else {
								// 设置已经是最后一页
								pageCount = 0;
								myApp.showShortToast("已经是最后一页了~");
							}
						} else {
							orderList.setVisibility(View.GONE);
						}
					} else {
						myApp.showLongToast("错误");
					}
					// 必须要有，一定要关闭刷新
					orderList.post(new Runnable() {

						@Override
						public void run() {
							orderList.onRefreshComplete();
						}
					});
				} catch (Exception e) {
					Log.v("test", e.toString());
					myApp.showLongToast(getResources().getString(
							R.string.error_msg));
					orderList.onRefreshComplete();
				}
				break;
			}
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			ManageActivity.pop(getClass());
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The order ID comes from the tapped row's TextView, while the image comes from itemList.
		TextView orderId = (TextView) v.findViewById(R.id.orderID);
		// Position 0 of the pull-to-refresh list is its refresh header, so the first order arrives
		// as position 1 and maps to itemList index 0.
		String pic = itemList.get(position - 1).get("proImage").toString();
		Intent intent = new Intent(this, RefundOrderDetailActivity.class);
		intent.putExtra("orderID", orderId.getText().toString());
		intent.putExtra("pic", pic);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back pops this page through ManageActivity, and false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ManageActivity.pop(getClass());
		}
		return false;
	}

}
