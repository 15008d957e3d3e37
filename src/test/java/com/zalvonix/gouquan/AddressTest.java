/*
 * Robolectric tests that drive the delivery-address screens against the StandIn server's store:
 * listing, adding, editing, deleting, picking an address for an order, and catching empty input.
 * signIn writes a user and addresses straight into the store and saves the user ID in preferences,
 * so the app treats the user as logged in. Each helper opens the next activity from the intent the
 * previous screen started and waits for asynchronous loads to finish. The tests then read the
 * store to check what the app saved.
 */
package com.zalvonix.gouquan;

import static com.zalvonix.gouquan.StandIn.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvonix.gouquan.activity.*;
import com.zalvonix.gouquan.common.MyApplication;
import com.zalvonix.gouquan.entity.RecipientsAddr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Store;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {
	/** A new user of the stand-in, signed in, with a balance and addresses ("name|tel|address"). */
	static Store.User signIn(double balance, String... addresses) throws Exception {
		// Seeding holds the store's lock, so no other user of the same store object sees a
		// half-added user.
		Store store = StandIn.server().store;
		synchronized (store) {
			Store.User u = new Store.User();
			u.id = store.newId();
			// The account is "1391" followed by the new ID, so each seeded user gets a distinct
			// account.
			u.account = "1391" + u.id;
			u.password = "123456";
			u.code = "TJ" + u.id;
			u.balance = balance;
			store.users.add(u);
			for (String a : addresses) {
				// split takes a regex, and a bare | would match the empty string, so it is
				// escaped. For example, "李雷|13900000011|西湖区文一路1号" gives name, tel and address.
				String[] f = a.split("\\|");
				Store.Address address = new Store.Address();
				address.id = store.newId();
				address.userId = u.id;
				address.name = f[0];
				address.tel = f[1];
				address.address = f[2];
				store.addresses.add(address);
			}
			// A saved userID is what makes the app treat this user as logged in.
			MyApplication.getInstance().putPrePoint("userID", u.id);
			return u;
		}
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start and resume.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** The address list (of the book or of the order's menu) once it has the given rows, laid out. */
	static ListView rows(Activity a, int rows) throws Exception {
		ListView list = a.findViewById(R.id.addrlist);
		// Waits until the loading dialog has closed and the adapter holds exactly the expected
		// number of rows, including zero. populateItems then lays out the rows so getChildAt
		// works.
		StandIn.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && list.getAdapter().getCount() == rows);
		shadowOf(list).populateItems();
		return list;
	}

	/** The address book as the user admin page opens it. */
	private static DeliveryAddressActivity book() {
		UserAdminActivity admin = Robolectric.buildActivity(UserAdminActivity.class).setup().get();
		admin.findViewById(R.id.ll_address).performClick();
		// The book is opened from the intent the admin page's address row really starts, so that
		// navigation is covered too.
		return open(DeliveryAddressActivity.class, shadowOf(admin).getNextStartedActivity());
	}

	private static PopupWindow dropDown(ListView list) {
		// Clicking the first row's edit wrapper opens its drop-down. That popup is the latest one
		// the application shadow recorded.
		list.getChildAt(0).findViewById(R.id.ll_edit_addr_wrapper).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * Returns the first stored address of the user, or null when there is none.
	 */
	private static Store.Address stored(String userId) throws Exception {
		Store store = StandIn.server().store;
		synchronized (store) {
			for (Store.Address a : store.addresses)
				if (a.userId.equals(userId))
					return a;
			return null;
		}
	}

	@Test
	public void theAddressBookListsTheUsersAddresses() throws Exception {
		signIn(0, "李雷|13900000011|西湖区文一路1号", "韩梅梅|13900000012|滨江区江南大道2号");
		ListView list = rows(book(), 2);
		// The phone cell shows the name, a single backslash and the phone number. The Java literal
		// "\\" is one backslash.
		assertEquals("李雷 \\ 13900000011", text(list.getChildAt(0), R.id.txt_addressInfo_adapter_phone));
		assertEquals("滨江区江南大道2号", text(list.getChildAt(1), R.id.txt_addressInfo_adapter_address));
	}

	@Test
	public void addingAnAddressSavesItAndTheBookShowsIt() throws Exception {
		Store.User u = signIn(0);
		DeliveryAddressActivity book = book();
		// Waits for the empty book to finish loading before tapping add.
		rows(book, 0);
		book.findViewById(R.id.btn_add_address).performClick();
		IntentForResult add = shadowOf(book).getNextStartedActivityForResult();
		AddAddrActivity form = open(AddAddrActivity.class, add.intent);
		assertEquals("添加收货人信息", text(form, R.id.title));
		type(form, R.id.edit_user, "张三");
		type(form, R.id.edit_phone, "13900000013");
		type(form, R.id.edit_address, "上城区湖滨路3号");
		form.findViewById(R.id.btn_save).performClick();
		StandIn.waitFor(form::isFinishing);
		assertEquals("地址提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals("上城区湖滨路3号", stored(u.id).address);
		// The book is expected to reload on any returned result, even a cancelled one with no
		// data.
		shadowOf(book).receiveResult(add.intent, Activity.RESULT_CANCELED, null);
		assertEquals("张三 \\ 13900000013", text(rows(book, 1).getChildAt(0), R.id.txt_addressInfo_adapter_phone));
	}

	@Test
	public void editingAnAddressFromItsDropDownSavesTheChange() throws Exception {
		Store.User u = signIn(0, "李雷|13900000011|西湖区文一路1号");
		DeliveryAddressActivity book = book();
		PopupWindow menu = dropDown(rows(book, 1));
		menu.getContentView().findViewById(R.id.add_edit).performClick();
		// The drop-down must already be closed when the form opens.
		assertFalse(menu.isShowing());
		AddAddrActivity form = open(AddAddrActivity.class, shadowOf(book).getNextStartedActivityForResult().intent);
		assertEquals("修改收货人信息", text(form, R.id.title));
		assertEquals("李雷", text(form, R.id.edit_user));
		assertEquals("13900000011", text(form, R.id.edit_phone));
		type(form, R.id.edit_address, "西湖区文二路9号");
		form.findViewById(R.id.btn_save).performClick();
		StandIn.waitFor(form::isFinishing);
		assertEquals("地址提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals("西湖区文二路9号", stored(u.id).address);
	}

	@Test
	public void deletingAnAddressFromItsDropDownRemovesIt() throws Exception {
		Store.User u = signIn(0, "李雷|13900000011|西湖区文一路1号", "韩梅梅|13900000012|滨江区江南大道2号");
		ListView list = rows(book(), 2);
		PopupWindow menu = dropDown(list);
		menu.getContentView().findViewById(R.id.add_delete).performClick();
		// Waits for the list to shrink. The first row was deleted, so the second address is the
		// one left in both the list and the store.
		StandIn.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("地址删除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(menu.isShowing());
		assertEquals("韩梅梅", ((RecipientsAddr) list.getAdapter().getItem(0)).getName());
		assertEquals("韩梅梅", stored(u.id).name);
	}

	/** SubmitOrderActivity as the product page opens it for the data cable (1010). */
	static SubmitOrderActivity submitOrder(String userId) {
		// The extras copy what the product page passes for product 1010 from shop 2001.
		return open(SubmitOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), SubmitOrderActivity.class)
				.putExtra("fee", "0").putExtra("userId", userId).putExtra("proId", "1010").putExtra("shopId", "2001")
				.putExtra("proName", "手机数据线").putExtra("price", "10.0"));
	}

	/** Opens the order's address menu, picks a row and hands the choice back to the order. */
	static void pickAddress(SubmitOrderActivity order, int rows, int pick) throws Exception {
		order.findViewById(R.id.ll_delivery).performClick();
		IntentForResult start = shadowOf(order).getNextStartedActivityForResult();
		DeliveryMenuAddressActivity menu = open(DeliveryMenuAddressActivity.class, start.intent);
		// Tapping a row must finish the menu at once.
		rows(menu, rows).getChildAt(pick).performClick();
		assertTrue(menu.isFinishing());
		// Robolectric does not return results between activities on its own, so the menu's result
		// code and data are handed to the order here.
		shadowOf(order).receiveResult(start.intent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
	}

	@Test
	public void pickingAnAddressForAnOrderFillsTheOrdersDelivery() throws Exception {
		Store.User u = signIn(0, "李雷|13900000011|西湖区文一路1号", "韩梅梅|13900000012|滨江区江南大道2号");
		SubmitOrderActivity order = submitOrder(u.id);
		// Picks the second of two rows, so the order must show the second address.
		pickAddress(order, 2, 1);
		assertEquals("韩梅梅", text(order, R.id.et_name));
		assertEquals("13900000012", text(order, R.id.et_phone));
		assertEquals("滨江区江南大道2号", text(order, R.id.et_address));
	}

	@Test
	public void emptyFieldsAndAnEmptyBookAreCaught() throws Exception {
		Store.User u = signIn(0);
		DeliveryAddressActivity book = book();
		book.findViewById(R.id.btn_add_address).performClick();
		AddAddrActivity form = open(AddAddrActivity.class, shadowOf(book).getNextStartedActivityForResult().intent);
		// Save with every field empty. The checks run name, then phone, then address, and a
		// whitespace-only address is also rejected.
		form.findViewById(R.id.btn_save).performClick();
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		type(form, R.id.edit_user, "张三");
		form.findViewById(R.id.btn_save).performClick();
		assertEquals("电话不能为空", ShadowToast.getTextOfLatestToast());
		type(form, R.id.edit_phone, "13900000013");
		type(form, R.id.edit_address, "   ");
		form.findViewById(R.id.btn_save).performClick();
		assertEquals("地址不能为空", ShadowToast.getTextOfLatestToast());
		// After failed validation the form stays open and nothing reaches the store.
		assertFalse(form.isFinishing());
		assertNull(stored(u.id));

		SubmitOrderActivity order = submitOrder(u.id);
		order.findViewById(R.id.ll_delivery).performClick();
		Activity menu = open(DeliveryMenuAddressActivity.class, shadowOf(order).getNextStartedActivityForResult().intent);
		// A user with no addresses must see the addr_tip view in the order's address menu.
		StandIn.waitFor(() -> menu.findViewById(R.id.addr_tip).getVisibility() == View.VISIBLE);
	}
}
