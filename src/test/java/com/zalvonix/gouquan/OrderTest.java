/*
 * Exercises the order flow against the server's Store. It covers placing an order from a product
 * page, paying with each method, paging, filtering, refreshing and deleting the order list, and
 * the detail page's cancel, evaluate and refund actions. Helpers write orders straight into the
 * store under its lock with order(), open activities by intent with open(), and follow the
 * activities the app starts with next(). The tests then drive views and wait with StandIn.waitFor
 * for the app's replies. Finally they compare the shown text and toasts with the store's fields.
 */
package com.zalvonix.gouquan;

import static com.zalvonix.gouquan.StandIn.text;
import static com.zalvonix.gouquan.AddressTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalvonix.gouquan.activity.*;
import com.zalvonix.gouquan.common.MyApplication;
import com.zalvonix.gouquan.main.MainTabHostActivity;
import com.zalvonix.gouquan.wxapi.WXPayEntryActivity;

import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import shopserver.Store;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {
	/**
	 * Runs read while holding the store's monitor and returns its value. A lambda that only
	 * assigns still returns the assigned value, which lets tests write fields through it.
	 */
	private static <T> T locked(Function<Store, T> read) throws Exception {
		Store store = StandIn.server().store;
		synchronized (store) {
			return read.apply(store);
		}
	}

	/** The user's order of the data cable (1010) for 10 yuan, made and (unless unpaid or cancelled) paid days ago. */
	private static Store.Order order(Store.User u, String state, int refund, int days) throws Exception {
		return locked(s -> {
			Store.Order o = new Store.Order();
			o.id = s.newId();
			// The trade number is the new id with a 6 in front.
			o.tradeNo = "6" + o.id;
			o.userId = u.id;
			o.shopId = "2001";
			o.proId = "1010";
			o.name = "手机数据线";
			o.proPrice = o.totalPrice = 10.0;
			o.state = state;
			o.refund = refund;
			// Both times lie whole days back; for days 3 that is 3 × 86,400,000 = 259,200,000 ms
			// earlier. Unpaid ("1") and cancelled ("3") orders get payTime 0, and all other states
			// count as paid when made.
			o.time = o.refundDate = System.currentTimeMillis() - days * 24L * 3600 * 1000;
			o.payTime = "1".equals(state) || "3".equals(state) ? 0 : o.time;
			s.orders.add(o);
			return o;
		});
	}

	/** The next activity of the type that this one started (passing over others), opened. */
	private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		// Each poll peeks at the next started intent. An intent of another class is taken off the
		// queue so that the one after it can be looked at. The wait ends when the head has the
		// wanted class, and that intent is then taken and opened.
		StandIn.waitFor(() -> {
			Intent i = shadowOf(from).peekNextStartedActivity();
			if (i != null && !i.getComponent().getClassName().equals(type.getName()))
				shadowOf(from).getNextStartedActivity();
			return i != null && i.getComponent().getClassName().equals(type.getName());
		});
		return open(type, shadowOf(from).getNextStartedActivity());
	}

	private static ProDetailActivity product() throws Exception {
		ProDetailActivity p = open(ProDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ProDetailActivity.class).putExtra("proID", "1010"));
		// The price text reaching "10.0" shows the product has loaded before the submit button is
		// pressed.
		StandIn.waitFor(() -> "10.0".equals(text(p, R.id.price_afterShake)));
		p.findViewById(R.id.submitOrder).performClick();
		return p;
	}

	/** The order detail as the order list opens it, once loaded. */
	private static OrderDetailActivity detail(Store.Order o) throws Exception {
		OrderDetailActivity d = open(OrderDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				OrderDetailActivity.class).putExtra("orderID", o.id).putExtra("pic", "").putExtra("type", 1));
		StandIn.waitFor(() -> o.id.equals(text(d, R.id.orderID)));
		return d;
	}

	private static ListView methods(PayActivity p) throws Exception {
		ListView methods = p.findViewById(R.id.list_pay_type);
		// populateItems creates the method rows once an adapter is set.
		StandIn.waitFor(() -> methods.getAdapter() != null);
		shadowOf(methods).populateItems();
		return methods;
	}

	/** The payment page as the order detail opens it, with method i chosen. */
	private static PayActivity pay(String orderId, String price, int i) throws Exception {
		PayActivity p = open(PayActivity.class, new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
				.putExtra("orderId", orderId).putExtra("orderPrice", price).putExtra("payType", 1));
		// Row i's layout is clicked, not its checkbox. In these tests, row 0 is the balance and
		// rows 1 to 3 are the outside payments.
		methods(p).getChildAt(i).findViewById(R.id.layout_pay_type).performClick();
		return p;
	}

	private static String chosen(PayActivity p) throws Exception {
		String on = "";
		ListView methods = methods(p);
		for (int i = 0; i < methods.getChildCount(); i++)
			on += ((CheckBox) methods.getChildAt(i).findViewById(R.id.ckb_pay_type)).isChecked() ? i : "-";
		return on;
	}

	private static String confirm(PayActivity p) throws Exception {
		// The toast count is read before the click so that only a toast shown after it ends the
		// wait.
		int shown = ShadowToast.shownToastCount();
		p.findViewById(R.id.btn_pay_confirm).performClick();
		StandIn.waitFor(() -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	private static PopupWindow popup(Activity a, int id, int field, String text) {
		a.findViewById(id).performClick();
		// The click's popup is the application's latest, and field is filled before the caller
		// presses the popup's button.
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((TextView) p.getContentView().findViewById(field)).setText(text);
		return p;
	}

	@Test
	public void orderingAProductWithDeliveryOpensItsPayment() throws Exception {
		Store.User u = signIn(0, "李雷|13900000011|西湖区文一路1号");
		SubmitOrderActivity submit = next(product(), SubmitOrderActivity.class);
		submit.findViewById(R.id.shopDelivery).performClick();
		pickAddress(submit, 1, 0);
		submit.findViewById(R.id.btn_pay).performClick();
		PayActivity pay = next(submit, PayActivity.class);
		// The created order is found by the id that the payment page shows in txt_poi_name. It
		// must be unpaid (1), delivered (2) and carry the chosen address and name.
		Store.Order o = locked(s -> s.order(text(pay, R.id.txt_poi_name)));
		assertEquals(u.id + " 1 2 西湖区文一路1号 李雷", o.userId + " " + o.state + " " + o.deliverType + " " + o.address + " " + o.addrName);
		assertEquals("￥10.0", text(pay, R.id.txt_total_price));
	}

	@Test
	public void payingAnUnpaidOrderFromItsDetailByBalance() throws Exception {
		Store.User u = signIn(25);
		Store.Order o = order(u, "1", 0, 0);
		OrderDetailActivity d = detail(o);
		d.findViewById(R.id.pay_order).performClick();
		// Pressing pay closes the detail as it starts the payment page.
		assertTrue(d.isFinishing());
		PayActivity p = next(d, PayActivity.class);
		assertEquals("0---", chosen(p)); // the balance, which covers the price
		assertEquals("付款成功！", confirm(p));
		assertTrue(p.isFinishing());
		// Paying 10 from the balance of 25 leaves 15.0 and marks the order paid (2).
		assertEquals("2 15.0", locked(s -> o.state + " " + u.balance));
	}

	@Test
	public void oneMethodIsChosenAtATimeAndTheBalanceResultCodesShowTheirMessages() throws Exception {
		Store.User u = signIn(0);
		Store.Order unpaid = order(u, "1", 0, 0);
		PayActivity p = pay(unpaid.id, "10.0", 2);
		assertEquals("--2-", chosen(p));
		// Clicking row 0's checkbox moves the single check from row 2 to row 0.
		methods(p).getChildAt(0).findViewById(R.id.ckb_pay_type).performClick();
		assertEquals("0---", chosen(p));
		// Each confirm maps one balance answer to a toast: a zero balance falls short, a price of
		// 1.0 differs from 10.0, a paid order is refused and a cancelled one gives the catch-all
		// message.
		assertEquals("余额不足", confirm(p));
		assertEquals("订单价格不符", confirm(pay(unpaid.id, "1.0", 0)));
		assertEquals("订单已支付", confirm(pay(order(u, "2", 0, 0).id, "10.0", 0)));
		assertEquals("其他错误", confirm(pay(order(u, "3", 0, 0).id, "10.0", 0)));
		assertEquals("1", locked(s -> unpaid.state));
	}

	@Test
	public void eachOutsidePaymentAnswersUnpaidAndTheOrderStaysUnpaid() throws Exception {
		Store.User u = signIn(0);
		Store.Order o = order(u, "1", 0, 0);
		PayActivity ali = pay(o.id, "10.0", 1);
		assertEquals("支付失败", confirm(ali));
		assertFalse(ali.isFinishing());

		PayActivity wx = pay(o.id, "10.0", 2);
		// After the click, the loop below polls for up to 45 s, one waitFor round at a time, for
		// the toast saying the prepay id was not obtained.
		wx.findViewById(R.id.btn_pay_confirm).performClick();
		// its unified order goes to WeChat's own server, which is not served: no prepay id
		for (long end = System.currentTimeMillis() + 45000; System.currentTimeMillis() < end
				&& !"获取微信支付订单失败".equals(ShadowToast.getTextOfLatestToast());)
			StandIn.waitFor(() -> true);
		assertEquals("获取微信支付订单失败", ShadowToast.getTextOfLatestToast());
		assertEquals("wx0000000000000001", MyApplication.getInstance().getPrePoint("wxPayAppId"));
		// so this test sends the payment request WeixinPay would send next; WeChat answers in WXPayEntryActivity
		WXAPIFactory.createWXAPI(wx, "wx0000000000000001").sendReq(new PayReq());
		// WXPayEntryActivity receives the answer, shows the failure toast and finishes, while the
		// payment page stays open.
		assertTrue(next(wx, WXPayEntryActivity.class).isFinishing());
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertFalse(wx.isFinishing());

		PayActivity union = pay(o.id, "10.0", 3);
		int shown = ShadowToast.shownToastCount();
		union.findViewById(R.id.btn_pay_confirm).performClick();
		StandIn.waitFor(union::isFinishing); // the control answers "fail": the page closes, with no message
		assertEquals(shown, ShadowToast.shownToastCount());
		// None of the three methods changed the order's state.
		assertEquals("1", locked(s -> o.state));
	}

	@Test
	public void myOrdersComeTenAPageShowEachStateOpenTheDetailAndDeleteACancelledOne() throws Exception {
		Store.User u = signIn(0);
		// Twelve orders are made in all, so the first page holds ten and the second holds two.
		for (int i = 0; i < 8; i++)
			order(u, "1", 0, 0);
		order(u, "4", 0, 1);
		Store.Order cancelled = order(u, "3", 0, 0), paid = order(u, "2", 0, 0), unpaid = order(u, "1", 0, 0);
		MainTabHostActivity host = Robolectric.buildActivity(MainTabHostActivity.class).setup().get();
		((ViewGroup) host.findViewById(android.R.id.tabs)).getChildAt(2).performClick();
		host.getLocalActivityManager().getCurrentActivity().findViewById(R.id.ll_mine_order).performClick();
		OrderActivity orders = next(host, OrderActivity.class);
		PullToRefreshListView view = orders.findViewById(R.id.orderList);
		ListView list = view.getRefreshableView();
		StandIn.waitFor(() -> list.getCount() == 12); // a header, ten orders, a footer
		// The pull listener comes from the view's private field, so the test can trigger pulls
		// without gestures.
		OnRefreshListener2<ListView> pull = ReflectionHelpers.getField(view, "mOnRefreshListener2");
		pull.onPullUpToRefresh(view);
		// The second page adds the last two orders: 12 + 2 = 14 rows.
		StandIn.waitFor(() -> list.getCount() == 14);
		pull.onPullUpToRefresh(view);
		StandIn.waitFor(() -> "已经是最后一页了~".equals(ShadowToast.getTextOfLatestToast()));
		// A pull past the last page only shows the toast, and the count stays at 14.
		assertEquals(14, list.getCount());
		shadowOf(list).populateItems();
		String[] states = { "未付款", "已付款", "已取消", "已完成" };
		// Rows 1 to 4 show the four orders added last, in reverse order of adding, each with its
		// state's label.
		for (int i = 0; i < 4; i++)
			assertEquals(states[i], text(list.getChildAt(i + 1), R.id.orderState));

		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals(unpaid.id, shadowOf(orders).getNextStartedActivity().getStringExtra("orderID"));
		// A long press on the paid order is not handled. One on the cancelled order is, and it
		// opens a delete confirmation.
		assertFalse(list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, 0));
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(3), 3, 0));
		PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		confirm.getContentView().findViewById(R.id.deletePro).performClick();
		// Confirming takes the row out (14 to 13), closes the popup and removes the order from the
		// store, while the paid order stays.
		StandIn.waitFor(() -> list.getCount() == 13);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(confirm.isShowing());
		assertEquals("null " + paid.id, locked(s -> s.order(cancelled.id) + " " + s.order(paid.id).id));

		orders.findViewById(R.id.select).performClick(); // the state menu: 已付款, whose orders are one page
		ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.catgoryList);
		menu.performItemClick(null, 2, 2);
		// With one paid order, the list holds header, order and footer: 3 rows.
		StandIn.waitFor(() -> list.getCount() == 3);
		pull.onPullUpToRefresh(view);
		StandIn.waitFor(() -> "已经是最后一页了~".equals(ShadowToast.getTextOfLatestToast()));
		shadowOf(list).populateItems();
		assertEquals("3 已付款", list.getCount() + " " + text(list.getChildAt(1), R.id.orderState));

		view.setRefreshing(false); // pulled down with the orders shown
		pull.onPullDownToRefresh(view);
		shadowOf(list).populateItems(); // laid out while they reload, it shows no order left to tap
		assertNull(list.getChildAt(1).findViewById(R.id.orderID));
		// The wait needs both the reloaded count and the end of the refresh.
		StandIn.waitFor(() -> list.getCount() == 3 && !view.isRefreshing());
		shadowOf(list).populateItems();
		ReflectionHelpers.callInstanceMethod(orders, "onStart"); // back from an order's detail
		shadowOf(list).populateItems();
		// Reloading through onStart likewise shows no order until it ends.
		assertNull(list.getChildAt(1).findViewById(R.id.orderID));
		StandIn.waitFor(() -> list.getCount() == 3);
		locked(s -> paid.picture = null); // a reply the app cannot read: the pull still ends
		int shown = ShadowToast.shownToastCount();
		view.setRefreshing(false);
		pull.onPullDownToRefresh(view);
		// The pull ends with a toast instead of staying in its refreshing state.
		StandIn.waitFor(() -> ShadowToast.shownToastCount() > shown);
		assertFalse(view.isRefreshing());
	}

	@Test
	public void theDetailShowsAnUnpaidDeliveryOrderOpensTheCourierPageAndCancelsIt() throws Exception {
		Store.Order o = order(signIn(0), "1", 0, 0);
		locked(s -> {
			o.deliverType = "2";
			o.address = "西湖区文一路1号";
			o.addrName = "李雷";
			// The lambda ends with an assignment so that locked has a value to return.
			return o.addrPhone = "13900000011";
		});
		OrderDetailActivity d = detail(o);
		assertEquals("配送地址： 西湖区文一路1号", text(d, R.id.address));
		assertEquals("订单状态：未付款", text(d, R.id.order_state));
		// An unpaid order shows the pay and cancel buttons.
		assertEquals(View.VISIBLE, d.findViewById(R.id.pay_del_btn_layout).getVisibility());

		d.findViewById(R.id.order_express_check).performClick();
		MyWebActivity courier = next(d, MyWebActivity.class);
		assertEquals("快递查询", text(courier, R.id.myweb_title));
		assertEquals("https://m.kuaidi100.com/all/ems.htm",
				shadowOf((WebView) courier.findViewById(R.id.myweb_webView)).getLastLoadedUrl());

		// Cancelling closes the detail and sets the order's state to 3.
		d.findViewById(R.id.del_order).performClick();
		StandIn.waitFor(d::isFinishing);
		assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
		assertEquals("3", locked(s -> o.state));
	}

	@Test
	public void evaluatingAFinishedOrder() throws Exception {
		Store.Order o = order(signIn(0), "4", 0, 1);
		locked(s -> o.evaluationState = 1); // not yet evaluated, sent as a whole number
		OrderDetailActivity d = detail(o);
		assertEquals(View.VISIBLE, d.findViewById(R.id.evaluation_layout).getVisibility());
		// The text is typed with spaces around it, but the store keeps it without them, and
		// evaluationState becomes 2.0.
		PopupWindow form = popup(d, R.id.evaluation, R.id.content, " 充电很快 ");
		form.getContentView().findViewById(R.id.evaluation_btn).performClick();
		StandIn.waitFor(d::isFinishing);
		assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isShowing());
		assertEquals("2.0 充电很快",
				locked(s -> o.evaluationState + " " + s.evaluations.get(s.evaluations.size() - 1).content));
	}

	@Test
	public void askingARefundAndWithdrawingIt() throws Exception {
		Store.Order o = order(signIn(0), "2", 0, 0);
		OrderDetailActivity d = detail(o);
		assertEquals(View.VISIBLE, d.findViewById(R.id.refund_btn_layout).getVisibility());
		// The typed reason goes with the request, and the order's refund becomes 1.
		popup(d, R.id.request_refund, R.id.orderRefundReason, "接口不匹配").getContentView()
				.findViewById(R.id.request_refund_order_btn).performClick();
		StandIn.waitFor(d::isFinishing);
		assertEquals("订单已成功申请退货", ShadowToast.getTextOfLatestToast());
		assertEquals("1 接口不匹配", locked(s -> o.refund + " " + o.refundReason));

		OrderDetailActivity again = detail(o);
		// With a refund asked, the request button is gone, and withdrawing sets refund back to 0.
		assertEquals(View.GONE, again.findViewById(R.id.request_refund).getVisibility());
		again.findViewById(R.id.cancel_refund).performClick();
		StandIn.waitFor(again::isFinishing);
		assertEquals("订单取消退货操作", ShadowToast.getTextOfLatestToast());
		assertEquals(0, (int) locked(s -> o.refund));
	}

	@Test
	public void theDetailFollowsTheRefundStateAndItsThreeDays() throws Exception {
		Store.User u = signIn(0);
		String[] notices = { "同意退货申请，等待消费者退货！", "商家不同意您的退货申请！", "等待平台退款", "已退款！" };
		int[] refunds = { 2, -2, 3, 4 };
		// Orders alternate between paid (2) and finished (4). Each refund code shows its notice,
		// and only the refused one (-2) keeps the refund buttons.
		for (int i = 0; i < 4; i++) {
			OrderDetailActivity d = detail(order(u, i % 2 == 0 ? "2" : "4", refunds[i], 0));
			assertEquals(notices[i], text(d, R.id.refund_tongzhi));
			assertEquals(refunds[i] == -2 ? View.VISIBLE : View.GONE, d.findViewById(R.id.refund_btn_layout).getVisibility());
		}
		// A paid order from three days ago no longer offers a refund.
		assertEquals(View.GONE, detail(order(u, "2", 0, 3)).findViewById(R.id.refund_btn_layout).getVisibility());
		Store.Order evaluated = order(u, "4", 0, 0);
		// An evaluationState of 2.0 hides the evaluation buttons.
		locked(s -> evaluated.evaluationState = 2.0);
		assertEquals(View.GONE, detail(evaluated).findViewById(R.id.evaluation_layout).getVisibility());
	}

	@Test
	public void anUnpaidOrderForTheProductBlocksAnotherAndDeliveryNeedsAnAddress() throws Exception {
		Store.User u = signIn(0);
		Store.Order standing = order(u, "1", 0, 0);
		ProDetailActivity product = product();
		// While an unpaid order for product 1010 stands, submitting only shows this toast and
		// starts nothing.
		StandIn.waitFor(() -> "该商品您有未支付的订单，暂不能提交订单！".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(product).getNextStartedActivity());

		locked(s -> standing.state = "3");
		SubmitOrderActivity submit = submitOrder(u.id);
		submit.findViewById(R.id.shopDelivery).performClick();
		// Delivery with no chosen address is refused with a toast, and nothing starts.
		submit.findViewById(R.id.btn_pay).performClick();
		assertEquals("请选择配送地址", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(submit).getNextStartedActivity());
		submit.findViewById(R.id.bySelf).performClick(); // fetched at the shop: no address needed
		submit.findViewById(R.id.btn_pay).performClick();
		PayActivity pay = next(submit, PayActivity.class);
		// Fetching at the shop gives the order deliverType 1.
		assertEquals("1", locked(s -> s.order(text(pay, R.id.txt_poi_name)).deliverType));
	}
}
