/*
 * Shows the signed-in user's orders as a paged list. Pulling down reloads it, pulling up fetches
 * the next page, and a drop-down popup filters by order state. Every query and delete runs an HTTP
 * call on a new thread and passes the JSON reply to the handler hd. hd then updates itemList, the
 * shared rows behind orderAdapter, on the main thread. The refresh listeners, the filter popup and
 * hd all share pageCount, orderState and the loading dialog; the dialog is first assigned by
 * viewOrders, which onStart calls before any pull. Long-pressing an order in state "3" opens a
 * delete popup whose button comes back to onClick.
 */
package com.zalvonix.gouquan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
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
import com.zalvonix.gouquan.popupwindow.DeleteProPopUpWindow;
import com.zalvonix.gouquan.util.ListStringUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户订单界面
 */
public class OrderActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private ImageView back, select;
	private TextView title;
	private Dialog dialog;
	private MyApplication myApp;
	private PopupWindow popupwindow;
	private SimpleAdapter categoryAdapter;
	private ListView categories;
	private PullToRefreshListView orderList;
	private OrderListAdapter orderAdapter;
	private ArrayList<HashMap<String, Object>> itemList;
	private DeleteProPopUpWindow delPopUpwindow;
	private String userID = ""; // 用户ID
	/**
	 * Next page to request. The handler raises it after each page that returns rows and sets it to
	 * 0 once a later page comes back empty, which the pull-up listener treats as the end.
	 */
	private int pageCount = 1;
	private String orderState = "0"; // 选中的订单状态，"0"为全部

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ManageActivity.push(this);
		myApp = MyApplication.getInstance();
		userID = myApp.getPrePoint("userID");
		setContentView(R.layout.activity_orderlist_layout);

		// 初始化控件
		init();

	}

	@Override
	protected void onStart() {
		super.onStart();
		itemList.clear();
		orderAdapter.notifyDataSetChanged();
		pageCount = 1;
		// 查询该用户所有订单
		viewOrders(userID, pageCount, orderState);
	}

	/**
	 * 初始化函数
	 */
	private void init() {
		itemList = new ArrayList<HashMap<String, Object>>();
		title = (TextView) findViewById(R.id.title);
		title.setText("我的订单");
		orderList = (PullToRefreshListView) findViewById(R.id.orderList);
		// BOTH enables both callbacks of the listener set below: pull-down reload and pull-up next
		// page.
		orderList.setMode(PullToRefreshBase.Mode.BOTH);
		back = (ImageView) findViewById(R.id.back);
		select = (ImageView) findViewById(R.id.select);
		orderAdapter = new OrderListAdapter(this, itemList);
		orderList.setAdapter(orderAdapter); // 为listview添加适配器
		back.setOnClickListener(this);
		select.setOnClickListener(this);
		orderList.setOnItemClickListener(this); // 跳转
		orderList.getRefreshableView().setOnItemLongClickListener(this);
		orderList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pageCount = 1;
						itemList.clear();
						orderAdapter.notifyDataSetChanged();
						orderList.requestLayout();
						// A showing dialog means a query is still in flight and its reply will end
						// this refresh, so no second overlapping request is started.
						if (!dialog.isShowing()) {
							// 查询该用户所有订单
							viewOrders(userID, pageCount, orderState);
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A pageCount of 0 means the last page was already reached. Instead of
						// querying, the refresh indicator is stopped through a post so it finishes
						// after this callback returns.
						if (pageCount != 0) {
							if (!dialog.isShowing()) {
								// 查询该用户所有订单
								viewOrders(userID, pageCount, orderState);
							}
						} else {
							myApp.showShortToast("已经是最后一页了~");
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

	/**
	 * 动态生成PopupWindow弹窗口
	 * 
	 */
	public void initmPopupWindowView() {
		View customView = getLayoutInflater().inflate(
				R.layout.main_top_right_dialog, null, false);
		// A new popup is built on every open, 100 by 100 pixels. Being focusable and
		// outside-touchable lets a tap elsewhere close it.
		popupwindow = new PopupWindow(customView, 100, 100);
		popupwindow.setFocusable(true);
		popupwindow.setOutsideTouchable(true);
		popupwindow.setAnimationStyle(R.style.AnimationFade); // 设置动画

		customView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the popup's own content closes it and drops the reference, so the
				// next select click builds a fresh one.
				popupwindow.setFocusable(false);
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});

		categories = (ListView) customView.findViewById(R.id.catgoryList);
		categories.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("rawtypes")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HashMap itemAtPosition = (HashMap) categories
						.getItemAtPosition(position);
				// 按选中的状态从第一页重新查询
				orderState = itemAtPosition.get("orderStateID").toString();
				itemList.clear();
				orderAdapter.notifyDataSetChanged();
				pageCount = 1;
				viewOrders(userID, pageCount, orderState);
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
			}
		});
		categoryAdapter = new SimpleAdapter(this, ListStringUtil.orderState(),
				R.layout.order_state_list, new String[] { "orderStateName" },
				new int[] { R.id.orderStateName });
		categories.setAdapter(categoryAdapter);
	}

	/**
	 * 控件事件监听器
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		case R.id.back:
			// 销毁返回上一层界面
			ManageActivity.pop(getClass());
			break;
		case R.id.select:
			// The select icon toggles the popup: a second click while it is showing closes it.
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			} else {
				initmPopupWindowView();
				popupwindow.showAsDropDown(v, 0, 5);
			}
			break;
		case R.id.deletePro:
			// 删除订单
			deleteOrder(String.valueOf(delPopUpwindow.getParam(0)));
			break;
		}
	}

	/**
	 * 查询该用户所有订单
	 */
	private void viewOrders(final String userID, final int pageNO,
			final String orderState) {
		SysMessage sysMsg = new SysMessage(OrderActivity.this);
		// Kept in a field so the refresh listeners can tell that a query is running and the
		// handler can dismiss it.
		dialog = sysMsg.showLoading("正在查询,请稍后...");
		final JSONObject json = new JSONObject();
		try {
			json.put("userID", userID);
			json.put("serviceID", 1);
			json.put("pageNO", pageNO);
			json.put("orderState", orderState);
		} catch (JSONException e1) {
			myApp.showLongToast("请求超时！");
		}
		// Views may only be changed on the main thread, so the worker only returns the raw reply
		// through hd under key jsonMsg with what VIEWORDERS.
		new Thread() {
			public void run() {
				String jsonStr = HttpUtil
						.httpUtilPost("http://203.0.113.10:8080"
								+ "/sio_gouquan_web/viewAllOrder.do", json);
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.VIEWORDERS;
				hd.sendMessage(message);
			}
		}.start();
	}

	/**
	 * 删除订单
	 * 
	 */
	private void deleteOrder(final String orderID) {
		new Thread() {
			public void run() {
				// The order ID is appended to the query string as is, and the reply comes back
				// through hd as DELETE_ORDER.
				String jsonStr = HttpUtil.httpUtilGet("http://203.0.113.10:8080"
						+ "/sio_gouquan_web/DeleteOrder.do?orderId=" + orderID);
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.DELETE_ORDER;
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
			case MsgWhat.VIEWORDERS:
				try {
					// Dismissed before parsing, so the loading dialog closes even when the reply
					// cannot be parsed.
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					JSONObject jsonObject = new JSONObject(jsonStr);
					if (Boolean.parseBoolean(jsonObject.get("success")
							.toString())) {
						JSONArray orders = jsonObject.getJSONArray("order"); // 订单列表
						for (int i = 0; i < orders.length(); i++) {
							JSONObject order = orders.getJSONObject(i);
							HashMap<String, Object> items = new HashMap<String, Object>();
							// Server fields are copied into row maps under the adapter's keys,
							// renaming proName to orderName and price to proPrice. New rows are
							// appended after earlier pages.
							items.put("orderName", order.get("proName")
									.toString());
							items.put("orderID", order.get("orderID")
									.toString());
							items.put("orderTime", order.get("orderTime")
									.toString());
							items.put("orderState", order.get("orderState")
									.toString());
							items.put("proPrice", order.get("price")
									.toString());
							items.put("proImage", order.get("proImage")
									.toString());
							itemList.add(items);
						}
						// Example: page 1 with 10 rows sets pageCount to 2. If page 2 then returns
						// 0 rows while the list still holds 10, pageCount becomes 0 and later
						// pull-ups stop. If nothing was ever loaded, the list is hidden and
						// pageCount keeps its value.
						if (itemList.size() > 0) {
							if (orders.length() > 0) {
								orderList.setVisibility(View.VISIBLE);
								pageCount += 1;
								orderAdapter.notifyDataSetChanged();
							} else {
								pageCount = 0;
								myApp.showShortToast("已经是最后一页了~");

							}
						} else {
							orderList.setVisibility(View.GONE);
						}
					} else {
						myApp.showLongToast("错误");
					}
					// Posted so the refresh indicator stops after this message is handled, both on
					// success and when the success flag is false.
					orderList.post(new Runnable() {

						@Override
						public void run() {
							orderList.onRefreshComplete();

						}
					});

				} catch (Exception e) {
					// Parse failures and missing keys land here; the refresh is ended directly and
					// a generic error is shown.
					orderList.onRefreshComplete();
					myApp.showLongToast(getResources().getString(
							R.string.error_msg));
				}
				break;
			case MsgWhat.DELETE_ORDER:
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					if (Boolean.parseBoolean(jsonObject.get("success")
							.toString())) {
						myApp.showShortToast("删除成功");
						// 移除已删除的订单
						itemList.remove(Integer.parseInt(delPopUpwindow
								.getParam(1).toString()));
						orderAdapter.notifyDataSetChanged();
						delPopUpwindow.dismiss();

					} else {
						myApp.showShortToast("错误");
					}
				} catch (Exception e) {
					myApp.showLongToast(getResources().getString(
							R.string.error_msg));
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * listview item 事件监听器
	 * 
	 * @param position
	 *            点击位置
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TextView orderId = (TextView) view.findViewById(R.id.orderID);
		// Positions from this list run one above itemList indexes, so position 1 reads
		// itemList.get(0). The order ID itself is taken from the row's TextView.
		String pic = itemList.get(position - 1).get("proImage").toString();
		// 跳转进入订单详情界面
		Intent intent = new Intent(OrderActivity.this,
				OrderDetailActivity.class);
		intent.putExtra("orderID", orderId.getText().toString());
		intent.putExtra("pic", pic);
		intent.putExtra("type", 1);
		startActivity(intent);
	}

	/**
	 * listview item长按 事件监听器
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		TextView orderId = (TextView) view.findViewById(R.id.orderID);
		String orderState = itemList.get(position - 1).get("orderState")
				.toString();
		// Only orders in state "3" can be deleted. Returning true for them consumes the long press
		// so no normal item click follows; other rows return false.
		if ("3".equals(orderState)) {
			delPopUpwindow = new DeleteProPopUpWindow(this, this, orderId
					.getText().toString(), position - 1);
			delPopUpwindow.showAtLocation((View) findViewById(R.id.main),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
		return "3".equals(orderState);
	}

	// 手机物理返回键监听事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back pops this activity through ManageActivity, and every key, back included, returns
		// false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 销毁返回上一层界面
			ManageActivity.pop(getClass());
		}
		return false;
	}

}
