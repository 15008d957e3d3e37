/*
 * Robolectric tests for the points (爽点) screens: topping up the balance, the top-up record, buying
 * points, exchanging them for duibi, binding a points-server account, and the sales and ranking
 * lists. Each test logs a user in first, seeds the shared Store under its lock where it needs
 * rows, and drives the activities through the ShopHelp and StandIn helpers. Results are checked
 * twice: on screen, through toasts and view texts, and in the Store fields the server changed. The
 * private helpers ddh, shakeCentre and pay create an account, open the points centre and confirm a
 * payment, and they expect the user to exist already.
 */
package com.zalvonix.gouquan;

import static com.zalvonix.gouquan.StandIn.store;
import static com.zalvonix.gouquan.StandIn.text;
import static com.zalvonix.gouquan.ShopHelp.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvonix.gouquan.activity.*;
import com.zalvonix.gouquan.common.MyApplication;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import shopserver.Store;

@RunWith(RobolectricTestRunner.class)
public class PointsTest {
	/** A points-server account (password "pw"), bound to the user when bound. */
	private static Store.DdhUser ddh(Store.User u, boolean bound) {
		// Holds the store's lock while taking a new id and adding the account, the same lock the
		// tests take when they seed their own rows.
		synchronized (store()) {
			Store.DdhUser d = new Store.DdhUser();
			d.id = store().newId();
			// The user name is built from the id, e.g. id 5 gives "dd5", so names differ whenever
			// ids do.
			d.userName = "dd" + d.id;
			d.password = "pw";
			store().ddhUsers.add(d);
			// A bound account is recorded both on the store user and in the app's duiduiAccountID
			// preference. An unbound one exists only in the store, so
			// thePointsAccountIsBoundAfterItsLoginAndUnbound can bind it through the screen.
			if (bound) {
				u.ddhAccountId = d.id;
				MyApplication.getInstance().putPrePoint("duiduiAccountID", d.id);
			}
			return d;
		}
	}

	private static MyShakeCenterActivity shakeCentre(int shake) throws Exception {
		// Opens the points centre from its entry in the personal centre, then waits until the
		// balance text shows the expected points. Callers therefore act only after the server's
		// answer is on screen; a shake that differs from the user's points leaves the wait unmet.
		MyShakeCenterActivity centre = start(MyShakeCenterActivity.class, fromCentre(R.id.ll_shake_center));
		StandIn.waitFor(() -> text(centre, R.id.balance).equals(String.valueOf(shake)));
		return centre;
	}

	private static void pay(PayActivity payment) throws Exception {
		// Waits for the payment-type list to get its adapter before tapping confirm, so the tap
		// happens on the loaded page.
		StandIn.waitFor(() -> ((ListView) payment.findViewById(R.id.list_pay_type)).getAdapter() != null);
		tap(payment, R.id.btn_pay_confirm);
	}

	@Test
	public void topUpShowsTheBalanceAndPaysTheNewOrderOutside() throws Exception {
		Store.User u = login("1");
		u.balance = 12.5;
		MyPurchaseActivity mine = start(MyPurchaseActivity.class, fromCentre(R.id.ll_mine_money));
		// The balance is shown with two decimals and the yuan sign, so 12.5 reads "12.50元".
		StandIn.waitFor(() -> text(mine, R.id.balance).equals("12.50元"));
		TopUpActivity topUp = open(mine, R.id.ll_Topup, TopUpActivity.class);
		type(topUp, R.id.topup_money, "30");
		tap(topUp, R.id.topup);
		Intent intent = next(topUp);
		// Top-up starts the payment with payType 3, while buying points uses 2.
		assertEquals(3, intent.getIntExtra("payType", 0));
		// The server records the top-up order when the button is tapped, so the last entry in
		// topUps holds the typed 30 yuan.
		Store.TopUp order = store().topUps.get(store().topUps.size() - 1);
		assertEquals(30.0, order.money, 0);
		PayActivity payment = start(PayActivity.class, intent);
		pay(payment);
		assertEquals("支付失败", toast()); // no balance payment here; the first outside one answers unpaid
		// Because the payment failed, the order stays unpaid and the balance stays at 12.5.
		assertFalse(order.paid);
		assertEquals(12.5, u.balance, 0);
	}

