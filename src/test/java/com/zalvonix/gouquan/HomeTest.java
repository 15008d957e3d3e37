/*
 * Checks the home tab under Robolectric: banners and recommended products opening what they link
 * to, the update offer driven by the server's versionCode with its download, put-off, cancel and
 * failure cases, and the flash-sale countdown digits. fromHome and banner are also used by the
 * other home tests, to start activities as a tap would and to find a banner's page. Tests change
 * the server's store under its lock and restore it in finally blocks. serverOffers makes the app
 * read a changed version by running MyApplication.onCreate again.
 */
package com.zalvonix.gouquan;

import static com.zalvonix.gouquan.StandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvonix.gouquan.common.MyApplication;
import com.zalvonix.gouquan.dialog.DownloadDialog;
import com.zalvonix.gouquan.main.MainTabHostActivity;
import com.zalvonix.gouquan.view.HomeIndexActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Store;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/** What the home screen starts when a person taps the view. */
	static Intent fromHome(int viewId) {
		// Each call builds a fresh home activity. The intent returned is the one the tap started,
		// or null when it started nothing.
		Activity home = Robolectric.buildActivity(HomeIndexActivity.class).setup().get();
		home.findViewById(viewId).performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	/** Swipes the banners to the one at the position and returns its page. */
	static ImageView banner(ViewPager pager, int position) {
		// false jumps to the page without a smooth scroll, and idling lays the new page out.
		pager.setCurrentItem(position, false);
		shadowOf(Looper.getMainLooper()).idle();
		// The pager's children are not kept in position order, so the page shown is the child
		// whose left edge equals the pager's scroll offset. For example, with 1080-px pages,
		// position 2 sits at scrollX 2160.
		for (int c = 0; c < pager.getChildCount(); c++)
			if (pager.getChildAt(c).getLeft() == pager.getScrollX())
				return (ImageView) pager.getChildAt(c);
		// When no child sits at the scroll offset, the test fails.
		throw new AssertionError("no page " + position);
	}

	@Test
	public void theHomeTabShowsBannersProductsAndTheFlashSaleAndOpensWhatTheyLinkTo() throws Exception {
		Store store = StandIn.server().store;
		List<Store.Ad> ads;
		List<Store.Product> products;
		// The copies are taken under the lock and fix the counts and values compared below.
		synchronized (store) {
			ads = new ArrayList<Store.Ad>(store.ads);
			products = new ArrayList<Store.Product>(store.products);
		}
		MainTabHostActivity host = Robolectric.buildActivity(MainTabHostActivity.class).setup().get();
		((ViewGroup) host.findViewById(android.R.id.tabs)).getChildAt(0).performClick();
		// The tab host runs each tab as a child activity, and the local activity manager gives the
		// one currently shown.
		Activity home = host.getLocalActivityManager().getCurrentActivity();
		ViewPager pager = home.findViewById(R.id.viewpager);
		LinearLayout rows = home.findViewById(R.id.showPro);
		// The wait needs all three: every banner, every product row and the running-sale label.
		StandIn.waitFor(() -> pager.getAdapter().getCount() == ads.size() && rows.getChildCount() == products.size()
				&& text(home, R.id.xianshiqiaggou_start_textview).equals("正在抢购"));

		// each banner shows its picture and opens its target by linkType: product, shop, web page, category
		String[][] targets = { { "ProDetailActivity", "proID" }, { "ShopProActivity", "shopID" }, { "ADWebActivity", "url" },
				{ "NearProActivity", "typeID" } };
		for (int i = 0; i < ads.size(); i++) {
			ImageView page = banner(pager, i);
			StandIn.waitFor(() -> page.getDrawable() instanceof BitmapDrawable);
			// Each banner's picture has loaded as a bitmap 64 px wide.
			assertEquals(64, ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth());
			page.performClick();
			Intent intent = shadowOf(host).getNextStartedActivity();
			// linkType counts from 1, so linkType 3 picks targets[2]: ADWebActivity, with the link
			// under "url".
			String[] target = targets[ads.get(i).linkType - 1];
			assertEquals("com.zalvonix.gouquan.activity." + target[0], intent.getComponent().getClassName());
			assertEquals(ads.get(i).linkPath, intent.getStringExtra(target[1]));
		}

		// the recommended products, each opening its page
		assertEquals(products.get(0).name, ((TextView) rows.getChildAt(0).findViewById(R.id.proName)).getText().toString());
		// The price shown is the product's low value as plain text.
		assertEquals(products.get(0).low + "", ((TextView) rows.getChildAt(0).findViewById(R.id.proPrice)).getText().toString());
		rows.getChildAt(0).performClick();
		assertEquals(products.get(0).id, shadowOf(host).getNextStartedActivity().getStringExtra("proID"));
	}

	private static AlertDialog offer() {
		// The offer comes up when the home screen opens. The latest dialog is that offer, or null
		// when none was made.
		Robolectric.buildActivity(HomeIndexActivity.class).setup();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static DownloadDialog press(AlertDialog dialog, int button) {
		// Idling runs the click's work, so a DownloadDialog it opens is already the latest dialog.
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog() instanceof DownloadDialog ? (DownloadDialog) ShadowDialog.getLatestDialog() : null;
	}

	/**
	 * The server offers the version, and the app reads it again as at its start (it reads it only then). Each fetch
	 * sets serverVersion once, and a fresh app holds 0: once it is set, the last fetch has answered and none answers
	 * after the offer.
	 */
	private static void serverOffers(Store store, int version) throws Exception {
		MyApplication app = MyApplication.getInstance();
		StandIn.waitFor(() -> app.serverVersion != 0);
		synchronized (store) {
			store.versionCode = version;
		}
		app.serverVersion = 0;
		app.onCreate();
		StandIn.waitFor(() -> app.serverVersion == version);
	}

	@Test
	public void aNewerVersionIsDownloadedWithItsProgressAndHandedToTheInstaller() throws Exception {
		Store store = StandIn.server().store;
		int seeded = store.versionCode;
		try {
			// One above the app's own versionCode makes the server's version newer.
			serverOffers(store, MyApplication.getInstance().versionCode + 1);
			MainTabHostActivity host = Robolectric.buildActivity(MainTabHostActivity.class).setup().get();
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("发现新版本,建议立即更新使用.", shadowOf(ask).getMessage().toString());
			// The positive button opens the download dialog.
			DownloadDialog download = press(ask, AlertDialog.BUTTON_POSITIVE);
			assertEquals("有新的版本更新", ((TextView) download.findViewById(R.id.download_file_title)).getText().toString());

			download.findViewById(R.id.down_bt).performClick();
			// The dialog closes when the download ends, and the file and install intent are
			// checked after that.
			StandIn.waitFor(() -> !download.isShowing());
			assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
			Intent install = shadowOf(host).getNextStartedActivity();
			assertEquals("application/vnd.android.package-archive", install.getType());
			File apk = new File(install.getData().getPath());
			assertEquals("gouquanandroid.apk", apk.getName());
			assertEquals(store.files.get("app/gouquanandroid.apk").length, apk.length());
			// The progress bar counts bytes, so when the download is done its progress equals the
			// file's length.
			assertEquals(apk.length(), ((ProgressBar) download.findViewById(R.id.down_pb)).getProgress());
			assertEquals("已下载：100%", ((TextView) download.findViewById(R.id.down_tv)).getText().toString());
		} finally {
			// Restores the seeded version and waits until the app has read it.
			serverOffers(store, seeded);
		}
	}

	@Test
	public void theUpdateIsOfferedOnlyForANewerVersionAndCanBePutOffCancelledOrFail() throws Exception {
		Store store = StandIn.server().store;
		int seeded = store.versionCode;
		// The APK's bytes are kept so they can be put back after the failing case removes them.
		byte[] apk = store.files.get("app/gouquanandroid.apk");
		try {
			serverOffers(store, MyApplication.getInstance().versionCode);
			// An equal version gets no offer.
			assertNull(offer());

			serverOffers(store, MyApplication.getInstance().versionCode + 1);
			AlertDialog ask = offer();
			assertNull(press(ask, AlertDialog.BUTTON_NEGATIVE)); // 稍后更新
			assertFalse(ask.isShowing());

			// Each offer() opens a new home screen, so every case starts from a fresh offer.
			DownloadDialog download = press(offer(), AlertDialog.BUTTON_POSITIVE);
			download.findViewById(R.id.quxiao).performClick(); // 取消
			assertFalse(download.isShowing());

			synchronized (store) {
				// Without the file on the server the download fails and the dialog stays open.
				store.files.remove("app/gouquanandroid.apk");
			}
			DownloadDialog failing = press(offer(), AlertDialog.BUTTON_POSITIVE);
			failing.findViewById(R.id.down_bt).performClick();
			StandIn.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
			assertTrue(failing.isShowing());
		} finally {
			synchronized (store) {
				store.files.put("app/gouquanandroid.apk", apk);
			}
			serverOffers(store, seeded);
		}
	}

	/** The home screen once it has the server's flash-sale time for the slot (none when start is 0). */
	private static Activity homeWithSlot(Store store, long start, long end) throws Exception {
		synchronized (store) {
			store.slots.clear();
			// A start of 0 leaves the store with no slot.
			if (start > 0) {
				Store.Slot slot = new Store.Slot();
				slot.id = "h1";
				slot.start = start;
				slot.end = end;
				store.slots.add(slot);
			}
		}
		Activity home = Robolectric.buildActivity(HomeIndexActivity.class).setup().get();
		if (start == 0)
			Thread.sleep(2500); // nothing changes on the screen: give the first tick, a second in, its time
		// The label leaves 未开始 once the slot's time has been applied. With no slot, the sleep
		// above takes the place of this wait.
		StandIn.waitFor(() -> start == 0 || !text(home, R.id.xianshiqiaggou_start_textview).equals("未开始"));
		return home;
	}

	private static int shownSeconds(Activity home) {
		// The six digit views hold two digits each for hours, minutes and seconds.
		int[] ids = { R.id.xianshiqianggou_h1, R.id.xianshiqianggou_h2, R.id.xianshiqianggou_m1, R.id.xianshiqianggou_m2,
				R.id.xianshiqianggou_s1, R.id.xianshiqianggou_s2 }, d = new int[6];
		for (int i = 0; i < 6; i++)
			d[i] = Integer.parseInt(text(home, ids[i]));
		// For example, the digits 0,2,0,3,0,4 give (0*10+2)*3600 + (0*10+3)*60 + 4 = 7384 s.
		return (d[0] * 10 + d[1]) * 3600 + (d[2] * 10 + d[3]) * 60 + d[4] * 10 + d[5];
	}

	private static long secondsToMidnight() {
		// This is tomorrow's 00:00:00 in the local time zone; the milliseconds stay as now's, and
		// the difference is truncated to whole seconds.
		Calendar midnight = Calendar.getInstance();
		midnight.add(Calendar.DATE, 1);
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		return (midnight.getTimeInMillis() - System.currentTimeMillis()) / 1000;
	}

	@Test
	public void theFlashSaleCountdownSplitsTheTimeLeftIntoDigitsAndTicksEachSecond() throws Exception {
		Store store = StandIn.server().store;
		List<Store.Slot> seeded = new ArrayList<Store.Slot>(store.slots);
		try {
			if (secondsToMidnight() < 120) // the server sends times of day only
				Thread.sleep(secondsToMidnight() * 1000 + 2000);
			// left is at most 2 h 3 min 4 s (7384 s), and at least a minute short of midnight, so
			// the slot ends today.
			long now = System.currentTimeMillis(), left = Math.min(2 * 3600 + 3 * 60 + 4, secondsToMidnight() - 60);
			// running: the time to its end, a second less each second
			Activity home = homeWithSlot(store, now - 10000, now + left * 1000);
			assertEquals("正在抢购", text(home, R.id.xianshiqiaggou_start_textview));
			int shown = shownSeconds(home);
			// The first reading may already be a few seconds below left, so 5 s is allowed as
			// slack.
			assertTrue(shown + " of " + left, shown <= left && shown >= left - 5);
			StandIn.waitFor(() -> shownSeconds(home) != shown);
			// One tick later, the count is one or two seconds lower.
			assertTrue(shownSeconds(home) < shown && shownSeconds(home) >= shown - 2);

			// not started: the time to its start, and the start's hour and minute
			long start = now + left / 2 * 1000;
			// start lies left/2 seconds ahead, using integer division. For a left of 7384 that is
			// 3692 s, so the countdown shows about 01:01:32.
			Activity next = homeWithSlot(store, start, start + 60000);
			assertEquals("开始", text(next, R.id.xianshiqiaggou_start_textview));
			assertTrue(Math.abs(shownSeconds(next) - left / 2) <= 5);
			// The start's hour and minute appear as four digits, compared with start formatted as
			// HHmm.
			assertEquals(new java.text.SimpleDateFormat("HHmm").format(start), text(next, R.id.xianshiqianggou_h3)
					+ text(next, R.id.xianshiqianggou_h4) + text(next, R.id.xianshiqianggou_m3) + text(next, R.id.xianshiqianggou_m4));
			// A third home screen with the same upcoming slot shows that the countdown stops once
			// the screen is destroyed.
			ActivityController<HomeIndexActivity> closed = Robolectric.buildActivity(HomeIndexActivity.class).setup();
			StandIn.waitFor(() -> text(closed.get(), R.id.xianshiqiaggou_start_textview).equals("开始"));
			closed.pause().stop().destroy(); // its countdown stops
			shadowOf(Looper.getMainLooper()).idle();
			int stopped = shownSeconds(closed.get());
			// A running countdown would tick within 1.5 s, but the destroyed one keeps its digits.
			Thread.sleep(1500);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(stopped, shownSeconds(closed.get()));

			// none today
			Activity none = homeWithSlot(store, 0, 0);
			// With no slot, the label stays 未开始 and every digit reads 0.
			assertEquals("未开始", text(none, R.id.xianshiqiaggou_start_textview));
			assertEquals(0, shownSeconds(none));
		} finally {
			synchronized (store) {
				store.slots.clear();
				store.slots.addAll(seeded);
			}
		}
	}
}
