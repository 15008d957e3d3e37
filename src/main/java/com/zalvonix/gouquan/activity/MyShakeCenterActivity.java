/*
 * Shows the user's shake balance and links to the recharge, recharge record, buy and
 * exchange-account screens. onCreate registers the activity with ManageActivity, binds the views
 * and reads the stored user id. onStart then fetches the balance each time the screen becomes
 * visible. Both network calls run on new threads that pass the raw JSON reply to the shared
 * Handler hd under separate what codes. The handler parses the reply on the main thread and either
 * updates the balance text or opens the account screen. The recharge entry is gated by a locally
 * stored account id, while the account entry asks the server.
 */
package com.zalvonix.gouquan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import org.json.JSONObject;

/**
 * 我的摇一摇中心界面
 *
 */
public class MyShakeCenterActivity extends Activity implements View.OnClickListener {
    private MyApplication myApp;
    private Intent intent;
    private ImageView back; // 返回
    private LinearLayout ll_rechange; // 充值
    private LinearLayout ll_rechange_record; // 充值记录
    private LinearLayout ll_buy; // 购买哪(币 )
    private LinearLayout ll_mine_duidui; // 兑换账号信息
    private TextView balance; // 可用哪(币 、钻 )
    /**
     * Stays empty until onCreate fills it from stored preferences; onStart always follows
     * onCreate, so the first fetch already sees the stored value.
     */
    private String userID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ManageActivity.push(this);
        setContentView(R.layout.activity_mine_shake_center);
        // init must run before userID is read, because init is what assigns myApp.
        init();
        userID = myApp.getPrePoint("userID");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because this runs on every onStart, returning from the recharge or buy screens fetches
        // the balance again.
        checkShakeCount(userID);
    }

    /**
     * 初始化
     */
    private void init() {
        myApp = MyApplication.getInstance();
        back = (ImageView) findViewById(R.id.back);
        balance = (TextView) findViewById(R.id.balance);
        ll_buy = (LinearLayout) findViewById(R.id.ll_buy);
        ll_rechange = (LinearLayout) findViewById(R.id.ll_rechange);
        ll_rechange_record = (LinearLayout) findViewById(R.id.ll_rechange_record);
        ll_mine_duidui = (LinearLayout) findViewById(R.id.ll_mine_duidui);

        back.setOnClickListener(this);
        ll_buy.setOnClickListener(this);
        ll_rechange.setOnClickListener(this);
        ll_rechange_record.setOnClickListener(this);
        ll_mine_duidui.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: // 返回
                ManageActivity.pop(this.getClass());
                break;
            case R.id.ll_rechange: // 充值
                // 判断是否关联绑定对对换账号
                boolean success = false;
                String ddhuanAccount = myApp.getPrePoint("duiduiAccountID");
                // Three stored forms count as unbound: null, an empty string, and the literal text
                // "null".
                if (ddhuanAccount == null || "".equals(ddhuanAccount) || "null".equals(ddhuanAccount)) {
                    success = false;
                    myApp.showLongToast("您尚未关联绑定兑兑换账号，请先关联兑兑换账号！");
                } else {
                    success = true;
                }
                if (success) {
                    intent = new Intent(MyShakeCenterActivity.this, ReChangeActivity.class);
                    // Passes whatever the balance view currently shows; if the CHECKSHAKE reply
                    // has not arrived yet, this is the layout's initial text.
                    intent.putExtra("totalShake", balance.getText().toString());
                    startActivity(intent);
                }
                break;
            case R.id.ll_rechange_record: // 充值记录
                intent = new Intent(MyShakeCenterActivity.this, ReChangeRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_buy: // 购买币
                intent = new Intent(MyShakeCenterActivity.this, BuyShakeActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_mine_duidui: // 对对换账号信息
                checkddhuanAccount(userID);
                break;
            default:
                break;
        }

    }

    /**
     * This handler is created as a field on the main thread, so handleMessage runs there and may
     * update views. The worker threads only deliver the JSON string under the "jsonMsg" key.
     */
    private Handler hd = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // If the reply is not valid JSON or lacks a needed key, the catch branch shows the
            // generic error string instead.
            String jsonStr = msg.getData().getString("jsonMsg");
            JSONObject jsonObject;
            switch (msg.what) {
                case MsgWhat.CHECKSHAKE: // 哪个数
                    try {
                        jsonObject = new JSONObject(jsonStr);
                        // The value goes through toString and parseBoolean, so a JSON true and the
                        // string "true" (in any case) both pass, and any other value counts as
                        // false.
                        boolean success = Boolean.parseBoolean(jsonObject.get("success").toString());
                        if (success) {
                            // shakeCount is shown exactly as the server sent it, with no number
                            // formatting.
                            balance.setText(jsonObject.get("shakeCount").toString());
                        } else {
                            myApp.showLongToast("错误");
                        }
                    } catch (Exception e) {
                        myApp.showLongToast(getResources().getString(R.string.error_msg));
                    }
                    break;
                case MsgWhat.CHECKDDHBINDSTATE: // 判断是否关联绑定对对换账号
                    try {
                        jsonObject = new JSONObject(jsonStr);
                        boolean success = Boolean.parseBoolean(jsonObject.get("success").toString());
                        if (success) {
                            // 跳到对对换界面
                            intent = new Intent(MyShakeCenterActivity.this, DDHuanAccountActivity.class);
                            // 是否绑定
                            intent.putExtra("bindState", Boolean.parseBoolean(jsonObject.get("binding").toString()));
                            // 绑定的账号
                            if (Boolean.parseBoolean(jsonObject.get("binding").toString())) {
                                intent.putExtra("ddhAccount", jsonObject.get("duiduiAccount").toString());
                            }
                            startActivity(intent);
                        } else {
                            myApp.showLongToast("错误");
                        }
                    } catch (Exception e) {
                        myApp.showLongToast(getResources().getString(R.string.error_msg));
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 连接哪币数
     */
    private void checkShakeCount(final String userID) {

        new Thread() {
            public void run() {
                // userID is appended without URL encoding; an empty id produces a query ending in
                // "userId=".
                String url = "http://203.0.113.10:8080/sio_gouquan_web/consumerShake.do" + "?userId=" + userID;
                // This is a blocking network call, which is why it runs on a worker thread and not
                // on the UI thread.
                String jsonStr = HttpUtil.httpUtilGet(url);                Bundle b = new Bundle();
                b.putString("jsonMsg", jsonStr);
                Message message = new Message();
                message.setData(b);
                message.what = MsgWhat.CHECKSHAKE;
                // Hands the result to the main thread, where handleMessage picks the CHECKSHAKE
                // branch.
                hd.sendMessage(message);
            }

            ;
        }.start();
    }

    /**
     * 连接判断是否关联绑定对对换账号
     */
    private void checkddhuanAccount(final String userID) {

        new Thread() {
            public void run() {
                // This is built the same way as the balance request, and its reply is routed to
                // the CHECKDDHBINDSTATE branch.
                String url = "http://203.0.113.10:8080/sio_gouquan_web/checkddhuanAccount.do" + "?userId=" + userID;
                String jsonStr = HttpUtil.httpUtilGet(url);                Bundle b = new Bundle();
                b.putString("jsonMsg", jsonStr);
                Message message = new Message();
                message.setData(b);
                message.what = MsgWhat.CHECKDDHBINDSTATE;
                hd.sendMessage(message);
            }

            ;
        }.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // After popping through ManageActivity, false is returned, so the key event is
                // reported as not handled.
                ManageActivity.pop(this.getClass());
                break;
        }
        return false;
    }
}
