/*
 * Runs the app's home screen, which has an advert carousel, a list of products and a countdown for
 * a timed sale. onCreate may show an upgrade prompt, then builds the two image caches and wires
 * the widgets. It starts two loads: an advert search on a plain thread and a product-list
 * AsyncTask. Advert results reach the main thread through the Handler hd, which builds one page
 * and one indicator dot per advert. After the first image is shown, the Runnable loopPlay advances
 * the pager on mHandler. A Timer sends hd a SYSTIME message every second; settime then either
 * reads sale times from the server or counts down locally, depending on isgettime.
 */
package com.zalvonix.gouquan.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.activity.ADWebActivity;
import com.zalvonix.gouquan.activity.HuodongActivity;
import com.zalvonix.gouquan.activity.NearProActivity;
import com.zalvonix.gouquan.activity.PinPaiActivity;
import com.zalvonix.gouquan.activity.ProDetailActivity;
import com.zalvonix.gouquan.activity.SearchActivity;
import com.zalvonix.gouquan.activity.ShopProActivity;
import com.zalvonix.gouquan.activity.TuijianErweimaActivity;
import com.zalvonix.gouquan.activity.XianShiQiangGouActivity;
import com.zalvonix.gouquan.activity.YaoJiangActivity;
import com.zalvonix.gouquan.common.HttpUtil;
import com.zalvonix.gouquan.common.MsgWhat;
import com.zalvonix.gouquan.common.MyApplication;
import com.zalvonix.gouquan.common.Utils;
import com.zalvonix.gouquan.dialog.DownloadDialog;
import com.zalvonix.gouquan.entity.ADItem;
import com.zalvonix.gouquan.entity.ProItem;
import com.zalvonix.gouquan.popupwindow.SearchPopUpWindow;
import com.zalvonix.gouquan.util.ImageFileCache;
import com.zalvonix.gouquan.util.ImageMemoryCache;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeIndexActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Start and end of the current sale, parsed by settime from the server reply.
	 */
	private Date creattime;
	private Date endtime;
	/**
	 * Milliseconds from the server's time to the sale start (lstart) and end (lend). A negative
	 * value means that moment has passed. The local countdown lowers both by 1000 on each tick.
	 */
	private long lstart;
	private long lend;
	/**
	 * Besides being fetched, this value is the marker LoadPro compares its parameter against to
	 * tell a product-list request from an image request.
	 */
	private final String SERVER_ADDRESS_PRO = "http://203.0.113.10:8080/sio_gouquan_web/ad/proInfor.txt";
	private EditText search;
	private LinearLayout showPro;
	/**
	 * time_h1/h2, m1/m2 and s1/s2 show the two-digit countdown. time_h3/h4, m3/m4 and biaoji show
	 * the start time of the next sale and are visible only before it starts.
	 */
	private TextView erweima, starttextview, time_h1, time_h2, time_h3, time_h4, time_m1, time_m2, time_m3, time_m4, time_s1, time_s2, biaoji;

	/**
	 * One inflated row per product, created when the product list arrives.
	 */
	View[] proItemViews;
	/**
	 * Start time currently written into the h3..m4 digits, so they are reformatted only when the
	 * start time changes.
	 */
	private Date nextQGtime;
	private ImageView hd_rm_pro, hd_mrsj_pro, hd_thzq_pro;
	// 图片缓存（内存和文件两级缓存）
	private ImageMemoryCache memoryCache;
	private ImageFileCache fileCache;
	/**
	 * Set once the first carousel image is on screen. Both instantiateItem and DownLoad check it
	 * so loopPlay is posted only once.
	 */
	private boolean loopPlayState = false;
	private TextView tv_load_info;
	/**
	 * Index i of mData, mImageViewList and mViewList always refers to the same advert: its data,
	 * its page and its dot.
	 */
	private List<ADItem> mData = null;
	private List<ProItem> mProData = null;
	private List<ImageView> mImageViewList = null;
	private List<View> mViewList = null;
	private ViewPager mViewPager = null;
	private MyPagerAdapter adapter = null;
	private LinearLayout mCustomSpace = null;
	/**
	 * Runs only loopPlay; server replies and timer ticks go through hd instead.
	 */
	private Handler mHandler = null;
	/**
	 * Filled by getLocation. They stay empty strings if the stored location cannot be parsed.
	 */
	private String locLat = "", locLon = "";
	private MyApplication myApp;
	/**
	 * Stopped in onDestroy; it drives both the server time query and the local countdown.
	 */
	private Timer timer = new Timer();

	private SearchPopUpWindow searchPopUpWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_index_layout);
		this.myApp = MyApplication.getInstance();
		// Runs before any widget setup, so the upgrade dialog can appear while the rest of the
		// screen loads.
		checkVersion();
		memoryCache = new ImageMemoryCache(HomeIndexActivity.this);
		fileCache = new ImageFileCache();
		initWidget();

		// The TimerTask runs on the Timer's own thread, so the blocking HTTP call here stays off
		// the UI thread. The reply travels in msg.obj to hd. It first runs after 1000 ms, then
		// every 1000 ms. Once isgettime is false, the message carries an empty string and settime
		// counts down locally instead.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = MsgWhat.SYSTIME;
				String msg = "";
				if (isgettime) {
					msg = HttpUtil.httpUtilPost("http://203.0.113.10:8080/sio_gouquan_web/getqianggouTime.do");
				}
				message.obj = msg;
				hd.sendMessage(message);
			}
		}, 1000, 1000);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops further SYSTIME messages. Removing loopPlay breaks its
		// self-reposting chain.
		timer.cancel();
		mHandler.removeCallbacks(loopPlay);
	}

	private void initWidget() {
		showPro = (LinearLayout) findViewById(R.id.showPro);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		search = (EditText) findViewById(R.id.search);
		mCustomSpace = (LinearLayout) findViewById(R.id.custom_space);
		tv_load_info = (TextView) findViewById(R.id.tv_load_info);
		erweima = (TextView) findViewById(R.id.erweima);
		hd_rm_pro = (ImageView) findViewById(R.id.hd_rm_pro);
		hd_mrsj_pro = (ImageView) findViewById(R.id.hd_mrsj_pro);
		hd_thzq_pro = (ImageView) findViewById(R.id.hd_thzq_pro);
		time_h1 = (TextView) findViewById(R.id.xianshiqianggou_h1);
		time_h2 = (TextView) findViewById(R.id.xianshiqianggou_h2);
		time_m1 = (TextView) findViewById(R.id.xianshiqianggou_m1);
		time_m2 = (TextView) findViewById(R.id.xianshiqianggou_m2);
		time_h3 = (TextView) findViewById(R.id.xianshiqianggou_h3);
		time_h4 = (TextView) findViewById(R.id.xianshiqianggou_h4);
		time_m3 = (TextView) findViewById(R.id.xianshiqianggou_m3);
		time_m4 = (TextView) findViewById(R.id.xianshiqianggou_m4);
		time_s1 = (TextView) findViewById(R.id.xianshiqianggou_s1);
		time_s2 = (TextView) findViewById(R.id.xianshiqianggou_s2);
		starttextview = (TextView) findViewById(R.id.xianshiqiaggou_start_textview);
		biaoji = (TextView) findViewById(R.id.xianshiqianggou_ddddd);
		// The handler and lists must exist before loadData, because the advert reply handled in hd
		// appends to these lists and uses mCustomSpace.
		mHandler = new Handler();
		mData = new ArrayList<ADItem>();
		mProData = new ArrayList<ProItem>();
		mImageViewList = new ArrayList<ImageView>();
		mViewList = new ArrayList<View>();
		adapter = new MyPagerAdapter();
		// Must run before loadData, which passes locLat and locLon into the advert request.
		getLocation(MyApplication.locationJson);
		loadData();
		// At this point mImageViewList is empty, so the pager starts with zero pages; hd installs
		// a new adapter once adverts arrive.
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(new MyPageChangeListener());
		erweima.setOnClickListener(this);
		search.setOnClickListener(this);
		hd_rm_pro.setOnClickListener(this);
		hd_mrsj_pro.setOnClickListener(this);
		hd_thzq_pro.setOnClickListener(this);
	}

	/**
	 * Public click handler taking a View. "intent" and "data" are shared by the category cases.
	 * Each category sends a fixed typeID (1 to 9) and a typeName to NearProActivity. The
	 * timed-sale and brand entries open their own activities instead. Unknown ids do nothing.
	 */
	public void onHomeTypeClick(View view) {
		Intent intent = new Intent(this, NearProActivity.class);
		Bundle data = new Bundle();
		switch (view.getId()) {
		case R.id.home_xianshiqianggou_item:// 限时抢购
			Intent goqianggou = new Intent(this,XianShiQiangGouActivity.class);
			startActivity(goqianggou);
			break;
		
		case R.id.type_pinpai:// 品牌
			Intent intent1 = new Intent(this, PinPaiActivity.class);
			startActivity(intent1);

			break;

		case R.id.type_remai:// 热卖
			data.putString("typeID", "1");
			data.putString("typeName", "热卖");
			intent.putExtras(data);
			startActivity(intent);
			break;
		case R.id.type_zhekou:// 折扣
			data.putString("typeID", "2");
			data.putString("typeName", "折扣");
			intent.putExtras(data);
			startActivity(intent);
			break;
		case R.id.type_nvzhuang:// 女装
			data.putString("typeID", "3");
			data.putString("typeName", "女装");
			intent.putExtras(data);
			startActivity(intent);
			break;
		case R.id.type_nanzhuang:// 男装
			data.putString("typeID", "4");
			data.putString("typeName", "男装");
			intent.putExtras(data);
			startActivity(intent);
			break;
		case R.id.type_tongzhuang:// 童装

			data.putString("typeID", "5");
			data.putString("typeName", "西安");
			intent.putExtras(data);
			startActivity(intent);
			break;
		case R.id.type_muying:// 母婴
			data.putString("typeID", "6");
			data.putString("typeName", "咸阳");
			intent.putExtras(data);
			startActivity(intent);
			break;
		case R.id.type_xiemao:// 鞋帽
			data.putString("typeID", "7");
			data.putString("typeName", "宝鸡");
			intent.putExtras(data);
			startActivity(intent);
			break;
		case R.id.type_peishi:// 配饰
			data.putString("typeID", "8");
			data.putString("typeName", "渭南");
			intent.putExtras(data);
			startActivity(intent);
			break;
		case R.id.type_gengduo:// 更多

			data.putString("typeID", "9");
			data.putString("typeName", "更多");
			intent.putExtras(data);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * The two loads run independently and in either order. LoadPro gets a null ImageView, which
	 * makes its onPostExecute build the whole product list rather than fill a single image.
	 */
	private void loadData() {
		// 加载广告
		searchAD(locLat, locLon);
		// 加载热销商品
		new LoadPro(null).execute(new String[] { SERVER_ADDRESS_PRO });
	}

	/**
	 * Expects string fields "lat" and "lon". On a JSONException the fields keep their empty
	 * defaults, and the advert request is still sent with empty coordinates.
	 */
	private void getLocation(StringBuffer jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr.toString());
			locLat = (String) jsonObject.get("lat");
			locLon = (String) jsonObject.get("lon");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// 轮播图更换监听
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		private int historyPosition = 0;

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Moves the focused dot from the last selected page to the new one. This relies on
		 * mViewList having the same order as the pages. historyPosition starts at 0 to match the
		 * first page.
		 */
		@Override
		public void onPageSelected(int position) {
			mViewList.get(historyPosition).setBackgroundResource(
					R.drawable.dot_normal);
			mViewList.get(position).setBackgroundResource(R.drawable.dot_focused);
			historyPosition = position;
		}
	}

	// 广告轮播图跳转监听
	private final class ClickListener implements View.OnClickListener {
		/**
		 * Index into mData, fixed when hd creates the listener for advert i. The no-argument
		 * constructor leaves it at 0.
		 */
		private int mPosition;

		public ClickListener() {
		}

		public ClickListener(int position) {
			this.mPosition = position;
		}

		@Override
		public void onClick(View v) {
			// Branches on linkType, and linkPath changes meaning with it. Type 1 opens product
			// detail with linkPath as proID. Type 2 opens a shop with linkPath as shopID and type
			// "1". Type 3 opens a web page at linkPath, falling back to a default title when the
			// title is null, empty or the text "null". Type 4 opens a category list with linkPath
			// as typeID. Any other value does nothing.
			if (v instanceof ImageView) {
				String url = mData.get(mPosition).getLinkPath();
				int linkType = mData.get(mPosition).getLinkType();
				if (linkType == 1) {
					Intent intent = new Intent(HomeIndexActivity.this,
							ProDetailActivity.class);
					Bundle data = new Bundle();
					data.putString("proID", url);
					intent.putExtras(data);
					startActivity(intent);
				} else if (linkType == 2) {
					Intent intent = new Intent(HomeIndexActivity.this,
							ShopProActivity.class);
					intent.putExtra("shopID", url);
					intent.putExtra("type", "1");
					startActivity(intent);
				} else if (linkType == 3) {
					String titleName = mData.get(mPosition).getTitleName();
					if (titleName == null || "".equals(titleName)
							|| "null".equals(titleName)) {
						titleName = "购圈活动";
					}
					Intent intent = new Intent(HomeIndexActivity.this,
							ADWebActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("titleName", titleName);
					startActivity(intent);
				} else if (linkType == 4) {
					Intent intent = new Intent(HomeIndexActivity.this,
							NearProActivity.class);
					Bundle data = new Bundle();
					data.putString("typeID", mData.get(mPosition)
							.getLinkPath());
					data.putString("typeName", mData.get(mPosition)
							.getTitleName());
					intent.putExtras(data);
					startActivity(intent);
				}
			}
		}
	}

	// 轮播图设置
	private final class MyPagerAdapter extends PagerAdapter {

		/**
		 * One page per advert ImageView built in hd.
		 */
		@Override
		public int getCount() {
			return mImageViewList.size();
		}

		/**
		 * Only detaches the view. The ImageView stays in mImageViewList, so instantiateItem
		 * re-adds that same object later.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(mImageViewList.get(position));
		}

		/**
		 * Checks the caches by the advert's image path. On a hit it shows the bitmap and starts
		 * the carousel if it is not running yet. On a miss it starts a DownLoad with the full
		 * image URL, which fills this view when it finishes.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = mImageViewList.get(position);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			Bitmap bitmap = getBitmap(mData.get(position).getImagePath());
			if (bitmap == null) {
				new DownLoad(imageView).execute(new String[] { "http://203.0.113.10:8080/sio_gouquan_web/adPicUpload/"
						+ mData.get(position).getImagePath() });
			} else {
				imageView.setImageBitmap(bitmap);
				if (!loopPlayState) {
					mHandler.postDelayed(loopPlay, 3000);
					loopPlayState = true;
				}
			}
			((ViewPager) container).addView(imageView);
			return imageView;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	/**
	 * Tries the memory cache, then the file cache. Any hit is written back to the memory cache, so
	 * a file hit is promoted for later calls. Returns null when both miss.
	 */
	public Bitmap getBitmap(String imgUrl) {
		Bitmap bitmap = memoryCache.getBitmapFromCache(imgUrl);
		if (bitmap == null) {
			bitmap = fileCache.getImage(imgUrl);
		}
		if (bitmap != null) {
			memoryCache.addBitmapToCache(imgUrl, bitmap);
		}
		return bitmap;
	}

	// 轮播图加载类
	private final class DownLoad extends AsyncTask<String, Void, Bitmap> {
		private ImageView mImageView;

		public DownLoad(ImageView imageView) {
			this.mImageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap = null;
			try {
				bitmap = (Bitmap) Utils.getData(params[0], Bitmap.class);
				if (bitmap != null) {
					fileCache.saveBitmap(bitmap, params[0]);
					memoryCache.addBitmapToCache(params[0], bitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
				bitmap = null;
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			if (result != null) {
				mImageView.setImageBitmap(result);
				if (!loopPlayState) {
					mViewPager.setCurrentItem(0);
					mHandler.postDelayed(loopPlay, 3000);
					loopPlayState = true;
				}
			}
		}
	}

	// 商品加载类
	private final class LoadPro extends AsyncTask<String, Void, Bitmap> {
		/**
		 * Null means list mode (load and render the product list). Non-null means image mode (fill
		 * this view with one product image).
		 */
		private ImageView mImageView;

		public LoadPro(ImageView imageView) {
			this.mImageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			try {
				if (params[0].equals(SERVER_ADDRESS_PRO)) {
					String data = (String) Utils.getData(params[0], String.class);
					mProData = Utils.fromProJson(data);
					return null;
				} else {
					Bitmap bitmap = null;
					try {
						bitmap = (Bitmap) Utils.getData(params[0], Bitmap.class);
						if (bitmap != null) {
							fileCache.saveBitmap(bitmap, params[0]);
							memoryCache.addBitmapToCache(params[0], bitmap);
						}
					} catch (Exception e) {
						bitmap = BitmapFactory.decodeResource(HomeIndexActivity.this
								.getResources(), R.drawable.pro_loader);
					}
					return bitmap;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// List mode: builds one row per product. Each row's image comes from the caches, or
			// else from a new image-mode LoadPro bound to that row's ImageView.
			if (mImageView == null) {
				proItemViews = new View[mProData.size()];
				for (int i = 0; i < mProData.size(); i++) {
					proItemViews[i] = LayoutInflater.from(HomeIndexActivity.this)
							.inflate(R.layout.home_pro_item, null);
					ImageView iamgeView = (ImageView) proItemViews[i]
							.findViewById(R.id.proImage);
					TextView proID = (TextView) proItemViews[i]
							.findViewById(R.id.proID);
					TextView proName = (TextView) proItemViews[i]
							.findViewById(R.id.proName);
					TextView proPrice = (TextView) proItemViews[i]
							.findViewById(R.id.proPrice);
					TextView salesCount = (TextView) proItemViews[i]
							.findViewById(R.id.salesCount);
					ImageView shakeImage = (ImageView) proItemViews[i]
							.findViewById(R.id.shakeImage);
					TextView shakeText = (TextView) proItemViews[i]
							.findViewById(R.id.shakeText);
					shakeImage.setVisibility(View.VISIBLE);
					shakeText.setVisibility(View.VISIBLE);
					proID.setText(mProData.get(i).getProID());
					try {
						String imgUrl = mProData.get(i).getProImage();
						Bitmap bitmap = getBitmap(imgUrl);
						if (bitmap == null) {
							new LoadPro(iamgeView).execute(new String[] { imgUrl });
						} else {
							iamgeView.setImageBitmap(bitmap);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					proName.setText(mProData.get(i).getProName());
					proPrice.setText(mProData.get(i).getProPrice());
					// A null or empty sales count is shown as the prefix followed by 0.
					String s = mProData.get(i).getSalesCount();
					if (s != null && !"".equals(s)) {
						salesCount.setText(getResources().getString(
								R.string.salesCount_text)
								+ s);
					} else {
						salesCount.setText(getResources().getString(
								R.string.salesCount_text)
								+ 0);
					}
					// Rows are appended to showPro in list order.
					showPro.addView(proItemViews[i]);
					proItemViews[i].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(HomeIndexActivity.this,
									ProDetailActivity.class);
							Bundle data = new Bundle();
							// The product id is read back from the row's proID TextView, set above
							// from the product data.
							data.putString("proID", proID.getText().toString());
							intent.putExtras(data);
							startActivity(intent);
						}
					});
				}
				tv_load_info.setVisibility(View.GONE);
			} else if (result != null) {
				mImageView.setImageBitmap(result);
			}
		}
	}

	// 广告图片自动循环播放
	Runnable loopPlay = new Runnable() {
		// Example with 3 adverts: from page 2 it wraps to 0, and from page 0 it goes to 1. The
		// runnable reposts itself every 5000 ms, so one chain keeps running until onDestroy
		// removes it.
		public void run() {
			int nextItem = mViewPager.getCurrentItem();
			if (nextItem == mData.size() - 1) {
				nextItem = 0;
				mViewPager.setCurrentItem(nextItem);
			} else {
				mViewPager.setCurrentItem(++nextItem);
			}
			mHandler.postDelayed(loopPlay, 5000);
		}
	};
	// 判断版本升级
	public void checkVersion() {
		if (myApp.versionCode < myApp.serverVersion) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("软件升级").setMessage("发现新版本,建议立即更新使用.")
					.setPositiveButton("更新", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							DownloadDialog download = new DownloadDialog(
									HomeIndexActivity.this,
									"http://203.0.113.10:8080/sio_gouquan_web/app/gouquanandroid.apk", "");
							DownloadDialog.DOWNLOAD_TYPE = 1;
							download.show();
						}
					}).setNegativeButton("稍后更新",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
			alert.setCancelable(false);
			alert.create().show();
		}
	}

	/**
	 * If building the JSON fails, a toast is shown but the request is still sent. The reply, which
	 * may be null, goes to hd under the key "jsonMsg" as a SEARCHAD message.
	 */
	private void searchAD(final String laittude, final String longitude) {
		final JSONObject json = new JSONObject();
		try {
			json.put("laittude", laittude);
			json.put("longitude", longitude);
		} catch (JSONException e1) {
			myApp.showLongToast("请求超时！");
		}
		new Thread() {
			@Override
			public void run() {
				String jsonStr = HttpUtil.httpUtilPost("http://203.0.113.10:8080/sio_gouquan_web/SearchAD.do",
						json);
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.SEARCHAD;
				hd.sendMessage(message);
			}
		}.start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.erweima:
			String userID = myApp.getPrePoint("userID");
			if (userID == null || userID.equals("null") || "".equals(userID)) {
				myApp.showLongToast("尚未登录，请先登录");
				return;
			}
			Intent intent = new Intent(HomeIndexActivity.this,
					TuijianErweimaActivity.class);
			Bundle data = new Bundle();
			data.putString("param1", userID);
			intent.putExtras(data);
			startActivity(intent);
			break;
		case R.id.search://搜索
			Intent intent1 = new Intent(HomeIndexActivity.this,SearchActivity.class);
			startActivity(intent1);
			break;
		case R.id.hd_rm_pro://全网比价
			Intent hdIntent1 = new Intent(HomeIndexActivity.this, HuodongActivity.class);
			hdIntent1.putExtra("hdType", 1);
			hdIntent1.putExtra("hdTitle", "全网比价");
			startActivity(hdIntent1);
			break;
		case R.id.hd_mrsj_pro:
			Intent hdIntent2 = new Intent(HomeIndexActivity.this, YaoJiangActivity.class);
			startActivity(hdIntent2);
			break;
		case R.id.hd_thzq_pro:
			Intent hdIntent3 = new Intent(HomeIndexActivity.this, HuodongActivity.class);
			hdIntent3.putExtra("hdType", 3);
			hdIntent3.putExtra("hdTitle", "活动专区");
			startActivity(hdIntent3);
			break;
		}
	}

	// 43：广告列表结果，59：抢购倒计时刷新
	private Handler hd = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();
			String jsonStr = data.getString("jsonMsg");
			JSONObject jsonObject = null;
			switch (msg.what) {
			// Acts only when "success" reads as true. For each advert it appends a full-size
			// clickable page and a 14x14 dot with 3-pixel side margins, then installs a fresh
			// adapter so the pager picks up the new pages. Any exception, such as a null reply,
			// shows the generic error toast.
			case MsgWhat.SEARCHAD:
				try {
					jsonObject = new JSONObject(jsonStr);
					if (Boolean.parseBoolean(jsonObject.get("success")
							.toString())) {
						JSONArray ads = jsonObject.getJSONArray("ad");
						mData = Utils.fromJson(ads.toString());
						for (int i = 0; i < ads.length(); i++) {
							ImageView imageView = new ImageView(
									HomeIndexActivity.this);
							imageView.setLayoutParams(new FrameLayout.LayoutParams(
									FrameLayout.LayoutParams.FILL_PARENT,
									FrameLayout.LayoutParams.FILL_PARENT));
							imageView.setOnClickListener(new ClickListener(i));
							mImageViewList.add(imageView);
							View view = new View(HomeIndexActivity.this);
							FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(14, 14);
							params.setMargins(3, 0, 3, 0);
							view.setLayoutParams(params);
							view.setBackgroundResource(R.drawable.dot_normal);
							mCustomSpace.addView(view);
							mViewList.add(view);
						}
						adapter = new MyPagerAdapter();
						mViewPager.setAdapter(adapter);
					}
				} catch (Exception e) {
					myApp.showLongToast(getResources().getString(
							R.string.error_msg));
				}
				break;
			case MsgWhat.SYSTIME:
				HomeIndexActivity.this.settime(msg);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Stays true until one server reply is fully parsed. A JSON or date parse error leaves it
	 * true, so the next tick queries the server again.
	 */
	private boolean isgettime = true;

	/**
	 * Server mode parses the reply and sets lstart and lend. Local mode subtracts 1000 ms from
	 * both. Both modes then choose one of three displays: sale running, counting to the start, or
	 * not started.
	 */
	private void settime(Message msg) {
		if (isgettime) {
			JSONObject object;
			try {
				object = new JSONObject(msg.obj.toString());
				// An empty creatTime shows "not started" with zeroed digits and hides the
				// start-time digits.
				if ("".equals(object.getString("creatTime"))
						|| object.getString("creatTime") == null) {
					starttextview.setText("未开始");
					starttextview.setTextColor(0xff676767);

					time_h1.setText("0");
					time_h2.setText("0");
					time_m1.setText("0");
					time_m2.setText("0");
					time_s1.setText("0");
					time_s2.setText("0");

					time_h3.setVisibility(View.GONE);
					time_h4.setVisibility(View.GONE);
					time_m3.setVisibility(View.GONE);
					time_m4.setVisibility(View.GONE);
					biaoji.setVisibility(View.GONE);

				} else {
					// Only HH:mm:ss is parsed, so all three Dates fall on the same day and the
					// differences stay within 24 hours.
					SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
					Date systime = sdf.parse(object.getString("sysTime"));
					creattime = sdf.parse(object.getString("creatTime"));
					endtime = sdf.parse(object.getString("endTime"));
					lstart = creattime.getTime() - systime.getTime();
					lend = endtime.getTime() - systime.getTime();
					// Three cases. If the start has passed and the end has not, it shows time left
					// to the end. If both have passed, it shows the "not started" state. Otherwise
					// it counts down to the start.
					if (lstart <= 0 && lend >= 0) {
						starttextview.setTextColor(0xfffc3536);
						starttextview.setText("正在抢购");
						time_h3.setVisibility(View.GONE);
						time_h4.setVisibility(View.GONE);
						time_m3.setVisibility(View.GONE);
						time_m4.setVisibility(View.GONE);
						biaoji.setVisibility(View.GONE);
						// Example: lend = 5,025,000 ms gives hour 1, then min = 83 - 60 = 23, then
						// s = 5025 - 3600 - 1380 = 45. The digits read 0 1 : 2 3 : 4 5.
						long hour = lend / (1000 * 60 * 60);
						long min = lend / (1000 * 60) - 60 * hour;
						long s = lend / 1000 - 60 * hour * 60 - 60 * min;
						time_h1.setText(hour / 10 + "");
						time_h2.setText(hour % 10 + "");
						time_m1.setText(min / 10 + "");
						time_m2.setText(min % 10 + "");
						time_s1.setText(s / 10 + "");
						time_s2.setText(s % 10 + "");
					} else if (lstart < 0 && lend < 0) {
						starttextview.setTextColor(0xff676767);
						starttextview.setText("未开始");
						time_h1.setText("0");
						time_h2.setText("0");
						time_m1.setText("0");
						time_m2.setText("0");
						time_s1.setText("0");
						time_s2.setText("0");
						time_h3.setVisibility(View.GONE);
						time_h4.setVisibility(View.GONE);
						time_m3.setVisibility(View.GONE);
						time_m4.setVisibility(View.GONE);
						biaoji.setVisibility(View.GONE);
					} else {
						long hour = lstart / (1000 * 60 * 60);
						long min = lstart / (1000 * 60) - 60 * hour;
						long s = lstart / 1000 - 60 * hour * 60 - 60 * min;
						starttextview.setText("开始");
						starttextview.setTextColor(0xff676767);
						time_h3.setVisibility(View.VISIBLE);
						time_h4.setVisibility(View.VISIBLE);
						time_m3.setVisibility(View.VISIBLE);
						time_m4.setVisibility(View.VISIBLE);
						biaoji.setVisibility(View.VISIBLE);
						time_h1.setText(hour / 10 + "");
						time_h2.setText(hour % 10 + "");
						time_m1.setText(min / 10 + "");
						time_m2.setText(min % 10 + "");
						time_s1.setText(s / 10 + "");
						time_s2.setText(s % 10 + "");
						// Formats the start hour and minute only when creattime differs from the
						// last value shown. HH and mm always give two characters, so the
						// substrings are in range.
						if (nextQGtime == null
								|| creattime.getTime() - nextQGtime.getTime() != 0) {
							nextQGtime = creattime;

							SimpleDateFormat sdfH = new SimpleDateFormat("HH");
							SimpleDateFormat sdfM = new SimpleDateFormat("mm");
							String h = sdfH.format(creattime);
							String m = sdfM.format(creattime);

							time_h3.setText(h.substring(0, 1));
							time_h4.setText(h.substring(1, 2));

							time_m3.setText(m.substring(0, 1));
							time_m4.setText(m.substring(1, 2));
						}
					}
				}
				// Reached only after every parse succeeded. From the next tick on, the timer stops
				// querying and this method counts locally.
				isgettime = false;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			// One timer period has passed. Local mode never touches the h3..m4 digits, which keep
			// the start time set by the server reply.
			lstart = lstart - 1000;
			lend = lend - 1000;
			if (lstart <= 0 && lend >= 0) {
				starttextview.setTextColor(0xfffc3536);
				starttextview.setText("正在抢购");
				time_h3.setVisibility(View.GONE);
				time_h4.setVisibility(View.GONE);
				time_m3.setVisibility(View.GONE);
				time_m4.setVisibility(View.GONE);
				biaoji.setVisibility(View.GONE);
				long hour = lend / (1000 * 60 * 60);
				long min = lend / (1000 * 60) - 60 * hour;
				long s = lend / 1000 - 60 * hour * 60 - 60 * min;
				time_h1.setText(hour / 10 + "");
				time_h2.setText(hour % 10 + "");
				time_m1.setText(min / 10 + "");
				time_m2.setText(min % 10 + "");
				time_s1.setText(s / 10 + "");
				time_s2.setText(s % 10 + "");
			} else if (lstart < 0 && lend <= 0) {
				starttextview.setTextColor(0xff676767);
				starttextview.setText("未开始");
				time_h1.setText("0");
				time_h2.setText("0");
				time_m1.setText("0");
				time_m2.setText("0");
				time_s1.setText("0");
				time_s2.setText("0");
				time_h3.setVisibility(View.GONE);
				time_h4.setVisibility(View.GONE);
				time_m3.setVisibility(View.GONE);
				time_m4.setVisibility(View.GONE);
				biaoji.setVisibility(View.GONE);
			} else {
				long hour = lstart / (1000 * 60 * 60);
				long min = lstart / (1000 * 60) - 60 * hour;
				long s = lstart / 1000 - 60 * hour * 60 - 60 * min;
				starttextview.setText("开始");
				starttextview.setTextColor(0xff676767);
				time_h3.setVisibility(View.VISIBLE);
				time_h4.setVisibility(View.VISIBLE);
				time_m3.setVisibility(View.VISIBLE);
				time_m4.setVisibility(View.VISIBLE);
				biaoji.setVisibility(View.VISIBLE);
				time_h1.setText(hour / 10 + "");
				time_h2.setText(hour % 10 + "");
				time_m1.setText(min / 10 + "");
				time_m2.setText(min % 10 + "");
				time_s1.setText(s / 10 + "");
				time_s2.setText(s % 10 + "");
			}
		}

	}

}
