/*
 * Shows flash-sale time slots and their products. onCreate sets up views and state, then starts a
 * background thread that posts for the slot list and hands it to the Handler, which builds one tab
 * per enabled slot on the UI thread. Building the first tab also starts LoadPro in list mode. Its
 * UI-thread result builds a product row per item, and each row image comes from the memory cache,
 * the file cache, or another LoadPro download. Handler messages 1 and 2 chain getProlist, getimage
 * and setimage into a separate flow that fills the adapter's image views by index.
 */
package com.zalvonix.gouquan.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.adapter.XianShiQiangGouAdapter;
import com.zalvonix.gouquan.common.HttpUtil;
import com.zalvonix.gouquan.common.MyApplication;
import com.zalvonix.gouquan.common.Utils;
import com.zalvonix.gouquan.entity.ProItem2;
import com.zalvonix.gouquan.entity.QiangGouTime;
import com.zalvonix.gouquan.entity.qgProduce;
import com.zalvonix.gouquan.util.ImageFileCache;
import com.zalvonix.gouquan.util.ImageMemoryCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//限时抢购
public class XianShiQiangGouActivity extends Activity implements View.OnClickListener{

	/**
	 * Holds only slots whose disableEnable is "1". The gettimelist thread fills it, and handler
	 * case 0 reads it once message 0 arrives.
	 */
	private List<QiangGouTime> timelist;
	private List<qgProduce> qgplist;//抢购商品信息集合
	
	private LinearLayout timelayout;//时间线
	private LinearLayout showPro;
	private LayoutInflater inflater;
	private TextView tv_load_info;

	
	private List<String> imageUrl;//商品图片路径集合
	private List<Bitmap> images;//商品图片集合
	private XianShiQiangGouAdapter adapter;

	/**
	 * Case 0 sets this true when any slot's state is 1. Product rows read it at click time to
	 * decide whether to open the detail screen.
	 */
	private boolean isnow;//当前时刻是否已开始抢购
	// 图片内存缓存
	private ImageMemoryCache memoryCache; 
	// 图片文件缓存
	private ImageFileCache fileCache;

	
	/**
	 * Message codes: 0 means timelist is ready, 1 means qgplist is parsed, and 2 means images are
	 * downloaded. Background threads send; handleMessage runs on the main thread, so view work
	 * stays there.
	 */
	private Handler hd;
	
