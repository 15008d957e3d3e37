/*
 * Shows the shop's orders that can be cashed out, lets the user select some or all of them, and
 * submits a withdrawal request. checkDrawOrder and submitDrawRequest each run an HTTP call on a
 * new thread and send the raw JSON string to the hd Handler, tagged with a MsgWhat code. hd parses
 * that string on the main thread and either appends rows to itemList or closes the screen.
 * itemList, pageCount, payAccount and dialog are shared by the click handlers, the pull-to-refresh
 * listener and hd. A pull gesture starts a new query only when the previous query's loading dialog
 * is no longer showing.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.adapter.TiXianOrderListAdapter;
import com.zalvonix.gouquan.common.HttpUtil;
import com.zalvonix.gouquan.common.ManageActivity;
import com.zalvonix.gouquan.common.MsgWhat;
import com.zalvonix.gouquan.common.MyApplication;
import com.zalvonix.gouquan.common.SysMessage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请提现Activity
 * */
public class RequestTiXianActivity extends Activity implements View.OnClickListener{
	private ImageView back;
	private Button allSelect;
	private Button requestTX;
	private PullToRefreshListView txOrderListView;
	private TiXianOrderListAdapter orderListAdapter;
	private ArrayList<HashMap<String, Object>> itemList;
	private Intent intent;
	private MyApplication myApp;
	private Dialog dialog;
	/**
	 * True while the next press of allSelect should select every row; each press flips it and the
	 * button text.
	 */
	private boolean flag = true;
	/**
	 * Next page number to request. It starts at 1 and rises by one after each non-empty page. It
	 * is set to 0 once an empty page arrives after earlier rows, which stops pull-up loads until a
	 * pull-down resets it to 1.
	 */
	private int pageCount = 1; //查询页码数
	private int pageSize = 30; //每页条数
	private String userID,userName,shopID;
	/**
	 * Filled from payAcount on each successful query and read by the requestTX branch of onClick.
	 */
	private String payAccount; //商家支付账号
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ManageActivity.push(this);
		intent=getIntent();
		myApp = MyApplication.getInstance();
		setContentView(R.layout.activity_request_tixian_layout);
		
		intent=getIntent();
		shopID=intent.getStringExtra("shopID");
		
		// init must run before the first query, because the query's result handling writes into
		// itemList and the list view that init sets up.
		init();
		
