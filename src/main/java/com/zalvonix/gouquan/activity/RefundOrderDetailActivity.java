/*
 * Lets a shop owner review one order and act on its refund request. The order ID and the image
 * file name arrive as the extras "orderID" and "pic". onStart fetches the order each time the
 * screen becomes visible, and the handler hd fills every field and shows only the buttons valid
 * for the current orderRefund code. Each button sends a new refund code through
 * updateOrderRefundState, and a successful reply closes the screen via ManageActivity.pop. Network
 * calls run on plain threads and return the raw JSON to hd in a Bundle under "jsonMsg".
 */
package com.zalvonix.gouquan.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家查看退货订单详情，处理退货申请
 */
public class RefundOrderDetailActivity extends Activity implements View.OnClickListener {
	private MyApplication myApp;
	private Intent intent;
	/**
	 * The order ID used both for the fetch and for every refund update.
	 */
	private String oID = "";
	/**
	 * The image file name under pictureUpload; an empty string shows the pro_loader placeholder
	 * instead.
	 */
	private String pic = "";
	// 控件
	private ImageView back;// 返回
	private ImageView proImage;// 商品图片
	private TextView orderName;// 标题
	private TextView orderID;// 订单号
	private TextView order_trade_No;// 交易号
	private TextView orderTime;// 下单时间
	private TextView address;// 收货地址
	private TextView phone_name;// 收货人的姓名和电话
	private TextView proPrice;// 商品价格
	private TextView proexpress;// 快递单号
	private TextView order_state;// 订单状态
	private TextView order_pay_Time;// 付款日期
	private TextView order_type;// 配送方式
	private TextView procolor;// 颜色
	private TextView prosize;// 尺寸
	private TextView refund_tongzhi;// 退货状态
	private TextView refundReason;// 退货原因和申请时间
	private Button tongyi_refund;// 同意退货
	private Button cancel_refund;// 拒绝退货
	private Button tongyi_refund_pay;// 收到退货，同意退款
	private LinearLayout refund_layout;// 退货信息布局
	private LinearLayout shang_refund_btn_layout;// 同意/拒绝退货按钮布局
	private LinearLayout refundPay;// 同意退款按钮布局

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ManageActivity.push(this);
		myApp = MyApplication.getInstance();
		intent = getIntent();
		oID = intent.getStringExtra("orderID");
		pic = intent.getStringExtra("pic");
		setContentView(R.layout.refund_order_detail_layout);
		init();
	}

	/**
	 * Fetching in onStart rather than onCreate reloads the order whenever the activity comes back
	 * to the foreground.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		viewOrder(oID);
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		proImage = (ImageView) findViewById(R.id.proImage);
		orderName = (TextView) findViewById(R.id.orderName);
		orderID = (TextView) findViewById(R.id.orderID);
		order_trade_No = (TextView) findViewById(R.id.order_trade_No);
		orderTime = (TextView) findViewById(R.id.orderTime);
		address = (TextView) findViewById(R.id.address);
		phone_name = (TextView) findViewById(R.id.phone_name);
		proPrice = (TextView) findViewById(R.id.proPrice);
		proexpress = (TextView) findViewById(R.id.order_express_No);
		order_state = (TextView) findViewById(R.id.order_state);
		order_pay_Time = (TextView) findViewById(R.id.order_pay_Time);
		order_type = (TextView) findViewById(R.id.order_type);
		procolor = (TextView) findViewById(R.id.proColor);
		prosize = (TextView) findViewById(R.id.proSize);
		refund_tongzhi = (TextView) findViewById(R.id.refund_tongzhi);
		refundReason = (TextView) findViewById(R.id.orderRefundReason);
		tongyi_refund = (Button) findViewById(R.id.tongyi_refund);
		cancel_refund = (Button) findViewById(R.id.cancel_refund);
		tongyi_refund_pay = (Button) findViewById(R.id.tongyi_refund_pay);
		refund_layout = (LinearLayout) findViewById(R.id.refund_layout);
		shang_refund_btn_layout = (LinearLayout) findViewById(R.id.shang_refund_btn_layout);
		refundPay = (LinearLayout) findViewById(R.id.refundPay);
		back.setOnClickListener(this);
		tongyi_refund.setOnClickListener(this);
		cancel_refund.setOnClickListener(this);
		tongyi_refund_pay.setOnClickListener(this);
	}

	// 查看订单
	private void viewOrder(final String orderID) {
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

	// 修改退货状态：2 同意退货，-2 拒绝退货，3 收到退货等待平台退款
	private void updateOrderRefundState(final String orderID, final int orderRefund) {
		// If a put fails, the update is still posted with whatever keys were set.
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
		case R.id.back:// 返回
			ManageActivity.pop(this.getClass());
			break;
		case R.id.tongyi_refund:// 同意退货
			updateOrderRefundState(oID, 2);
			break;
		case R.id.cancel_refund:// 拒绝退货
			updateOrderRefundState(oID, -2);
			break;
		case R.id.tongyi_refund_pay:// 收到退货，同意退款
			updateOrderRefundState(oID, 3);
			break;
		default:
			break;
		}
	}

	private Handler hd = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String jsonStr = msg.getData().getString("jsonMsg");
			switch (msg.what) {
			case MsgWhat.VIEW_ORDER:
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					if (Boolean.parseBoolean(jsonObject.get("success").toString())) {
						JSONObject order = jsonObject.getJSONObject("order");
						// If getBitmap returns a bitmap, it is shown at once. A null result starts
						// the asynchronous download, whose task was built with proImage as its
						// target.
						if ("".equals(pic)) {
							proImage.setImageResource(R.drawable.pro_loader);
						} else {
							DownLoadImage dlImgae = new DownLoadImage(
									RefundOrderDetailActivity.this, proImage, 2);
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
						orderTime.setText(order.get("orderTime").toString());
						proPrice.setText("￥"
								+ order.get("orderTotalPrice").toString());
						String size = order.get("proSize").toString();
						String color = order.get("proColor").toString();
						// Size and colour are blanked when empty, when they are the literal
						// "null", or when longer than six characters. For example, "XL" is shown
						// and "null" shows nothing.
						if (size.equals("") || size.equals("null") || size.length() > 6) {
							prosize.setText("");
						} else {
							prosize.setText(size);
						}
						if (color.equals("") || color.equals("null") || color.length() > 6) {
							procolor.setText("");
						} else {
							procolor.setText(color);
						}
						// An orderDeliverType of "1" means pickup with no delivery details.
						// Otherwise the address, name and phone come from the top-level response
						// object, not from order.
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
						String payTime = order.get("payTime").toString();
						// Both "null" and "" count as unset for payTime and expressNumber, because
						// toString on a JSON null yields "null".
						if ("null".equals(payTime) || "".equals(payTime)) {
							order_pay_Time.setText("付款时间：尚未付款");
						} else {
							order_pay_Time.setText("付款时间：" + StringToTime.getDateTime(payTime));
						}
						String express = order.get("expressNumber").toString();
						if ("null".equals(express) || "".equals(express)) {
							proexpress.setText("快递单号：尚未录入");
						} else {
							proexpress.setText("快递单号：" + express);
						}
						// orderState codes 1 to 4 map to unpaid, paid, cancelled and completed;
						// any other value shows unknown.
						String state = order.get("orderState").toString();
						if ("1".equals(state)) {
							order_state.setText("订单状态：未付款");
						} else if ("2".equals(state)) {
							order_state.setText("订单状态：已付款");
						} else if ("3".equals(state)) {
							order_state.setText("订单状态：已取消");
						} else if ("4".equals(state)) {
							order_state.setText("订单状态：已完成");
						} else {
							order_state.setText("订单状态：未知");
						}
						// 退货原因和申请时间
						String reason = order.optString("refundReason");
						String refundDate = order.optString("refundDate");
						if ("null".equals(reason)) {
							reason = "";
						}
						if ("null".equals(refundDate) || "".equals(refundDate)) {
							refundReason.setText("退货原因：" + reason);
						} else {
							refundReason.setText("退货原因：" + reason + "\n申请时间："
									+ StringToTime.getDateTime(refundDate));
						}
						// 根据退货状态显示商家可做的操作
						int orderRefund = Integer.parseInt(order.get("orderRefund").toString());
						refund_layout.setVisibility(orderRefund == 0 ? View.GONE : View.VISIBLE);
						shang_refund_btn_layout.setVisibility(View.GONE);
						refundPay.setVisibility(View.GONE);
						if (orderRefund == 1) {
							refund_tongzhi.setText("买家申请退货，请处理！");
							shang_refund_btn_layout.setVisibility(View.VISIBLE);
						} else if (orderRefund == 2) {
							refund_tongzhi.setText("已同意退货，收到退货后请确认退款");
							refundPay.setVisibility(View.VISIBLE);
						} else if (orderRefund == -2) {
							refund_tongzhi.setText("已拒绝退货申请");
						} else if (orderRefund == 3) {
							refund_tongzhi.setText("等待平台退款");
						} else if (orderRefund == 4) {
							refund_tongzhi.setText("已退款！");
						}
					} else {
						myApp.showLongToast("错误");
					}
				} catch (Exception e) {
					myApp.showLongToast(getResources().getString(
							R.string.error_msg));
				}
				break;
			case MsgWhat.UPDATEORDERREFUNDSTATE:
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					if (Boolean.parseBoolean(jsonObject.get("success").toString())) {
						myApp.showLongToast("退货状态已更新");
						// After a successful update the screen closes rather than reloading, so
						// the next visit shows the new state.
						ManageActivity.pop(RefundOrderDetailActivity.this.getClass());
					} else {
						myApp.showLongToast("错误");
					}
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ManageActivity.pop(this.getClass());
		}
		return false;
	}
}
