/*
 * Shows one product's detail page. onCreate reads the product id from the launching Intent, binds
 * the views in init, then checkPro posts a request on a worker thread. The JSON reply comes back
 * through the Handler hd as a Message tagged with a MsgWhat code. The CHECKPRO branch fills the
 * text fields, splits attributes into size and colour lists, and only then builds the image pager
 * (initImage) and the attribute grids (setProsiae). The collection, order-check and
 * shake-settlement helpers follow the same thread-then-handler path, each with its own MsgWhat
 * branch. shakeNum, useShakeCount, price_afterShake, sizeviews and colorviews are static, so they
 * are class-wide and outlive a single screen; leaving with a nonzero useShakeCount calls
 * shakePrice before ManageActivity.pop runs.
 */
package com.zalvonix.gouquan.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.adapter.AttribueAdapter;
import com.zalvonix.gouquan.adapter.AttribueAdapter2;
import com.zalvonix.gouquan.adapter.ProImagesPagerAdapter;
import com.zalvonix.gouquan.common.HttpUtil;
import com.zalvonix.gouquan.common.ManageActivity;
import com.zalvonix.gouquan.common.MsgWhat;
import com.zalvonix.gouquan.common.MyApplication;
import com.zalvonix.gouquan.downloadutil.DownLoadImage;
import com.zalvonix.gouquan.entity.ProductAttribute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves every view registered in init, dispatching on the view id.
 */