		userID =myApp.getPrePoint("userID");
		userName =myApp.getPrePoint("userName");
		checkDrawOrder(userID,shopID,pageCount,pageSize);
	}
	
	@SuppressWarnings("unchecked")
	private void init() {
		itemList =new ArrayList<HashMap<String,Object>>();
		back = (ImageView)findViewById(R.id.back);
		allSelect = (Button)findViewById(R.id.allSelect);
		requestTX = (Button)findViewById(R.id.requestTX);
		txOrderListView = (PullToRefreshListView)findViewById(R.id.txOrder);
		// BOTH enables the pull-down gesture (reload from page 1) and the pull-up gesture (next
		// page).
		txOrderListView.setMode(PullToRefreshBase.Mode.BOTH);
		allSelect.setText("全选");
		
		back.setOnClickListener(this);
		allSelect.setOnClickListener(this);
		requestTX.setOnClickListener(this);
		
		orderListAdapter= new TiXianOrderListAdapter(this,itemList);
		txOrderListView.setAdapter(orderListAdapter);
		
		//下拉列表刷新事件监听器
		txOrderListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A reload empties the rows and restarts at page 1, so the response fills the list
				// instead of appending to it.
				pageCount=1;
				itemList.clear();
				orderListAdapter.notifyDataSetChanged();
				txOrderListView.requestLayout();
				// dialog is already set here because onCreate ran checkDrawOrder; a query whose
				// loading dialog is still showing blocks a second one.
				if(!dialog.isShowing()){
					checkDrawOrder(userID,shopID,pageCount,pageSize);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// pageCount 0 means an empty page has already come back, so only a toast is shown.
				if(pageCount!=0){
					if(!dialog.isShowing()){
						checkDrawOrder(userID,shopID,pageCount,pageSize);
					}
				}else{
					myApp.showShortToast("已经是最后一页了~");
					// onRefreshComplete is posted to the view's queue, so it runs after this
					// callback returns.
					txOrderListView.post(new Runnable() {
						@Override
						public void run() {
							txOrderListView.onRefreshComplete();
						};
					});
				}
			}});
		
	}
	
	//查询能够提现的订单
	private void checkDrawOrder(final String userID,final String shopID,final int pageNO,final int pageSize){
		// The loading dialog is shown before the thread starts; hd dismisses it when the
		// CHECKDRAWORDER message arrives.
		dialog=new SysMessage(this).showLoading("正在查询,请稍后...");
		new Thread(){
			public void run() {
				// The reply text is passed on as a raw string; parsing and error handling happen
				// in hd on the main thread.
				String jsonStr=HttpUtil.httpUtilGet("http://203.0.113.10:8080/sio_gouquan_web/checkDrawOrder.do?userID="+userID+"&shopID="+shopID+"&pageNO="+pageNO+"&pageSize="+pageSize);
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
    			Message msg = new Message();
    			msg.setData(b);
    			msg.what = MsgWhat.CHECKDRAWORDER;
    			hd.sendMessage(msg);
			};
		}.start();
		
	}
	
	//提交提现申请处理
	private void submitDrawRequest(final String drawAppApli,final String drawAppFee,final String drawAppPeo,final String drawOrderTiCheng,final String subject,final List<JSONObject> drawOrder){
		// Request body: the user name, the total amount and commission as two-decimal strings, the
		// user ID, a subject, and one JSON object per selected order.
		final JSONObject json = new JSONObject();
		try {
			json.put("drawAppApli", drawAppApli);
			json.put("drawAppFee", drawAppFee);
			json.put("drawAppPeo", drawAppPeo);
			json.put("drawOrderTiCheng", drawOrderTiCheng);
			json.put("subject", subject);
			json.put("drawOrder", new JSONArray(drawOrder));
		} catch (JSONException e) {
		}
		new Thread(){
			public void run() {
				String jsonStr=HttpUtil.httpUtilPost("http://203.0.113.10:8080/sio_gouquan_web/submitDrawRequest.do",json);
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
    			Message msg = new Message();
    			msg.setData(b);
    			msg.what = MsgWhat.SUBMITDRAWREQUEST;
    			hd.sendMessage(msg);
			};
		}.start();
		
	}
	
	//主线程Handler
	private Handler hd = new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			final String jsonStr=msg.getData().getString("jsonMsg");
			switch(msg.what){
			case MsgWhat.CHECKDRAWORDER:
				try{
					// Dismissed first, so the dialog closes even if the parsing below throws.
					if(dialog != null){
						dialog.dismiss();
					}
					final JSONObject jsonObject=new JSONObject(jsonStr);
					if(Boolean.parseBoolean(jsonObject.get("success").toString())){
						payAccount = jsonObject.get("payAcount").toString();
						final JSONArray orderList=jsonObject.getJSONArray("orderList");
						JSONObject orderItem;
						HashMap<String, Object> map;
						for(int i=0;i<orderList.length();i++){
							orderItem=orderList.getJSONObject(i);
							map =new HashMap<String, Object>();
							map.put("orderID", orderItem.get("orderID").toString());
							map.put("orderName", orderItem.get("orderName").toString());
							// orderMoney is display text with a currency sign; tixianMoney keeps
							// the raw value that the requestTX total and the submitted order use.
							map.put("orderMoney", "￥"+orderItem.get("orderTotalPrice").toString());
							map.put("tixianMoney", orderItem.get("orderTotalPrice"));
							map.put("ticheng", orderItem.get("proTiCheng"));
							// New rows always start unselected, whatever the allSelect button
							// currently shows.
							map.put("isSelected", false);
							itemList.add(map);
						}
						// Example: the first page returns 30 rows, so pageCount goes from 1 to 2.
						// A later page with 0 rows, while itemList holds 30, sets pageCount to 0.
						// If nothing has ever been loaded, the list is hidden instead.
						if(itemList.size()>0){
							if(orderList.length()>0){
								txOrderListView.setVisibility(View.VISIBLE);
								pageCount+=1;
								orderListAdapter.notifyDataSetChanged();
							}else{
								pageCount=0;
								myApp.showShortToast("已经是最后一页了~");
							}
						}else{
							txOrderListView.setVisibility(View.GONE);
						}
					}else{
						myApp.showLongToast("错误");
					}
				}catch(Exception e){
					// JSON errors and missing keys land here; the refresh indicator is still
					// stopped below.
					myApp.showLongToast(getResources().getString(R.string.error_msg));
				}
				txOrderListView.post(new Runnable() {
					@Override
					public void run() {
						txOrderListView.onRefreshComplete();
					};
				});
				break;
				
			case MsgWhat.SUBMITDRAWREQUEST:
				try{
					final JSONObject jsonObject=new JSONObject(jsonStr);
					if(Boolean.parseBoolean(jsonObject.get("success").toString())){
						myApp.showLongToast("申请成功，请等待平台审批");
					}else{
						myApp.showLongToast("申请失败，请重新申请");
					}
					// Pops this screen after either a success or a failure answer; only a parse
					// error keeps the user here.
					ManageActivity.pop(RequestTiXianActivity.this.getClass());
				}catch(Exception e){
					myApp.showLongToast(getResources().getString(R.string.error_msg));
				}
				break;
			};
		};
	};

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			ManageActivity.pop(getClass());
			break;
		
		case R.id.allSelect:
			if(flag){
				flag =false;
				for(int i=0;i<itemList.size();i++){
					itemList.get(i).put("isSelected", true);
				}
				allSelect.setText("取消全选");
			}else{
				flag=true;
				for(int i=0;i<itemList.size();i++){
					itemList.get(i).put("isSelected", false);
				}
				allSelect.setText("全选");
			}
			orderListAdapter.notifyDataSetChanged();
			
			break;
		case R.id.requestTX:
			
			// An empty account string stops the request with a toast asking the user to set up a
			// payment account.
			if("".equals(payAccount)){
				myApp.showShortToast("请先设置支付账号!");
			}else{
				//提现订单集合
				List<JSONObject> txOrder = new ArrayList<> ();
				// #0.00 prints two decimals with at least one integer digit, so 42.5 becomes
				// 42.50.
				DecimalFormat df = new DecimalFormat("#0.00");
				//提现提成
				double ticheng = 0;
				//提现金额总计
				double drawAppFee = 0;
				int  orderCount = 0;
				// Only rows whose isSelected is true are added. Example: selected rows with
				// tixianMoney 12.5 and 30, and ticheng 0.3 and 1.2, give drawAppFee 42.5 and
				// ticheng 1.5, which are sent as 42.50 and 1.50.
				for(int i=0;i<orderListAdapter.itemList.size();i++){
					if((boolean) orderListAdapter.itemList.get(i).get("isSelected")){
						orderCount ++;
						// The Number cast requires proTiCheng to arrive as a JSON number;
						// tixianMoney is parsed from its string form instead.
						ticheng = ticheng + ((Number) orderListAdapter.itemList.get(i).get("ticheng")).doubleValue();
						drawAppFee = drawAppFee + Double.parseDouble(orderListAdapter.itemList.get(i).get("tixianMoney").toString());
						JSONObject json = new JSONObject();
						try{
							
							json.put("orderID", orderListAdapter.itemList.get(i).get("orderID").toString());
							json.put("orderTotalPrice", orderListAdapter.itemList.get(i).get("tixianMoney").toString());
							json.put("proTiCheng", orderListAdapter.itemList.get(i).get("ticheng").toString());
							txOrder.add(json);
						}catch(JSONException e){
							e.printStackTrace();
						}	
					}
				}
				if(orderCount == 0 ){
					myApp.showLongToast("请选择提现订单！");
				}else{
					// userName is sent as drawAppApli and userID as drawAppPeo.
					submitDrawRequest(userName,df.format(drawAppFee),userID,df.format(ticheng),"订单提现",txOrder);
				}
			}
			break;
		}
	}
	//重写监听返回键按键事件
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// Returns false for every key without calling the superclass handler; only the back key is
		// passed to ManageActivity.pop.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ManageActivity.pop(getClass());
		}
		return false;
	}

}
