/*
 * Covers 我的 while no user is logged in: the login form, registration with a recommender read from
 * a scanned QR code, the forgotten password form and WeChat sign-in. Tests that need an existing
 * account make one with loggedIn and clear the saved user ID, so 我的 shows the login fragment. The
 * scan is driven by building the capture screen from the intent the tab started, feeding its
 * camera a preview frame drawn by frame, and handing the capture's result back to the tab.
 * weixinSignIn puts the tab host behind the WeChat entry screen and restarts it afterwards.
 */
package com.zalvonix.gouquan;

import static com.zalvonix.gouquan.StandIn.store;
import static com.zalvonix.gouquan.StandIn.text;
import static com.zalvonix.gouquan.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalvonix.gouquan.activity.AddSignLoginInfoActivity;
import com.zalvonix.gouquan.common.MipcaActivityCapture;
import com.zalvonix.gouquan.common.MyApplication;
import com.zalvonix.gouquan.fragment.*;
import com.zalvonix.gouquan.main.MainTabHostActivity;
import com.zalvonix.gouquan.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

import shopserver.Store.User;

/** 我的 while logged out: log in, register (recommender from a QR code), forgotten password, WeChat. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginTest {
	private static String pref(String key) {
		return MyApplication.getInstance().getPrePoint(key);
	}

	/** A preview frame (NV21, the camera's preview size) showing the text as a QR code. */
	private static byte[] frame(String text, Camera.Size size) throws Exception {
		// The code covers three quarters of the shorter side and is centred; for a 640 by 480
		// preview, side is 360, left is 140 and top is 60.
		int w = size.width, h = size.height, side = Math.min(w, h) * 3 / 4, left = (w - side) / 2, top = (h - side) / 2;
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		// NV21 holds one luminance byte per pixel followed by half as many chroma bytes, so 640 by
		// 480 needs 460800 bytes; 128 makes the chroma neutral.
		byte[] nv21 = new byte[w * h * 3 / 2];
		java.util.Arrays.fill(nv21, (byte) 128);
		// Only the luminance plane is written: dark modules become 0, and every other pixel, the
		// border around the code included, becomes 255.
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				boolean dark = x >= left && y >= top && x < left + side && y < top + side && qr.get(x - left, y - top);
				nv21[y * w + x] = (byte) (dark ? 0 : 255);
			}
		return nv21;
	}

	@Test
	public void logsInAndShowsTheUserCentre() throws Exception {
		User u = loggedIn();
		// Clearing the saved user ID logs the app out while the user stays in the store, so the
		// login fragment shows.
		MyApplication.getInstance().putPrePoint("userID", "");
		FragmentActivity tab = myTab();
		View login = awaitShown(tab, LoginFragment.class);
		fill(login, R.id.login_userName, u.account, R.id.login_passwd, u.password);
		click(login, R.id.login);
		awaitShown(tab, UserCenterFragment.class);
		// roleName is expected to read "1" and duiduiAccountID to be empty, hence the trailing
		// space in the expected text.
		assertEquals(u.id + " " + u.account + " 1 ", pref("userID") + " " + pref("userName") + " " + pref("roleName")
				+ " " + pref("duiduiAccountID"));
	}

	@Test
	public void loginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
		View login = shown(myTab()).getView();
		// An empty account and then an empty password are refused without a request, so their
		// toasts are read at once; the wrong password needs the server's answer.
		click(login, R.id.login);
		assertEquals("请输入账号", toast());
		fill(login, R.id.login_userName, "13800000001");
		click(login, R.id.login);
		assertEquals("请输入密码", toast());
		fill(login, R.id.login_passwd, "wrong");
		click(login, R.id.login);
		awaitToast("账号或密码错误");
		// A failed login must leave no saved user ID.
		assertEquals("", pref("userID"));
	}

	@Test
	public void registersWithTheScannedRecommenderAndLogsIn() throws Exception {
		// freePhone picks a number that no user in the store has, so registering it can succeed.
		String phone = freePhone();
		FragmentActivity tab = myTab();
		click(shown(tab).getView(), R.id.reg);
		View reg = awaitShown(tab, RegFragment.class);
		fill(reg, R.id.reg_userName, phone);
		click(reg, R.id.reGet);
		awaitToast("验证短信已发送");

		click(reg, R.id.saomiao);
		IntentForResult scan = shadowOf(tab).getNextStartedActivityForResult();
		// The capture screen is built from the intent the tab started for a result, and its
		// private camera is read by reflection.
		MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, scan.intent).setup().get();
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		// The frame is drawn at the camera's own preview size, as frame expects.
		shadowOf(camera).invokePreviewCallback(frame("uid:10001;code:TJ10001", camera.getParameters().getPreviewSize()));
		assertTrue(capture.isFinishing());
		// The capture's result is passed back by hand with the tab's request code, after which the
		// recommender field shows the uid part of the scanned text.
		shadowOf(tab).callOnActivityResult(scan.requestCode, shadowOf(capture).getResultCode(),
				shadowOf(capture).getResultIntent());
		assertEquals("10001", text(reg, R.id.tuijianPerson));

		fill(reg, R.id.reg_verifyCode, code(phone), R.id.password1, "pw0001", R.id.password2, "pw0001");
		click(reg, R.id.reg_button_OK);
		awaitShown(tab, UserCenterFragment.class);
		User u = store().userByAccount(phone);
		// The scanned uid and code parts must end up as the new user's referrer and referrerCode.
		assertEquals(u.id + " 10001 TJ10001", pref("userID") + " " + u.referrer + " " + u.referrerCode);
	}

	@Test
	public void registrationChecksItsFieldsTheCodeAndTheName() throws Exception {
		FragmentActivity tab = myTab();
		click(shown(tab).getView(), R.id.reg);
		View reg = awaitShown(tab, RegFragment.class);
		// The checks run in order: empty phone, then differing passwords, then a wrong code, each
		// refused without a registration request; the code is asked for before that.
		click(reg, R.id.reg_button_OK);
		assertEquals("手机号不能为空", toast());
		fill(reg, R.id.reg_userName, "13800000001", R.id.password1, "pw0001", R.id.password2, "pw0002");
		click(reg, R.id.reGet);
		awaitToast("验证短信已发送");
		fill(reg, R.id.reg_verifyCode, "x");
		click(reg, R.id.reg_button_OK);
		assertEquals("俩次输入的密码不相同", toast());
		fill(reg, R.id.password2, "pw0001");
		click(reg, R.id.reg_button_OK);
		assertEquals("验证码输入不正确，请重新输入", toast());
		fill(reg, R.id.reg_verifyCode, code("13800000001"));
		click(reg, R.id.reg_button_OK);
		// With every field right, registering this fixed number ends in the failure toast.
		awaitToast("注册失败");
	}

	@Test
	public void resetsAForgottenPasswordWithTheCheckCode() throws Exception {
		User u = loggedIn();
		MyApplication.getInstance().putPrePoint("userID", "");
		FragmentActivity tab = myTab();
		click(shown(tab).getView(), R.id.forget);
		View forget = awaitShown(tab, ForgetPwdFragment.class);
		fill(forget, R.id.freg_userName, u.account, R.id.fpassword1, "new001", R.id.fpassword2, "new001");
		click(forget, R.id.freGet);
		// shown(tab) is looked up on every poll, and the fragment's private msgCode is non-empty
		// once the code request has been answered.
		StandIn.waitFor(() -> !"".equals(ReflectionHelpers.getField(shown(tab), "msgCode")));
		fill(forget, R.id.freg_verifyCode, "x");
		click(forget, R.id.wangji_button_OK);
		assertEquals("验证码输入错误", toast());
		fill(forget, R.id.freg_verifyCode, code(u.account));
		click(forget, R.id.wangji_button_OK);
		// A successful reset returns to the login fragment with the success toast as the latest
		// one.
		awaitShown(tab, LoginFragment.class);
		assertEquals("密码重置成功", toast());
		assertEquals("new001", u.password);
	}

	@Test
	public void aCodeRequestFailingAfterTheForgottenPasswordScreenWasLeftShowsTheError() throws Exception {
		FragmentActivity tab = myTab();
		click(shown(tab).getView(), R.id.forget);
		View forget = awaitShown(tab, ForgetPwdFragment.class);
		// The code is asked for and the screen left with back inside the block, so getCheckCode.do
		// fails only once the forgotten password fragment is gone.
		StandIn.failsAfter("getCheckCode.do", () -> {
			fill(forget, R.id.freg_userName, "13800000001");
			click(forget, R.id.freGet);
			click(forget, R.id.back);
			awaitShown(tab, LoginFragment.class);
		});
	}

	/** Signs in with WeChat on 我的, as whose account the owner is (none when null): the tab host goes behind WeChat
	 * and comes back. */
	private static FragmentActivity weixinSignIn(User owner) throws Exception {
		// Gives the owner the WeChat OPEN_ID and clears it from every other user holding it, so
		// afterwards only the owner has it; with a null owner no user does, and the sign-in finds
		// no account.
		synchronized (store()) {
			for (User u : store().users)
				if (u == owner || WXAPIFactory.OPEN_ID.equals(u.openId))
					u.openId = u == owner ? WXAPIFactory.OPEN_ID : "";
		}
		// The host is built here so its controller can pause, stop, restart and resume it around
		// the WeChat entry screen.
		ActivityController<MainTabHostActivity> host = Robolectric.buildActivity(MainTabHostActivity.class).setup();
		FragmentActivity tab = myTab(host.get());
		click(shown(tab).getView(), R.id.weixinLogin);
		host.pause().stop();
		WXEntryActivity entry = open(WXEntryActivity.class);
		// The WeChat entry screen is awaited until it finishes by itself.
		StandIn.waitFor(entry::isFinishing);
		host.restart().resume();
		return tab;
	}

	@Test
	public void weixinSignInRegistersANewWeixinUserAndLogsIn() throws Exception {
		weixinSignIn(null);
		// With no account for the open ID, the app starts a form to finish sign-up, with the
		// WeChat nickname already filled in.
		AddSignLoginInfoActivity add = open(AddSignLoginInfoActivity.class);
		View form = decor(add);
		assertEquals(WXAPIFactory.NICKNAME, text(form, R.id.user_name_edit));
		String phone = freePhone();
		fill(form, R.id.phone_edit, phone, R.id.password_edit, "pw0001", R.id.password_confirm_edit, "pw0001");
		click(form, R.id.signup_button);
		StandIn.waitFor(add::isFinishing);
		assertEquals("登录成功", toast());
		User u = store().userByAccount(phone);
		// The new account must be the saved user and carry the WeChat open ID.
		assertEquals(u.id + " " + WXAPIFactory.OPEN_ID, pref("userID") + " " + u.openId);
	}

	@Test
	public void weixinSignInChecksTheFormAndLogsAKnownWeixinUserStraightIn() throws Exception {
		weixinSignIn(null);
		View form = decor(open(AddSignLoginInfoActivity.class));
		// Differing passwords are refused locally; then the fixed number 13800000001 gets the
		// toast saying the number already exists.
		fill(form, R.id.phone_edit, "13800000001", R.id.password_edit, "pw0001", R.id.password_confirm_edit, "pw");
		click(form, R.id.signup_button);
		assertEquals("2次密码输入不一致", toast());
		fill(form, R.id.password_confirm_edit, "pw0001");
		click(form, R.id.signup_button);
		awaitToast("该手机号码已存在");
		StandIn.failsAfter("addUser.do", () -> click(form, R.id.signup_button)); // the request fails

		// A known user is made and logged out, then given the open ID by weixinSignIn, so this
		// sign-in needs no form.
		User known = loggedIn();
		MyApplication.getInstance().putPrePoint("userID", "");
		FragmentActivity tab = weixinSignIn(known);
		// The toast and the saved user ID are joined so one assertion checks both.
		assertEquals("登陆成功 " + known.id, toast() + " " + pref("userID"));
		awaitShown(tab, UserCenterFragment.class); // 我的 turns to the user centre as the tab host comes back
	}
}