public class ProDetailActivity extends Activity implements OnClickListener {
	private ImageView back;
	private ImageView collect;
	private ViewPager proImagePager;
	private TextView proID;
	private TextView shopID;
	private TextView proName;
	private TextView proPrice;
	/**
	 * Public and static, so it is reachable without an instance; its text is the price sent with
	 * an order, and an empty value together with a positive hight blocks submitOrder.
	 */
	public static TextView price_afterShake;
	public static TextView yuan;
	private TextView proPropaganda;
	private TextView proContent;
	private TextView proEvaluation;
	private TextView saleCount;
	private TextView shopLocation;
	private TextView image_tag;
	private TextView shakePrice;
	private TextView submitOrder;
	private LinearLayout ll_proEvaluation;
	private LinearLayout ll_shopLocation;
	private LinearLayout ll_checkShopPro;
	private MyApplication myApp;
	private List<View> mViewList;
	private GridView colorgridview;
	private GridView chicungridview;
	private ArrayList<ImageView> imageItemList;
	ArrayList<String> gallyImageList;
	List<HashMap<String, String>> imageList;
	private Intent intent;
	private List<ProductAttribute> itemsize;
	private List<ProductAttribute> itemcolor;
	private AttribueAdapter2 chicunadapter;
	private AttribueAdapter2 coloradapter;
	private LinearLayout chicuninfo;
	private LinearLayout colorinfo;
	private String proinfopath;
	/**
	 * Expanded or collapsed flags for the size and colour sections, flipped through
	 * onUploadProClick and setturn.
	 */
	private boolean ischicun = false;
	private boolean iscolor = false;
	/**
	 * Class-wide lists read by submitOrder: when one is non-empty, a matching size or colour must
	 * be chosen before ordering.
	 */
	public static List<TextView> sizeviews = new ArrayList<TextView>();
	public static List<TextView> colorviews = new ArrayList<TextView>();
	/**
	 * Selected positions in itemcolor and itemsize; -1 means nothing is chosen, and the order
	 * intent adds a name only when its index is 0 or more.
	 */
	private int colorindex = -1;
	private int sizeindex = -1;
	private String pro_ID = "";
	private String userID = "";
	/**
	 * shakeNum comes from the CHECKPRO reply and gates ShakeActivity; a nonzero useShakeCount is
	 * sent to shakePrice before leaving. Both are static and are reset only by a successful
	 * SHAKEPRICE reply, not by onCreate.
	 */
	public static int shakeNum = 0;
	public static int useShakeCount = 0;
	private Double highPrice = 0.0;
	private Double lowPrice = 0.0;
	private Float proPercentage = (float) 0.0;
	private Double latitude = 0.0;
	private Double longitude = 0.0;
	/**
	 * Parsed proHighPrice; it stays null until a CHECKPRO reply has been parsed, and submitOrder
	 * reads it.
	 */
	private Double hight;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before content is added, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		myApp = MyApplication.getInstance();
		ManageActivity.push(this);
		this.setContentView(R.layout.activity_pro_detail_layout);
		userID = myApp.getPrePoint("userID");
		intent = getIntent();
		pro_ID = intent.getStringExtra("proID");
		// Fresh lists on each creation, so views from an earlier detail screen do not count toward
		// the selection checks in submitOrder.
		sizeviews = new ArrayList<TextView>();
		colorviews = new ArrayList<TextView>();
		// init must bind the views before checkPro starts, because the reply handler writes into
		// them.
		init();
		checkPro(pro_ID, userID);
	}

	/**
	 * For each entry this builds an ImageView that starts with a placeholder drawable and records
	 * the full URL of its high name in gallyImageList at the same index. It also adds one dot view
	 * per image to mViewList, whose size is the image count shown in image_tag.
	 */
	private void initImage(List<HashMap<String, String>> imageList) {
		for (int i = 0; i < imageList.size(); i++) {
			gallyImageList
					.add("http://203.0.113.10:8080/app_web/pictureUpload/"
							+ imageList.get(i).get("high"));
			@SuppressWarnings("deprecation")
			FrameLayout.LayoutParams ovalLayoutParams = new FrameLayout.LayoutParams(
					14, 14);
			View dotView = new View(this);
			dotView.setLayoutParams(ovalLayoutParams);
			dotView.setBackgroundResource(R.drawable.dot_normal);
			ImageView image = new ImageView(this);
			image.setLayoutParams(new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			image.setImageResource(R.drawable.test_proinfo);
			imageItemList.add(image);
			mViewList.add(dotView);

			// Use the cached bitmap if present, otherwise download it
			DownLoadImage dlImgae = new DownLoadImage(this,
					imageItemList.get(i), 2);
			Bitmap bitmap = dlImgae.getBitmap(imageList.get(i).get("high"));
			if (bitmap == null) {
				dlImgae.execute("http://203.0.113.10:8080/app_web/pictureUpload/"
						+ imageList.get(i).get("high"));
			} else {
				imageItemList.get(i).setImageBitmap(bitmap);
			}
		}
		// With no images the tag reads 0/0; otherwise it starts on page one, so three images give
		// 1/3.
		if (mViewList.size() == 0) {
			image_tag.setText("0/0");
		} else
			image_tag.setText("1/" + mViewList.size());
		// The adapter receives the image views and the URL list in matching order.
		ProImagesPagerAdapter adapter = new ProImagesPagerAdapter(imageItemList, gallyImageList);
		proImagePager.setAdapter(adapter);
	}

	/**
	 * Allocates the lists before any reply can arrive, looks up every view and registers the click
	 * handlers. A single onItemClick class serves both grids, and they are told apart by the
	 * parent's id.
	 */
	private void init() {
		imageItemList = new ArrayList<ImageView>();
		gallyImageList = new ArrayList<String>();
		mViewList = new ArrayList<View>();
		itemsize = new ArrayList<ProductAttribute>();
		itemcolor = new ArrayList<ProductAttribute>();
		back = (ImageView) this.findViewById(R.id.back);
		collect = (ImageView) this.findViewById(R.id.collect);
		proImagePager = (ViewPager) this.findViewById(R.id.proImagePager);
		proID = (TextView) this.findViewById(R.id.proID);
		proName = (TextView) this.findViewById(R.id.proName);
		proPrice = (TextView) this.findViewById(R.id.proPrice);
		price_afterShake = (TextView) this.findViewById(R.id.price_afterShake);
		yuan = (TextView) this.findViewById(R.id.yuan);
		proPropaganda = (TextView) this.findViewById(R.id.proPropaganda);
		proContent = (TextView) this.findViewById(R.id.proContent);
		proEvaluation = (TextView) this.findViewById(R.id.proEvaluation);
		saleCount = (TextView) this.findViewById(R.id.saleCount);
		shopLocation = (TextView) this.findViewById(R.id.shopLocation);
		shopID = (TextView) this.findViewById(R.id.shopID);
		image_tag = (TextView) this.findViewById(R.id.pro_info_image_tag);
		shakePrice = (TextView) this.findViewById(R.id.shakePrice);
		submitOrder = (TextView) this.findViewById(R.id.submitOrder);
		ll_proEvaluation = (LinearLayout) this
				.findViewById(R.id.ll_proEvaluation);
		ll_shopLocation = (LinearLayout) this.findViewById(R.id.ll_shopLocation);
		ll_checkShopPro = (LinearLayout) this.findViewById(R.id.ll_checkShopPro);
		chicuninfo = (LinearLayout) findViewById(R.id.uploadpro_chicun_info);
		colorinfo = (LinearLayout) findViewById(R.id.uploadpro_color_info);
		colorgridview = (GridView) this.findViewById(R.id.upload_color_gridView);
		chicungridview = (GridView) this
				.findViewById(R.id.upload_chicun_gridView);
		colorgridview.setOnItemClickListener(new onItemClick());
		chicungridview.setOnItemClickListener(new onItemClick());

		proImagePager
				.setOnPageChangeListener(new MyPageChangeListener());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				0, 0);
		// The pager is 14/13 of the stored screen width tall; a width of 1080 gives 1080*14/13 =
		// 1163 after truncation to int.
		params.height = (int) (MyApplication.width * 14 / 13);
		params.width = (int) MyApplication.width;
		proImagePager.setLayoutParams(params);
		back.setOnClickListener(this);
		collect.setOnClickListener(this);
		shakePrice.setOnClickListener(this);
		submitOrder.setOnClickListener(this);
		ll_proEvaluation.setOnClickListener(this);
		ll_shopLocation.setOnClickListener(this);
		ll_checkShopPro.setOnClickListener(this);
		proPropaganda.setOnClickListener(this);
		proContent.setOnClickListener(this);
	}

	/**
	 * This is built on the main thread while the activity is constructed, so handleMessage runs on
	 * the UI thread and may touch views. Every worker thread posts its raw reply under the key
	 * jsonMsg, with a MsgWhat code in msg.what.
	 */
	private Handler hd = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			// A reply that is not a JSON object makes the JSONObject constructor throw; the throw
			// lands in that case's catch, which shows error_msg.
			String jsonStr = b.getString("jsonMsg");
			switch (msg.what) {
			case MsgWhat.CHECKPRO:
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					// success must be true before any field is read; otherwise a generic error
					// toast appears and the page stays unfilled.
					if (Boolean.parseBoolean(jsonObject.get("success")
							.toString())) {
						JSONObject produce = jsonObject
								.getJSONObject("produce");
						// An item already collected shows the filled icon, and further taps on
						// collect are disabled.
						if (Boolean.parseBoolean(jsonObject.get("isCollections")
								.toString()))
							{
							collect.setImageResource(R.drawable.shoucang_2);
							collect.setClickable(false);
							}
						else{
							collect.setImageResource(R.drawable.shoucang);
						}
						// The cast needs the value to come back as an Integer. Any other type
						// throws, the catch shows error_msg, and every field below stays unset.
						shakeNum=(int) jsonObject.get("shakeNum");
						// Attributes are parsed only when the string is non-empty, and they are
						// appended to itemsize and itemcolor rather than replacing them.
						String itemstr = produce.getString("productAttributeList");
						if ((itemstr != null) & !"".equals(itemstr)) {
							JSONArray array = new JSONArray(itemstr);
							for (int index = 0; index < array.length(); index++) {
								JSONObject o = array.getJSONObject(index);
								ProductAttribute pa = new ProductAttribute();
								pa.setName(o.getString("name"));
								pa.setPaNum(o.getString("paNum"));
								pa.setPaParentNum(o.getString("paParentNum"));
								pa.setRemark(o.getString("remark"));
								pa.setState(o.getString("state"));
								pa.setAttributeType(o.getString("attributeType"));
								// Type 001 is sorted into itemsize; every other type, including an
								// unexpected one, lands in itemcolor.
								if (pa.getAttributeType().equals("001")) {
									itemsize.add(pa);
								} else {
									itemcolor.add(pa);
								}
							}
						}
						proID.setText(produce.get("proID").toString());
						shopID.setText(produce.get("shopID").toString());
						proName.setText(produce.get("proName").toString());
						proPrice.setText("￥"
								+ produce.get("proHighPrice").toString());
						// For a high price of 0.0, 8.0 or 10.0, the shake button and the
						// after-shake price are hidden, and that price text is set to the high
						// price. Because of that, submitOrder's empty-price check does not block
						// ordering.
						hight=Double.parseDouble(produce.get("proHighPrice").toString());
						if(hight==0.0||hight==8.0||hight==10.0){
							shakePrice.setVisibility(View.GONE);
							price_afterShake.setText(""+String.valueOf(hight));
							price_afterShake.setVisibility(View.GONE);
						}
						// get throws when the key is absent, so these tests only see present
						// values; the fallback text is used for an empty string or for JSON null,
						// whose toString is null.
						if (produce.get("proContent").toString().equals("")
								|| produce.get("proContent") == null
								|| produce.get("proContent").toString().equals("null")) {
							proContent.setText("暂无简介");
						} else
							proContent.setText(produce.get("proContent")
									.toString());
						if (produce.get("proPropaganda").toString().equals("")
								|| produce.get("proPropaganda") == null
								|| produce.get("proPropaganda").toString()
										.equals("null")) {
							proPropaganda.setText("暂无宣传语");
						} else
							proPropaganda.setText(produce.get("proPropaganda")
									.toString());
						proEvaluation.setText("共有评论数"
								+ produce.get("evluationCount").toString() + "条");
						shopLocation.setText(produce.get("shopLocation")
								.toString());
						proPercentage = Float.parseFloat(produce.get(
								"proPercentage").toString());
						if (produce.get("salesCount") == null) {
							saleCount.setText("已售出" + "0" + "件");
						} else
							saleCount.setText("已售出"
									+ produce.get("salesCount").toString() + "件");
						// highPrice and lowPrice feed ShakeActivity; latitude and longitude feed
						// the map screen.
						highPrice = Double.valueOf(produce.get("proHighPrice")
								.toString());
						lowPrice = Double.valueOf(produce.get("proLowPrice")
								.toString());
						latitude = Double.valueOf(produce.get("shopLatitude")
								.toString());
						longitude = Double.valueOf(produce.get("shopLongitude")
								.toString());
						imageList = new ArrayList<HashMap<String, String>>();
						String proImageListstr = produce
								.getString("proImageList");
						// The image array is parsed only when the raw text is non-empty and not
						// exactly [null]. A value of [null] leaves imageList empty, so initImage
						// shows 0/0.
						if (!"[null]".equals(proImageListstr) && proImageListstr != null && !"".equals(proImageListstr)) {
							JSONArray proImageList = produce
									.getJSONArray("proImageList");
							for (int index = 0; index < proImageList.length(); index++) {
								JSONObject image = proImageList.getJSONObject(index);
								HashMap<String, String> hm = new HashMap<String, String>();
								hm
										.put("low", image.get("picLowName")
												.toString());
								hm.put("high", image.get("picHighName")
										.toString());
								imageList.add(hm);
							}
						}
						// describeFile is kept as the path handed to ProInfoActivity.
						proinfopath = produce.getString("describeFile");
						// These two run only after parsing because they read imageList, itemsize
						// and itemcolor.
						ProDetailActivity.this.initImage(imageList);
						setProsiae();
					} else
						myApp.showLongToast("错误");
				} catch (Exception e) {
					myApp.showLongToast(getResources().getString(
							R.string.error_msg));
					Log.v("test",e.toString());
				}
				break;
			// On success the collect view stays disabled; onClick has already switched its icon
			// before sending the request.
			case MsgWhat.COLLECTIONPS:
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					if (Boolean.parseBoolean(jsonObject.get("success")
							.toString())) {
						myApp.showLongToast("收藏成功");
						collect.setClickable(false);
					} else
						myApp.showLongToast("错误");
				} catch (Exception e) {
					myApp.showLongToast(getResources().getString(
							R.string.error_msg));
				}
				break;
			// With no shake use pending the screen is popped right away. Otherwise shakePrice
			// settles useShakeCount, and the SHAKEPRICE branch does the pop.
			case MsgWhat.ADDORDER:
				try {
					JSONObject jsonObject 
						= new JSONObject(jsonStr);
					if (Boolean.parseBoolean(jsonObject.get("success")
							.toString())) {
						myApp.showLongToast("订单提交成功");
						if (useShakeCount == 0) {
							ManageActivity.pop(ProDetailActivity.this.getClass());
						} else {
							shakePrice(userID, useShakeCount);
						}
					} else
						myApp.showLongToast("错误");
				} catch (Exception e) {
					myApp.showLongToast(getResources().getString(
							R.string.error_msg));
				}
				break;
			// The server decides through allow whether a new order is permitted. When it is,
			// SubmitOrderActivity receives the ids and name read back from the bound text views,
			// the fee 0 and the after-shake price text.
			case MsgWhat.CHECK_PRO_ORDER:
				try {
					JSONObject jsonObject 
						= new JSONObject(jsonStr);
					if (Boolean.parseBoolean(jsonObject.get("success")
							.toString())) {
						if (Boolean.parseBoolean(jsonObject.get("allow")
								.toString())) {
							Intent intent = new Intent(ProDetailActivity.this, SubmitOrderActivity.class);
							intent.putExtra("fee", "0");
							intent.putExtra("userId", userID);
							intent.putExtra("proId", proID.getText().toString());
							intent.putExtra("shopId", shopID.getText().toString());
							intent.putExtra("proName", proName.getText().toString());
							intent.putExtra("price", price_afterShake.getText().toString());
							// Colour and size names are looked up by the selected grid position,
							// so an index of -1 leaves that extra out.
							if (colorindex  >=  0) {
								intent.putExtra("proColor",itemcolor.get(colorindex).getName());
							}
							if (sizeindex >= 0) {
								intent.putExtra("proSize",itemsize.get(sizeindex).getName());
							}
							startActivity(intent);
						} else
							myApp.showLongToast("该商品您有未支付的订单，暂不能提交订单！");
					} else
						myApp.showLongToast("错误");
				} catch (Exception e) {
					myApp.showLongToast(getResources().getString(
							R.string.error_msg));
				}
				break;
			// A successful settlement clears both static shake counters, so a later screen starts
			// with no pending use, and then pops this screen.
			case MsgWhat.SHAKEPRICE:
				try {
					JSONObject jsonObject 
						= new JSONObject(jsonStr);
					if (Boolean.parseBoolean(jsonObject.get("success")
							.toString())) {
						shakeNum = 0;
						useShakeCount = 0;
						ManageActivity.pop(ProDetailActivity.this.getClass());
					} else
						myApp.showLongToast("错误");
				} catch (Exception e) {
					myApp.showLongToast(getResources().getString(
							R.string.error_msg));
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Back first settles any pending shake use. The pop then happens in the SHAKEPRICE
			// branch on success, so a failed request keeps the user on this screen.
			if (useShakeCount == 0) {
				ManageActivity.pop(getClass());
			} else {
				shakePrice(userID, useShakeCount);
			}
			break;
		case R.id.collect:
			// The stored user id must be non-empty, and the icon is switched before the server
			// replies.
			if (!"".equals(myApp.getPrePoint("userID"))
					&& myApp.getPrePoint("userID") != null) {
				addCollectionPro(myApp.getPrePoint("userID"), proID.getText()
						.toString());
				collect.setImageResource(R.drawable.shoucang_2);
			} else {
				myApp.showLongToast("尚未登录，请先登录！");
			}
			break;
		// Both text views open the long description through the same describeFile path;
		// proinfopath is null until CHECKPRO succeeds.
		case R.id.proPropaganda:
		case R.id.proContent:
			intent = new Intent(this, ProInfoActivity.class);
			intent.putExtra("proinfopath", proinfopath);
			startActivity(intent);
			break;
		case R.id.submitOrder:
			// The checks run in order: an unset price with a positive high price, then a missing
			// size, then a missing colour. checkProOrder asks the server only when all of them
			// pass, and an empty size or colour list never blocks its own check.
			if ("".equals(price_afterShake.getText()) && hight > 0.0) {
				myApp.showShortToast("尚未定价，请点击摇价进行商品自主定价！");
			} else if(sizeindex==-1&&sizeviews.size()>0){
				myApp.showShortToast("请选择商品尺寸");
			} else if(colorindex==-1&&colorviews.size()>0){
				myApp.showShortToast("请选择商品颜色");
			}else{
				checkProOrder(proID.getText().toString(), userID);
			}
			break;
		// Shaking needs a logged-in user and a positive shakeNum from the CHECKPRO reply; the
		// price bounds and percentage parsed there are passed on to ShakeActivity.
		case R.id.shakePrice:
			if (!"".equals(myApp.getPrePoint("userID"))
					&& myApp.getPrePoint("userID") != null) {
				if (shakeNum > 0) {
					Intent intent = new Intent(ProDetailActivity.this,
							ShakeActivity.class);
					intent.putExtra("highPrice", highPrice);
					intent.putExtra("lowPrice", lowPrice);
					intent.putExtra("proPercentage", proPercentage);
					startActivity(intent);
				} else {
					myApp.showLongToast("爽点不足！");
				}
			} else {
				myApp.showLongToast("尚未登陆，请先登录！");
			}

			break;
		// The coordinates travel as doubles, latitude under param1 and longitude under param2.
		case R.id.ll_shopLocation:
			intent = new Intent(ProDetailActivity.this, BasicMapActivity.class);
			Bundle b = new Bundle();
			b.putDouble("param1", latitude);
			b.putDouble("param2", longitude);
			intent.putExtras(b);
			startActivity(intent);
			break;
		case R.id.ll_proEvaluation:
			intent = new Intent(ProDetailActivity.this,
					EvaluationListActivity.class);
			intent.putExtra("proID", proID.getText().toString());
			startActivity(intent);
			break;
		// The shop id is read back from the text view that CHECKPRO filled.
		case R.id.ll_checkShopPro:
			intent=new Intent(ProDetailActivity.this,ShopProActivity.class);
			intent.putExtra("shopID", shopID.getText().toString());
			intent.putExtra("type", "1");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the request body on the calling thread and posts it from a new thread, which keeps
	 * the network call off the UI thread; the reply returns through hd as CHECKPRO. userID is
	 * added only when non-empty, so the lookup also works without a login.
	 */
	private void checkPro(final String proID, final String userID) {
		JSONObject json = new JSONObject();
		try {
			json.put("produceID", proID);
			if (!"".equals(userID)) {
				json.put("userID", userID);
			}
		} catch (JSONException e) {
			Log.v("test",e.toString());
			myApp.showLongToast("请求超时！");
		}
		new Thread() {
			@Override
			public void run() {
				String jsonStr = HttpUtil.httpUtilPost(
						"http://203.0.113.10:8080/app_web/ViewProduce.do", json);
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.CHECKPRO;
				hd.sendMessage(message);
			}
		}.start();
	}
	/**
	 * Asks the server whether this user may order this product; the reply is handled as
	 * CHECK_PRO_ORDER, which opens SubmitOrderActivity when allowed.
	 */
	private void checkProOrder(final String proID, final String userID) {
		JSONObject json = new JSONObject();
		try {
			json.put("proId", proID);
			json.put("userId", userID);
		} catch (JSONException e) {
			myApp.showLongToast("请求超时！");
		}
		new Thread() {
			@Override
			public void run() {
				String jsonStr = HttpUtil.httpUtilPost(
						"http://203.0.113.10:8080/app_web/CheckProOrder.do", json);
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.CHECK_PRO_ORDER;
				hd.sendMessage(message);
			}
		}.start();
	}

	/**
	 * Posts the user and product ids with type 1, and hd receives the reply as COLLECTIONPS.
	 */
	private void addCollectionPro(final String userID, final String proID) {
		JSONObject json = new JSONObject();
		try {
			json.put("userID", userID);
			json.put("psID", proID);
			json.put("type", 1);
		} catch (JSONException e) {
			myApp.showLongToast("请求超时！");
		}
		new Thread() {
			@Override
			public void run() {
				String jsonStr = HttpUtil.httpUtilPost(
						"http://203.0.113.10:8080/app_web/AddCollectionPS.do", json);
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.COLLECTIONPS;
				hd.sendMessage(message);
			}
		}.start();
	}
	/**
	 * Unlike the other helpers this one uses GET, with userId and useCount joined into the query
	 * string; its reply arrives as SHAKEPRICE.
	 */
	private void shakePrice(final String userID, final int useCount) {
		new Thread() {
			@Override
			public void run() {
				String jsonStr = HttpUtil.httpUtilGet("http://203.0.113.10:8080/app_web/"
						+ "shakePrice.do?userId=" + userID + "&useCount="
						+ useCount);
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.SHAKEPRICE;
				hd.sendMessage(message);
			}
		}.start();
	}

	/**
	 * Only page selection matters here: it rewrites the counter, so page index 2 of 5 shows 3/5.
	 */
	private class MyPageChangeListener implements  OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		@Override
		public void onPageSelected(int position) {
			image_tag.setText(new StringBuilder().append(position+1).append("/").append(mViewList.size()).toString());
		}
	}

	/**
	 * A grid is filled only when its list has entries, with type code 001 or 002 passed to
	 * AttribueAdapter2, and its height is then set through
	 * AttribueAdapter.setGridViewHeightBasedOnChildren. An empty list hides the view with id
	 * uploadpro_chicun or uploadpro_color instead.
	 */
	private void setProsiae() {
		if (itemsize.size() > 0) {
			chicunadapter = new AttribueAdapter2(itemsize, this, "001");
			chicungridview.setAdapter(chicunadapter);
			AttribueAdapter.setGridViewHeightBasedOnChildren(chicungridview);
		} else
			findViewById(R.id.uploadpro_chicun).setVisibility(View.GONE);
		if (itemcolor.size() > 0) {
			coloradapter = new AttribueAdapter2(itemcolor, this, "002");
			colorgridview.setAdapter(coloradapter);
			AttribueAdapter.setGridViewHeightBasedOnChildren(colorgridview);
		} else
			findViewById(R.id.uploadpro_color).setVisibility(View.GONE);
	}

	/**
	 * The back key mirrors the back button: it pops right away, or settles a pending shake use
	 * first. It returns false for every key, so the event is reported as not consumed.
	 */
	public  boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode ==  KeyEvent.KEYCODE_BACK ) {
			if (useShakeCount == 0) {
				ManageActivity.pop(getClass());
			} else {
				shakePrice(userID, useShakeCount);
			}
		}
		return false;
	}

	/**
	 * Flips the matching section's expanded flag. setturn returns the new state, which must be
	 * stored back because the boolean is passed by value.
	 */
	public void onUploadProClick(View v) {
		switch (v.getId()) {
		case R.id.uploadpro_chicun:
			ischicun = setturn(ischicun, chicuninfo, v);
			break;
		case R.id.uploadpro_color:
			iscolor = setturn(iscolor, colorinfo, v);
			break;
		default:
			break;
		}
	}

	// Toggles the section's visibility and arrow icon; returns the new expanded state
	private boolean setturn(boolean boo, View v, View textview) {
		Drawable rightDrawable;
		if (boo) {
			rightDrawable = this.getResources().getDrawable(R.drawable.down);
			v.setVisibility(View.GONE);
			boo = false;
		} else {
			rightDrawable = this.getResources().getDrawable(R.drawable.up);
			v.setVisibility(View.VISIBLE);
			boo = true;
		}
		// setCompoundDrawables uses the drawable's bounds as given, so the bounds are first set to
		// its minimum size.
		rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
				rightDrawable.getMinimumHeight());
		((TextView) textview).setCompoundDrawables(null, null, rightDrawable,
				null);
		return boo;
	}

	/**
	 * One listener serves both grids; the parent's id selects which index and which static view
	 * list to update.
	 */
	public class onItemClick implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Tapping the already selected item clears the choice, setting the index back to -1
			// and restoring the normal style. Tapping another item restyles the entries of the
			// matching static list whose index differs from the current selection, then highlights
			// the tapped item and stores its position.
			TextView textview = (TextView) view
					.findViewById(R.id.attribute_item_value);
			switch (parent.getId()) {
			case R.id.upload_chicun_gridView:
				if (sizeindex == position) {
					sizeindex = -1;
					textview.setBackgroundResource(R.drawable.attribute_item_value_bg);
					textview.setTextColor(Color.BLACK);
				} else {
					for (int i = 0; i < sizeviews.size(); i++) {
						if (sizeindex != i) {
							TextView textView2 = sizeviews.get(i);
							textView2
									.setBackgroundResource(R.drawable.attribute_item_value_bg);
							textView2.setTextColor(Color.BLACK);
						}
					}
					sizeindex = position;
					textview.setBackgroundResource(R.drawable.attribute_item_value_bg2);
					textview.setTextColor(Color.WHITE);
				}
				break;
			case R.id.upload_color_gridView:
				if (colorindex == position) {
					colorindex = -1;
					textview.setBackgroundResource(R.drawable.attribute_item_value_bg);
					textview.setTextColor(Color.BLACK);
				} else {
					for (int i = 0; i <colorviews.size(); i++) {
						if (colorindex != i) {
							TextView textView2 = colorviews.get(i);
							textView2
									.setBackgroundResource(R.drawable.attribute_item_value_bg);
							textView2.setTextColor(Color.BLACK);
						}
					}
					colorindex = position;
					textview.setBackgroundResource(R.drawable.attribute_item_value_bg2);
					textview.setTextColor(Color.WHITE);
				}
				break;
			default:
				break;
			}
		}
	}
}
