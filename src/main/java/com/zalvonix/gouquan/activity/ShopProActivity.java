/*
 * Shows one shop's product list and acts on it: paging through products, a shop info popup, saving
 * the shop to the user's collection, and deleting products. Each network call runs on its own
 * thread, wraps the reply string in a Message and hands it to the shared handler, which parses it
 * on the main thread by message code. proItemList and shopParams are filled by those replies and
 * read by the adapter, the popups and the click handlers. The intent's type decides which item
 * actions apply: "1" opens product details and shows the shop button, "2" enables long-press
 * delete.
 */
package com.zalvonix.gouquan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.adapter.ProListAdapter;
import com.zalvonix.gouquan.common.HttpUtil;
import com.zalvonix.gouquan.common.ManageActivity;
import com.zalvonix.gouquan.common.MsgWhat;
import com.zalvonix.gouquan.common.MyApplication;
import com.zalvonix.gouquan.common.SysMessage;
import com.zalvonix.gouquan.entity.TypeItem;
import com.zalvonix.gouquan.popupwindow.DeleteProPopUpWindow;
import com.zalvonix.gouquan.popupwindow.ShangInfoPopUpWindow;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家产品列表Activity
 *
 */
public class ShopProActivity extends Activity implements OnClickListener,OnItemClickListener,OnItemLongClickListener{
	
	/**
	 * shopID and type come from the launching intent, userID from the stored preference "userID";
	 * type is compared with equals in onItemClick and onItemLongClick, so a missing extra fails
	 * there.
	 */
	private String shopID;
	private String userID;
	private String type;
	
	private MyApplication myApp;
	private Intent intent;
	private ImageView back,shopCenter;
	private PullToRefreshListView proList;
	private ProListAdapter proAdapter;
	
	/**
	 * Row data owned by this activity and shared with proAdapter; it is only changed on the main
	 * thread, each change followed by notifyDataSetChanged.
	 */
	private ArrayList<HashMap<String,Object>> proItemList;
	/**
	 * Shop details copied from the latest product reply (name, location, coordinates, contact,
	 * isCollections); the popup and the onClick cases read them, so they are empty until the first
	 * reply succeeds.
	 */
	private HashMap<String, Object> shopParams;
	
	private ShangInfoPopUpWindow shangWindow;
	private DeleteProPopUpWindow deleteWindow;
	/**
	 * Loading dialog of the most recent viewShopPro call; the refresh listeners skip a new request
	 * while it is still showing.
	 */
	private Dialog dialog;
	
	private Double latitude=0.0,longitude=0.0;
	/**
	 * pageCount is the next page to request, starting at 1; 0 means the last page was reached and
	 * pull-up only shows a toast.
	 */
	private int pageCount=1,lastItem;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ManageActivity.push(this);
		
		myApp = MyApplication.getInstance();
		intent = getIntent();
		userID = myApp.getPrePoint("userID");
		shopID = intent.getStringExtra("shopID");
		type = intent.getStringExtra("type");
		
