/*
 * Shows one order's details and lets the viewer act on it: pay, cancel, review, request or
 * withdraw a return, add a tracking number, or open the shipping page. Each network call runs on a
 * new background thread, which puts the raw response text into a Bundle under "jsonMsg" and posts
 * a Message to the handler hd. The handler's what code picks a branch that parses the JSON on the
 * main thread and updates the views. onCreate reads the order id, picture name and viewer type
 * from the Intent, and onStart fetches the order again every time the screen becomes visible. The
 * VIEW_ORDER branch also stores proID and price, which the review and pay actions read later.
 */
package com.zalvonix.gouquan.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.common.HttpUtil;
import com.zalvonix.gouquan.common.ManageActivity;
import com.zalvonix.gouquan.common.MsgWhat;
import com.zalvonix.gouquan.common.MyApplication;
import com.zalvonix.gouquan.common.StringToTime;
import com.zalvonix.gouquan.downloadutil.DownLoadImage;
import com.zalvonix.gouquan.popupwindow.EvaluationPopUpWindow;
import com.zalvonix.gouquan.popupwindow.RefundOrderPopUpWindow;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends Activity implements View.OnClickListener {
	private MyApplication myApp;
	private Intent intent;
	/**
	 * Order id from the Intent extra "orderID". The view, cancel, review and tracking-number
	 * requests use it, while the refund and pay actions read the id back from the orderID TextView
	 * filled by the response.
	 */
	private String oID = "";
	/**
	 * Picture file name appended to the pictureUpload path; an empty string shows the built-in
	 * placeholder image instead.
	 */
	private String pic = "";
	/**
	 * Set from orderTotalPrice when the order loads and handed to PayActivity; it stays "" until a
	 * load succeeds.
	 */
	private String price = "";
	/**
	 * Filled from the order response; the review request sends it, so a review placed before the
	 * first successful load carries "".
	 */
	private String proID = "";
	/**
	 * Keeps the last entered tracking number so the 1001 success branch can show it once the
	 * server confirms.
	 */
	private String expressNumber;
	/**
	 * Intent extra "type", default 0; 1 is the buyer view, and any other value gets the seller
	 * controls such as the tracking-number input.
	 */
	private int type;
	/**
	 * Read from myApp.getPrePoint("userID") and sent only with the review request.
	 */
	private String userID = "";
	private EvaluationPopUpWindow popupWindow;// 评论窗口
	private RefundOrderPopUpWindow request_refund_order_Window;// 申请退货窗口
	// 控件
	private ImageView back;//返回
	private ImageView proImage;// 商品图片
	private TextView orderName;// 标题
	private TextView orderID;// 订单号
	private TextView order_trade_No;// 交易号
	private TextView orderTime;// 下单时间
	private TextView address;// 收货地址
	private TextView phone_name;// 收货人的姓名和电话
	private TextView proPrice;// 商品价格
	private TextView proexpress;// 商品的物流单号
	private TextView add_proexpress;//添加快递单号
	private TextView order_express_check;//查看物流信息
	private EditText add_expressNumber_editText;//物流单号
	private TextView order_state;// 支付状态
	private Button cancel_refund; // 取消退款申请
	private Button request_refund; // 退货申请
	private Button del_order; // 取消订单
	private Button pay_order; // 付款
	private Button evaluation; // 评价
	private TextView order_pay_Time;// 付款日期
	private TextView order_type;// 配送方式
	private TextView refund_tongzhi;// 退款通知
	private TextView procolor;// 颜色
	private TextView prosize;// 尺寸
	private LinearLayout refund_btn_layout;
	private LinearLayout pay_del_btn_layout;// 拓展布局
	private LinearLayout evaluation_layout;// 拓展布局
	private LinearLayout tongzhi_layout;// 退款通知布局
	private LinearLayout add_expressNumber_layout;// 添加快递单号的布局

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, which is why it comes first here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ManageActivity.push(this);
		myApp = MyApplication.getInstance();
		intent = getIntent();
		this.userID = myApp.getPrePoint("userID");
		oID = intent.getStringExtra("orderID");
		pic = intent.getStringExtra("pic");
		type = intent.getIntExtra("type", 0);
		setContentView(R.layout.order_detail_layout);
		// init must follow setContentView, because findViewById only finds views once the layout
		// is set.
		init();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, not only the first, so the order is fetched again when the user
		// comes back from another screen such as MyWebActivity.
		viewOrder(oID);
	}

	/**
	 * Binds the views and registers this activity as their click listener. The ids evaluation_btn
	 * and request_refund_order_btn that onClick also handles are not registered here; the popups
	 * are built with this activity as a constructor argument.
	 */
	private void init() {
		back = (ImageView) findViewById(R.id.back);
		proImage = (ImageView) findViewById(R.id.proImage);
		orderName = (TextView) findViewById(R.id.orderName);
		orderID = (TextView) findViewById(R.id.orderID);
		orderTime = (TextView) findViewById(R.id.orderTime);
		proPrice = (TextView) findViewById(R.id.proPrice);
		order_trade_No = (TextView) findViewById(R.id.order_trade_No);
		order_pay_Time = (TextView) findViewById(R.id.order_pay_Time);
		order_type = (TextView) findViewById(R.id.order_type);
		address = (TextView) findViewById(R.id.address);
		phone_name = (TextView) findViewById(R.id.phone_name);
		order_state = (TextView) findViewById(R.id.order_state);
		refund_tongzhi = (TextView) findViewById(R.id.refund_tongzhi);
		procolor = (TextView) findViewById(R.id.proColor);
		prosize = (TextView) findViewById(R.id.proSize);
		proexpress = (TextView) findViewById(R.id.order_express_No);
		add_proexpress=(TextView) findViewById(R.id.add_expressNumber);
		order_express_check=(TextView) findViewById(R.id.order_express_check);
		add_expressNumber_editText=(EditText) findViewById(R.id.add_expressNumber_editText);
		cancel_refund = (Button) findViewById(R.id.cancel_refund);
		request_refund = (Button) findViewById(R.id.request_refund);
		del_order = (Button) findViewById(R.id.del_order);
		pay_order = (Button) findViewById(R.id.pay_order);
		evaluation = (Button) findViewById(R.id.evaluation);
		refund_btn_layout = (LinearLayout) findViewById(R.id.refund_btn_layout);
		pay_del_btn_layout = (LinearLayout) findViewById(R.id.pay_del_btn_layout);
		evaluation_layout = (LinearLayout) findViewById(R.id.evaluation_layout);
		tongzhi_layout = (LinearLayout) findViewById(R.id.tongzhi_layout);
		add_expressNumber_layout = (LinearLayout) findViewById(R.id.add_expressNumber_layout);
		cancel_refund.setOnClickListener(this);
		add_proexpress.setOnClickListener(this);
		request_refund.setOnClickListener(this);
		del_order.setOnClickListener(this);
		pay_order.setOnClickListener(this);
		evaluation.setOnClickListener(this);
		order_express_check.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	// 查看订单
	private void viewOrder(final String orderID) {
		// The GET runs off the main thread and posts its result to hd as VIEW_ORDER, where the
		// views are filled in.
		new Thread() {
			public void run() {
				String jsonStr = HttpUtil
						.httpUtilGet("http://203.0.113.10:8080/sio_gouquan_web/ViewOrder.do?orderId="
								+ orderID);
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.VIEW_ORDER;
				hd.sendMessage(message);
			}
		}.start();
	}

	// 取消订单
	private void cancelOrder(final String orderID) {
		// Posts the result as CANCEL_ORDER; the handler only reacts when the response's success
		// flag is true.
		new Thread() {
			public void run() {
				String jsonStr = HttpUtil.httpUtilGet("http://203.0.113.10:8080/sio_gouquan_web/"
						+ "CancelOrder.do?orderId=" + orderID);
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.CANCEL_ORDER;
				hd.sendMessage(message);
			}
		}.start();
	}

	// 评价
	private void evalautionOrderPro(final String orderID, final String userID,
			final String proID, final String evaluateContext) {
		// The POST body has the keys userID, orderID, proID and evaluateContext; it is built on
		// the calling thread before the worker starts.
		JSONObject json = new JSONObject();
		try {
			json.put("userID", userID);
			json.put("orderID", orderID);
			json.put("proID", proID);
			json.put("evaluateContext", evaluateContext);
		} catch (JSONException e1) {
			myApp.showLongToast("请求超时！");
		}
		new Thread() {
			public void run() {
				String jsonStr = HttpUtil.httpUtilPost("http://203.0.113.10:8080/sio_gouquan_web/"
						+ "UserEvaluate.do", json);
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.USER_EVALUATION;
				hd.sendMessage(message);
			}
		}.start();
	}

	// 申请退货
	private void requesrOrderRefund(final String orderID,
			final int orderRefund, final String refundReason) {
		// orderRefund is the refund code to store. onClick passes 1, the same code that makes
		// VIEW_ORDER show the withdraw button.
		JSONObject json = new JSONObject();
		try {
			json.put("orderID", orderID);
			json.put("orderRefund", orderRefund);
			json.put("refundReason", refundReason);
		} catch (JSONException e1) {
			myApp.showLongToast("请求超时！");
		}
		new Thread() {
			public void run() {
				String jsonStr = HttpUtil.httpUtilPost("http://203.0.113.10:8080/sio_gouquan_web/"
						+ "OrderRefund.do", json);
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.ORDERREFUND;
				hd.sendMessage(message);
			}
		}.start();
	}
	// 取消申请退货
		private void updateOrderRefundState(final String orderID,
				final int orderRefund) {
			// onClick passes 0 here, the code VIEW_ORDER treats as no return requested, which
			// offers the request button again.
			JSONObject json = new JSONObject();
			try {
				json.put("orderID", orderID);
				json.put("orderRefund", orderRefund);
			} catch (JSONException e1) {
				myApp.showLongToast("请求超时！");
			}
			new Thread() {
				public void run() {
					String jsonStr = HttpUtil.httpUtilPost("http://203.0.113.10:8080/sio_gouquan_web/"
							+ "updateOrderRefund.do", json);
					Bundle b = new Bundle();
					b.putString("jsonMsg", jsonStr);
					Message message = new Message();
					message.setData(b);
					message.what = MsgWhat.UPDATEORDERREFUNDSTATE;
					hd.sendMessage(message);
				}
			}.start();
		}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back://返回
			// Back and the hardware back key in onKeyDown both hand this class to
			// ManageActivity.pop.
			ManageActivity.pop(this.getClass());
			break;
		case R.id.evaluation_btn://评价
			// Reads the text from the popup created in the evaluation case, so that popup has to
			// be shown before this button can be pressed.
			evalautionOrderPro(oID, userID, proID, popupWindow.getContent());
			break;
			case R.id.order_express_check://查看物流信息
				// Opens MyWebActivity with only tag 1; no order or tracking data is passed along.
				Intent webintent=new Intent(this,MyWebActivity.class);
				webintent.putExtra("tag", 1);
				startActivity(webintent);
				break;
		case R.id.cancel_refund://取消退款申请
			// The id comes from the TextView that VIEW_ORDER filled, not from oID.
			updateOrderRefundState(orderID.getText().toString(),0);
			break;
		case R.id.request_refund:// 申请退款
			 request_refund_order_Window=new RefundOrderPopUpWindow(
				    OrderDetailActivity.this, OrderDetailActivity.this);
			 request_refund_order_Window.showAtLocation((View) findViewById(R.id.main),
					 Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.del_order:// 取消订单
			cancelOrder(oID);
			break;
		case R.id.pay_order:// 支付
			// Price and name come from the last successful load. payType is 1 and the subject text
			// is fixed, and this screen is popped right after PayActivity starts.
			Intent intent = new Intent(OrderDetailActivity.this,
					PayActivity.class);
			intent.putExtra("orderId", orderID.getText().toString());
			intent.putExtra("orderPrice", price);
			intent.putExtra("subject", "购圈订单");
			intent.putExtra("body", "购圈--" + orderName.getText().toString());
			intent.putExtra("payType", 1);
			startActivity(intent);
			ManageActivity.pop(this.getClass());
			break;
		case R.id.evaluation:// 评论
			// A new popup is built on each press; its submit button comes back to onClick as
			// evaluation_btn.
			popupWindow = new EvaluationPopUpWindow(OrderDetailActivity.this,
					OrderDetailActivity.this);
			popupWindow.showAtLocation((View) findViewById(R.id.main),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
			case R.id.add_expressNumber://添加物流单号
				expressNumber=add_expressNumber_editText.getText().toString();
				// Empty input, or the literal text "null", is ignored without any message.
				if(expressNumber==null || 
					expressNumber.equals("") || 
					expressNumber.equals("null")){
				}else{
					String uri;
					try {
						// 对用户输入的单号进行编码，避免拼接出额外的请求参数
						uri="orderID="+oID+"&"+"expressNumber="+URLEncoder.encode(expressNumber, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						// Java requires every platform to support UTF-8, so this break, which
						// leaves the switch without sending anything, is not reached in practice.
						break;
					}
					addexpressNumber(uri);//网络请求
				}
				break;
		case R.id.request_refund_order_btn://申请退货
			// Sends refund code 1 with the reason from the popup opened in the request_refund
			// case.
			requesrOrderRefund(orderID.getText().toString(), 1 ,request_refund_order_Window.getOrderRefundReason());
			break;
		default:
			break;
		}
	}
	/**
	 * pathem is the ready-made query string and is appended after "?". The result is posted with
	 * what 1001, which only the matching case in hd handles.
	 */
	private void addexpressNumber(final String pathem){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String jsonstr=HttpUtil.httpUtilGet("http://203.0.113.10:8080/sio_gouquan_web/"+"addExpressNumber.do?"+
						  pathem);
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonstr );
				Message msg = new Message();
				msg.setData(b);
				msg.what = 1001;
				hd.sendMessage(msg);
			 }
		}).start();
	}

	/**
	 * Built as a field initializer while the activity is being constructed on the main thread, so
	 * handleMessage runs there and can touch the views. Every worker thread in this class posts to
	 * it.
	 */
	private Handler hd = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			// Every sender stores the response under "jsonMsg"; if the network call returns
			// nothing usable, the JSONObject constructor throws and the branch's catch shows
			// error_msg.
			String jsonStr = b.getString("jsonMsg");
			switch (msg.what) {
			case MsgWhat.VIEW_ORDER:
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					// Parsing the toString form accepts both a JSON boolean true and the string
					// "true"; anything else counts as failure.
					boolean success = Boolean.parseBoolean(jsonObject.get(
							"success").toString());
					if (success) {
						JSONObject order = jsonObject.getJSONObject("order");
						proID = order.get("proID").toString();
						if ("".equals(pic)) {
							proImage.setImageResource(R.drawable.pro_loader);
						} else {
							// getBitmap is tried first; only when it returns null is the
							// asynchronous download started with execute, which then fills
							// proImage itself.
							DownLoadImage dlImgae = new DownLoadImage(
									OrderDetailActivity.this, proImage, 2);
							Bitmap bitmap = dlImgae
									.getBitmap("http://203.0.113.10:8080/sio_gouquan_web/pictureUpload/" + pic);
							if (bitmap == null) {
								dlImgae.execute("http://203.0.113.10:8080/sio_gouquan_web/pictureUpload/" + pic);
							} else {
								proImage.setImageBitmap(bitmap);
							}
						}
						orderName.setText(order.get("orderName").toString());
						orderID.setText(order.get("orderID").toString());
						order_trade_No.setText("订单交易号："
								+ order.get("orderTradeNo").toString());
						/*如果type==1说明是买家查看订单，用户不需要再添加快递单号
						 * 否则说明是卖家查看订单，卖家需要添加订单的快递单号
						 * */
						if(type==1){
							add_expressNumber_layout.setVisibility(View.GONE);
						}else{
							add_expressNumber_layout.setVisibility(View.VISIBLE);
						}
						orderTime.setText(order.get("orderTime").toString());
						// The raw total is kept for PayActivity and shown with a ￥ prefix.
						price = order.get("orderTotalPrice").toString();
						proPrice.setText("￥"
								+ order.get("orderTotalPrice").toString());
						String size = order.get("proSize").toString();
						String color = order.get("proColor").toString();
						// Size text is hidden when it is empty, the literal "null", or longer than
						// 6 characters. For example, "XL" is shown, while a 13-character "One size
						// fits" is left blank.
						if (size == null || size.equals("")
								|| size.equals("null") || size.length() > 6) {
							prosize.setText("");
						} else {
							prosize.setText(order.get("proSize").toString()
									+ "");
						}
						if (color == null || color.equals("")
								|| color.equals("null") || color.length() > 6) {
							procolor.setText("");
						} else {
							procolor.setText(order.get("proColor").toString()
									+ "");
						}
						// Delivery type "1" is pickup, with no address. Otherwise the address,
						// name and phone are read from the top-level response, not from the order
						// object.
						if ("1".equals(order.get("orderDeliverType").toString())) {
							order_type.setText("配送方式：自提");
							address.setText("配送地址： 无配送信息");
							phone_name.setText("配送联系人：无配送信息");
						} else {
							order_type.setText("配送方式：配送");
							address.setText("配送地址： "
									+ jsonObject.getString("address"));
							phone_name.setText("配送联系人："
									+ jsonObject.getString("name") + "/"
									+ jsonObject.getString("phone"));
						}
						// org.json's get throws when the key is missing, so an order without
						// payTime goes to the outer catch and its error toast.
						if (order.get("payTime") == null
								|| "null".equals(order.get("payTime")
										.toString())
								|| "".equals(order.get("payTime").toString())) {
							order_pay_Time.setText("付款时间：尚未付款");
						} else {
							order_pay_Time.setText(StringToTime.getDateTime(order
									.get("payTime").toString()));
						}
						if (order.get("expressNumber") == null
								|| "null".equals(order.get("expressNumber")
										.toString())
								|| "".equals(order.get("expressNumber")
										.toString())) {
							proexpress.setText("快递单号：尚未录入");
						} else {
							proexpress.setText("快递单号："
									+ order.get("expressNumber").toString());
							// Once a tracking number exists the input is hidden for both buyer and
							// seller.
							add_expressNumber_layout.setVisibility(View.GONE);
						}
						// State codes: 1 unpaid, 2 paid, 3 cancelled, 4 completed; any other value
						// shows unknown.
						String state = order.get("orderState").toString();
						if ("1".equals(state)) {
							order_state.setText("订单状态：未付款");
							if (type == 1) {
								// Only the buyer sees the pay and cancel buttons for an unpaid
								// order.
								pay_del_btn_layout.setVisibility(View.VISIBLE);
							} else {
								pay_del_btn_layout.setVisibility(View.GONE);
							}
						} else if ("2".equals(state)) {
							order_state.setText("订单状态：已付款");
							//如果type==1说明是买家查看订单，用户可以退货以及查看退货的状态
							if (type == 1) {
								// Refund codes: 0 none, 1 requested, 2 accepted, -2 rejected, 3
								// waiting for the platform, 4 refunded. Here payTime must be epoch
								// milliseconds, since it is passed to Long.parseLong.
								if(Integer.parseInt(order.get("orderRefund").toString())==0){
									long date = Long.parseLong(order.get("payTime").toString());
									Date payTimeDate = new Date(date);//付款时间
									// Request is offered only while StringToTime.getDays from
									// payment to now is below 3; past that, the refund layout is
									// left as the layout file sets it.
									if (StringToTime.getDays(payTimeDate, new Date()) < 3) {
										request_refund.setVisibility(View.VISIBLE);//显示退款按钮
										cancel_refund.setVisibility(View.GONE);
										refund_btn_layout.setVisibility(View.VISIBLE);
									}
								}else if(Integer.parseInt(order.get("orderRefund").toString())==1){
									// A pending request can be withdrawn only within the same
									// 3-day window, counted from refundDate instead of payTime.
									long date = Long.parseLong(order.get("refundDate").toString());
									Date refundDate= new Date(date);
									if (StringToTime.getDays(refundDate, new Date()) < 3) {
										request_refund.setVisibility(View.GONE);//隐藏退款按钮
										cancel_refund.setVisibility(View.VISIBLE);
										refund_btn_layout.setVisibility(View.VISIBLE);
									}
								}else if(Integer.parseInt(order.get("orderRefund").toString())==2){
									
									tongzhi_layout.setVisibility(View.VISIBLE);
									refund_tongzhi.setText("同意退货申请，等待消费者退货！");
								}else if(Integer.parseInt(order.get("orderRefund").toString())==-2){
									long date = Long.parseLong(order.get("payTime").toString());
									Date payTimeDate = new Date(date);//付款时间
									// After a rejection the buyer may ask again, still bound by
									// the 3-day window from payment.
									if (StringToTime.getDays(payTimeDate, new Date()) < 3) {
										tongzhi_layout.setVisibility(View.VISIBLE);
										refund_tongzhi.setText("商家不同意您的退货申请！");
										request_refund.setVisibility(View.VISIBLE);//退款按钮
										cancel_refund.setVisibility(View.GONE);
										refund_btn_layout.setVisibility(View.VISIBLE);
									}
								}else if(Integer.parseInt(order.get("orderRefund").toString())==3){
									tongzhi_layout.setVisibility(View.VISIBLE);
									refund_tongzhi.setText("等待平台退款");
								}else if(Integer.parseInt(order.get("orderRefund").toString())==4){
									tongzhi_layout.setVisibility(View.VISIBLE);
									refund_tongzhi.setText("已退款！");
								}
							}
						} else if ("3".equals(state)) {
							order_state.setText("订单状态：已取消");
						} else if ("4".equals(state)) {
							order_state.setText("订单状态：已完成");//订单完成！显示评论和退货
							// The value is cast to Number, so an int 1 and a double 1.0 both
							// count. A string value throws ClassCastException, which the outer
							// catch turns into the error toast.
							if(type==1&&((Number)order.get("evaluationState")).doubleValue()==1){
								evaluation_layout.setVisibility(View.VISIBLE);
							}else{
								evaluation_layout.setVisibility(View.GONE);
							}
							// Completed orders run the same refund logic as paid ones, so a buyer
							// can still ask for a return inside the window.
							if (type == 1) {
								if(Integer.parseInt(order.get("orderRefund").toString())==0){
									long date = Long.parseLong(order.get("payTime").toString());
									Date payTimeDate = new Date(date);//付款时间
									if (StringToTime.getDays(payTimeDate, new Date()) < 3) {
										request_refund.setVisibility(View.VISIBLE);//显示退款按钮
										cancel_refund.setVisibility(View.GONE);
										refund_btn_layout.setVisibility(View.VISIBLE);
									}
								}else if(Integer.parseInt(order.get("orderRefund").toString())==1){
									long date = Long.parseLong(order.get("refundDate").toString());
									Date refundDate= new Date(date);
									if (StringToTime.getDays(refundDate, new Date()) < 3) {
										request_refund.setVisibility(View.GONE);//隐藏退款按钮
										cancel_refund.setVisibility(View.VISIBLE);
										refund_btn_layout.setVisibility(View.VISIBLE);
									}
								}else if(Integer.parseInt(order.get("orderRefund").toString())==2){
									
									tongzhi_layout.setVisibility(View.VISIBLE);
									refund_tongzhi.setText("同意退货申请，等待消费者退货！");
								}else if(Integer.parseInt(order.get("orderRefund").toString())==-2){
									long date = Long.parseLong(order.get("payTime").toString());
									Date payTimeDate = new Date(date);//付款时间
									if (StringToTime.getDays(payTimeDate, new Date()) < 3) {
										tongzhi_layout.setVisibility(View.VISIBLE);
										refund_tongzhi.setText("商家不同意您的退货申请！");
										request_refund.setVisibility(View.VISIBLE);//退款按钮
										cancel_refund.setVisibility(View.GONE);
										refund_btn_layout.setVisibility(View.VISIBLE);
									}
								}else if(Integer.parseInt(order.get("orderRefund").toString())==3){
									tongzhi_layout.setVisibility(View.VISIBLE);
									refund_tongzhi.setText("等待平台退款");
								}else if(Integer.parseInt(order.get("orderRefund").toString())==4){
									tongzhi_layout.setVisibility(View.VISIBLE);
									refund_tongzhi.setText("已退款！");
								}
							}
						} else {
							order_state.setText("订单状态：未知");
						}
					} else {
						// A false success flag only shows a short toast; the views keep whatever
						// they showed before.
						myApp.showLongToast("错误");
					}
				} catch (Exception e) {
					myApp.showLongToast(getResources().getString(
							R.string.error_msg));
				}
				break;
			case MsgWhat.CANCEL_ORDER:
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					boolean success = Boolean.parseBoolean(jsonObject.get(
							"success").toString());
					if (success) {
						// On success the screen is popped before the toast; a false flag does
						// nothing visible.
						ManageActivity.pop(OrderDetailActivity.this.getClass());
						myApp.showLongToast("订单取消成功");
					}
				} catch (Exception e) {
					myApp.showLongToast(getResources().getString(
							R.string.error_msg));
				}
				break;
			case MsgWhat.USER_EVALUATION:
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					boolean success = Boolean.parseBoolean(jsonObject.get(
							"success").toString());
					if (success) {
						ManageActivity.pop(OrderDetailActivity.this.getClass());
						myApp.showLongToast("评论成功！");
						// The popup is dismissed after the pop; popupWindow is the one opened in
						// the evaluation case.
						popupWindow.dismiss();
					}
				} catch (Exception e) {
					myApp.showLongToast(getResources().getString(
							R.string.error_msg));
				}
				break;
			case MsgWhat.ORDERREFUND:
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					boolean success = Boolean.parseBoolean(jsonObject.get(
							"success").toString());
					if (success) {
						// The list screen is expected to show the new refund state, since this one
						// is popped.
						ManageActivity.pop(OrderDetailActivity.this.getClass());
						myApp.showLongToast("订单已成功申请退货");
					}
				} catch (Exception e) {
					myApp.showLongToast(getResources().getString(
							R.string.error_msg));
				}
				break;
			case MsgWhat.UPDATEORDERREFUNDSTATE:
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					boolean success = Boolean.parseBoolean(jsonObject.get(
							"success").toString());
					if (success) {
						ManageActivity.pop(OrderDetailActivity.this.getClass());
						myApp.showLongToast("订单取消退货操作");
					}
				} catch (Exception e) {
					myApp.showLongToast(getResources().getString(
							R.string.error_msg));
				}
				break;
			case 1001:
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					boolean success = Boolean.parseBoolean(jsonObject.get(
							"success").toString());
					if (success) {
						// Uses the stored expressNumber rather than the server's reply, and hides
						// the input so no second number can be entered from the phone.
						proexpress.setText("快递单号："+expressNumber);
						add_expressNumber_layout.setVisibility(View.GONE);
						myApp.showLongToast("添加快递单号成功，如需修改请在PC进行操作");
					}
				} catch (Exception e) {
					// Logs the exception under the tag "test" before showing the shared error
					// text.
					Log.v("test", e.toString());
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// KEYCODE_BACK is a static constant read here through the event instance; the method
		// returns false, reporting the key as not consumed.
		if (keyCode == event.KEYCODE_BACK) {
			ManageActivity.pop(this.getClass());
		}
		return false;
	}
}