	//加载商品数据
	private final String SERVER_ADDRESS_PRO = "http://203.0.113.10:8080/sio_gouquan_web/getqgProducesList.do";
	/**
	 * List-mode onPostExecute rebuilds it with one inflated row per mProData entry.
	 */
	View convertView[];
	/**
	 * Starts empty so a failed list fetch still leaves a size of zero, which shows the "no
	 * products" text.
	 */
	private List<ProItem2> mProData = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xianshiqianggou);
        memoryCache = new ImageMemoryCache(XianShiQiangGouActivity.this);

		inflater = LayoutInflater.from(this);
		initviews();
		initvalues();
		setviews();
	}

	private void initviews() {
		timelayout = (LinearLayout)findViewById(R.id.qianggou_timelist);
		showPro = (LinearLayout)findViewById(R.id.showPro);
		tv_load_info = (TextView)findViewById(R.id.tv_load_info);
	}


	private void initvalues() {
		timelist = new ArrayList<QiangGouTime>();
		qgplist = new ArrayList<qgProduce>();
		images = new ArrayList<Bitmap>();
		mProData = new ArrayList<ProItem2>();
		imageUrl = new ArrayList<String>();
		fileCache = new ImageFileCache();

		hd = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// Clears old tabs first, so a repeated message 0 does not duplicate them.
					timelayout.removeAllViews();
					if (timelist.size() == 0){
						tv_load_info.setText("暂未开启抢购活动");
					}
					for(int i=0;i<timelist.size();i++){
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						// With fewer than five slots they share the full width, for example 1080 /
						// 3 = 360 px each. From five up, each is a fifth (216 px), so more than
						// five overflow the row.
						if (timelist.size() < 5){
							params.width = (int)(MyApplication.width / timelist.size());
						}else {
							params.width = (int)(MyApplication.width /5.0f);
						}
						params.height = (int)(MyApplication.height / 16.0f);
						View v = inflater.inflate(R.layout.xianshiqianggou_time_item, null, false);
						v.setLayoutParams(params);
						TextView qgtime = (TextView)v.findViewById(R.id.time_item_time);
						TextView qgstate = (TextView)v.findViewById(R.id.time_item_type);
						qgtime.setText(timelist.get(i).getCreatTime());
						v.setBackgroundColor(0xff909090);
						// The tag is the slot index, which onClick casts back to an Integer.
						v.setTag(i);
						v.setOnClickListener(XianShiQiangGouActivity.this);
						// State must be numeric text. "0", "1" and "2" set the label, only the
						// running slot ("1") sets isnow, other numbers leave the label blank, and
						// non-numeric text throws on the UI thread.
						switch (Integer.parseInt(timelist.get(i).getState())) {
						case 0:
							qgstate.setText("未开始");
							break;
						case 1:
							qgstate.setText("抢购进行中");
							v.setBackgroundColor(0xfffc3536);
							isnow = true;
							break;
						case 2:
							qgstate.setText("已结束");
							break;
						default:
							break;
						}
						// Runs once, for the first time slot. A null ImageView together with the product-list
						// URL puts LoadPro in list mode, and its null result then builds the
						// product rows.
						if (i == 0) new LoadPro(null).execute(SERVER_ADDRESS_PRO);
						timelayout.addView(v);
					}
					break;

				case 1:
					// Wraps the products just parsed by getProlist before getimage starts
					// downloading.
					adapter = new XianShiQiangGouAdapter(qgplist, XianShiQiangGouActivity.this);
					getimage();
					break;
					
				case 2:
					setimage();
					break;
					
				default:
					break;
				}
			}
			
		};
		// Starts only after hd and the lists exist, because the thread adds to timelist and sends
		// through hd.
		gettimelist.start();
	}
	
	private void setviews() {
	}

	
	/**
	 * Created when the activity is constructed but run only by initvalues. A JSONException skips
	 * message 0, so no tabs are built and no products load.
	 */
	private Thread gettimelist = new Thread(new Runnable() {
		public void run() {
			String jsonstr = HttpUtil.httpUtilPost("http://203.0.113.10:8080/sio_gouquan_web/getqianggouTimeList.do");
			Log.v("test", "-----"+jsonstr);
			try {
				JSONArray jsonArray = new JSONArray(jsonstr);
				for(int i=0;i<jsonArray.length();i++){
					JSONObject object = jsonArray.getJSONObject(i);
					QiangGouTime qgtime = new QiangGouTime(object.getString("_id"), object.getString("endTime"),
							object.getString("state"), object.getString("creatTime"), object.getString("disableEnable"));
					// Slots with any other disableEnable value are dropped and never become tabs.
					if (qgtime.getDisableEnable().equals("1")){
						timelist.add(qgtime);
					}
				}
				Message msg = new Message();
				msg.what = 0;
				hd.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	});
	
	
	public void onXianShiQiangGouClick(View v){
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Runs off the main thread. It clears qgplist, fetches the products of the slot at position,
	 * and stores one image URL per product. Message 1 is sent only if every item parses, and any
	 * exception just logs.
	 */
	private void getProlist(final int position){
		new Thread(new Runnable() {
			public void run() {
				qgplist.clear();
				try {
					String jsonstr = HttpUtil.httpUtilGet("http://203.0.113.10:8080/sio_gouquan_web/getqgProducesList.do?qgTimeId="+timelist.get(position).get_id());
					JSONArray array = new JSONArray(jsonstr);
					
					for(int i=0;i<array.length();i++){
						JSONObject object = array.getJSONObject(i);
						qgProduce p = new qgProduce(object.getString("_id"),object.getString("proName"),
								object.getString("proImage"),object.getString("proHighPrice"),
								object.getString("proLowPrice"),object.getString("proContent"),
								object.getString("proPropaganda"),object.getString("evaluateNum"),
								object.getString("salesCount"),object.getString("qgPrice"),
								object.getString("qgNum"),object.getString("proState"));
						qgplist.add(p);
						imageUrl.add("http://192.168.1.28:8080/sio_gouquan_web/pictureUpload/44b7a4fc-4822-4946-8472-5ee9522526221405418686062.jpg");
					}
					Message msg = new Message();
					msg.what = 1;
					hd.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					Log.v("test", "=========="+e.toString());
				}
			}
		}).start();
	}
	
	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
	}

	
	/**
	 * Downloads imageUrl in order, so images.get(i) matches imageUrl.get(i). It then sends message
	 * 2 so setimage runs on the main thread.
	 */
	private void getimage() {
		new Thread(new Runnable() {
			public void run() {
				for (int i = 0; i < imageUrl.size(); i++) {
					String url = imageUrl.get(i);
					Bitmap bitmap = HttpUtil.httpImageGet(url);
					images.add(bitmap);
				}
				Message msg = new Message();
				msg.what = 2;
				hd.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Pairs adapter image view i with bitmap i. images must hold at least as many entries as
	 * adapter.imageviews, or get(i) throws.
	 */
	private void setimage() {
		for (int i = 0; i < adapter.imageviews.size(); i++) {
			adapter.imageviews.get(i).setImageBitmap(images.get(i));
		}
	}
	
    /**
     * Checks memory first, then the file cache. A file hit is copied into memory so the next
     * lookup is faster. Returns null when neither cache has the URL, and the caller then downloads
     * it.
     */
    public Bitmap getBitmap(String url) {
        // 从内存缓存中获取图片
        Bitmap result = memoryCache.getBitmapFromCache(url);
        if (result == null) {
            // 文件缓存中获取
            result = fileCache.getImage(url);
        }
        if (result != null) {
            // 添加到内存缓存
            memoryCache.addBitmapToCache(url, result);
        }

        return result;
    }
    
    /**
     * The mode follows the URL and the view. The product-list address fetches and parses mProData
     * and returns null. Any other URL is an image download for mImageView.
     */
    private final class LoadPro extends AsyncTask<String, Void, Bitmap> {

    	private ImageView mImageView;
		public LoadPro(ImageView imageView){
			mImageView = imageView;
		}
		
		@Override
		protected Bitmap doInBackground(String... params) {
			try {
				// Exact string comparison, so the list address with query parameters added would
				// be treated as an image URL.
				if (params[0].equals(SERVER_ADDRESS_PRO)){
		        	String json = (String) Utils.getData(params[0], String.class);
		        	mProData = Utils.qgfromProJson(json);
				}else {
					try{
						// A successful download is written to both caches, so getBitmap finds it
						// next time.
						Bitmap bitmap = (Bitmap) Utils.getData(params[0], Bitmap.class);
						if (bitmap != null) {
							fileCache.saveBitmap(bitmap, params[0]);
							memoryCache.addBitmapToCache(params[0], bitmap);
						}
						return bitmap;
					}catch (Exception e) {
		        	    // A failed download returns the placeholder drawable instead of null, so
		        	    // the row still shows an image.
		        	    return BitmapFactory.decodeResource(getResources(), R.drawable.pro_loader);
					}
				}
			} catch (Exception e) {
				// Failures in list mode land here. mProData keeps its earlier value and the method
				// returns null.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// Image mode puts a non-null bitmap into the row's ImageView. List mode (no ImageView)
			// builds the product rows from the current mProData.
			if (mImageView != null){
				if (result != null) mImageView.setImageBitmap(result);
			}else {
				// Every item gets a row even if its image fails. Image loading is independent per
				// row.
				convertView = new View[mProData.size()];
				if (mProData.size() == 0){
					tv_load_info.setText("暂无抢购商品");
				}
				
				for (int i=0 ; i<mProData.size(); i++){
					convertView[i] = LayoutInflater.from(XianShiQiangGouActivity.this)
							.inflate(R.layout.home_pro_item, null);
					final ImageView iamgeView = (ImageView) convertView[i].findViewById(R.id.proImage);
					final TextView proID = (TextView) convertView[i].findViewById(R.id.proID);
					final TextView proName = (TextView) convertView[i].findViewById(R.id.proName);
					final TextView proPrice = (TextView) convertView[i].findViewById(R.id.proPrice);
					final TextView salesCount = (TextView) convertView[i].findViewById(R.id.salesCount);
					final ImageView shakeImage = (ImageView) convertView[i].findViewById(R.id.shakeImage);
					final TextView shakeText = (TextView) convertView[i].findViewById(R.id.shakeText);
					shakeImage.setVisibility(View.VISIBLE);
					shakeText.setVisibility(View.VISIBLE);
					
					// The hidden ID view keeps the product id so the click listener can read it
					// back later.
					proID.setText(mProData.get(i).getProID());
					try {
						String s = mProData.get(i).getProImage();
						Bitmap bitmap = getBitmap(s);
						// On a cache miss, a LoadPro in image mode fills this ImageView when its
						// download finishes.
						if (bitmap == null){
							new LoadPro(iamgeView).execute(s);
						}else{
							iamgeView.setImageBitmap(bitmap);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					proName.setText(mProData.get(i).getProName());
					proPrice.setText(mProData.get(i).getProHighPrice());
					// A null or empty sales count is shown as 0.
					if (mProData.get(i).getSalesCount() == null 
							|| "".equals(mProData.get(i).getSalesCount())){
						salesCount.setText(getResources().getString(R.string.salesCount_text) + "0");
					}else{
						salesCount.setText(getResources().getString(R.string.salesCount_text) 
								+ mProData.get(i).getSalesCount());
					}
					
					showPro.addView(convertView[i]);
					convertView[i].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Clicks do nothing until some slot has reported state 1.
							if (isnow){
								Intent intent = new Intent(XianShiQiangGouActivity.this,ProDetailActivity.class);
								Bundle data = new Bundle();
								data.putString("proID", proID.getText().toString());
								intent.putExtras(data);
								startActivity(intent);
							}
						}
					});
				}
			}
			// Also runs after every image-mode task. It only hides the loading text when there are
			// products, so an empty list keeps its message visible.
			if (mProData.size() > 0) tv_load_info.setVisibility(View.GONE);
		}
    }
	
}
