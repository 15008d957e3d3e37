package com.zalvonix.gouquan;

import static com.zalvonix.gouquan.StandIn.store;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvonix.gouquan.common.MyApplication;
import com.zalvonix.gouquan.main.MainTabHostActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import shopserver.Store;

/** The Points and Shop tests' helpers. */
class ShopHelp {
	/** A new logged-in user; a merchant (role "2") with an approved shop of its own. */
	static Store.User login(String role) {
		Store s = store();
		synchronized (s) {
			Store.User u = new Store.User();
			u.id = s.newId();
			u.account = "T8" + u.id;
			u.roleName = role;
			s.users.add(u);
			if ("2".equals(role)) {
				Store.Shop shop = new Store.Shop();
				shop.id = s.newId();
				shop.ownerId = u.id;
				shop.name = shop.location = shop.contact = "店" + shop.id;
				shop.latitude = shop.longitude = "30";
				shop.state = "2";
				shop.created = System.currentTimeMillis();
				s.shops.add(shop);
			}
			MyApplication.getInstance().putPrePoint("userID", u.id);
			MyApplication.getInstance().putPrePoint("userName", u.account);
			return u;
		}
	}

	/** Clicks an item of the user centre (tab 我的) and returns the intent it starts. */
	static Intent fromCentre(int item) throws Exception {
		MainTabHostActivity host = Robolectric.buildActivity(MainTabHostActivity.class).setup().get();
		((ViewGroup) host.findViewById(android.R.id.tabs)).getChildAt(2).performClick();
		StandIn.waitFor(() -> host.getLocalActivityManager().getCurrentActivity().findViewById(item) != null);
		host.getLocalActivityManager().getCurrentActivity().findViewById(item).performClick();
		return next(host);
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Clicks the item and starts the screen it opens, which must be of the type. */
	static <T extends Activity> T open(Activity from, int item, Class<T> type) throws Exception {
		tap(from, item);
		Intent intent = next(from);
		org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	static Intent next(Activity activity) throws Exception {
		StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Waits for a toast and returns its text. */
	static String toast() throws Exception {
		StandIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		String text = ShadowToast.getTextOfLatestToast();
		ShadowToast.reset();
		return text;
	}

	/** The pull-up gesture at the end of a list: the listener the screen set gets it. */
	static void pullUp(PullToRefreshListView list) {
		OnRefreshListener2<ListView> l = ReflectionHelpers.getField(list, "mOnRefreshListener2");
		l.onPullUpToRefresh(list);
	}

	/** Row i (from 0) of a pull-to-refresh list, as the list shows it, and its count and click. */
	static View row(PullToRefreshListView list, int i) {
		ListView l = list.getRefreshableView();
		shadowOf(l).populateItems();
		return l.getChildAt(i + l.getHeaderViewsCount());
	}

	static int rows(PullToRefreshListView list) {
		ListView l = list.getRefreshableView();
		return l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	static void click(PullToRefreshListView list, int i) {
		ListView l = list.getRefreshableView();
		l.performItemClick(row(list, i), i + l.getHeaderViewsCount(), 0);
	}

}