	@Test
	public void theTopUpRecordPagesThePaidTopUpsNewestFirst() throws Exception {
		Store.User u = login("1");
		synchronized (store()) {
			// Twelve top-ups of 1 to 12 yuan. All but the 12-yuan one are paid, so the record must
			// list 11 rows.
			for (int i = 1; i <= 12; i++) {
				Store.TopUp t = new Store.TopUp();
				t.id = store().newId();
				t.userId = u.id;
				t.money = i;
				t.paid = i < 12;
				store().topUps.add(t);
			}
		}
		MyPurchaseActivity mine = start(MyPurchaseActivity.class, null);
		tap(mine, R.id.ll_TopUp_record);
		// Built through a controller rather than start so that the offline loop below can pause,
		// stop, restart and resume the screen.
		ActivityController<TopUpRecordActivity> record = Robolectric.buildActivity(TopUpRecordActivity.class, next(mine)).setup();
		PullToRefreshListView list = record.get().findViewById(R.id.topup_record);
		// The first page holds 10 rows, newest first, so row 0 is the paid 11-yuan top-up, shown
		// as "+ 11.0".
		StandIn.waitFor(() -> rows(list) == 10);
		assertEquals("+ 11.0", text(row(list, 0), R.id.record_money));
		// Pulling up loads the next page, which holds only the remaining 1-yuan top-up, for 11
		// rows in all; one more pull finds nothing and shows the last-page toast.
		pullUp(list);
		StandIn.waitFor(() -> rows(list) == 11);
		assertEquals("+ 1.0", text(row(list, 10), R.id.record_money));
		pullUp(list);
		assertEquals("已经是最后一页了~", toast());
		for (int i = 0; i < 2; i++) { // a pull down, then a return to the screen, with the server out of reach
			boolean pull = i == 0;
			// While offline, each way of reloading must show the network toast, empty the list and
			// end the refresh. Back online, a pull must bring the first 10 rows back.
			StandIn.offline(() -> {
				if (pull)
					HomeListsTest.pull(list, false);
				else
					record.pause().stop().restart().resume();
				assertEquals("网络不给力，请稍后再试", toast());
				assertTrue(rows(list) == 0 && !list.isRefreshing());
			});
			HomeListsTest.pull(list, false);
			StandIn.waitFor(() -> rows(list) == 10 && !list.isRefreshing());
		}
	}

	@Test
	public void buyingPointsNeedsAnAmountAndCreditsTenPointsAYuanOncePaid() throws Exception {
		Store.User u = login("1");
		u.balance = 8;
		// The user starts with no points, so the centre is expected to show 0.
		BuyShakeActivity buy = open(shakeCentre(0), R.id.ll_buy, BuyShakeActivity.class);
		// Tapping buy with the amount left empty only shows the enter-an-amount toast.
		tap(buy, R.id.buy);
		assertEquals("请输入购买金额", toast());
		type(buy, R.id.money, "5");
		tap(buy, R.id.buy);
		Intent intent = next(buy);
		assertEquals(2, intent.getIntExtra("payType", 0));
		PayActivity payment = start(PayActivity.class, intent);
		pay(payment);
		assertEquals("付款成功！", toast());
		assertTrue(payment.isFinishing());
		// 5 yuan at ten points a yuan gives 50 points, paid from the balance: 8 - 5 = 3.
		assertEquals(50, u.shake);
		assertEquals(3.0, u.balance, 0);
	}

