/*
 * Lists the current user's withdrawal records page by page in a pull-to-refresh list.
 * checkDrawRecord shows a loading dialog and fetches one page on a background thread. hd then
 * turns the JSON records into display maps and appends them to itemList, which backs
 * recordAdapter. pageCount holds the next page to load, and 0 marks that the last page was
 * reached. Pulling down resets it to 1 and clears the list, pulling up loads the next page, and a
 * showing dialog blocks new requests.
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.adapter.TiXianRecordListAdapter;
import com.zalvonix.gouquan.common.HttpUtil;
import com.zalvonix.gouquan.common.ManageActivity;
import com.zalvonix.gouquan.common.MsgWhat;
import com.zalvonix.gouquan.common.MyApplication;
import com.zalvonix.gouquan.common.StringToTime;
import com.zalvonix.gouquan.common.SysMessage;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提现记录
 */
public class TiXianRecordActivity extends Activity implements OnClickListener{
	private MyApplication myApp;
	private PullToRefreshListView tixianRecord;
	private TiXianRecordListAdapter recordAdapter;
	private ImageView back;
	private String userID="";
	/**
	 * Rows for the adapter; each map holds display strings under tixianMoney, requestOrderMoney,
	 * tichengMoney, tixianState, tixianTime and requestTime.
	 */
	private ArrayList<HashMap<String, Object>> itemList;
	/**
	 * Next page number to request; 0 means there are no more pages.
	 */
	private int pageCount=1; // 页数
	private int pageSize=50; // 记录条数
	private Dialog dialog;// 进度框
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ManageActivity.push(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉自带标题栏
		setContentView(R.layout.topup_record_layout);
		// init must run first because it assigns myApp, which the next line uses.
		init();
		userID = myApp.getPrePoint("userID");
		checkDrawRecord(userID, pageCount, pageSize);
	}
	
	private void init(){
		itemList=new ArrayList<HashMap<String, Object>>();
		myApp = MyApplication.getInstance();
		back=(ImageView) findViewById(R.id.back);
		tixianRecord=(PullToRefreshListView) findViewById(R.id.topup_record);
		// BOTH enables pull-down to reload from page 1 and pull-up to fetch the next page.
		tixianRecord.setMode(PullToRefreshBase.Mode.BOTH);
		back.setOnClickListener(this);
		recordAdapter=new TiXianRecordListAdapter(TiXianRecordActivity.this, itemList);
		tixianRecord.setAdapter(recordAdapter);
		tixianRecord.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageCount = 1;
				itemList.clear();
				recordAdapter.notifyDataSetChanged();
				tixianRecord.requestLayout();
				// dialog is already non-null here because onCreate called checkDrawRecord; if it
				// is still showing, a request is running and no second one is started.
				if(!dialog.isShowing()){
					checkDrawRecord(userID, pageCount, pageSize);
				}
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// When pageCount is 0 no request is made, but onRefreshComplete is still posted so
				// the pull indicator resets.
				if(pageCount!=0){
					if(!dialog.isShowing()){
						checkDrawRecord(userID, pageCount, pageSize);
					}
				}else{
					myApp.showShortToast("已经是最后一页了~");
					tixianRecord.post(new Runnable() {
						@Override
						public void run() {
							tixianRecord.onRefreshComplete();
						}
					});
				}
			}
		});
	}
	
	private void checkDrawRecord(final String userID,final int pageNO,final int pageSize) {
		// Each call replaces dialog with a new loading dialog, which hd dismisses when the reply
		// arrives.
		dialog = new SysMessage(TiXianRecordActivity.this).showLoading("正在查询,请稍后...");
		new Thread() {
			public void run() {
				// The user id and paging values are appended to the query string as plain text.
				String jsonStr = HttpUtil.httpUtilGet("http://203.0.113.10:8080/app_web/checkDrawRecord.do?drawAppPeo="+userID+"&pageNO="+pageNO+"&pageSize="+pageSize);
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.CHECKDRAWRECORD;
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

		default:
			break;
		}
	}
	
	private Handler hd = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String jsonStr = b.getString("jsonMsg");
			JSONObject jsonObject;
			switch (msg.what) {
			case MsgWhat.CHECKDRAWRECORD:
				if(dialog!=null){
					dialog.dismiss();
				}
				try {
					jsonObject = new JSONObject(jsonStr);
					if (Boolean.parseBoolean(jsonObject.get("success").toString())) {
						JSONArray records=jsonObject.getJSONArray("records");
						for(int i=0;i<records.length();i++){
							JSONObject record=records.getJSONObject(i);
							HashMap<String, Object> map = new HashMap<String, Object>();
							String drawFee=record.get("drawFee").toString();
							// A fee that is empty, "null" or "0.0" means nothing has been paid out
							// yet, so a pending label is shown instead of an amount.
							if(drawFee!=null && !"".equals(drawFee) && !"null".equals(drawFee) && !"0.0".equals(drawFee)){
								map.put("tixianMoney",record.get("drawFee").toString()+"元");
							}else{
								map.put("tixianMoney","提现申请中");
							}
							map.put("requestOrderMoney","提现订单总金额："+record.get("orderFee").toString()+"元");
							map.put("tichengMoney","提现订单总提成："+record.get("tichengMoney").toString()+"元");
							
							// drawState values 1, 2 and 3 map to three labels; any other value
							// leaves tixianState out of the map.
							if("1".equals(record.get("drawState").toString())){
								map.put("tixianState","提现状态：申请中");
							}else if("2".equals(record.get("drawState").toString())){
								map.put("tixianState","提现状态：已提现");
							}else if("3".equals(record.get("drawState").toString())){
								map.put("tixianState","提现状态：提现失败");
							}
							
							String notify_time=record.get("notify_time").toString();
							if(notify_time!=null && !"".equals(notify_time) && !"null".equals(notify_time)){
								map.put("tixianTime","提现时间："+StringToTime.getDateTime(notify_time));
							}else{
								map.put("tixianTime","提现时间：暂无");
							}
							map.put("requestTime","申请时间："+StringToTime.getDateTime(record.get("drawAppDate").toString()));
							itemList.add(map);
						}
						// For example, a first page with 50 records raises pageCount from 1 to 2.
						// If the next pull-up returns none while the list is non-empty, pageCount
						// becomes 0 and later pull-ups only show the last-page toast. If there are
						// no records at all, the list view is hidden and pageCount is left
						// unchanged.
						if(itemList.size() > 0){
							if(records.length() > 0){
								tixianRecord.setVisibility(View.VISIBLE);
								pageCount = pageCount + 1;  
								recordAdapter.notifyDataSetChanged();
							}else{
								pageCount = 0;  
								myApp.showShortToast("已经是最后一页了~");
							}
						}else{
							tixianRecord.setVisibility(View.GONE);
						}
					} else {
						myApp.showLongToast("错误");
					}
				    // 更新完后调用该方法结束刷新  
		            tixianRecord.post(new Runnable() {  
		                @Override  
		                public void run() {  
		                	tixianRecord.onRefreshComplete();  
		                }  
		            });  
				} catch (Exception e) {
					myApp.showLongToast(getResources().getString(R.string.error_msg));
					tixianRecord.onRefreshComplete();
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
		// Returns false without calling super, so the default key handling is skipped and closing
		// relies on ManageActivity.pop.
		return false;
	}
}
