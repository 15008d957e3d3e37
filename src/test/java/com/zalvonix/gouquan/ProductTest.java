/*
 * Robolectric tests for a product's page and the screens it leads to: pictures, description, shop
 * card and map, the shake that sets a price, ordering, favourites and evaluations. The static
 * helpers follow the app's own path. detail builds the tab host and clicks the product's row on
 * the home tab, shop goes on from a product to its shop page, and card opens the shop's popup.
 * shake feeds a ShakeActivity fake accelerometer readings, and rows waits for a pull-to-refresh
 * list to fill. Tests seed and read the server's Store under its lock. ProDetailActivity's static
 * price_afterShake and useShakeCount carry the shaken price and the points used from one screen to
 * the next.
 */
package com.zalvonix.gouquan;

import static com.zalvonix.gouquan.StandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvonix.gouquan.activity.BasicMapActivity;
import com.zalvonix.gouquan.activity.EvaluationListActivity;
import com.zalvonix.gouquan.activity.FavoriteActivity;
import com.zalvonix.gouquan.activity.GalleryActivity;
import com.zalvonix.gouquan.activity.ProDetailActivity;
import com.zalvonix.gouquan.activity.ProInfoActivity;
import com.zalvonix.gouquan.activity.ScaleImageActivity;
import com.zalvonix.gouquan.activity.ShakeActivity;
import com.zalvonix.gouquan.activity.ShopProActivity;
import com.zalvonix.gouquan.activity.SubmitOrderActivity;
import com.zalvonix.gouquan.common.MyApplication;
import com.zalvonix.gouquan.gallery.ImageGallery;
import com.zalvonix.gouquan.main.MainTabHostActivity;
import com.zalvonix.gouquan.photoview.PhotoView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import shopserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ProductTest {
	/** A new user of the stand-in with the shake points, logged in. */
	static Store.User login(int shake) throws Exception {
		Store store = StandIn.server().store;
		Store.User u = new Store.User();
		// Takes the lock while taking the id and adding the user. Fields derived from the id stay
		// consistent, e.g. id 8 gives account "13908", code "TJ8" and nickname "测8".
		synchronized (store) {
			u.id = store.newId();
			u.account = "1390" + u.id;
			u.password = "123456";
			u.code = "TJ" + u.id;
			u.nickName = "测" + u.id;
			u.shake = shake;
			store.users.add(u);
		}
		// The app sees the login through the userID preference saved here.
		MyApplication.getInstance().putPrePoint("userID", u.id);
		return u;
	}

	static Intent next(Activity activity, Class<?> type) {
		// Takes the next started intent and fails unless its component is the expected class. If
		// nothing was started, the intent is null and reading its component throws.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static int drawable(ImageView view) {
		// Returns the resource id the view's drawable was created from, so tests can compare icons
		// by their R.drawable id.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/** The product's page, opened from its row on the home screen. */
	static ProDetailActivity detail(String proID) throws Exception {
		// A fresh tab host, whose current local activity is the home screen with the product rows
		// in showPro.
		MainTabHostActivity host = Robolectric.buildActivity(MainTabHostActivity.class).setup().get();
		LinearLayout rows = host.getLocalActivityManager().getCurrentActivity().findViewById(R.id.showPro);
		StandIn.waitFor(() -> rows.getChildCount() > 0);
		// Clicks every row whose proID matches. If none does, nothing is started and next below
		// fails.
		for (int i = 0; i < rows.getChildCount(); i++)
			if (text(rows.getChildAt(i), R.id.proID).equals(proID))
				rows.getChildAt(i).performClick();
		ProDetailActivity detail = Robolectric.buildActivity(ProDetailActivity.class, next(host, ProDetailActivity.class))
				.setup().get();
		// Waits until the page's proID text shows the requested id, that is, until the product's
		// data is on screen.
		StandIn.waitFor(() -> text(detail.getWindow().getDecorView(), R.id.proID).equals(proID));
		return detail;
	}

	/** Taps 摇价 and, when the shake screen opens, moves the phone gently and then hard. */
	static ShakeActivity shake(ProDetailActivity detail) {
		// The button either starts ShakeActivity or only shows a toast. No started intent means it
		// refused, and null lets the caller check that toast.
		detail.findViewById(R.id.shakePrice).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		if (intent == null)
			return null;
		ActivityController<ShakeActivity> controller = Robolectric.buildActivity(ShakeActivity.class, intent);
		// The accelerometer is added to the shadow SensorManager before setup runs the activity's
		// lifecycle, so the activity can find it.
		SensorManager sensors = (SensorManager) controller.get().getSystemService(Activity.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		ShakeActivity shake = controller.setup().get();
		// A gentle reading (3, 4, 9.8) must not set a price, so the static price_afterShake stays
		// empty.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 3, 4, 9.8f }).build());
		assertEquals("", ProDetailActivity.price_afterShake.getText().toString());
		// A hard reading with x raised to 21 counts as a shake: the price is set and the shake
		// screen finishes.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 21, 4, 9.8f }).build());
		assertTrue(shake.isFinishing());
		return shake;
	}

	@Test
	public void aHomeRowOpensTheProductItsDescriptionAndItsShopsPlace() throws Exception {
		Store store = StandIn.server().store;
		ProDetailActivity detail = detail("1001");
		View page = detail.getWindow().getDecorView();
		Store.Product p = store.product("1001");
		assertEquals(p.name, text(page, R.id.proName));
		// Before any shake the page shows the product's high price after "￥", and the picture
		// counter starts at 1 of the picture count.
		assertEquals("￥" + p.high, text(page, R.id.proPrice));
		assertEquals("1/" + p.pictures.size(), text(page, R.id.pro_info_image_tag));
		assertEquals(p.pictures.size(), ((ViewPager) detail.findViewById(R.id.proImagePager)).getAdapter().getCount());

		detail.findViewById(R.id.ll_shopLocation).performClick();
		Intent map = next(detail, BasicMapActivity.class);
		// The map page receives the shop's coordinates as the double extras param1 and param2. The
		// store keeps them as strings, so each extra is compared through String.valueOf.
		assertEquals(store.shop(p.shopId).latitude, String.valueOf(map.getDoubleExtra("param1", 0)));
		assertEquals(store.shop(p.shopId).longitude, String.valueOf(map.getDoubleExtra("param2", 0)));

		detail.findViewById(R.id.proContent).performClick();
		ProInfoActivity info = Robolectric.buildActivity(ProInfoActivity.class, next(detail, ProInfoActivity.class)).setup().get();
		WebView web = info.findViewById(R.id.pro_info_webView);
		// The description is loaded from Store.BASE plus "htmlFiles/" and the product's file name,
		// and the note view stays hidden.
		assertEquals(Store.BASE + "htmlFiles/" + p.describeFile, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, info.findViewById(R.id.pro_info_tishi).getVisibility());
		// a product without a description page (a merchant's new one) shows the note instead
		info = Robolectric.buildActivity(ProInfoActivity.class, new Intent().putExtra("proinfopath", "")).setup().get();
		assertEquals(View.VISIBLE, info.findViewById(R.id.pro_info_tishi).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.pro_info_webView).getVisibility());
	}

	@Test
	public void aTappedPictureOpensTheFullScreenViewer() throws Exception {
		ProDetailActivity detail = detail("1001");
		Store.Product p = StandIn.server().store.product("1001");
		((ViewPager) detail.findViewById(R.id.proImagePager)).getChildAt(0).performClick();
		// Tapping the first picture passes all picture URLs in gallyImageList, one per picture,
		// and the first ends with the file the store names for the product.
		Intent intent = next(detail, ScaleImageActivity.class);
		ArrayList<String> urls = intent.getStringArrayListExtra("gallyImageList");
		assertEquals(p.pictures.size(), urls.size());
		assertTrue(urls.get(0).endsWith("/pictureUpload/" + StandIn.server().store.pictureFile(p)));

		ScaleImageActivity viewer = Robolectric.buildActivity(ScaleImageActivity.class, intent).setup().get();
		ViewPager photos = viewer.findViewById(R.id.scaleImage_viewpager);
		assertEquals(urls.size(), photos.getAdapter().getCount());
		PhotoView first = (PhotoView) photos.getChildAt(0);
		// The first photo loads asynchronously. The wait ends once a bitmap drawable is set, and
		// that bitmap must be 64 wide.
		StandIn.waitFor(() -> first.getDrawable() instanceof BitmapDrawable);
		assertEquals(64, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());

		// nothing in the app starts the gallery: started with the extra it reads, it shows a dot a picture
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent.setClass(detail, GalleryActivity.class))
				.setup().get();
		ImageGallery pictures = gallery.findViewById(R.id.gy);
		LinearLayout dots = gallery.findViewById(R.id.ll);
		// The gallery gets one picture and one dot per URL.
		assertEquals(urls.size(), pictures.getAdapter().getCount());
		assertEquals(urls.size(), dots.getChildCount());
		// Selecting the second picture moves the focused dot to index 1 and sets dot 0 back to
		// normal.
		pictures.setSelection(1);
		StandIn.waitFor(() -> shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId() == R.drawable.dot_focused);
		assertEquals(R.drawable.dot_normal, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
	}

	@Test
	public void shakingSetsThePriceAndLeavingSpendsThePoints() throws Exception {
		Store.User user = login(3);
		ProDetailActivity detail = detail("1001");
		shake(detail);
		// The shaken price lies between 1 and the product's high price, and the yuan label appears
		// beside it.
		double price = Double.parseDouble(ProDetailActivity.price_afterShake.getText().toString());
		assertTrue(price >= 1 && price <= StandIn.server().store.product("1001").high);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.yuan).getVisibility());
		// Shaking takes one of the user's 3 points, so the toast reports 2 left.
		assertEquals("摇价中，剩余2个爽点", ShadowToast.getTextOfLatestToast());

		int used = ProDetailActivity.useShakeCount; // 1, and any a page left unspent: a static
		// Leaving the page spends the used points on the server. The user's 3 points therefore
		// drop by used once the page finishes.
		detail.findViewById(R.id.back).performClick();
		StandIn.waitFor(detail::isFinishing);
		assertEquals(3 - used, user.shake);
	}

	@Test
	public void shakingNeedsALoginAndPoints() throws Exception {
		// Without a login, shake returns null and only the login toast shows. Logged in with 0
		// points, it also returns null, this time with the not-enough-points toast.
		assertNull(shake(detail("1001")));
		assertEquals("尚未登陆，请先登录！", ShadowToast.getTextOfLatestToast());
		login(0);
		assertNull(shake(detail("1001")));
		assertEquals("爽点不足！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void orderingNeedsAPriceASizeAndAColour() throws Exception {
		Store.User user = login(1);
		ProDetailActivity detail = detail("1004");
		View submit = detail.findViewById(R.id.submitOrder);
		// Before any shake, the order is refused for lack of a price.
		submit.performClick();
		assertEquals("尚未定价，请点击摇价进行商品自主定价！", ShadowToast.getTextOfLatestToast());
		shake(detail);
		submit.performClick();
		assertEquals("请选择商品尺寸", ShadowToast.getTextOfLatestToast());
		// Opening the size option shows its grid. populateItems lays out the grid's children so
		// that getChildAt returns them.
		detail.findViewById(R.id.uploadpro_chicun).performClick();
		GridView sizes = detail.findViewById(R.id.upload_chicun_gridView);
		shadowOf(sizes).populateItems();
		sizes.performItemClick(sizes.getChildAt(1), 1, 1);
		sizes.performItemClick(sizes.getChildAt(1), 1, 1); // a second tap takes the choice back
		submit.performClick();
		assertEquals("请选择商品尺寸", ShadowToast.getTextOfLatestToast());
		// Choosing size 1 again moves the check on to the colour.
		sizes.performItemClick(sizes.getChildAt(1), 1, 1);
		submit.performClick();
		assertEquals("请选择商品颜色", ShadowToast.getTextOfLatestToast());
		GridView colours = detail.findViewById(R.id.upload_color_gridView);
		shadowOf(colours).populateItems();
		colours.performItemClick(colours.getChildAt(2), 2, 2);
		submit.performClick();
		// The order page starts only after a delay, so the test polls for a started activity
		// before reading it.
		StandIn.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent order = next(detail, SubmitOrderActivity.class);
		// The order intent carries the chosen size and colour texts and the shaken price as
		// strings.
		assertEquals(text(sizes.getChildAt(1), R.id.attribute_item_value), order.getStringExtra("proSize"));
		assertEquals(text(colours.getChildAt(2), R.id.attribute_item_value), order.getStringExtra("proColor"));
		assertEquals(ProDetailActivity.price_afterShake.getText().toString(), order.getStringExtra("price"));
		detail.findViewById(R.id.back).performClick(); // leaving spends the point
		StandIn.waitFor(() -> user.shake == 0);
	}

	@Test
	public void theFavouriteMarkNeedsALoginAndFollowsTheFavourites() throws Exception {
		// Without a login, the mark only shows the not-logged-in toast.
		detail("1002").findViewById(R.id.collect).performClick();
		assertEquals("尚未登录，请先登录！", ShadowToast.getTextOfLatestToast());
		Store.User user = login(0);
		// A fresh page for the logged-in user starts with the empty mark.
		ImageView mark = detail("1002").findViewById(R.id.collect);
		assertEquals(R.drawable.shoucang, drawable(mark));
		mark.performClick();
		// The server answers asynchronously, so the test waits for the success toast. Then the
		// mark is filled and can no longer be clicked.
		StandIn.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.shoucang_2, drawable(mark));
		assertFalse(mark.isClickable());
		// A product favourite is stored with type 1 and the product id.
		assertTrue(StandIn.server().store.isFavourite(user.id, 1, "1002"));
		// A new page reads the favourite back and starts with the filled, unclickable mark.
		mark = detail("1002").findViewById(R.id.collect);
		assertEquals(R.drawable.shoucang_2, drawable(mark));
		assertFalse(mark.isClickable());
	}

	/** A pull-to-refresh list's ListView once it holds the rows (besides its header and footer). */
	static ListView rows(PullToRefreshListView list, int count) throws Exception {
		// The adapter counts a header and a footer as well, so count rows need count + 2 items.
		// After populateItems, index 0 is the header and real rows start at 1.
		ListView rows = list.getRefreshableView();
		StandIn.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= count + 2);
		shadowOf(rows).populateItems();
		return rows;
	}

	/** The shop's page, opened from one of its products. */
	static ShopProActivity shop(String proID) throws Exception {
		ProDetailActivity detail = detail(proID);
		detail.findViewById(R.id.ll_checkShopPro).performClick();
		ShopProActivity shop = Robolectric.buildActivity(ShopProActivity.class, next(detail, ShopProActivity.class)).setup().get();
		// The shop centre becomes visible once the shop's data has loaded.
		StandIn.waitFor(() -> shop.findViewById(R.id.shopCenter).getVisibility() == View.VISIBLE);
		return shop;
	}

	static PopupWindow card(ShopProActivity shop) {
		// Clicks the shop centre and returns the latest popup the application has shown, which is
		// the shop's card.
		shop.findViewById(R.id.shopCenter).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void theShopPageListsItsProductsAndItsCardCallsAndMapsTheShop() throws Exception {
		Store.Shop s = StandIn.server().store.shop("2002");
		ShopProActivity shop = shop("1006");
		// Waits for at least one product row. Index 1 is the first row after the header, and
		// tapping it opens that product's page with its proID.
		ListView rows = rows(shop.findViewById(R.id.proList), 1);
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		assertEquals(text(rows.getChildAt(1), R.id.proID), next(shop, ProDetailActivity.class).getStringExtra("proID"));

		View card = card(shop).getContentView();
		assertEquals(s.name, text(card, R.id.shangName));
		assertEquals(s.location, text(card, R.id.shangLocation));
		// The contact entry opens the dialer with a tel: URI built from the shop's contact.
		card.findViewById(R.id.shopContact).performClick();
		Intent call = shadowOf(shop).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:" + s.contact, call.getDataString());

		// The location area of a newly opened card leads to the map page.
		card(shop).getContentView().findViewById(R.id.shangInfo_pop_layout).performClick();
		BasicMapActivity page = Robolectric.buildActivity(BasicMapActivity.class, next(shop, BasicMapActivity.class)).setup().get();
		AMap map = ((MapView) page.findViewById(R.id.map)).getMap();
		// The map shows exactly one marker, at the shop's coordinates, and the camera is centred
		// on it.
		assertEquals(1, map.getMapScreenMarkers().size());
		LatLng place = map.getMapScreenMarkers().get(0).getPosition();
		assertEquals(Double.parseDouble(s.latitude), place.latitude, 1e-9);
		assertEquals(Double.parseDouble(s.longitude), place.longitude, 1e-9);
		assertEquals(place, map.getCameraPosition().target);
	}

	@Test
	public void theShopCardsFavouriteMarkNeedsALoginAndIsSetOnce() throws Exception {
		// Before login, the card's mark only shows the login toast.
		card(shop("1001")).getContentView().findViewById(R.id.shoucang).performClick();
		assertEquals("尚未登录，请先登录！", ShadowToast.getTextOfLatestToast());

		Store.User user = login(0);
		ShopProActivity shop = shop("1001");
		PopupWindow card = card(shop);
		ImageView mark = card.getContentView().findViewById(R.id.shoucang);
		assertEquals(R.drawable.shoucang, drawable(mark));
		mark.performClick();
		// Favouriting the shop closes the card and stores a type 2 favourite for shop 2001, the
		// shop of product 1001.
		StandIn.waitFor(() -> !card.isShowing());
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertTrue(StandIn.server().store.isFavourite(user.id, 2, "2001"));
		// A card opened again shows the filled mark, and tapping it only reports that the shop is
		// already a favourite.
		mark = card(shop).getContentView().findViewById(R.id.shoucang);
		assertEquals(R.drawable.shoucang_2, drawable(mark));
		mark.performClick();
		assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
		// A shop page opened anew also starts with the filled mark.
		assertEquals(R.drawable.shoucang_2, drawable(card(shop("1001")).getContentView().findViewById(R.id.shoucang)));
	}

	@Test
	public void myFavouritesOpenTheirPagesAndALongPressDeletesOne() throws Exception {
		Store store = StandIn.server().store;
		Store.User user = login(0);
		synchronized (store) {
			// Two favourites, product 1002 and shop 2002. The type comes from the id's first digit
			// (1 for a product, 2 for a shop), and the shop is added last.
			for (String psID : new String[] { "1002", "2002" }) {
				Store.Favourite f = new Store.Favourite();
				f.id = store.newId();
				f.userId = user.id;
				f.type = psID.startsWith("1") ? 1 : 2;
				f.psId = psID;
				store.favourites.add(f);
			}
		}
		MainTabHostActivity host = Robolectric.buildActivity(MainTabHostActivity.class).setup().get();
		((ViewGroup) host.findViewById(android.R.id.tabs)).getChildAt(2).performClick();
		// Waits until the current tab's activity, the one opened by tab 2, has the favourites
		// entry before clicking it.
		StandIn.waitFor(() -> host.getLocalActivityManager().getCurrentActivity().findViewById(R.id.ll_mine_favorite) != null);
		host.getLocalActivityManager().getCurrentActivity().findViewById(R.id.ll_mine_favorite).performClick();
		FavoriteActivity favourites = Robolectric.buildActivity(FavoriteActivity.class, next(host, FavoriteActivity.class)).setup().get();
		ListView rows = rows(favourites.findViewById(R.id.favoriteList), 2);
		// Two rows plus the header and footer make 4 adapter items.
		assertEquals(4, rows.getAdapter().getCount());
		assertEquals(store.shop("2002").name, text(rows.getChildAt(1), R.id.proName)); // the newest first
		// A shop row opens the shop page with shopID, and a product row opens the product page
		// with proID.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		assertEquals("2002", next(favourites, ShopProActivity.class).getStringExtra("shopID"));
		rows.performItemClick(rows.getChildAt(2), 2, 2);
		assertEquals("1002", next(favourites, ProDetailActivity.class).getStringExtra("proID"));

		long down = SystemClock.uptimeMillis();
		// A touch-down on row 1 with no up event, then two seconds of looper time, makes a long
		// press that shows the delete popup.
		rows.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, rows.getChildAt(1).getTop() + 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		PopupWindow delete = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		delete.getContentView().findViewById(R.id.deletePro).performClick();
		StandIn.waitFor(() -> !delete.isShowing());
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// After the shop is deleted, 3 items remain and the product moves up to row 1. The store
		// keeps only the product favourite.
		assertEquals(3, rows.getAdapter().getCount());
		shadowOf(rows).populateItems();
		assertEquals(store.product("1002").name, text(rows.getChildAt(1), R.id.proName));
		assertFalse(store.isFavourite(user.id, 2, "2002"));
		assertTrue(store.isFavourite(user.id, 1, "1002"));
	}

	@Test
	public void aProductsEvaluationsAreListedNewestFirst() throws Exception {
		Store store = StandIn.server().store;
		Store.User user = login(0);
		// One evaluation by the new user on product 1005, timed now, so it is the newest. Row 1 of
		// the list, the first after the header, must show its content and the user's nickname.
		Store.Evaluation e = new Store.Evaluation();
		synchronized (store) {
			e.id = store.newId();
			e.userId = user.id;
			e.proId = "1005";
			e.content = "好评" + e.id;
			e.time = System.currentTimeMillis();
			store.evaluations.add(e);
		}
		ProDetailActivity detail = detail("1005");
		detail.findViewById(R.id.ll_proEvaluation).performClick();
		EvaluationListActivity list = Robolectric.buildActivity(EvaluationListActivity.class,
				next(detail, EvaluationListActivity.class)).setup().get();
		View row = rows(list.findViewById(R.id.evaluationList), 1).getChildAt(1);
		assertEquals(e.content, text(row, R.id.evaluationContext));
		assertEquals(user.nickName, text(row, R.id.evaluationUser));
	}
}
