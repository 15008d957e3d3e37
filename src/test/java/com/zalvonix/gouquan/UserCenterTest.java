/*
 * Covers the user centre that 我的 shows while logged in: the profile it loads, the rows that start
 * other screens, the daily sign-in, a profile request failing after the centre is gone, the avatar
 * change through a picker and a crop, and the shop application. Each test sets up its own user and
 * waits, through centre, until that user's account shows before acting.
 */
package com.zalvonix.gouquan;

import static com.zalvonix.gouquan.StandIn.store;
import static com.zalvonix.gouquan.StandIn.text;
import static com.zalvonix.gouquan.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import com.zalvonix.gouquan.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import shopserver.Store.Shop;
import shopserver.Store.User;

/** 我的 while logged in: the user centre. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
	@Test
	public void showsTheProfileAndTheRowsOpenTheirScreens() throws Exception {
		User u = loggedIn();
		synchronized (store()) {
			u.nickName = "小李";
			u.signature = "天天向上";
			// With roleName "2" the row for applying for a shop is expected to be hidden.
			u.roleName = "2";
			u.shake = 7;
		}
		FragmentActivity tab = myTab();
		View centre = centre(tab, u);
		assertEquals("昵称：小李 天天向上 7", text(centre, R.id.nickName) + " " + text(centre, R.id.sign) + " "
				+ text(centre, R.id.shake_num));
		assertEquals(View.GONE, centre.findViewById(R.id.ll_reg_shang).getVisibility());
		// rows and screens are parallel arrays: a click on rows[i] must start screens[i], so a new
		// row needs its screen at the same index.
		int[] rows = { R.id.ll_mine_order, R.id.layout_userAdmin, R.id.ll_mine_money, R.id.ll_mine_sold,
				R.id.ll_mine_tuijianbang, R.id.ll_shake_center, R.id.ll_mine_favorite, R.id.ll_enter_shang };
		Class<?>[] screens = { OrderActivity.class, UserAdminActivity.class, MyPurchaseActivity.class,
				SalesPerformanceActivity.class, RecommendedListActivity.class, MyShakeCenterActivity.class,
				FavoriteActivity.class, ShopCenterActivity.class };
		for (int i = 0; i < rows.length; i++) {
			click(centre, rows[i]);
			// getNextStartedActivity takes the intent off the tab's queue, so each pass sees only
			// the screen its own click started.
			assertEquals(screens[i].getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void signsInOncePerDay() throws Exception {
		User u = loggedIn();
		View centre = centre(myTab(), u);
		// A new user has neither nickname nor signature, so placeholders show.
		assertEquals("未设置昵称 未设置签名", text(centre, R.id.nickName) + " " + text(centre, R.id.sign));
		click(centre, R.id.ll_mine_sign);
		// The first sign-in is awaited until the count reads 5; the second one on the same day is
		// refused and leaves u.shake at 5.
		StandIn.waitFor(() -> "5".equals(text(centre, R.id.shake_num)));
		click(centre, R.id.ll_mine_sign);
		awaitToast("今天已经签到过了，明天再来吧");
		assertEquals(5, u.shake);
	}

	@Test
	public void aProfileRequestFailingAfterTheUserCentreWasLeftShowsTheError() throws Exception {
		loggedIn();
		// Inside the block the user centre is left by removing its fragment, and
		// consumerViewInfo.do is to fail only after that.
		StandIn.failsAfter("consumerViewInfo.do", () -> {
			FragmentActivity tab = myTab();
			Fragment centre = shown(tab);
			tab.getSupportFragmentManager().beginTransaction().remove(centre).commit();
			// shown idles the main looper, so the removal has run when this is checked.
			assertEquals(null, shown(tab));
		});
	}

	/** Takes a picture for the avatar with the button (camera or gallery), the picker answering; the crop it asks for. */
	private static IntentForResult crop(FragmentActivity tab, ImageView avatar, int button, Intent answer) {
		// Tapping the avatar opens a popup, and the button is looked up in the latest popup
		// window's content.
		avatar.performClick();
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), button);
		// The first started-for-result is the picker; answering it with RESULT_OK and the given
		// intent makes the tab start the crop, the next one.
		IntentForResult pick = shadowOf(tab).getNextStartedActivityForResult();
		shadowOf(tab).callOnActivityResult(pick.requestCode, Activity.RESULT_OK, answer);
		IntentForResult crop = shadowOf(tab).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		return crop;
	}

	@Test
	public void changesTheAvatarToACroppedPictureFromTheCameraOrTheGallery() throws Exception {
		User u = loggedIn();
		FragmentActivity tab = myTab();
		ImageView avatar = centre(tab, u).findViewById(R.id.userImage);
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// From the gallery, the crop gets the picked content URI unchanged.
		assertEquals(picked, crop(tab, avatar, R.id.btn_pick_photo, new Intent().setData(picked)).intent.getData());
		// The camera answers with no intent, and the crop then works on a file URI.
		IntentForResult crop = crop(tab, avatar, R.id.btn_take_photo, null);
		assertEquals("file", crop.intent.getData().getScheme()); // the camera's photo
		// A result with only a crop extra comes first; the later one with a 200 by 200 bitmap in
		// "data" is the one that leads to the upload toast.
		shadowOf(tab).callOnActivityResult(crop.requestCode, Activity.RESULT_OK, new Intent().putExtra("crop", "true"));
		Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		shadowOf(tab).callOnActivityResult(crop.requestCode, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		awaitToast("上传成功！");
		synchronized (store()) {
			// u.image names a picture record whose high path, under pictureUpload/, must hold a
			// non-empty file.
			assertTrue(store().files.get("pictureUpload/" + store().pictures.get(u.image).high).length > 0);
		}
		// the new avatar, fetched and cut into a 200 px circle
		StandIn.waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 200);
	}

	@Test
	public void appliesForAShopOnlyOnce() throws Exception {
		User u = loggedIn();
		View centre = centre(myTab(), u);
		click(centre, R.id.ll_reg_shang);
		RegRightsActivity rights = awaitOpen(RegRightsActivity.class);
		// nextreg moves from the terms to the application form within the same activity.
		click(decor(rights), R.id.nextreg);
		View form = decor(rights);
		Spinner types = form.findViewById(R.id.shopType);
		// The spinner's adapter is set only later, so it is awaited before its four types are
		// counted.
		StandIn.waitFor(() -> types.getAdapter() != null);
		assertEquals(4, types.getAdapter().getCount());
		// An empty shop name is refused before any request.
		click(form, R.id.submitreg);
		assertEquals("请输入店铺名称", toast());
		fill(form, R.id.shopName, "小李的店", R.id.shopContact, "0571-1234567", R.id.shopLocation, "文三路1号");
		click(form, R.id.submitreg);
		awaitToast("已提交申请，请等待管理员审批");
		assertTrue(rights.isFinishing());
		Shop shop = store().shopOf(u.id);
		// The store's shop for u must carry the typed name, with type and state both "1".
		assertEquals("小李的店 1 1", shop.name + " " + shop.type + " " + shop.state);
		// A second application is refused while the first one is pending.
		click(centre, R.id.ll_reg_shang);
		awaitToast("您已提交申请，请等待管理员审批！");
	}
}