	@Test
	public void exchangingPointsGivesTheBoundAccountEightyPercentInDuiBi() throws Exception {
		Store.User u = login("1");
		u.shake = 30;
		Store.DdhUser d = ddh(u, true);
		ReChangeActivity exchange = open(shakeCentre(30), R.id.ll_rechange, ReChangeActivity.class);
		assertEquals("您当前现有爽点：30", text(exchange, R.id.totalShakeCount));
		type(exchange, R.id.shake_num, "15");
		tap(exchange, R.id.rechange);
		// At 80 percent, 15 points give 12 duibi. The confirm popup shows both numbers before
		// anything changes, and btn_bind is its confirm button.
		assertEquals("确定使用15爽点兑换12兑币？", text(popup().getContentView(), R.id.conformMsg));
		popup().getContentView().findViewById(R.id.btn_bind).performClick();
		assertEquals("兑换成功", toast());
		assertTrue(exchange.isFinishing());
		// Points drop by exactly the 15 exchanged (30 to 15), and the bound account receives the
		// 12 duibi.
		assertEquals(15, u.shake);
		assertEquals(12, d.duibi);
	}

	@Test
	public void theExchangeRefusesNoAccountOddAmountsAndMorePointsThanTheUserHas() throws Exception {
		Store.User u = login("1");
		u.shake = 30;
		MyShakeCenterActivity centre = shakeCentre(30);
		// With no account bound, the exchange entry only shows the bind-first toast, and the same
		// centre is reused once ddh has bound one.
		tap(centre, R.id.ll_rechange);
		assertEquals("您尚未关联绑定兑兑换账号，请先关联兑兑换账号！", toast());
		Store.DdhUser d = ddh(u, true);
		ReChangeActivity exchange = open(centre, R.id.ll_rechange, ReChangeActivity.class);
		// Empty, below 5, and not a multiple of 5 (12 % 5 = 2) all get the same toast.
		for (String wrong : new String[] { "", "4", "12" }) {
			type(exchange, R.id.shake_num, wrong);
			tap(exchange, R.id.rechange);
			assertEquals("兑换数量不能少于5个，并且必须是5的倍数！", toast());
		}
		// 35 passes the screen's check but is more than the user's 30 points. The server's error
		// toast follows, and both the points and the duibi stay unchanged.
		type(exchange, R.id.shake_num, "35");
		tap(exchange, R.id.rechange);
		popup().getContentView().findViewById(R.id.btn_bind).performClick();
		assertEquals("错误", toast());
		assertEquals(30, u.shake);
		assertEquals(0, d.duibi);
	}

	@Test
	public void theExchangeRecordListsTheUsersExchangesNewestFirst() throws Exception {
		Store.User u = login("1");
		synchronized (store()) {
			for (int i = 1; i <= 2; i++) {
				Store.DuiBiRecord r = new Store.DuiBiRecord();
				r.userId = u.id;
				// Two records, 5 points for 4 duibi at time 1000 and 10 for 8 at 2000. Newest
				// first, row 0 must be the second.
				r.shakeCount = 5 * i;
				r.duibi = 4 * i;
				r.date = 1000L * i;
				store().duiBiRecords.add(r);
			}
		}
		ReChangeRecordActivity record = open(shakeCentre(0), R.id.ll_rechange_record, ReChangeRecordActivity.class);
		PullToRefreshListView list = record.findViewById(R.id.topup_record);
		StandIn.waitFor(() -> rows(list) == 2);
		View first = row(list, 0);
		assertEquals("爽点：10点", text(first, R.id.shake));
		assertEquals("兑币：8个", text(first, R.id.duibi));
		// The expected time goes through Store.time, so the check does not depend on the format
		// itself.
		assertEquals("时间：" + Store.time(2000L), text(first, R.id.time));
	}

