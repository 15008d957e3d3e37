/*
 * Drives the app's nearby-shops tab and checks it against the shops held by the server's Store. A
 * test places the device by giving the shadow LocationManager a network fix at a shop's
 * coordinates. near() then computes the expected shops: listed (state "2"), within 3 km, nearest
 * first. Next the test opens the tab through MainTabHostActivity and waits until the map's markers
 * or the list's rows match that count. opened() reads the activity that a tap started, and the
 * @After step empties the app's static position.
 */
package com.zalvonix.gouquan;

import static com.zalvonix.gouquan.StandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.zalvonix.gouquan.activity.ShopProActivity;
import com.zalvonix.gouquan.common.MyApplication;
import com.zalvonix.gouquan.main.MainTabHostActivity;
import com.zalvonix.gouquan.view.NearActivity;

import java.time.Duration;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import shopserver.Store;

@RunWith(RobolectricTestRunner.class)
public class NearTest {
	private MainTabHostActivity host;

	/**
	 * Fixes set on this shadow reach the app, because it wraps the application's own
	 * LocationManager.
	 */
	private static ShadowLocationManager locations() {
		return shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
	}

	/** A network fix at the shop's place. */
	private static Location at(String shopID) throws Exception {
		Store.Shop shop = StandIn.server().store.shop(shopID);
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(Double.parseDouble(shop.latitude));
		location.setLongitude(Double.parseDouble(shop.longitude));
		// Both the wall-clock time and the elapsed-realtime stamp are set to now, so the fix is
		// current on both clocks.
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return location;
	}

	private static double km(Location here, Store.Shop s) {
		return Store.km(here.getLatitude(), here.getLongitude(), Double.parseDouble(s.latitude), Double.parseDouble(s.longitude));
	}

	/** The listed shops within 3 km, nearest first. */
	private static List<Store.Shop> near(Location here) throws Exception {
		Store store = StandIn.server().store;
		// The filter reads the shops under the store's lock, and the list it returns holds the
		// store's own Shop objects, not copies.
		synchronized (store) {
			return store.shops.stream().filter(s -> "2".equals(s.state) && km(here, s) <= 3)
					.sorted(Comparator.comparingDouble(s -> km(here, s))).collect(Collectors.toList());
		}
	}

	/** The 附近 tab, with the map's markers once there are as many as shops. */
	private NearActivity nearTab(int shops) throws Exception {
		// Clicking child 1 of the tab widget selects the second tab, and the LocalActivityManager
		// then reports that tab's activity as current.
		host = Robolectric.buildActivity(MainTabHostActivity.class).setup().get();
		((ViewGroup) host.findViewById(android.R.id.tabs)).getChildAt(1).performClick();
		NearActivity near = (NearActivity) host.getLocalActivityManager().getCurrentActivity();
		// The tab is returned only once the map shows exactly as many markers as expected; with
		// shops 0, the condition holds while no marker has been added.
		StandIn.waitFor(() -> map(near).getMapScreenMarkers().size() == shops);
		return near;
	}

	private static AMap map(NearActivity near) {
		return ((MapView) near.findViewById(R.id.map)).getMap();
	}

	private static ListView list(NearActivity near, int rows) throws Exception {
		// Clicking text2 switches to the list. Idling the main looper runs the posted work of the
		// switch, and populateItems creates the row views that getChildAt reads.
		near.findViewById(R.id.text2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = near.findViewById(R.id.list);
		StandIn.waitFor(() -> list.getAdapter().getCount() == rows);
		shadowOf(list).populateItems();
		return list;
	}

	private String opened() {
		// getNextStartedActivity removes the intent it returns, so each call checks a new start; a
		// tap must pass type "1" and the shop's id.
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(ShopProActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1", intent.getStringExtra("type"));
		return intent.getStringExtra("shopID");
	}

	@After
	public void forgetTheAppsPosition() {
		// setLength(0) empties the builder in place, so every holder of the same StringBuilder
		// sees it empty.
		MyApplication.locationJson.setLength(0); // a static that outlives the test
	}

	@Test
	public void theMapMarksTheShopsAroundTheDeviceAndAnInfoWindowOpensTheShop() throws Exception {
		Location here = at("2002");
		locations().setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		List<Store.Shop> shops = near(here);
		NearActivity near = nearTab(shops.size());
		AMap map = map(near);
		assertEquals(here.getLatitude(), map.getCameraPosition().target.latitude, 1e-9);
		// Each marker's object is a shop id; its snippet is the shop's name and its title the
		// shop's location field.
		for (Marker marker : map.getMapScreenMarkers()) {
			Store.Shop shop = StandIn.server().store.shop((String) marker.getObject());
			assertTrue(shops.contains(shop));
			assertEquals(shop.name, marker.getSnippet());
			assertEquals(shop.location, marker.getTitle());
		}
		// The last marker is tapped by sending a down and then an up event at its projected screen
		// point, and the started page must name that marker's shop.
		Marker last = map.getMapScreenMarkers().get(shops.size() - 1);
		Point p = map.getProjection().toScreenLocation(last.getPosition());
		long now = SystemClock.uptimeMillis();
		near.findViewById(R.id.map).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
		near.findViewById(R.id.map).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, p.x, p.y, 0));
		assertEquals(last.getObject(), opened());
	}

