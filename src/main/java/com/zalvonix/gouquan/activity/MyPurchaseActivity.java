/*
 * Shows the user's balance and links to the top-up and top-up record screens. userID is read from
 * stored preferences in onCreate. onStart calls checkBalance each time the activity becomes
 * visible, so the figure refreshes after returning from a top-up. checkBalance fetches on a worker
 * thread and posts the reply to hd as CHECKBALANCE, which formats the balance into the TextView.
 */
package com.zalvonix.gouquan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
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

//我的客币
public class MyPurchaseActivity extends Activity implements OnClickListener{
	private MyApplication myApp;
	private ImageView back;
	private LinearLayout ll_Topup,ll_TopUp_record;
	private Intent intent;
	private TextView balance;
	private String userID="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ManageActivity.push(this);
		setContentView(R.layout.activity_mine_balance_money);
		init();
		// Must follow init, which assigns myApp; onCreate runs before onStart, so the first
		// checkBalance already has the id.
		userID = myApp.getPrePoint("userID");
	}

	@Override
	protected void onStart() {
		// Runs on every start, not just creation, so the balance is re-fetched whenever the screen
		// comes back into view.
		super.onStart();
		checkBalance(userID);
	}

	private void init(){
		myApp = MyApplication.getInstance();
		back = (ImageView)findViewById(R.id.back);
		balance = (TextView)findViewById(R.id.balance);
		ll_Topup = (LinearLayout)findViewById(R.id.ll_Topup);
		ll_TopUp_record = (LinearLayout)findViewById(R.id.ll_TopUp_record);
		back.setOnClickListener(this);
		ll_Topup.setOnClickListener(this);
		ll_TopUp_record.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			ManageActivity.pop(MyPurchaseActivity.this.getClass());
			break;
		case R.id.ll_Topup:
			intent = new Intent(MyPurchaseActivity.this,TopUpActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_TopUp_record:
			intent = new Intent(MyPurchaseActivity.this,TopUpRecordActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	private void checkBalance(final String userID){
		new Thread(){
			@Override
			public void run() {
				// The id goes in the userId query parameter, and the raw response is passed on as
				// jsonMsg.
				String jsonStr = HttpUtil.httpUtilGet("http://203.0.113.1:8080/sio_gouquan_web/consumerBalance.do?userId=" + userID);
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.CHECKBALANCE;
				hd.sendMessage(message);
			}
		}.start();
	}
	
	private Handler hd=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String jsonStr = msg.getData().getString("jsonMsg");
			switch (msg.what) {
			case MsgWhat.CHECKBALANCE:
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					if(Boolean.parseBoolean(jsonObject.get("success").toString())){
						// Rounds to two decimals, e.g. 12.5 becomes 12.50元; a non-numeric balance
						// or a null response falls into the catch and shows the error toast.
						String money = String.format("%.2f", Double.parseDouble(jsonObject.get("balance").toString()));
						balance.setText(money + "元");
					}else
						myApp.showLongToast("错误");
				} catch (Exception e) {
					myApp.showLongToast(getResources().getString(R.string.error_msg));
				}
				break;
			}
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key pops this activity through ManageActivity; false is returned for every
			// key.
			ManageActivity.pop(MyPurchaseActivity.this.getClass());
		}
		return false;
	}
}
