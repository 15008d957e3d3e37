/*
 * Drives the home screen's flash sale, lucky draw, QR page and web banners under Robolectric,
 * against the store the server answers from. Each test reads the expected values from that store
 * before it opens a screen, then compares what the views show. Tests change the store only under
 * its own lock and restore it in finally blocks. For the draw the helpers chain: luckyDraw sets up
 * the sensors and media and opens the draw from home, rattle feeds one shake, and shake pins the
 * store's random draw, clears the dialog shadow and waits for whichever answer the app gives.
 */
package com.zalvonix.gouquan;

import static com.zalvonix.gouquan.StandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvonix.gouquan.activity.ADWebActivity;
import com.zalvonix.gouquan.activity.TuijianErweimaActivity;
import com.zalvonix.gouquan.activity.XianShiQiangGouActivity;
import com.zalvonix.gouquan.activity.YaoJiangActivity;
import com.zalvonix.gouquan.common.MyApplication;
import com.zalvonix.gouquan.view.HomeIndexActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import shopserver.Store;

/**
 * Activities are started with the intents HomeTest.fromHome returns, as a tap on the home screen
 * would start them.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivitiesTest {
	/** The flash sale opened from the home screen, once its slots and products are in. */
	private static XianShiQiangGouActivity flashSale() throws Exception {
		XianShiQiangGouActivity sale = Robolectric
				.buildActivity(XianShiQiangGouActivity.class, HomeTest.fromHome(R.id.home_xianshiqianggou_item)).setup().get();
		// Returns once the loading text has been replaced by a result or an error message, or once
		// the label is hidden.
		StandIn.waitFor(() -> !"正在加载...".equals(text(sale, R.id.tv_load_info))
				|| sale.findViewById(R.id.tv_load_info).getVisibility() == View.GONE);
		return sale;
	}

	private static String slot(XianShiQiangGouActivity sale, int i, int id) {
		// Reads the label with the given id from the i-th entry of the time list, so slot(sale, 1,
		// R.id.time_item_type) is the second slot's state.
		return ((TextView) ((LinearLayout) sale.findViewById(R.id.qianggou_timelist)).getChildAt(i).findViewById(id)).getText()
				.toString();
	}

	@Test
	public void theFlashSaleListsTodaysSlotsAndTheRunningSlotsProducts() throws Exception {
		Store store = StandIn.server().store;
		List<String> products = new ArrayList<String>();
		Store.Slot later = null;
		// Every read and change of the store happens under its lock. The products are collected in
		// the order of flashProducts, which is the order the rows are expected in.
		synchronized (store) {
			for (Store.FlashProduct f : store.flashProducts)
				if (f.slotId.equals("6002")) // the slot running today
					products.add(store.product(f.proId).name);
			// Enabling slot 6003 gives the time list a third entry that has not started yet. The
			// finally block sets it back to "0".
			for (Store.Slot s : store.slots)
				if (s.id.equals("6003")) // tomorrow's, shown after the running one
					(later = s).enabled = "1";
		}
		try {
			XianShiQiangGouActivity sale = flashSale();
			LinearLayout rows = sale.findViewById(R.id.showPro);
			assertEquals(3, ((LinearLayout) sale.findViewById(R.id.qianggou_timelist)).getChildCount()); // the enabled ones
			// With 6003 enabled, the three labels read ended, running and not started, in that
			// order.
			assertEquals("已结束 抢购进行中 未开始", slot(sale, 0, R.id.time_item_type) + " " + slot(sale, 1, R.id.time_item_type)
					+ " " + slot(sale, 2, R.id.time_item_type));
			// There is one row for each product of the running slot, compared name by name in
			// store order.
			assertEquals(products.size(), rows.getChildCount());
			for (int i = 0; i < products.size(); i++)
				assertEquals(products.get(i), ((TextView) rows.getChildAt(i).findViewById(R.id.proName)).getText().toString());
			// A tap on a product of the running slot opens its detail page.
			rows.getChildAt(0).performClick();
			assertEquals("com.zalvonix.gouquan.activity.ProDetailActivity",
					shadowOf(sale).getNextStartedActivity().getComponent().getClassName());
		} finally {
			synchronized (store) {
				later.enabled = "0";
			}
		}
	}

	@Test
	public void aSlotNotYetStartedListsItsProductsClosedAndNoSlotOrProductIsSaid() throws Exception {
		Store store = StandIn.server().store;
		// These are copies of both lists, put back in the finally block after the test empties the
		// store's lists.
		List<Store.Slot> slots = new ArrayList<Store.Slot>(store.slots);
		List<Store.FlashProduct> products = new ArrayList<Store.FlashProduct>(store.flashProducts);
		Store.Slot later = new Store.Slot();
		later.id = "h9";
		// Start and end both lie 3,600,000 ms ahead, so the slot has not started yet.
		later.start = later.end = System.currentTimeMillis() + 3600 * 1000;
		Store.FlashProduct offer = new Store.FlashProduct();
		offer.id = "h91";
		offer.slotId = later.id;
		// The offer puts product 1003 into the new slot.
		offer.proId = "1003";
		try {
			synchronized (store) {
				store.slots.clear();
				store.flashProducts.clear();
			}
			// Each check opens a new activity, so it reads the store as it was just changed. No
			// slots give one message, and a slot without products gives another.
			assertEquals("暂未开启抢购活动", text(flashSale(), R.id.tv_load_info));
			synchronized (store) {
				store.slots.add(later);
			}
			assertEquals("暂无抢购商品", text(flashSale(), R.id.tv_load_info));
			synchronized (store) {
				store.flashProducts.add(offer);
			}
			// With the offer added, the only slot shows as not started and lists the product.
			XianShiQiangGouActivity sale = flashSale();
			assertEquals("未开始", slot(sale, 0, R.id.time_item_type));
			((LinearLayout) sale.findViewById(R.id.showPro)).getChildAt(0).performClick(); // not open yet
			assertNull(shadowOf(sale).getNextStartedActivity());
		} finally {
			synchronized (store) {
				store.slots.clear();
				store.slots.addAll(slots);
				store.flashProducts.clear();
				store.flashProducts.addAll(products);
			}
		}
	}

	/** The lucky draw opened from the home screen, on a phone with an accelerometer. */
	private static ActivityController<YaoJiangActivity> luckyDraw() {
		// Registers an accelerometer with the shadow sensor manager, so that getDefaultSensor
		// finds one for the draw. Every media source gets empty media info, so the draw's sound
		// can be prepared.
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo()); // the draw's sound plays
		// The controller is returned so that a test can pause, stop and destroy the activity.
		return Robolectric.buildActivity(YaoJiangActivity.class, HomeTest.fromHome(R.id.hd_mrsj_pro)).setup();
	}

	/** A shake of the phone, as its accelerometer reports it, and the draw's animation played out; the phone's sensors. */
	private static ShadowSensorManager rattle() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// Sends one accelerometer event to every registered listener. The x value 19.6 is twice
		// the z value of 9.8, standard gravity, and y is 3.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { 19.6f, 3f, 9.8f }).build());
		// Runs the main-looper work due within two seconds, so the animation the shake starts
		// finishes and its follow-up runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The shadow sensor manager lets shake see whether the activity has registered listeners
		// again.
		return shadowOf(sensors);
	}

	/** A shake and the draw's answer: its new dialog, a toast, or the phone listening again. */
	private static AlertDialog shake(Store store, double draw) throws Exception {
		// The store's own Random is kept so that the finally block can put it back.
		Random seeded = store.random;
		// Counts the toasts shown so far, so that a new toast can be told apart from older ones.
		int toasts = ShadowToast.shownToastCount();
		// While this Random is in place, every nextDouble the server asks for returns the given
		// value, which fixes the outcome of the draw.
		store.random = new Random() {
			@Override
			public double nextDouble() {
				return draw;
			}
		};
		// Clearing the latest dialog means the value returned is a dialog from this shake, or
		// null.
		ShadowAlertDialog.reset();
		try {
			ShadowSensorManager sensors = rattle();
			// The wait ends on whichever comes first: a dialog, one more toast than before, or a
			// sensor listener registered again.
			StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null || ShadowToast.shownToastCount() > toasts
					|| !sensors.getListeners().isEmpty());
		} finally {
			store.random = seeded;
		}
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void aShakeDrawsAPrizeAndTheWinnersRollBy() throws Exception {
		Store store = StandIn.server().store;
		// A stored userID signs the person in. Without it, a shake gets only a sign-in toast, as
		// the guest test shows.
		MyApplication.getInstance().putPrePoint("userID", "10001");
		Store.Prize prize = null;
		String winner;
		synchronized (store) {
			Store.LotteryLog last = store.lotteryLogs.get(store.lotteryLogs.size() - 1);
			// The roll text masks the account by keeping its first three and its last four of
			// eleven characters. For example, abcdefghijk becomes abc××××hijk, followed by 抽中 and
			// the log's remark.
			winner = last.userAccount.substring(0, 3) + "××××" + last.userAccount.substring(7, 11) + " 抽中 " + last.remark;
			// Keeps the first prize that has stock left, because once prize is set the condition
			// keeps returning it.
			for (Store.Prize p : store.prizes)
				prize = prize == null && p.stock > 0 ? p : prize;
		}
		YaoJiangActivity draw = luckyDraw().get();
		// The roll must show the line built above from the store's last lottery log.
		StandIn.waitFor(() -> winner.equals(text(draw, R.id.yaojiang_rollText)));
		AlertDialog won = shake(store, 0); // the first prize in stock
		assertEquals("恭喜你抽中" + prize.level, ((TextView) won.findViewById(R.id.yaojiang_dialog_textView)).getText().toString());
		assertEquals("获得奖品：" + prize.proName, ((TextView) won.findViewById(R.id.yaojiang_dialog_pro)).getText().toString());
		// The dialog's button closes it, and idling the main looper runs the dismissal.
		won.findViewById(R.id.yaojiang_dialog_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(won.isShowing());

		String name = prize.proName;
		synchronized (store) { // drawn again, answered without its product: no dialog, and the phone listens again
			// One more unit keeps this prize in stock for a second draw at 0.
			prize.stock++;
			prize.proName = null;
		}
		try {
			assertNull(shake(store, 0));
		} finally {
			synchronized (store) {
				// Puts the product name back and drops the newest lottery log.
				prize.proName = name;
				store.lotteryLogs.remove(store.lotteryLogs.size() - 1);
			}
		}
	}

	@Test
	public void aShakeAsksAGuestToSignInAndALosingDrawSaysSo() throws Exception {
		Store store = StandIn.server().store;
		ActivityController<YaoJiangActivity> guest = luckyDraw();
		// A guest's shake gets no dialog, only the sign-in toast.
		assertNull(shake(store, 0));
		assertEquals("您未登陆，请先登陆", ShadowToast.getTextOfLatestToast());
		guest.pause().stop().destroy(); // left: it stops listening

		MyApplication.getInstance().putPrePoint("userID", "10001");
		luckyDraw();
		AlertDialog lost = shake(store, 0.999); // past every prize's chance
		assertEquals("很遗憾，没有抽中，再接再厉！", ((TextView) lost.findViewById(R.id.yaojiang_dialog_textView)).getText().toString());

		ActivityController<YaoJiangActivity> left = luckyDraw();
		// The loop below takes message 0 on this handler, read by reflection, as the sign that the
		// draw's answer has been queued.
		Handler answers = ReflectionHelpers.getField(left.get(), "handler");
		ShadowAlertDialog.reset();
		synchronized (store) { // the draw is answered after the person has left
			// While the store's lock is held the server cannot answer, so the shake is sent and
			// the activity is finished and destroyed before any answer comes.
			rattle();
			left.get().finish();
			left.pause().stop().destroy();
		}
		// Polls up to 500 times, 20 ms apart, which is about 10 s, for the answer to be queued.
		// Idling then delivers it to the destroyed activity, and that must show no dialog.
		for (int i = 0; i < 500 && !answers.hasMessages(0); i++)
			Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void theQrPageIsForSignedInUsersAndAWebBannerOpensItsPageOrTheOfflinePage() throws Exception {
		Store store = StandIn.server().store;
		// Tapped by a guest, the QR entry starts no activity, so fromHome returns null and a toast
		// asks the person to sign in.
		assertNull(HomeTest.fromHome(R.id.erweima));
		assertEquals("尚未登录，请先登录", ShadowToast.getTextOfLatestToast());
		MyApplication.getInstance().putPrePoint("userID", "10001");
		TuijianErweimaActivity qr = Robolectric.buildActivity(TuijianErweimaActivity.class, HomeTest.fromHome(R.id.erweima)).setup().get();
		assertEquals("推荐二维码", text(qr, R.id.title));
		// The page loads Store.BASE plus tuijianErweima.html, with the signed-in user's id 10001
		// as userId.
		assertEquals(Store.BASE + "tuijianErweima.html?userId=10001", shadowOf((WebView) qr.findViewById(R.id.tutorialView)).getLastLoadedUrl());

		Store.Ad web = null;
		int position = 0;
		synchronized (store) {
			// Takes the last ad whose linkType is 3, which opens ADWebActivity, and keeps its
			// index as the banner position.
			for (int i = 0; i < store.ads.size(); i++)
				if (store.ads.get(i).linkType == 3)
					web = store.ads.get(position = i);
		}
		HomeIndexActivity home = Robolectric.buildActivity(HomeIndexActivity.class).setup().get();
		ViewPager pager = home.findViewById(R.id.viewpager);
		// The banners are in place once the pager's adapter has pages.
		StandIn.waitFor(() -> pager.getAdapter().getCount() > 0);
		HomeTest.banner(pager, position).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		// The intent the banner started opens the ad page, which is titled with the ad's name and
		// loads its link.
		ADWebActivity page = Robolectric.buildActivity(ADWebActivity.class, intent).setup().get();
		assertEquals(web.titleName, text(page, R.id.title));
		assertEquals(web.linkPath, shadowOf((WebView) page.findViewById(R.id.tutorialView)).getLastLoadedUrl());

		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo connected = network.getActiveNetworkInfo();
		// With no active network the same intent opens the page offline. The old network info is
		// kept so that it can be restored before the refresh.
		shadowOf(network).setActiveNetworkInfo(null);
		ADWebActivity offline = Robolectric.buildActivity(ADWebActivity.class, intent).setup().get();
		WebView view = offline.findViewById(R.id.tutorialView);
		assertEquals("加载失败", text(offline, R.id.title));
		assertEquals("file:///android_asset/www/error.html", shadowOf(view).getLastLoadedUrl());
		shadowOf(network).setActiveNetworkInfo(connected);
		// With the network back, refresh loads the ad's link into the same WebView.
		offline.findViewById(R.id.refresh).performClick();
		assertEquals(web.linkPath, shadowOf(view).getLastLoadedUrl());
	}
}
