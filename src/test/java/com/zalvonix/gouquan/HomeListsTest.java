/*
 * Checks the home screen's product lists under Robolectric. These are a category's nearby products
 * with its category, distance and sort pickers, paged loading by pulls, keyword search for
 * products and shops, the activity lists and the brand wall. Static helpers act as a person would:
 * locate feeds a position to the location service, pull drags the pull-to-refresh list, choose
 * taps an entry of the open picker popup and clickRow taps a row. names reads the proName values
 * of the rows. Tests add products to the server's store under its lock and remove them in finally
 * blocks.
 */
package com.zalvonix.gouquan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvonix.gouquan.activity.HuodongActivity;
import com.zalvonix.gouquan.activity.NearProActivity;
import com.zalvonix.gouquan.activity.PinPaiActivity;
import com.zalvonix.gouquan.activity.SearchActivity;
import com.zalvonix.gouquan.activity.SearchItemActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Store;

@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {
	/** The phone's position, as its location service reports it to the app. */
	static void locate(double latitude, double longitude) {
		// Builds a network-provider fix stamped with the current time. simulateLocation hands it
		// to the location manager's listeners, and idling runs their callbacks on the main looper.
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(here);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A person's pull on the list: down from its first row, or up from its last. */
	static void pull(PullToRefreshListView list, boolean up) {
		ListView rows = list.getRefreshableView();
		rows.setSelection(up ? rows.getCount() - 2 : 1); // not the footer or header
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: the list is laid out
		// The drag starts at the list's centre and moves 40 px per step, upward with negative y
		// for a pull up, so eight steps cover 320 px.
		float x = list.getWidth() / 2f, y = list.getHeight() / 2f, step = up ? -40 : 40;
		// All the events share one timestamp t; only the positions change.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 8; i++)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
		// Releasing at the last position, 320 px from the start, ends the gesture.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + 8 * step, 0));
	}

	/** The names the list holds, in order, once it is not refreshing. */
	static List<String> names(PullToRefreshListView list) {
		// The refreshable view wraps the data adapter with header and footer rows. Reading the
		// wrapped adapter makes item 0 the first product.
		ListAdapter rows = ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
		List<String> names = new ArrayList<String>();
		// While the list refreshes, the loop stops at once and the result is empty, so a wait on a
		// size passes only after the refresh ends. A missing proName shows as "null".
		for (int i = 0; !list.isRefreshing() && i < rows.getCount(); i++)
			names.add(String.valueOf(((Map<?, ?>) rows.getItem(i)).get("proName")));
		return names;
	}

	/** Picks the named entry of the open picker's list. */
	static void choose(int listId, String name) {
		// Reads the list inside the latest popup window, and populateItems lays out its rows so
		// they can be searched by their name text.
		ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(listId);
		shadowOf(list).populateItems();
		// Every entry whose name matches is clicked; if none matches, nothing happens.
		for (int i = 0; i < list.getChildCount(); i++)
			if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString()))
				list.performItemClick(list.getChildAt(i), i, i);
	}

	static Intent clickRow(ListView rows, int position) {
		// Positions count the list's own rows. In a pull-to-refresh list, position 1 is therefore
		// the first product behind the header row.
		shadowOf(rows).populateItems();
		rows.performItemClick(rows.getChildAt(position), position, position);
		// Read from the application shadow, which records a start from any activity. The result is
		// null when nothing was started.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Looks up each id's product name in the given order and formats the result as List.toString,
	 * for example [a, b], to compare it with names(list).toString().
	 */
	private static String names(Store store, String... ids) {
		List<String> names = new ArrayList<String>();
		synchronized (store) {
			for (String id : ids)
				names.add(store.product(id).name);
		}
		return names.toString();
	}

	@Test
	public void aCategoryListsItsProductsNearbyAndItsPickersNarrowTheList() throws Exception {
		Store store = StandIn.server().store;
		locate(30.2921, 120.1551); // 2 km north of the shop of the 男装
		NearProActivity near;
		synchronized (store) { // the server answers later: a tap on the category picker before its list came does nothing
			near = Robolectric.buildActivity(NearProActivity.class, HomeTest.fromHome(R.id.type_nanzhuang)).setup().get();
			near.findViewById(R.id.text1).performClick();
		}
		// The picker label still reads the category that the home tap chose.
		assertEquals("男装", StandIn.text(near, R.id.text1));
		PullToRefreshListView list = near.findViewById(R.id.proList);
		// The category has two products, at rows 1 and 2 behind the header.
		StandIn.waitFor(() -> names(list).size() == 2);
		assertEquals(names(store, "1001", "1002"), names(list).toString());
		ListView rows = list.getRefreshableView();
		shadowOf(rows).populateItems();
		// Child 1 is the first product row, and it shows the distance locate set up.
		assertEquals("2.00km", ((TextView) rows.getChildAt(1).findViewById(R.id.km)).getText().toString());
		assertEquals("1002", clickRow(rows, 2).getStringExtra("proID"));

		// typeList, read by reflection, is set once the categories have arrived; only after that
		// is the picker tapped again.
		StandIn.waitFor(() -> org.robolectric.util.ReflectionHelpers.getField(near, "typeList") != null); // the categories came
		near.findViewById(R.id.text1).performClick();
		// Picking a root category and then its child narrows the list to product 1001.
		choose(R.id.rootcategory, "男士T恤");
		choose(R.id.childcategory, "纯棉T恤");
		StandIn.waitFor(() -> names(list).size() == 1);
		assertEquals(names(store, "1001"), names(list).toString());

		near.findViewById(R.id.text2).performClick(); // nothing within 1 km
		choose(R.id.rootcategory, "1km");
		// An empty result hides the list.
		StandIn.waitFor(() -> list.getVisibility() == View.GONE && names(list).isEmpty());
		assertEquals("1km", StandIn.text(near, R.id.text2));
	}

	@Test
	public void categoryPagesAreAppendedUntilAnEmptyPageAndSortedAsPicked() throws Exception {
		Store store = StandIn.server().store;
		List<Store.Product> mine = new ArrayList<Store.Product>();
		// Adds eleven products, h1 to h11, in shop 2001 and type 902. Product hi has high 1+i and
		// salesCount i, so h11 sells the most of them.
		for (int i = 1; i <= 11; i++) {
			Store.Product p = new Store.Product();
			p.id = "h" + i;
			p.shopId = "2001";
			p.name = "配件" + i;
			p.typeId = "902";
			p.high = 1 + i;
			p.salesCount = i;
			mine.add(p);
		}
		synchronized (store) {
			store.products.addAll(mine);
		}
		try {
			locate(30.2741, 120.1551);
			NearProActivity near = Robolectric.buildActivity(NearProActivity.class, HomeTest.fromHome(R.id.type_gengduo)).setup().get();
			PullToRefreshListView list = near.findViewById(R.id.proList);
			// A page holds 10 rows. The eleven added products plus the category's one seeded
			// product make 12, loaded as 10 and then 2.
			StandIn.waitFor(() -> names(list).size() == 10);
			pull(list, true); // page 2: 2 more
			StandIn.waitFor(() -> names(list).size() == 12);
			pull(list, true); // page 3 is empty
			StandIn.waitFor(() -> "已经是最后一页了~".equals(ShadowToast.getTextOfLatestToast()) && !list.isRefreshing());
			int toasts = ShadowToast.shownToastCount();
			pull(list, true); // the end is known: nothing is asked
			// The toast shows once more, one above the count taken before, while the rows stay at
			// 12.
			StandIn.waitFor(() -> ShadowToast.shownToastCount() == toasts + 1 && names(list).size() == 12);
			pull(list, false); // from page 1 again
			StandIn.waitFor(() -> names(list).size() == 10);
			StandIn.offline(() -> { // a sort and a pull down that fail: the list shows no rows, the pull ends
				near.findViewById(R.id.text3).performClick();
				choose(R.id.rootcategory, "价格最低");
				// Waits for the latest dialog to close before the rows are counted.
				StandIn.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: the list is laid out
				assertEquals(0, ShopHelp.rows(list));
				pull(list, false);
				StandIn.waitFor(() -> !list.isRefreshing());
			});

			near.findViewById(R.id.text3).performClick();
			choose(R.id.rootcategory, "价格最低");
			// Back online, the same sort loads page 1 with 配件1 first.
			StandIn.waitFor(() -> names(list).size() == 10 && names(list).get(0).equals("配件1"));
			assertEquals("价格最低", StandIn.text(near, R.id.text3));
			near.findViewById(R.id.text3).performClick();
			choose(R.id.rootcategory, "销量最高");
			// Sorted by sales, 1003 leads, followed by h11 with 11 sales, the most of the added
			// products.
			StandIn.waitFor(() -> names(list).size() == 10 && names(list).subList(0, 2).toString().equals(names(store, "1003", "h11")));
		} finally {
			synchronized (store) {
				// removeAll takes the added products out again, even when an assertion failed.
				store.products.removeAll(mine);
			}
		}
	}

	/**
	 * Types the keyword, taps search and opens the results activity with the intent that search
	 * started. It returns once the list is hidden because nothing matched, or once the list holds
	 * rows.
	 */
	private static PullToRefreshListView search(SearchActivity search, String keyword) throws Exception {
		((EditText) search.findViewById(R.id.searchText)).setText(keyword);
		search.findViewById(R.id.buttonSearch).performClick();
		Intent intent = shadowOf(search).getNextStartedActivity();
		PullToRefreshListView list = Robolectric.buildActivity(SearchItemActivity.class, intent).setup().get().findViewById(R.id.searchList);
		StandIn.waitFor(() -> list.getVisibility() == View.GONE || names(list).size() > 0);
		return list;
	}

	@Test
	public void searchFindsProductsAndShopsByKeyword() throws Exception {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, HomeTest.fromHome(R.id.search)).setup().get();
		PullToRefreshListView products = search(search, "T恤");
		// Only product 1001 matches T恤, and clickRow at position 1 skips the header row.
		assertEquals(1, names(products).size());
		assertEquals("1001", clickRow(products.getRefreshableView(), 1).getStringExtra("proID"));
		StandIn.offline(() -> { // a pull down that fails ends
			pull(products, false);
			StandIn.waitFor(() -> !products.isRefreshing());
		});

		((Spinner) search.findViewById(R.id.searchType)).setSelection(1); // 店铺
		// Idling delivers the spinner's selection before the next search.
		shadowOf(Looper.getMainLooper()).idle();
		PullToRefreshListView shops = search(search, "潮品");
		// Shop rows carry their names under proName too, which is the key names reads.
		assertEquals("[潮品生活馆]", names(shops).toString());
		Intent shop = clickRow(shops.getRefreshableView(), 1);
		assertEquals("com.zalvonix.gouquan.activity.ShopProActivity", shop.getComponent().getClassName());
		assertEquals("2001", shop.getStringExtra("shopID"));
	}

	@Test
	public void anEmptySearchIsRefusedAndOneWithoutMatchesHidesTheList() throws Exception {
		// This search page is opened directly, not from the home screen.
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		PullToRefreshListView list = search(search, "没有这种商品");
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(0, names(list).size());
		((EditText) search.findViewById(R.id.searchText)).setText(" ");
		search.findViewById(R.id.buttonSearch).performClick();
		// The blank keyword is still sent, and the results page answers it with the 错误 toast.
		Robolectric.buildActivity(SearchItemActivity.class, shadowOf(search).getNextStartedActivity()).setup();
		StandIn.waitFor(() -> "错误".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theActivityListsShowTheBestSellersAndTheBestDeals() throws Exception {
		Store store = StandIn.server().store;
		Store.Product best = null, deal = null;
		// best has the highest salesCount, keeping the first one on ties. deal has the lowest
		// ratio of low to high.
		synchronized (store) {
			for (Store.Product p : store.products) {
				best = best == null || p.salesCount > best.salesCount ? p : best;
				deal = deal == null || p.low / p.high < deal.low / deal.high ? p : deal;
			}
		}
		// For each button this holds the page title, the first row's name and the id its tap
		// passes on.
		String[][] expected = { { "全网比价", best.name, best.id }, { "活动专区", deal.name, deal.id } };
		int[] buttons = { R.id.hd_rm_pro, R.id.hd_thzq_pro };
		for (int i = 0; i < 2; i++) {
			HuodongActivity huodong = Robolectric.buildActivity(HuodongActivity.class, HomeTest.fromHome(buttons[i])).setup().get();
			assertEquals(expected[i][0], StandIn.text(huodong, R.id.title));
			ListView rows = huodong.findViewById(R.id.proListView);
			StandIn.waitFor(() -> rows.getCount() > 0);
			// These lists have no pull header, so the first product is child 0 and position 0.
			shadowOf(rows).populateItems();
			assertEquals(expected[i][1], ((TextView) rows.getChildAt(0).findViewById(R.id.proName)).getText().toString());
			assertEquals(expected[i][2], clickRow(rows, 0).getStringExtra("proID"));
		}
	}

	@Test
	public void theBrandWallShowsEachBrandsLogoAndOpensItsProducts() throws Exception {
		Store store = StandIn.server().store;
		locate(30.2741, 120.1551);
		PinPaiActivity brands = Robolectric.buildActivity(PinPaiActivity.class, HomeTest.fromHome(R.id.type_pinpai)).setup().get();
		GridView grid = brands.findViewById(R.id.pinpai_gridView);
		StandIn.waitFor(() -> grid.getAdapter() != null);
		// Idling lays out the grid so that getChildAt(0) exists.
		shadowOf(Looper.getMainLooper()).idle();
		// There are four brands; the first shows 优衣坊 and a logo bitmap 64 px wide.
		assertEquals(4, grid.getAdapter().getCount());
		View first = grid.getChildAt(0);
		assertEquals("优衣坊", ((TextView) first.findViewById(R.id.pinpai_name)).getText().toString());
		assertEquals(64, ((BitmapDrawable) ((ImageView) first.findViewById(R.id.pinpai_logo)).getDrawable()).getBitmap().getWidth());
		grid.performItemClick(first, 0, 0);
		Intent intent = shadowOf(brands).getNextStartedActivity();
		// The brand's tap opens the category list activity, which here lists products 1001 and
		// 1004.
		PullToRefreshListView list = Robolectric.buildActivity(NearProActivity.class, intent).setup().get().findViewById(R.id.proList);
		StandIn.waitFor(() -> names(list).size() == 2);
		assertEquals(names(store, "1001", "1004"), names(list).toString());
	}
}
