package com.zalvonix.gouquan;

import static com.zalvonix.gouquan.StandIn.store;
import static com.zalvonix.gouquan.StandIn.text;
import static com.zalvonix.gouquan.ShopHelp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvonix.gouquan.activity.*;
import com.zalvonix.gouquan.common.MyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import shopserver.ShopServer;
import shopserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	/**
	 * JUnit makes a new instance for each test, so each test has its own merchant and shop.
	 */
	private final Store.User merchant = login("2");
	private final Store.Shop shop = store().shopOf(merchant.id);

	/**
	 * Reaches the shop centre through the user-centre tab, then waits until the server's answer
	 * has filled in the shop name.
	 */
	private ShopCenterActivity centre() throws Exception {
		ShopCenterActivity centre = start(ShopCenterActivity.class, fromCentre(R.id.ll_enter_shang));
		StandIn.waitFor(() -> text(centre, R.id.shopName).equals(shop.name));
		return centre;
	}

	/**
	 * Adds an order of the merchant's shop: price 10, commission 1.5, with the given state and
	 * refund code, and all its times set to now.
	 */
	private Store.Order order(String state, int refund) {
		synchronized (store()) {
			Store.Order o = new Store.Order();
			o.id = store().newId();
			o.tradeNo = "7" + o.id;
			o.userId = merchant.id;
			o.shopId = shop.id;
			o.proId = "0";
			o.name = "T8货";
			o.totalPrice = 10;
			o.tiCheng = 1.5;
			o.state = state;
			o.refund = refund;
			o.refundReason = "不合适";
			o.time = o.payTime = o.refundDate = System.currentTimeMillis();
			store().orders.add(o);
			return o;
		}
	}

	/**
	 * Adds a product of the shop with the high price 20, the type "302" and one picture, using the
	 * name for all its texts.
	 */
	private Store.Product product(String name) {
		synchronized (store()) {
			Store.Product p = new Store.Product();
			p.id = store().newId();
			p.shopId = shop.id;
			p.name = p.content = p.propaganda = name;
			p.high = 20;
			p.typeId = "302";
			p.pictures.add("pic1003");
			store().products.add(p);
			return p;
		}
	}

	@Test
	public void theShopCentreShowsTheShopAndCompletesAPickupByTradeNumber() throws Exception {
		Store.Order paid = order("2", 0), unpaid = order("1", 0);
		product("T8甲");
		ShopCenterActivity centre = centre();
		// One product, and a total of 10.0 where two orders of 10 exist, so the unpaid order is
		// not counted.
		assertEquals("1 10.0元", text(centre, R.id.proCount) + " " + text(centre, R.id.totalSaleMoney));
		tap(centre, R.id.ll_commit_order);
		View pickup = popup().getContentView();
		// The unpaid order goes first, so the popup must still be open for the second try.
		for (Store.Order o : new Store.Order[] { unpaid, paid }) {
			((EditText) pickup.findViewById(R.id.orderTradeNo)).setText(" " + o.tradeNo);
			pickup.findViewById(R.id.commit_order_btn).performClick();
			assertEquals(o == paid ? "交易号正确，已成功提货 完成交易！" : "该交易号不符合提货要求！", toast());
			// A refused number keeps the popup showing; a completed pickup closes it.
			assertEquals(o == unpaid, popup().isShowing());
		}
		// A pickup moves a paid order from "2" to "4" and leaves the unpaid one at "1".
		assertEquals("4", paid.state);
		assertEquals("1", unpaid.state);
	}

	/** Takes a picture with the button (camera or gallery), the picker answering picked, and crops it. */
	private static void picture(UploadProActivity up, int button, Intent picked) {
		tap(up, button);
		// Answers the first picker with the given intent; the camera button is answered with null
		// data.
		shadowOf(up).receiveResult(shadowOf(up).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
		// The screen must then ask for a crop, which is answered with an 8 by 8 bitmap under
		// "data".
		Intent crop = shadowOf(up).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		shadowOf(up).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
	}

	/** Fills the form's text fields and picks the category 女装 › 连衣裙 › 碎花连衣裙. */
	private static void fill(UploadProActivity up, String low) {
		// Ids and values are paired by index; only the low price varies between callers.
		int[] ids = { R.id.proName, R.id.pro_lowPrice, R.id.pro_highPrice, R.id.proTiCheng, R.id.proContent, R.id.proPropaganda };
		String[] values = { "T8丙", low, "20", "2", "雪纺", "春" };
		for (int i = 0; i < ids.length; i++)
			type(up, ids[i], values[i]);
		tap(up, R.id.chooseProType);
		for (int list : new int[] { R.id.typeList1, R.id.typeList2, R.id.typeList3 })
			((ListView) popup().getContentView().findViewById(list)).performItemClick(null, list == R.id.typeList1 ? 2 : 0, 0);
		popup().getContentView().findViewById(R.id.confirm).performClick();
	}

	@Test
	public void aProductIsUploadedWithPicturesCategoryRatioTimeSizesAndColours() throws Exception {
		// The upload form's lists come from the app's start-up fetch, so the test waits until they
		// are loaded.
		StandIn.waitFor(() -> !MyApplication.protypeList.isEmpty() && !MyApplication.proAttListcolor.isEmpty());
		UploadProActivity up = open(centre(), R.id.ll_upload_pro, UploadProActivity.class);
		fill(up, "10");
		assertEquals("碎花连衣裙", text(up, R.id.chooseProType));
		tap(up, R.id.chooseProBiLi);
		((ListView) popup().getContentView().findViewById(R.id.typeBiLi)).performItemClick(null, 4, 4);
		popup().getContentView().findViewById(R.id.okBL).performClick();
		tap(up, R.id.chooseParticipateTime);
		((DatePicker) popup().getContentView().findViewById(R.id.time)).updateDate(2030, 0, 15);
		popup().getContentView().findViewById(R.id.okTime).performClick();
		// Item 1 of both the size grid and the colour grid is chosen, which gives the two
		// attributes asserted below.
		for (int grid : new int[] { R.id.upload_chicun_gridView, R.id.upload_color_gridView }) {
			GridView g = up.findViewById(grid);
			g.performItemClick(g.getAdapter().getView(1, null, g), 1, 1);
		}
		picture(up, R.id.paizhao, null);
		picture(up, R.id.xiangce, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		// Two pictures taken, with the first one showing.
		assertEquals("1/2", text(up, R.id.uploadpro_image_tag));
		tap(up, R.id.submit);
		assertEquals("上传成功,您需要在电脑上进行商品详情编辑", toast());
		Store.Product p = store().products.get(0);
		assertEquals(Arrays.asList(shop.id, "T8丙", "30101", "2030-01-15"), Arrays.asList(p.shopId, p.name, p.typeId, p.participateDate));
		assertEquals("10.0 0.25 [0012, 0022] 2", p.low + " " + (float) p.percentage + " " + p.attributes + " " + p.pictures.size());
	}

	@Test
	public void theUploadRefusesAMissingFieldALowPriceNotBelowTheHighOneAndNoPicture() throws Exception {
		StandIn.waitFor(() -> !MyApplication.protypeList.isEmpty());
		UploadProActivity up = start(UploadProActivity.class, new Intent().putExtra("shopID", shop.id).putExtra("type", 1));
		fill(up, "20");
		// Both an empty and a lone "." low price count as missing, a low price equal to the high
		// price of 20 is refused, and a valid 10 gets as far as the missing picture.
		String[][] cases = { { "", "信息未完善！" }, { ".", "信息未完善！" }, { "20", "最高价不能低于或等于最低价" }, { "10", "请选择商品图片！" } };
		for (String[] c : cases) {
			type(up, R.id.pro_lowPrice, c[0]);
			tap(up, R.id.submit);
			assertEquals(c[1], toast());
		}
		// None of the refused submits reached the store.
		assertEquals(0, store().products.stream().filter(p -> p.shopId.equals(shop.id)).count());
	}

	@Test
	public void myProductsDeleteOnALongPressAndOpenTheEditWhichSavesTheChanges() throws Exception {
		Store.Product kept = product("T8甲"), gone = product("T8乙");
		synchronized (store()) {
			// These fields are set under the lock so the edit below can be checked for keeping
			// them.
			kept.percentage = 0.25;
			kept.participateDate = "2030-01-15";
			kept.attributes.add("0012");
		}
		ShopProActivity mine = open(centre(), R.id.ll_checkUpload_Pro, ShopProActivity.class);
		PullToRefreshListView list = mine.findViewById(R.id.proList);
		StandIn.waitFor(() -> rows(list) == 2);
		ListView l = list.getRefreshableView();
		// Row 1 is passed with position 2, as the list counts it with its header.
		assertTrue(l.getOnItemLongClickListener().onItemLongClick(l, row(list, 1), 2, 0)); // consumed: no edit opens
		popup().getContentView().findViewById(R.id.deletePro).performClick();
		assertEquals("删除成功！", toast());
		// The deleted product is gone from the store as well as from the list.
		assertNull(store().product(gone.id));
		assertEquals(1, rows(list));

		click(list, 0);
		UploadProActivity edit = start(UploadProActivity.class, next(mine));
		// The edit screen loads the product from the server, and it also needs the category lists,
		// so the test waits for both.
		StandIn.waitFor(() -> text(edit, R.id.proName).equals("T8甲") && !MyApplication.protypeList.isEmpty());
		type(edit, R.id.proName, "T8丁");
		tap(edit, R.id.submit);
		assertEquals("修改成功", toast());
		// Only the name changed; type, pictures, ratio, date and attributes survive the save
		// untouched.
		assertEquals(Arrays.asList("T8丁", "302", "[pic1003]", "0.25 2030-01-15 [0012]"), Arrays.asList(kept.name, kept.typeId,
				"" + kept.pictures, kept.percentage + " " + kept.participateDate + " " + kept.attributes));
	}

	@Test
	public void theShopsOrdersOpenTheirDetailWhereTheCourierNumberIsEntered() throws Exception {
		Store.Order o = order("2", 0);
		ShopOrderActivity orders = open(centre(), R.id.ll_mine_order, ShopOrderActivity.class);
		PullToRefreshListView list = orders.findViewById(R.id.orderList);
		StandIn.waitFor(() -> rows(list) == 1);
		click(list, 0);
		OrderDetailActivity detail = start(OrderDetailActivity.class, next(orders));
		StandIn.waitFor(() -> text(detail, R.id.order_state).equals("订单状态：已付款"));
		// The space and the "&" check that the number reaches the store exactly as typed.
		type(detail, R.id.add_expressNumber_editText, "SF 1&2");
		tap(detail, R.id.add_expressNumber);
		assertEquals("添加快递单号成功，如需修改请在PC进行操作", toast());
		assertEquals("SF 1&2", o.expressNumber);
		// Once a number is set, the entry row is hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.add_expressNumber_layout).getVisibility());
	}

	@Test
	public void theShopsListsEndAPullDownWhenTheServerIsDownAndShowTheirRowsOnTheNext() throws Exception {
		// A refused refund (-2) on a paid order, so one row should show in each of the three
		// lists.
		order("2", -2);
		product("T8甲");
		Intent in = new Intent().putExtra("shopID", shop.id).putExtra("type", "2");
		// All three screens take the same extras and are checked the same way.
		Activity[] screens = { start(ShopOrderActivity.class, in), start(RefundOrderActivity.class, in), start(ShopProActivity.class, in) };
		int[] lists = { R.id.orderList, R.id.orderList, R.id.proList };
		for (int i = 0; i < lists.length; i++) {
			PullToRefreshListView list = screens[i].findViewById(lists[i]);
			StandIn.waitFor(() -> rows(list) == 1);
			StandIn.offline(() -> { // the server is out of reach
				HomeListsTest.pull(list, false);
				// Offline, a pull must end its refresh and leave the list empty rather than keep
				// spinning.
				StandIn.waitFor(() -> rows(list) == 0 && !list.isRefreshing());
			});
			// Back online, the same pull shows the row again.
			HomeListsTest.pull(list, false);
			StandIn.waitFor(() -> rows(list) == 1 && !list.isRefreshing());
		}
	}

	/**
	 * Opens the refund detail and waits until the server's state has filled in the notice.
	 */
	private static RefundOrderDetailActivity refund(Intent intent, String notice) throws Exception {
		RefundOrderDetailActivity detail = start(RefundOrderDetailActivity.class, intent);
		StandIn.waitFor(() -> text(detail, R.id.refund_tongzhi).equals(notice));
		return detail;
	}

	@Test
	public void aRefundIsAgreedFromTheRefundListThenRefundedOrElseRefused() throws Exception {
		// Two orders with an open refund request and one with none, so the refund list shows two
		// rows.
		Store.Order asked = order("2", 1), refused = order("4", 1);
		order("2", 0);
		RefundOrderActivity refunds = open(centre(), R.id.ll_mine_refund_order, RefundOrderActivity.class);
		PullToRefreshListView list = refunds.findViewById(R.id.orderList);
		StandIn.waitFor(() -> rows(list) == 2);
		// Row 1 is the order whose request is agreed, as the checks on asked.refund below show.
		click(list, 1);
		Intent intent = next(refunds);
		RefundOrderDetailActivity detail = refund(intent, "买家申请退货，请处理！");
		assertTrue(text(detail, R.id.orderRefundReason).startsWith("退货原因：不合适\n申请时间："));
		assertEquals(View.GONE, detail.findViewById(R.id.refundPay).getVisibility());
		String[][] steps = { { "已同意退货，收到退货后请确认退款", "2" }, { "等待平台退款", "3" } };
		for (String[] step : steps) {
			// The agree button moves the refund code from 1 to 2, then the pay button moves it
			// from 2 to 3.
			tap(detail, step[1].equals("2") ? R.id.tongyi_refund : R.id.tongyi_refund_pay);
			assertEquals("退货状态已更新", toast());
			assertEquals(step[1], "" + asked.refund);
			// The detail is opened again from the same intent, so it shows the state the server
			// now holds.
			detail = refund(intent, step[0]);
			assertEquals(View.GONE, detail.findViewById(R.id.shang_refund_btn_layout).getVisibility());
			// The pay button is shown only while the code is 2.
			assertEquals(step[1].equals("2"), detail.findViewById(R.id.refundPay).getVisibility() == View.VISIBLE);
		}
		// putExtra replaces the order id in the same intent, so the detail now shows the second
		// order.
		detail = refund(intent.putExtra("orderID", refused.id), "买家申请退货，请处理！");
		tap(detail, R.id.cancel_refund);
		assertEquals("退货状态已更新", toast());
		refund(intent, "已拒绝退货申请");
		// Refusing sets the refund code to -2.
		assertEquals(-2, refused.refund);
	}

	@Test
	public void theWithdrawalAccountIsSetWithTheTextedCodeAndShownMasked() throws Exception {
		TiXianActivity tixian = open(centre(), R.id.ll_draw_order, TiXianActivity.class);
		PayAccountActivity account = open(tixian, R.id.ll_tixian_account, PayAccountActivity.class);
		// Submitting with empty fields is refused before any code is asked for.
		tap(account, R.id.set);
		assertEquals("请完善提现账号信息!", toast());
		type(account, R.id.payAccount, "6222020200001234");
		type(account, R.id.payUserName, "王小明");
		((android.widget.Spinner) account.findViewById(R.id.accountType)).setSelection(2);
		tap(account, R.id.getVerifyCode);
		// The screen holds the code it asked for in msgCode, which is filled once the reply comes
		// in.
		StandIn.waitFor(() -> !"".equals(ReflectionHelpers.getField(account, "msgCode")));
		// The store keeps the texted code under the merchant's account; a wrong code is refused
		// first.
		for (String code : new String[] { "x", store().checkCodes.get(merchant.account) }) {
			type(account, R.id.verifyCode, code);
			tap(account, R.id.set);
			assertEquals(code.equals("x") ? "验证码输入错误" : "设置成功", toast());
		}
		assertEquals("银行卡账户,王小明,6222020200001234", merchant.drawType + "," + merchant.drawName + "," + merchant.drawAccount);
		PayAccountActivity again = open(tixian, R.id.ll_tixian_account, PayAccountActivity.class);
		// A 16-digit account shows its first 3 and last 4 digits with stars between, and "王小明"
		// shows as "**明".
		StandIn.waitFor(() -> text(again, R.id.payAccount).equals("622*********1234"));
		assertEquals("**明", text(again, R.id.payUserName));
		assertEquals(2, ((android.widget.Spinner) again.findViewById(R.id.accountType)).getSelectedItemPosition());
		((android.widget.Spinner) again.findViewById(R.id.accountType)).setSelection(0); // the type alone changes
		tap(again, R.id.getVerifyCode);
		StandIn.waitFor(() -> !"".equals(ReflectionHelpers.getField(again, "msgCode")));
		type(again, R.id.verifyCode, store().checkCodes.get(merchant.account));
		tap(again, R.id.set);
		assertEquals("设置成功", toast());
		// The name and account stay as stored although the fields show masked text, so the masked
		// text is not what gets saved.
		assertEquals("支付宝账户,王小明,6222020200001234", merchant.drawType + "," + merchant.drawName + "," + merchant.drawAccount);
	}

	@Test
	public void completedOrdersAreWithdrawnOnlyWithAnAccountAndShowInTheRecord() throws Exception {
		// Two completed orders can be withdrawn; the paid one stays out of the list.
		Store.Order a = order("4", 0), b = order("4", 0);
		order("2", 0);
		a.tiCheng = 2;
		// on returns the handler it replaces, so the real handlers are kept here and put back
		// after the loop.
		ShopServer.Endpoint orders = StandIn.server().on("checkDrawOrder.do", null);
		ShopServer.Endpoint submit = StandIn.server().on("submitDrawRequest.do", null);
		StandIn.server().on("checkDrawOrder.do", r -> { // a's whole commission written as a whole number
			JSONObject answer = (JSONObject) orders.answer(r);
			answer.getJSONArray("orderList").getJSONObject(0).put("proTiCheng", 2);
			return answer;
		});
		List<Object> sent = new ArrayList<Object>();
		// Records what the app sends as drawOrder, then answers as the real handler does.
		StandIn.server().on("submitDrawRequest.do", r -> {
			sent.add(r.params.get("drawOrder"));
			return submit.answer(r);
		});
		TiXianActivity tixian = open(centre(), R.id.ll_draw_order, TiXianActivity.class);
		for (int i = 0; i < 2; i++) {
			RequestTiXianActivity request = open(tixian, R.id.ll_order_tixian, RequestTiXianActivity.class);
			PullToRefreshListView list = request.findViewById(R.id.txOrder);
			StandIn.waitFor(() -> rows(list) == 2);
			tap(request, R.id.allSelect);
			tap(request, R.id.requestTX);
			// The first try has no withdrawal account and is refused; the loop then sets one in
			// the store and reopens the screen.
			assertEquals(i == 0 ? "请先设置支付账号!" : "申请成功，请等待平台审批", toast());
			merchant.drawAccount = "wang@example.com";
		}
		StandIn.server().on("checkDrawOrder.do", orders);
		StandIn.server().on("submitDrawRequest.do", submit);
		// Only the successful second submit reaches the server, so the first entry is that
		// submit's orders.
		assertEquals(2, ((JSONArray) sent.get(0)).length()); // the chosen orders as an array, not as text
		assertTrue(a.drawn && b.drawn);
		TiXianRecordActivity record = open(tixian, R.id.ll_tixian_record, TiXianRecordActivity.class);
		PullToRefreshListView records = record.findViewById(R.id.topup_record);
		StandIn.waitFor(() -> rows(records) == 1);
		View row = row(records, 0);
		assertEquals("提现申请中", text(row, R.id.tixianMoney));
		// 20.0 is the two orders' prices of 10 each.
		assertEquals("提现订单总金额：20.0元", text(row, R.id.requestOrderMoney));
		// 3.5 is a's commission of 2 plus b's 1.5.
		assertEquals("提现订单总提成：3.5元", text(row, R.id.tichengMoney));
	}
}
