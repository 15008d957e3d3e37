/*
 * Lists a shop's orders page by page in a pull-to-refresh list and opens an order's detail on tap.
 * viewOrders builds a JSON query, shows a loading dialog and posts to the server on a worker
 * thread. The handler dismisses the dialog, appends the returned orders to itemList and advances
 * pageCount. Pulling down resets to page 1 and clears the rows, and pulling up asks for the next
 * page. The loading dialog also serves as the in-flight guard, so neither pull starts a request
 * while one is showing.
 */
package com.zalvonix.gouquan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class ShopOrderActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private ImageView back, select;
    private TextView title;
    private Intent intent;
    private ArrayList<HashMap<String, Object>> itemList;
    private PullToRefreshListView orderList;
    private OrderListAdapter orderAdapter;
    /**
     * Holds the dialog of the latest request. Refresh callbacks read isShowing() to tell whether a
     * request is still pending.
     */
    private Dialog dialog;
    private MyApplication myApp;
    /**
     * Comes from the launching intent's "shopID" extra.
     */
    private String shopID = "";
    /**
     * pageCount is the next page to request, with 0 meaning the last page was reached. For
     * example: start at 1, a page with orders makes it 2, and an empty page after rows exist sets
     * 0, so a pull up then only shows the last-page toast.
     */
    private int pageCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        myApp = (MyApplication) getApplication();
        ManageActivity.push(this);
        intent = getIntent();
        shopID = intent.getStringExtra("shopID");
        setContentView(R.layout.activity_orderlist_layout);

        init();

        // The first page is requested right after init, which also assigns dialog before any
        // refresh callback can dereference it.
        viewOrders(shopID, pageCount, "0");
    }

    private void init() {
        itemList = new ArrayList<HashMap<String, Object>>();

        title = (TextView) findViewById(R.id.title);
        title.setText("商铺订单");

        orderList = (PullToRefreshListView) findViewById(R.id.orderList);
        // BOTH enables the pull-down and pull-up gestures handled by the two listener methods.
        orderList.setMode(PullToRefreshBase.Mode.BOTH);
        back = (ImageView) findViewById(R.id.back);
        select = (ImageView) findViewById(R.id.select);
        back.setOnClickListener(this);
        select.setOnClickListener(this);
        orderList.setOnItemClickListener(this);

        orderAdapter = new OrderListAdapter(this, itemList);
        orderList.setAdapter(orderAdapter);
        orderList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // 下拉
                pageCount = 1;
                // The rows are cleared before requesting page 1, so the reload does not append
                // onto the old list.
                itemList.clear();
                orderAdapter.notifyDataSetChanged();
                orderList.requestLayout();
                // Skipping while the dialog is showing prevents two requests from appending the
                // same page twice.
                if (!dialog.isShowing()) {
                    viewOrders(shopID, pageCount, "0");
                }
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // 上拉
                if (pageCount != 0) {
                    if (!dialog.isShowing()) {
                        viewOrders(shopID, pageCount, "0");
                    }
                } else {
                    myApp.showShortToast("已经是最后一页了~");

                    // onRefreshComplete is posted to the list's queue, so the indicator resets
                    // after this callback has returned.
                    orderList.post(new Runnable() {
                        public void run() {
                            orderList.onRefreshComplete();
                        }
                    });
                }
            }
        });
    }

    private Handler hd = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle b = msg.getData();
            String jsonStr = b.getString("jsonMsg");
            switch (msg.what) {
                case MsgWhat.VIEW_SHOPORDERS:
                    try {
                        // The dialog is dismissed before parsing, so success, server error and
                        // exception all close it.
                        if (dialog.isShowing())
                            dialog.dismiss();
                        JSONObject jsonObject = new JSONObject(jsonStr);

                        if (Boolean.parseBoolean(jsonObject.get("success")
                                .toString()) == true) {
                            JSONArray orders = jsonObject
                                    .getJSONArray("order");
                            JSONObject order = null;
                            HashMap<String, Object> items = null;
                            for (int i = 0; i < orders.length(); i++) {
                                order = orders.getJSONObject(i);

                                // 把得到的信息存入Map数据内
                                items = new HashMap<String, Object>();

                                // The row maps use their own names: the server's proName becomes
                                // orderName and its price becomes proPrice. proImage is read back
                                // in onItemClick.
                                items.put("orderName", order.get("proName")
                                        .toString());
                                items.put("orderID",
                                        order.get("orderID").toString());
                                items.put("orderTime",
                                        order.get("orderTime").toString());
                                items.put("orderState",
                                        order.get("orderState").toString());
                                items.put("proPrice",
                                        order.get("price")
                                                .toString());
                                items.put("proImage", order.get("proImage")
                                        .toString());
                                itemList.add(items);
                            }
                            // Rows are shown and the page advances only when this response added
                            // some. An empty response after earlier pages marks the end, while an
                            // empty first page hides the list and leaves pageCount at 1.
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

                        } else { // 错误信息
                            myApp.showLongToast("错误");
                        }

                        // Posted for the same reason as in onPullUpToRefresh, so the refresh
                        // indicator stops after both success and server error.
                        orderList.post(new Runnable() {

                            @Override
                            public void run() {
                                orderList.onRefreshComplete();
                            }
                        });

                    } catch (Exception e) {

                        myApp.showLongToast(getResources().getString(
                                R.string.error_msg));
                        // On an exception the indicator is stopped directly instead.
                        orderList.onRefreshComplete();
                    }
                    break;
            }

        }
    };

    /**
     * 查询商铺订单，根据店铺ID和订单状态
     *
     * @param shopID
     * @param pageNO
     * @param orderState
     */
    private void viewOrders(final String shopID, final int pageNO,
                            final String orderState) {
        // Each call shows a new loading dialog and replaces the reference that the refresh guards
        // and the handler check.
        dialog = new SysMessage(this).showLoading("正在查询,请稍后...");
        JSONObject json = new JSONObject();
        try {
            json.put("shopID", shopID);
            // serviceID is fixed at 1, and every caller in this class passes orderState "0".
            json.put("serviceID", 1);
            json.put("pageNO", pageNO);
            json.put("orderState", orderState);
        } catch (JSONException e) {
            // If building the body fails, only a toast is shown, and the thread below still posts
            // whatever fields were set.
            myApp.showLongToast("请求超时！");
        }
        // The POST runs off the main thread, and the handler receives its reply under
        // VIEW_SHOPORDERS.
        new Thread() {
            public void run() {
                String jsonStr = HttpUtil
                        .httpUtilPost("http://203.0.113.10:8080/sio_gouquan_web"
                                + "/viewShopAllOrder.do", json);
                Bundle b = new Bundle();
                b.putString("jsonMsg", jsonStr);
                Message message = new Message();
                message.setData(b);
                message.what = MsgWhat.VIEW_SHOPORDERS;
                hd.sendMessage(message);
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                ManageActivity.pop(getClass());
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The order ID is taken from the tapped row's TextView rather than from itemList.
        TextView orderId = (TextView) view.findViewById(R.id.orderID);
        // Positions include the header row that the pull-to-refresh list puts first, so position 1
        // maps to itemList index 0.
        String pic = itemList.get(position - 1).get("proImage").toString();

        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("orderID", orderId.getText().toString());
        intent.putExtra("pic", pic);
        intent.putExtra("type", 0);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same as in ShopCenterActivity: the pop happens, and returning false lets default
            // back handling continue.
            ManageActivity.pop(getClass());
        }
        return false;
    }
}
