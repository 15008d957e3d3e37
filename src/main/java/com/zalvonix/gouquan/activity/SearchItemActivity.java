/*
 * Shows paged search results for a keyword, either products or shops, in a pull-to-refresh list.
 * searchPS shows a loading dialog and fetches one page on a background thread, then posts the JSON
 * to the handler hd on the UI thread. The handler appends rows to the shared proItemList, advances
 * pageCount and ends the refresh indicator. Pulling down restarts from page 1; pulling up loads
 * pageCount until an empty page sets it to 0. Tapping a row opens the product or shop detail
 * screen.
 */
package com.zalvonix.gouquan.activity;

import android.annotation.SuppressLint;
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
import com.zalvonix.gouquan.adapter.FavoriteProListAdapter;
import com.zalvonix.gouquan.adapter.ProListAdapter;
import com.zalvonix.gouquan.common.HttpUtil;
import com.zalvonix.gouquan.common.ManageActivity;
import com.zalvonix.gouquan.common.MsgWhat;
import com.zalvonix.gouquan.common.MyApplication;
import com.zalvonix.gouquan.common.SysMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchItemActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{
	private PullToRefreshListView searchList;
	
	private ImageView back;
	
	private MyApplication myApp;
	
	private ProListAdapter proAdapter;
	private FavoriteProListAdapter shopAdapter;
	/**
	 * Row data shared by whichever adapter init picks. Shop rows are stored under the same keys as
	 * product rows, so either adapter reads one map format.
	 */
	private ArrayList<HashMap<String, Object>> proItemList;
	
	private int searchType;
	private String searchKeyWord;
	
	private Dialog dialog;
	private Intent intent;
	
	/**
	 * Next page to request; 0 marks that an empty page came back and no more pages exist.
	 */
	private int pageCount = 1;
	private int lastItem;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ManageActivity.push(this);
		intent = getIntent();
		searchKeyWord = intent.getStringExtra("searchKeyWord");
		// Defaults to 1, a product search, when the extra is absent.
		searchType = intent.getIntExtra("searchType", 1);
		//去掉标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search_layout);
		
		init();
		
		searchPS(searchKeyWord, searchType, pageCount);
	}
	
	private void init(){
		myApp = MyApplication.getInstance();
		proItemList = new ArrayList<HashMap<String, Object>>();
        back = (ImageView)findViewById(R.id.back);
        searchList = (PullToRefreshListView)findViewById(R.id.searchList);
        searchList.setMode(PullToRefreshBase.Mode.BOTH);
        
        // Only the adapter matching searchType is created, and the handler notifies that same one.
        if(searchType == 1){
        	proAdapter = new ProListAdapter(this, proItemList);
        	searchList.setAdapter(proAdapter);
        }else if(searchType == 2){
        	shopAdapter=new FavoriteProListAdapter(this,proItemList);
        	searchList.setAdapter(shopAdapter);
        }
        back.setOnClickListener(this);
        searchList.setOnItemClickListener(this);
        searchList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					// 下拉刷新需要做的操作...
					pageCount=1;
					// Clearing before the request keeps old rows from mixing with the fresh first
					// page.
					proItemList.clear();
					(searchType == 1 ? proAdapter : shopAdapter).notifyDataSetChanged();
					searchList.requestLayout();
					// The dialog is set by the searchPS call in onCreate; a showing dialog means a
					// request is still running, so no second one starts.
					if(!SearchItemActivity.this.dialog.isShowing()){
						searchPS(searchKeyWord, searchType, pageCount);
					}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					// 上拉加载需要做的操作...
					if(pageCount != 0){
						if(!SearchItemActivity.this.dialog.isShowing()){
							searchPS(searchKeyWord, searchType, pageCount);
						}
					}else{
						myApp.showShortToast("已经是最后一页了~");
						// Posting defers onRefreshComplete until after this callback returns, so
						// the indicator still stops when no request is made.
						searchList.post(new Runnable() {
							
								@Override
								public void run() {
									searchList.onRefreshComplete();
								}
						});
					}
						
			}
		});
	}
	
	@SuppressLint("HandlerLeak")
	private Handler hd = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();

			String jsonStr = b.getString("jsonMsg");
			switch (msg.what) {
			case MsgWhat.SEARCHPS:
				try {
					if (dialog != null) {
						dialog.dismiss();
					}
					JSONObject jsonObject = new JSONObject(jsonStr);
					// The success value is read through toString, so both a JSON boolean and the
					// string "true" count as success.
					boolean sucess = Boolean.parseBoolean(jsonObject.get(
							"success").toString());

					if (sucess) {
						// The type comes from the request, not from the field, so each reply is
						// parsed as it was asked for.
						int type = b.getInt("type");						
						HashMap<String, Object> items;
						if(type == 1){

							JSONArray proItems = jsonObject.getJSONArray("proItems");
							
							for (int i = 0; i < proItems.length(); i++) {
								JSONObject proItem = proItems.getJSONObject(i);
								JSONArray proImages = proItem.getJSONArray("picList");
								items = new HashMap<String, Object>();
								items.put("proName", proItem.get("proName").toString());
								items.put("proID", proItem.get("proID").toString());
								items.put("proContent", proItem.get("proContent").toString());
								items.put("proPrice", proItem.get("proHighPrice").toString());
								items.put("salesCount", proItem.get("salesCount").toString());
								// Only the first picture's picLowName is used; an empty picList
								// gives an empty image name.
								items.put("proImage", proImages.length() == 0 ? "" : proImages.getJSONObject(0).get("picLowName").toString());
								items.put("km", "");
								proItemList.add(items);
							}
							// Example with 30 rows per page: the first page returns 30 rows,
							// giving a list of 30 and pageCount 2. An empty next page leaves 30
							// rows, sets pageCount to 0 and shows the last-page toast. An empty
							// first page hides the list and leaves pageCount at 1.
							if(proItemList.size() > 0){
								if(proItems.length() > 0){
									searchList.setVisibility(View.VISIBLE);
									pageCount += 1;
									proAdapter.notifyDataSetChanged();
								}else{
									pageCount=0;
									myApp.showShortToast("已经是最后一页了~");
								}
							}else{
								searchList.setVisibility(View.GONE);
							}
						}else if(type == 2){
							JSONArray shopItems = jsonObject.getJSONArray("shopItems");
							
							for (int i = 0; i < shopItems.length(); i++) {
								JSONObject shopItem = shopItems.getJSONObject(i);
								items = new HashMap<String, Object>();
								// Shop fields are copied into the product keys: name, id, and
								// location as content. Price, sales and image are left empty.
								items.put("proName", shopItem.get("shopName").toString());
								items.put("proID", shopItem.get("shopID").toString());
								items.put("proContent", shopItem.get("shopLocation").toString());
								items.put("proPrice", "");
								items.put("salesCount", "");
								items.put("cID", "");
								items.put("proImage", "");
								items.put("km","2");
								proItemList.add(items);
							}
							if(proItemList.size() > 0){
								if(shopItems.length() > 0){
									searchList.setVisibility(View.VISIBLE);
									pageCount += 1;
									shopAdapter.notifyDataSetChanged();
								}else{
									pageCount=0;
									myApp.showShortToast("已经是最后一页了~");
								}
							}else{
								searchList.setVisibility(View.GONE);
							}
						}
						
						
					} else {
						myApp.showLongToast("错误");
					}
					// Reached after success and after a false success flag. An exception skips it,
					// shows the error toast and stops the indicator in the catch.
					searchList.post(new Runnable() {
						@Override
						public void run() {
							searchList.onRefreshComplete();
						}
					});
				} catch (Exception e) {
					myApp.showLongToast(getResources().getString(R.string.error_msg));
					searchList.onRefreshComplete();
				}

				break;
			}
		}
	};

	private void searchPS(final String keyword, final int type,
			final int currentPage) {
		// The dialog is shown before the thread starts, so pull listeners see it as showing for
		// the whole request.
		dialog = new SysMessage(this).showLoading(
				"正在查询,请稍后...");

		new Thread() {
			@Override
			public void run() {
				// 关键字需编码后才能放入查询串
				String encodedKeyword = String.valueOf(keyword);
				try {
					encodedKeyword = URLEncoder.encode(encodedKeyword, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					// UTF-8 is always available
				}
				// Each request asks for one page of 30 results of the given type.
				String target = "http://203.0.113.48:8080/sio_gouquan_web/searchPS.do?type=" + type
						+ "&keyword=" + encodedKeyword + "&currentPage=" + currentPage
						+ "&pageSize=" + 30;
				String jsonStr = HttpUtil.httpUtilGet(target);
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				b.putInt("type", type);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.SEARCHPS;
				// The reply is handed to the UI thread along with the type, since this thread may
				// not touch views.
				hd.sendMessage(message);
			}

		}.start();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			ManageActivity.pop(getClass());
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Each row view must hold a TextView with id proID; its text is the product id or, for
		// shops, the shop id.
		TextView proID = (TextView)view.findViewById(R.id.proID);
		if(searchType == 1){
			Intent intent = new Intent(this,ProDetailActivity.class);
			Bundle data = new Bundle();
			data.putString("proID", proID.getText().toString());
			intent.putExtras(data);
			startActivity(intent);
		}else{
			Intent intent = new Intent(this,ShopProActivity.class);
			intent.putExtra("shopID", proID.getText().toString());
			// The shop screen receives shopID and a type extra fixed to "1".
			intent.putExtra("type", "1");
			startActivity(intent);
		}
	}
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			ManageActivity.pop(getClass());
	    }
		// Returns false for every key, so no key is reported as handled here.
		return false;
	}
}