		setContentView(R.layout.activity_shop_pro_layout);
		init();
		// First page with typeID "0"; the product type list is fetched at the same time on a
		// separate thread.
		viewShopPro(shopID, "0", pageCount,userID);
		viewProType();
	}
	
	/**
	 * 初始化控件
	 */
	private void init() {
		proItemList = new ArrayList<HashMap<String, Object>>();
		shopParams = new HashMap<String, Object>();
		back = (ImageView) findViewById(R.id.back);
		shopCenter = (ImageView) findViewById(R.id.shopCenter);
		
		proList = (PullToRefreshListView) findViewById(R.id.proList);
		// BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
		// page.
		proList.setMode(Mode.BOTH);
		proAdapter = new ProListAdapter(this, proItemList);
		proList.setAdapter(proAdapter);
		
		back.setOnClickListener(this);
		shopCenter.setOnClickListener(this);
		proList.setOnItemClickListener(this);
		
		// Long click is set on the inner ListView returned by getRefreshableView rather than on
		// the wrapper.
		proList.getRefreshableView().setOnItemLongClickListener(this);

		proList.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resets paging and empties the list before the reload, so the reply's rows
				// replace the old ones instead of appending.
				pageCount = 1;
				proItemList.clear();
				proAdapter.notifyDataSetChanged();
				proList.requestLayout();
				if(!dialog.isShowing())
					viewShopPro(shopID, "0", pageCount,userID);
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(pageCount!=0){	
					if(!dialog.isShowing())
						viewShopPro(shopID, "0", pageCount,userID);
				}else{
					myApp.showShortToast("已经是最后一页了~");
					// Posted so the refresh indicator is closed after this callback returns; no
					// request is made on this path.
					proList.post(new Runnable() {
						@Override
						public void run() {
							proList.onRefreshComplete();
						}
					});
				}
			}
		});
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}


	/**
	 * 发送消息处理类
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String jsonStr = msg.getData().getString("jsonMsg");
			switch (msg.what) {				
			
			// 商家产品
			case MsgWhat.VIEW_SHOP_PRO:
				
				try {
					// The dialog is closed before parsing so a bad reply does not leave it on
					// screen.
					if(dialog.isShowing()){
						dialog.dismiss();
					}
					JSONObject jsonObject = new JSONObject(jsonStr);
					boolean success = Boolean.parseBoolean(jsonObject.get(
							"success").toString());
					if (success) {
						if("1".equals(type))
							shopCenter.setVisibility(View.VISIBLE);
						JSONArray product = jsonObject.getJSONArray("product");
						for (int i = 0; i < product.length(); i++) {
							JSONObject object = product.getJSONObject(i);
							HashMap<String,Object> items = new HashMap<String,Object>();
							items.put("proName", object.get("proName").toString());
							items.put("proID", object.get("proID").toString());
							items.put("proContent", object.get("proContent").toString());
							// The displayed price is taken from proHighPrice, and km is left blank
							// for every row.
							items.put("proPrice", object.get("proHighPrice").toString());
							items.put("proImage", object.get("proImage").toString());
							items.put("salesCount", object.get("salesCount").toString());
							items.put("km", "");
							proItemList.add(items);
						}
						// Shop fields are overwritten with each page's reply; isCollections keeps
						// the JSON value's type, while the others are converted to strings.
						shopParams.put("shopName", jsonObject.get("ShopName").toString());
						shopParams.put("shopLocation", jsonObject.get("ShopLocation").toString());
						shopParams.put("shopLatitude", jsonObject.get("ShopLatitude").toString());
						shopParams.put("shopLongitude", jsonObject.get("ShopLongitude").toString());
						shopParams.put("shopContact", jsonObject.get("ShopContact").toString());
						shopParams.put("isCollections", jsonObject.get("isCollections"));
						
						// Example: page 1 returns 10 rows, so the list shows and pageCount becomes
						// 2; if page 2 then returns none, pageCount becomes 0 and the last-page
						// toast shows; if nothing at all was returned, the list is hidden and
						// pageCount stays 1.
						if(proItemList.size()>0){
							if(product.length()>0){
								proList.setVisibility(View.VISIBLE);
								pageCount += 1;
								proAdapter.notifyDataSetChanged();
							}else{
								pageCount = 0;
								myApp.showShortToast("已经是最后一页了~");
							}
						}else{
							proList.setVisibility(View.GONE);
						}
					}else{
						myApp.showLongToast("错误");
					}
					// The refresh indicator is closed on success and on a success=false reply
					// alike; the catch below closes it directly.
					proList.post(new Runnable() {
						@Override
						public void run() {
							proList.onRefreshComplete();
						}
					});
				} catch (Exception e) {
					myApp.showLongToast(getResources().getString(R.string.error_msg));
					proList.onRefreshComplete();
				}
				
				break;
			
				
			// 收藏商家
			case MsgWhat.COLLECTIONPS:
				
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					boolean success = Boolean.parseBoolean(jsonObject.get(
							"success").toString());
					if (success) {
						myApp.showLongToast("收藏成功");
						shopParams.put("isCollections", true);
					}else{
						myApp.showLongToast("错误");
					}
					shangWindow.dismiss();
				} catch (Exception e) {
					myApp.showLongToast(getResources().getString(R.string.error_msg));
				}
				
				break;	
				
			// 产品类别列表
			case MsgWhat.VIEW_PRO_TYPE:
				
				try {
					// The shared static type list is replaced before parsing, so a failed or
					// malformed reply leaves it empty rather than stale.
					MyApplication.protypeList = new ArrayList<TypeItem>();
					JSONObject typeObject = new JSONObject(jsonStr);
					boolean typeSuccess = Boolean.parseBoolean(typeObject.get(
							"success").toString());
					if (typeSuccess) {
						JSONArray proTypeList = typeObject.getJSONArray("proTypeList");
						for (int i = 0; i < proTypeList.length(); i++) {
							TypeItem typeItem = new TypeItem();
							JSONObject typeItems = (JSONObject) proTypeList.get(i);
							typeItem.setTypeID(typeItems.optString("typeID"));
							typeItem.setTypeName(typeItems.optString("typeName"));
							typeItem.setParentTypeID(typeItems.optString("parentTypeID"));
							MyApplication.protypeList.add(i, typeItem);
							
						}
					}else{
						myApp.showLongToast("错误");
					}
				} catch (Exception e) {
					myApp.showLongToast(getResources().getString(R.string.error_msg));
				}	
				break;
			
			// 删除产品
			case MsgWhat.DELETE_PRODUCE:
				
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					boolean success = Boolean.parseBoolean(jsonObject.get(
							"success").toString());
					if (success) {
						myApp.showLongToast("删除成功！");
						deleteWindow.dismiss();
						// Index 1 of the popup's params is the row index stored at long-click time
						// (position-1); the row is removed only after the server confirms.
						proItemList.remove(Integer.parseInt(String.valueOf(deleteWindow.getParam(1))));
						proAdapter.notifyDataSetChanged();
					}else{
						myApp.showLongToast("错误");
					}
				} catch (Exception e) {
					myApp.showLongToast(getResources().getString(R.string.error_msg));
				}
				
				break;
			}

		};
	};
	
	/**
	 * 查询商家产品的方法
	 */
	private void viewShopPro(String shopID,String typeID,int pageNO,String userID) { 
		
		// The dialog is created and stored before the thread starts, so isShowing checks see it at
		// once.
		dialog = new SysMessage(
				ShopProActivity.this)
				.showLoading("正在查询,请稍后...");
		 
		JSONObject object = new JSONObject(); 
		 try {			
			object.put("shopID", shopID);
			object.put("typeID", typeID);
			object.put("pageNO", pageNO);
			object.put("userID", userID);
		} catch (JSONException e) {
			myApp.showLongToast("请求超时！");
		}
		
		// The request runs off the main thread, and its reply string goes through the handler.
		new Thread() {
			public void run() {		
				String jsonStr = HttpUtil.httpUtilPost("http://203.0.113.10:8080/sio_gouquan_web/ViewShopPro.do",
						object);
				
				Bundle bundle = new Bundle();
				bundle.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(bundle);
				message.what = MsgWhat.VIEW_SHOP_PRO;
				handler.sendMessage(message);
			};
		}.start();
	}
	
	/**
	 * 删除产品的方法
	 */
	private void deleteShopPro(String proID) { 
		new Thread() {
			public void run() {		
				// proID is appended to the query string as given.
				String jsonStr = HttpUtil.httpUtilGet("http://203.0.113.10:8080/sio_gouquan_web/DeleteProduce.do"+
						"?proID="+
						proID);
				
				Bundle bundle = new Bundle();
				bundle.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(bundle);
				message.what = MsgWhat.DELETE_PRODUCE;
				handler.sendMessage(message);
			};
		}.start();
	}
	
	/**
	 * 用户收藏商家的方法
	 */
	private void addCollectionShop(String userID,String shopID) { 
		
		JSONObject object = new JSONObject(); 
		 try {			
			object.put("userID", userID);
			object.put("psID", shopID);
			// The shop is sent as psID with type 2, a different field name from the shopID used
			// for product queries.
			object.put("type", 2);
		} catch (JSONException e) {
			myApp.showLongToast("请求超时！");
		}
		
		new Thread() {
			public void run() {		
				String jsonStr = HttpUtil.httpUtilPost("http://203.0.113.10:8080/sio_gouquan_web/AddCollectionPS.do",
						object);
				
				Bundle bundle = new Bundle();
				bundle.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(bundle);
				message.what = MsgWhat.COLLECTIONPS;
				handler.sendMessage(message);
			};
		}.start();
	}
	
	
	
	/**
	 * 查询产品类别的方法
	 */
	private void viewProType() { 
		
		new Thread() {
			public void run() {		
				String jsonStr = HttpUtil.httpUtilGet("http://203.0.113.10:8080/sio_gouquan_web/viewAllProType.do");
				
				Bundle bundle = new Bundle();
				bundle.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(bundle);
				message.what = MsgWhat.VIEW_PRO_TYPE;
				handler.sendMessage(message);
			};
		}.start();
	}


	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			ManageActivity.pop(getClass());
			break;
			
		case R.id.shopCenter:
			// A new popup is built on each click with this activity as its click listener, so its
			// buttons come back into the cases below.
			shangWindow = new ShangInfoPopUpWindow(this, this,shopParams);
			shangWindow.showAtLocation((View) findViewById(R.id.shop),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
			
		// Index 0 of the delete popup's params is the proID captured from the long-pressed row.
		case R.id.deletePro:
			deleteShopPro(String.valueOf(deleteWindow.getParam(0)));
			break;
			
		case R.id.shangInfo_pop_layout:
			// Coordinates from the last product reply are parsed and passed to BasicMapActivity as
			// param1 and param2.
			latitude = Double.parseDouble(shopParams.get("shopLatitude").toString());
			longitude = Double.parseDouble(shopParams.get("shopLongitude").toString());
			Intent intent = new Intent(this,BasicMapActivity.class);
			Bundle param = new Bundle();
			param.putDouble("param1", latitude);
			param.putDouble("param2", longitude);
			intent.putExtras(param);
			startActivity(intent);
			shangWindow.dismiss();
			break;
			
		case R.id.shoucang:
			// Login is judged by the stored userID, read once in onCreate.
			if("".equals(userID) || userID==null){
				myApp.showLongToast("尚未登录，请先登录！");
			}else{
				if(Boolean.parseBoolean(shopParams.get("isCollections").toString()))
					myApp.showShortToast("已收藏");
				else{
					addCollectionShop(myApp.getPrePoint("userID"),shopID);
					// The popup icon changes as soon as the request is sent; isCollections is set
					// only when the reply reports success.
					shangWindow.shoucang.setImageResource(R.drawable.shoucang_2);
				}
			}
			break;
			
		case R.id.shopContact:
			// Opens the dialer with the shop's number filled in; this replaces the intent field
			// that held the launch intent.
			this.intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + shopParams.get("shopContact").toString()));
			startActivity(this.intent);
			shangWindow.dismiss();
			break;
		}
	}


	/**
	 * ListView 点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TextView proID = (TextView) view.findViewById(R.id.proID);
		// Type "1" opens the product detail screen; any other type opens UploadProActivity with
		// the product and shop, passing type as the int 0.
		if(type.equals("1")){
			Intent intent = new Intent(this,ProDetailActivity.class);
			Bundle param = new Bundle();
			param.putString("proID", proID.getText().toString());
			intent.putExtras(param);
			startActivity(intent);
		}else{
			Intent intent = new Intent(this,UploadProActivity.class);
			intent.putExtra("proID",proID.getText().toString());
			intent.putExtra("shopID",shopID);
			intent.putExtra("type", 0);
			startActivity(intent);
		}
	}
	
	/**
	 * 返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning false leaves the key unconsumed, so the system's own back handling also
			// runs after the pop.
			ManageActivity.pop(getClass());
		}
		return false;
	}

	/**
	 * 长按事件
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Delete is offered only when type is "2"; the return value consumes the long press in
		// that case so no normal click follows.
		if(type.equals("2")){
			TextView proID = (TextView) view.findViewById(R.id.proID);
			// position-1 is stored as the proItemList index that the delete reply later removes.
			deleteWindow = new DeleteProPopUpWindow(this, this,proID.getText().toString(),position-1);
			deleteWindow.showAtLocation((View) findViewById(R.id.shop),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
		return type.equals("2");
	}
}
