/*
 * Lists the signed-in user's favourites, products and shops together, in one pull-to-refresh list,
 * and lets a long press delete one. viewCollections pages through them using the "userID"
 * preference. pageCount is the next page to fetch: pull-down resets it to 1, each non-empty page
 * advances it, and an empty page sets it to 0. The main-thread handler hd processes both page
 * results and delete results. A long press opens a DeleteProPopUpWindow that carries the row's
 * collection ID and list index. Its delete button reports to onClick, which sends the ID to the
 * server, and on success the handler removes the row at the stored index.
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
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.adapter.FavoriteProListAdapter;
import com.zalvonix.gouquan.common.HttpUtil;
import com.zalvonix.gouquan.common.ManageActivity;
import com.zalvonix.gouquan.common.MsgWhat;
import com.zalvonix.gouquan.common.MyApplication;
import com.zalvonix.gouquan.common.SysMessage;
import com.zalvonix.gouquan.popupwindow.DeleteProPopUpWindow;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏（商品和商家）
 */
public class FavoriteActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private ImageView back;
	private Dialog dialog;
	private MyApplication myApp;
	private PullToRefreshListView favoriteList;
	private FavoriteProListAdapter favoriteAdapter;
	private ArrayList<HashMap<String, Object>> itemList;
	/**
	 * The popup for the row being deleted. Its constructor receives the row's collection ID and
	 * list index, which are read back through getParam(0) and getParam(1).
	 */
	private DeleteProPopUpWindow delPopUpwindow;
	private String userID = ""; // 用户ID
	/**
	 * The next page to request; 0 once a page has come back empty.
	 */
	private int pageCount = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ManageActivity.push(this);
		myApp = MyApplication.getInstance();
		userID = myApp.getPrePoint("userID");
		setContentView(R.layout.activity_favorite_layout);

		// 初始化控件
		init();
		// 查询该用户的收藏
		viewCollections(userID, pageCount);
	}

	/**
	 * 初始化函数
	 */
	private void init() {
		itemList = new ArrayList<HashMap<String, Object>>();
		back = (ImageView) findViewById(R.id.back);
		favoriteList = (PullToRefreshListView) findViewById(R.id.favoriteList);
		favoriteList.setMode(PullToRefreshBase.Mode.BOTH);
		favoriteAdapter = new FavoriteProListAdapter(this, itemList);
		favoriteList.setAdapter(favoriteAdapter);
		back.setOnClickListener(this);
		favoriteList.setOnItemClickListener(this);
		// The long-click listener goes on the inner ListView from getRefreshableView rather than
		// on the pull-to-refresh wrapper.
		favoriteList.getRefreshableView().setOnItemLongClickListener(this);
		favoriteList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down restarts from page 1 and clears the list the adapter shares
						// before reloading it.
						pageCount = 1;
						itemList.clear();
						favoriteList.requestLayout();
						if (!dialog.isShowing()) {
							viewCollections(userID, pageCount);
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// When pageCount is 0 nothing is fetched, but onRefreshComplete still has
						// to run to end the pull indicator.
						if (pageCount != 0) {
							if (!dialog.isShowing()) {
								viewCollections(userID, pageCount);
							}
						} else {
							myApp.showShortToast("已经是最后一页了~");
							favoriteList.post(new Runnable() {

								@Override
								public void run() {
									favoriteList.onRefreshComplete();
								}
							});
						}
					}
				});
	}

	/**
	 * 控件事件监听器
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			ManageActivity.pop(getClass());
			break;
		// The deletePro button lives in the delete popup, which was given this activity as its
		// click listener.
		case R.id.deletePro:
			// 删除收藏
			deleteCollection(String.valueOf(delPopUpwindow.getParam(0)));
			break;
		default:
			break;
		}
	}

	/**
	 * 查询该用户的收藏
	 */
	private void viewCollections(final String userID, final int pageNO) {
		// The dialog is replaced on every call. The pull listeners check isShowing on it to avoid
		// overlapping requests, and the handler dismisses it.
		dialog = new SysMessage(FavoriteActivity.this)
				.showLoading("正在查询,请稍后...");
		final JSONObject json = new JSONObject();
		try {
			json.put("userID", userID);
			json.put("pageNO", pageNO);
		} catch (JSONException e1) {
			myApp.showLongToast("请求超时！");
		}
		new Thread() {
			public void run() {
				String jsonStr = HttpUtil.httpUtilPost(
						"http://203.0.113.10:8080/sio_gouquan_web/CheckCollections.do", json);
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.VIEW_COLLECTIONS;
				hd.sendMessage(message);
			}
		}.start();
	}

	/**
	 * 删除收藏
	 */
	private void deleteCollection(final String cID) {
		// Deletion is a GET with the collection ID in the query string. It shows no loading
		// dialog, so it does not block pulls.
		new Thread() {
			public void run() {
				String jsonStr = HttpUtil.httpUtilGet(
						"http://203.0.113.10:8080/sio_gouquan_web/DeleteCollectionPS.do?cID=" + cID);
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.DELETE_COLLECTIONS;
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
			case MsgWhat.VIEW_COLLECTIONS:
				try {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					JSONObject jsonObject = new JSONObject(jsonStr);
					if (Boolean.parseBoolean(jsonObject.get("success")
							.toString())) {
						JSONArray collections = jsonObject.getJSONArray("collections");
						for (int i = 0; i < collections.length(); i++) {
							JSONObject collection = collections.getJSONObject(i);
							// 与商品列表同样的键，km 存类型：1-商品 2-商家
							HashMap<String, Object> items = new HashMap<String, Object>();
							// Entries are mapped onto the product-list keys so
							// FavoriteProListAdapter can render them. optString returns "" for
							// fields a shop entry lacks. psName, psID, cID and type are read with
							// get and throw if they are absent, which lands in the catch.
							items.put("proName", collection.get("psName").toString());
							items.put("proID", collection.get("psID").toString());
							items.put("proContent", collection.optString("proContent"));
							items.put("proPrice", collection.optString("proHighPrice"));
							items.put("salesCount", collection.optString("salesCount"));
							items.put("cID", collection.get("cID").toString());
							items.put("proImage", collection.optString("psImage"));
							items.put("km", collection.get("type").toString());
							itemList.add(items);
						}
						// Same three cases as the paging logic. If rows exist and this page had
						// some, show the list and advance, so page 1 leaves pageCount at 2. If
						// rows exist but this page was empty, set pageCount to 0. If no rows exist
						// at all, hide the list.
						if (itemList.size() > 0) {
							if (collections.length() > 0) {
								favoriteList.setVisibility(View.VISIBLE);
								pageCount += 1;
								favoriteAdapter.notifyDataSetChanged();
							} else {
								pageCount = 0;
								myApp.showShortToast("已经是最后一页了~");
							}
						} else {
							favoriteList.setVisibility(View.GONE);
						}
					} else {
						myApp.showLongToast("错误");
					}
					favoriteList.post(new Runnable() {

						@Override
						public void run() {
							favoriteList.onRefreshComplete();
						}
					});
				} catch (Exception e) {
					myApp.showLongToast(getResources().getString(
							R.string.error_msg));
				}
				break;
			case MsgWhat.DELETE_COLLECTIONS:
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					if (Boolean.parseBoolean(jsonObject.get("success")
							.toString())) {
						myApp.showShortToast("删除成功");
						// Removes the row at the index captured at long press, then redraws the
						// list and closes the popup.
						itemList.remove(Integer.parseInt(delPopUpwindow
								.getParam(1).toString()));
						favoriteAdapter.notifyDataSetChanged();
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
	 * 点击：商品进入商品详情，商家进入商家商品列表
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TextView psID = (TextView) view.findViewById(R.id.proID);
		Intent intent;
		// Positions run one ahead of itemList indexes, so position 1 reads index 0. A km of "2"
		// opens the shop's product list with type "1"; any other value opens product detail. Both
		// read the ID from the row's proID TextView.
		if ("2".equals(itemList.get(position - 1).get("km").toString())) {
			intent = new Intent(this, ShopProActivity.class);
			intent.putExtra("shopID", psID.getText().toString());
			intent.putExtra("type", "1");
		} else {
			intent = new Intent(this, ProDetailActivity.class);
			intent.putExtra("proID", psID.getText().toString());
		}
		startActivity(intent);
	}

	/**
	 * 长按删除收藏
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The collection ID is read from the row's cID TextView, and the index is position - 1,
		// matching itemList as in onItemClick. Returning true consumes the long press.
		TextView cID = (TextView) view.findViewById(R.id.cID);
		delPopUpwindow = new DeleteProPopUpWindow(this, this, cID.getText()
				.toString(), position - 1);
		delPopUpwindow.showAtLocation((View) findViewById(R.id.main),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		return true;
	}

	// 手机物理返回键监听事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ManageActivity.pop(getClass());
		}
		return false;
	}
}
