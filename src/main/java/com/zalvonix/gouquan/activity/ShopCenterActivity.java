/*
 * Shows the signed-in merchant's shop summary and routes to the shop's order, refund, product,
 * withdrawal and order-pickup screens. Each time the screen becomes visible, viewShopInfo fetches
 * the shop on a worker thread and posts the JSON to the handler, which fills the header views and
 * stores shopID. Each navigation click forwards that shopID, so it stays empty until the first
 * successful response. The pickup popup collects a trade number that commitOrder sends the same
 * way, and the handler closes the popup only on success.
 */
package com.zalvonix.gouquan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.common.HttpUtil;
import com.zalvonix.gouquan.common.ManageActivity;
import com.zalvonix.gouquan.common.MsgWhat;
import com.zalvonix.gouquan.common.MyApplication;
import com.zalvonix.gouquan.popupwindow.CommitOrderPopUpWindow;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class ShopCenterActivity extends Activity implements View.OnClickListener {
    /**
     * One Intent field is reused and overwritten by every navigation branch of onClick.
     */
    private Intent intent;
    private MyApplication myApp;
    private ImageView back;
    private TextView shopName, createTime, proCount, totalSaleMoney;
    private LinearLayout ll_mine_order, ll_mine_refund_order, ll_upload_pro, ll_checkUpload_Pro,
            ll_commit_order,ll_draw_order;
    private CommitOrderPopUpWindow commitOrderPopupWindow;
    /**
     * The user ID is read once in onCreate. The shop ID stays "" until a CHECKSHOPINFO response
     * succeeds, so a click before then forwards an empty shopID.
     */
    private String userID = "" ;
    private String shopID = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ManageActivity.push(this);
        setContentView(R.layout.activity_shop_center_layout);

        myApp = MyApplication.getInstance();
        // Taken from the application-wide stored value, so the query in onStart needs nothing from
        // the launching intent.
        userID = myApp.getPrePoint("userID");
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on first show and again on every return from a child screen, so the shop
        // name, product count and sales total are reloaded each time.
        viewShopInfo(userID);
    }

    private void init() {
        back = (ImageView) findViewById(R.id.back);
        shopName = (TextView) findViewById(R.id.shopName);
        createTime = (TextView) findViewById(R.id.createTime);
        proCount = (TextView) findViewById(R.id.proCount);
        totalSaleMoney = (TextView) findViewById(R.id.totalSaleMoney);
        ll_mine_order = (LinearLayout) findViewById(R.id.ll_mine_order);
        ll_mine_refund_order = (LinearLayout) findViewById(R.id.ll_mine_refund_order);
        ll_upload_pro = (LinearLayout) findViewById(R.id.ll_upload_pro);
        ll_checkUpload_Pro = (LinearLayout) findViewById(R.id.ll_checkUpload_Pro);
        ll_commit_order = (LinearLayout) findViewById(R.id.ll_commit_order);
        ll_draw_order = (LinearLayout) findViewById(R.id.ll_draw_order);

        back.setOnClickListener(this);
        ll_mine_order.setOnClickListener(this);
        ll_mine_refund_order.setOnClickListener(this);
        ll_upload_pro.setOnClickListener(this);
        ll_checkUpload_Pro.setOnClickListener(this);
        ll_commit_order.setOnClickListener(this);
        ll_draw_order.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Removes this activity from the ManageActivity stack it joined in onCreate.
                ManageActivity.pop(getClass());
                break;
            case R.id.ll_mine_order:
                intent = new Intent(this, ShopOrderActivity.class);
                intent.putExtra("shopID",shopID);
                startActivity(intent);
                break;
            case R.id.ll_mine_refund_order:
                intent = new Intent(this, RefundOrderActivity.class);
                intent.putExtra("shopID",shopID);
                startActivity(intent);
                break;
            case R.id.ll_upload_pro:
                intent = new Intent(this, UploadProActivity.class);
                intent.putExtra("shopID", shopID);
                intent.putExtra("type",1);
                startActivity(intent);
                break;
            case R.id.ll_checkUpload_Pro:
                intent = new Intent(this, ShopProActivity.class);
                intent.putExtra("shopID", shopID);
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
            case R.id.ll_commit_order:
                // A fresh popup is built on every tap, and the activity is passed as both
                // constructor arguments.
                commitOrderPopupWindow = new CommitOrderPopUpWindow(this,
                        this);
                commitOrderPopupWindow.showAtLocation(
                        (View) findViewById(R.id.main),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.commit_order_btn:
                // commitOrderPopupWindow is assigned only in the ll_commit_order branch, so this
                // case depends on that popup having been opened first.
                commitOrder(commitOrderPopupWindow.getOrderTradeNo());
                break;
            case R.id.ll_draw_order:
                intent = new Intent(this, TiXianActivity.class);
                intent.putExtra("shopID", shopID);
                startActivity(intent);
                break;
        }
    }

    /**
     * The Handler is created while the activity is constructed on the main thread, so
     * handleMessage runs there and may update views. Both worker threads below deliver their
     * results here, told apart by msg.what.
     */
    private Handler hd = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle b = msg.getData();
            // "jsonMsg" is the key both workers store the raw response under.
            String jsonStr = b.getString("jsonMsg");
            switch (msg.what) {
                case MsgWhat.CHECKSHOPINFO:
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);

                        // parseBoolean is true only for the text "true" in any case, so a value
                        // such as "1" takes the error branch.
                        if (Boolean.parseBoolean(jsonObject.get("success")
                                .toString()) == true) {

                            JSONObject shop = jsonObject.getJSONObject("shop");
                            // This is the shopID every later navigation click forwards.
                            shopID = shop.get("shopID").toString();
                            shopName.setText(shop.get("shopName").toString());
                            SimpleDateFormat sdf = new SimpleDateFormat(
                                    "yyyy-MM-dd");
                            // format(Object) accepts a Date or a Number. A numeric millisecond
                            // value is printed as yyyy-MM-dd in the device time zone, and a string
                            // value throws into the catch below.
                            createTime.setText(sdf.format(shop
                                    .get("shopCreateDate")));
                            proCount.setText(shop.get("proCount").toString());
                            totalSaleMoney.setText(shop.get("totalPrice")
                                    .toString() + "元");

                        } else { // 错误信息
                            myApp.showLongToast("错误");
                        }
                    } catch (Exception e) {
                        myApp.showLongToast(getResources().getString(
                                R.string.error_msg));
                    }
                    break;
                case MsgWhat.COMMIT_ORDERTRADENO:
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);

                        if (Boolean.parseBoolean(jsonObject.get("success")
                                .toString()) == true) {
                            myApp.showLongToast("交易号正确，已成功提货 完成交易！");
                            // The popup is closed only when the server accepts the trade number.
                            // On rejection it stays open so another number can be tried.
                            commitOrderPopupWindow.dismiss();
                        } else { // 错误信息
                            myApp.showLongToast("该交易号不符合提货要求！");
                        }

                    } catch (Exception e) {

                        myApp.showLongToast(getResources().getString(
                                R.string.error_msg));
                    }
                    break;
            }
        }
    };

    private void viewShopInfo(final String userID) {
        // The request runs off the main thread, and its result is handed back only through hd.
        new Thread() {
            public void run() {
                // userID is appended to the query string as is.
                String jsonStr = HttpUtil.httpUtilGet(
                        "http://203.0.113.10:8080/sio_gouquan_web/BusinessViewInfo.do?userID=" + userID);
                Bundle b = new Bundle();
                b.putString("jsonMsg", jsonStr);
                Message message = new Message();
                message.setData(b);
                message.what = MsgWhat.CHECKSHOPINFO;
                hd.sendMessage(message);
            }
        }.start();
    }

    private void commitOrder(final String orderTradeNo) {
        new Thread() {
            public void run() {
                // The trade number passed in was read from the popup at click time.
                String jsonStr = HttpUtil.httpUtilGet("http://203.0.113.10:8080/sio_gouquan_web"
                        + "/CommitOrder.do?orderTradeNo=" + orderTradeNo);
                Bundle b = new Bundle();
                b.putString("jsonMsg", jsonStr);
                Message message = new Message();
                message.setData(b);
                message.what = MsgWhat.COMMIT_ORDERTRADENO;
                hd.sendMessage(message);
            }
        }.start();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ManageActivity.pop(getClass());
        }
        // Returning false leaves the key event unconsumed, so the system's default back handling
        // still runs after the pop.
        return false;
    }
}