	@Test
	public void thePointsAccountIsBoundAfterItsLoginAndUnbound() throws Exception {
		Store.User u = login("1");
		Store.DdhUser d = ddh(u, false);
		MyShakeCenterActivity centre = shakeCentre(0);
		DDHuanAccountActivity account = open(centre, R.id.ll_mine_duidui, DDHuanAccountActivity.class);
		// With nothing bound, the unbinding layout is the one shown.
		assertEquals(View.VISIBLE, account.findViewById(R.id.unBinding).getVisibility());
		// Each entry holds an account, a password and the expected toast: empty account, empty
		// password, then a wrong password.
		String[][] logins = { { "", "pw", "请输入账号" }, { d.userName, "", "请输入密码" }, { d.userName, "x", "账号或密码错误！" } };
		for (String[] login : logins) {
			type(account, R.id.ddhAccout, login[0]);
			type(account, R.id.ddhPassWord, login[1]);
			tap(account, R.id.loginDDH);
			assertEquals(login[2], toast());
		}
		// None of the failed logins may open the binding popup.
		assertNull(popup());
		type(account, R.id.ddhPassWord, "pw");
		tap(account, R.id.loginDDH);
		// The server checks the correct login, so the test waits for the popup before confirming.
		StandIn.waitFor(() -> popup() != null);
		popup().getContentView().findViewById(R.id.btn_bind).performClick();
		assertEquals("绑定成功！", toast());
		assertEquals(d.id, MyApplication.getInstance().getPrePoint("duiduiAccountID"));
		assertEquals(d.id, u.ddhAccountId);

		// Reopening the page shows the bound account's name.
		account = open(centre, R.id.ll_mine_duidui, DDHuanAccountActivity.class);
		assertEquals("您已绑定兑兑换账号：" + d.userName, text(account, R.id.ddhBindText));
		tap(account, R.id.cancelBinding);
		assertEquals("解除绑定！", toast());
		// Unbinding clears both the preference and the store field to the empty string, not null.
		assertEquals("", MyApplication.getInstance().getPrePoint("duiduiAccountID"));
		assertEquals("", u.ddhAccountId);
	}

	@Test
	public void salesPerformanceTotalsItsRowsForTheTeam() throws Exception {
		login("1");
		SalesPerformanceActivity sales = start(SalesPerformanceActivity.class, fromCentre(R.id.ll_mine_sold));
		PullToRefreshListView list = sales.findViewById(R.id.salesperformanceList);
		// Adds up each row's people count and sales so the totals at the top can be checked
		// against the rows.
		int people = 0;
		BigDecimal money = BigDecimal.ZERO;
		for (int i = 0; i < rows(list); i++) {
			people += Integer.parseInt(text(row(list, i), R.id.recommendlist_item_tuijiannum));
			// BigDecimal keeps the sum exact, so "￥" plus its text matches the total without
			// double rounding.
			money = money.add(new BigDecimal(text(row(list, i), R.id.recommendlist_item_sales)));
		}
		// The row count and the user's own count are checked together, and both must be 26.
		assertEquals("26 26", rows(list) + " " + text(sales, R.id.salesperformance_item_tuijiannum_own));
		assertEquals(String.valueOf(people), text(sales, R.id.salesperformance_btuijiannum));
		assertEquals("￥" + money, text(sales, R.id.salesperformance_bsales));
	}

	@Test
	public void theRankingNumbersAHundredRowsByFallingCountsAndSales() throws Exception {
		login("1");
		RecommendedListActivity ranking = start(RecommendedListActivity.class, fromCentre(R.id.ll_mine_tuijianbang));
		PullToRefreshListView list = ranking.findViewById(R.id.recommendedList);
		// The user's own place shows as "9999+".
		assertEquals("9999+", text(ranking, R.id.recommendlist_item_num_own));
		assertEquals(100, rows(list));
		// Both bounds start at 1e9 so the first row passes. Each later row must then not exceed
		// the one before, in count and in sales, and neither value may be negative.
		double count = 1e9, money = 1e9;
		for (int i = 0; i < 100; i++) {
			View row = row(list, i);
			// Row i is numbered i + 1, from 1 to 100.
			assertEquals(String.valueOf(i + 1), text(row, R.id.recommendlist_item_num));
			double c = Double.parseDouble(text(row, R.id.recommendlist_item_tuijiannum));
			double m = Double.parseDouble(text(row, R.id.recommendlist_item_sales));
			assertTrue(c >= 0 && c <= count && m >= 0 && m <= money);
			count = c;
			money = m;
		}
	}
}