	@Test
	public void aShopWithoutANameGetsItsMarkerToo() throws Exception {
		Location here = at("2002");
		locations().setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		List<Store.Shop> shops = near(here);
		String name = shops.get(0).name;
		// Because near() returns the store's own Shop, clearing the name changes what the server
		// sends; finally restores the name whether or not the markers appear.
		shops.get(0).name = null;
		try {
			nearTab(shops.size());
		} finally {
			shops.get(0).name = name;
		}
	}

	@Test
	public void aSearchFailingAfterTheListWasLeftShowsTheError() throws Exception {
		Location here = at("2002");
		locations().setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		NearActivity near = nearTab(near(here).size());
		// Inside StandIn.failsAfter for the SearchNearShops.do request, the tab switches to the
		// list and back to the map, idling after each click.
		StandIn.failsAfter("SearchNearShops.do", () -> {
			near.findViewById(R.id.text2).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			near.findViewById(R.id.text1).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		});
	}

	@Test
	public void theListShowsTheSameShopsAndSwitchesBackToTheMap() throws Exception {
		Location here = at("2001");
		locations().setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		List<Store.Shop> shops = near(here);
		NearActivity near = nearTab(shops.size());
		ListView list = list(near, shops.size());
		assertTrue(near.findViewById(R.id.text2).isSelected());
		assertFalse(near.findViewById(R.id.map).isShown());
		// Rows follow near()'s order. The distance has two decimals: a shop 1.234 km away shows
		// "1.23km".
		for (int i = 0; i < shops.size(); i++) {
			assertEquals(shops.get(i).name, text(list.getChildAt(i), R.id.shangName));
			assertEquals(String.format("%.2fkm", km(here, shops.get(i))), text(list.getChildAt(i), R.id.km));
		}
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(shops.get(1).id, opened());

		near.findViewById(R.id.text1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(near.findViewById(R.id.text1).isSelected());
		assertTrue(near.findViewById(R.id.map).isShown());
		// Switching back to the map takes the list view out of the layout, so findViewById no
		// longer finds it.
		assertNull(near.findViewById(R.id.list));
	}

	@Test
	public void withoutAMapFixTheListUsesTheAppsPositionAndTheMapSearchesOnceAFix() throws Exception {
		// the app's own location service has a fix that the map does not get
		locations().simulateLocation(at("2002"));
		// The app's own location service takes the 2002 fix when the looper runs; clearing the
		// network last-known location afterwards leaves the map with no fix and no markers.
		shadowOf(Looper.getMainLooper()).idle();
		locations().setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
		NearActivity near = nearTab(0);
		List<Store.Shop> shops = near(at("2002"));
		// The list still searches from the app's stored position, so its first row is the shop
		// nearest 2002.
		assertEquals(shops.get(0).name, text(list(near, shops.size()).getChildAt(0), R.id.shangName));
		assertEquals(0, map(near).getMapScreenMarkers().size());

		near.findViewById(R.id.text1).performClick();
		// Back on the map, a fix at 2001 must bring one marker per shop near 2001.
		locations().simulateLocation(at("2001"));
		int markers = near(at("2001")).size();
		StandIn.waitFor(() -> map(near).getMapScreenMarkers().size() == markers);
		// The main looper's clock moves ten minutes ahead, and the sleep and idle that follow give
		// a search by the later fix time to answer before the count is compared.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
		locations().simulateLocation(at("2002")); // a later fix does not search again
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(markers, map(near).getMapScreenMarkers().size());
	}
}
