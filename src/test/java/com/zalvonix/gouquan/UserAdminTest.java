/*
 * Drives the account settings screen reached from the logged-in user centre: logging out,
 * real-name verification, nickname and signature, the login password and the payment password.
 * Each test makes its own user with loggedIn, and admin and payment walk from the 我的 tab down to
 * the screen a test needs. Checks the app makes before any request have their toast read at once,
 * while server answers are awaited with awaitToast. The test changes the store's users only while
 * holding the store's lock.
 */
package com.zalvonix.gouquan;

import static com.zalvonix.gouquan.StandIn.store;
import static com.zalvonix.gouquan.StandIn.text;
import static com.zalvonix.gouquan.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zalvonix.gouquan.activity.*;
import com.zalvonix.gouquan.common.MyApplication;
import com.zalvonix.gouquan.main.MainTabHostActivity;
import com.zalvonix.gouquan.main.TabHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import shopserver.Store.Auth;
import shopserver.Store.User;

/** 我的 → the user centre → account settings. */
@RunWith(RobolectricTestRunner.class)
public class UserAdminTest {
	/**
	 * Clicks the settings row only once centre has waited for the user centre to show u's account,
	 * then opens the screen that click started and returns its decor view.
	 */
	private static View admin(User u) throws Exception {
		click(centre(myTab(), u), R.id.layout_userAdmin);
		return decor(open(UserAdminActivity.class));
	}

	/**
	 * Goes through the settings screen to the payment password screen and clicks the given row
	 * there; the caller opens the screen that row starts.
	 */
	private static void payment(User u, int row) throws Exception {
		click(admin(u), R.id.ll_paymeny_password);
		click(decor(open(PaymentActivity.class)), row);
	}

	/**
	 * Fills the verification form with fixed details and u's own phone, submits it and waits for
	 * the toast the server answer brings.
	 */
	private static void authenticate(User u, View form) throws Exception {
		fill(form, R.id.trueName, "李四", R.id.identitifyID, "330102199001011234", R.id.userAge, "35", R.id.userPhone, u.account);
		click(form, R.id.submit);
		awaitToast("已提交认证信息，请等待审核");
	}

	@Test
	public void logsOutAndClosesTheTabHost() throws Exception {
		click(admin(loggedIn()), R.id.quit);
		MyApplication app = MyApplication.getInstance();
		// The joined string is "" only when both entries are empty, so one assertion proves the
		// user ID and the name were cleared.
		assertEquals("", app.getPrePoint("userID") + app.getPrePoint("userName"));
		assertTrue(TabHostActivity.instance.isFinishing());
	}

	@Test
	public void verifiesTheRealNameAndResubmitsARefusedOne() throws Exception {
		User u = loggedIn();
		View admin = admin(u);
		click(admin, R.id.ll_userAuthenticate);
		UserAuthenticateActivity screen = awaitOpen(UserAuthenticateActivity.class);
		// The empty form is refused before any request, so the toast is read at once.
		click(decor(screen), R.id.submit);
		assertEquals("请输入真实姓名", toast());
		authenticate(u, decor(screen));
		assertTrue(screen.isFinishing());
		// The newest entry in the store's auths list is taken as the one this submission made.
		Auth auth = store().auths.get(store().auths.size() - 1);
		// Joining the four values lets one assertion compare them; u.authState is expected to read
		// "2" after the submission.
		assertEquals(u.id + " 李四 男 2", auth.userId + " " + auth.trueName + " " + auth.sex + " " + u.authState);
		click(admin, R.id.ll_userAuthenticate);
		awaitToast("您已提交过 认证信息，请等待审核！");

		// Setting "4" in the store makes the next click report a refused verification.
		synchronized (store()) {
			u.authState = "4";
		}
		click(admin, R.id.ll_userAuthenticate);
		awaitToast("您认证失败，请重新提交认证信息");
		screen = open(UserAuthenticateActivity.class);
		// The form started again for a refused verification carries the earlier submission's id as
		// its u_id extra.
		assertEquals(auth.id, screen.getIntent().getStringExtra("u_id"));
		authenticate(u, decor(screen));
		synchronized (store()) {
			u.authState = "3";
		}
		click(admin, R.id.ll_userAuthenticate);
		awaitToast("您已成功认证！");
	}

	@Test
	public void editsTheNicknameAndTheSignatureWhichTheUserCentreShowsOnReturn() throws Exception {
		User u = loggedIn();
		// The tab host is built here rather than inside myTab, so the test keeps its controller to
		// pause it now and restart it later.
		ActivityController<MainTabHostActivity> host = Robolectric.buildActivity(MainTabHostActivity.class).setup();
		View centre = centre(myTab(host.get()), u);
		click(centre, R.id.layout_userAdmin);
		host.pause().stop(); // behind the account settings
		View admin = decor(open(UserAdminActivity.class));
		click(admin, R.id.ll_nickName);
		EditNickActivity nick = open(EditNickActivity.class);
		click(decor(nick), R.id.editNick);
		assertEquals("请输入昵称", toast());
		fill(decor(nick), R.id.userNick, "小李");
		click(decor(nick), R.id.editNick);
		awaitToast("昵称设置成功");
		assertTrue(nick.isFinishing());
		click(admin, R.id.ll_sign);
		View sign = decor(open(EditSignActivity.class));
		fill(sign, R.id.userSign, "天天向上");
		click(sign, R.id.editSign);
		awaitToast("签名设置成功");
		// Both edits must have reached the store's user before the centre is checked.
		assertEquals("小李 天天向上", u.nickName + " " + u.signature);
		host.restart().resume();
		// The centre view kept from before the pause is expected to show the new values once the
		// host has restarted and resumed; the nickname text carries a prefix.
		StandIn.waitFor(() -> "昵称：小李 天天向上".equals(text(centre, R.id.nickName) + " " + text(centre, R.id.sign)));
	}

	@Test
	public void changesThePasswordAfterItsChecks() throws Exception {
		User u = loggedIn();
		click(admin(u), R.id.ll_login_password);
		View form = decor(open(ChangePWDActivity.class));
		// The checks run in order: empty fields, then two differing new passwords, both refused
		// locally, then the old password, which needs the server.
		click(form, R.id.reset);
		assertEquals("信息未完善，请认真填写", toast());
		fill(form, R.id.oldpwd, "wrong", R.id.pwd1, "new001", R.id.pwd2, "new002");
		click(form, R.id.reset);
		assertEquals("两次新密码不一致", toast());
		fill(form, R.id.pwd2, "new001");
		click(form, R.id.reset);
		awaitToast("原密码错误");
		fill(form, R.id.oldpwd, u.password);
		click(form, R.id.reset);
		awaitToast("密码重置成功");
		// The new password must reach both the store and the app's saved passWord entry.
		assertEquals("new001 new001", u.password + " " + MyApplication.getInstance().getPrePoint("passWord"));
	}

	@Test
	public void setsThePaymentPasswordWithTheLoginPassword() throws Exception {
		User u = loggedIn();
		payment(u, R.id.ll_modify_paymeny_password);
		View form = decor(open(ChangePayPWDActivity.class));
		// This form's old password field takes the login password.
		fill(form, R.id.oldpwd, "wrong", R.id.pwd1, "246810", R.id.pwd2, "246810");
		click(form, R.id.reset);
		awaitToast("密码错误");
		fill(form, R.id.oldpwd, u.password);
		click(form, R.id.reset);
		awaitToast("密码设置成功");
		assertEquals("246810", u.payPassword);
	}

	@Test
	public void resetsAForgottenPaymentPasswordWithTheCheckCode() throws Exception {
		User u = loggedIn();
		payment(u, R.id.ll_retrive_payment_password);
		ForgetPayPWDActivity screen = open(ForgetPayPWDActivity.class);
		View form = decor(screen);
		fill(form, R.id.reg_userName, u.account);
		click(form, R.id.goMsgCode);
		// The screen's private msgCode is read by reflection; once it is non-empty the code
		// request has been answered.
		StandIn.waitFor(() -> !"".equals(ReflectionHelpers.getField(screen, "msgCode")));
		// A wrong code is refused without a request, so its toast is read at once.
		fill(form, R.id.reg_verifyCode, "x");
		click(form, R.id.goPwd);
		assertEquals("验证码输入错误", toast());
		fill(form, R.id.reg_verifyCode, code(u.account));
		click(form, R.id.goPwd);
		// The right code shows the third step, where the new payment password is typed.
		assertEquals(View.VISIBLE, form.findViewById(R.id.step3).getVisibility());
		fill(form, R.id.password1, "135790", R.id.password2, "135790");
		click(form, R.id.resetPwd);
		awaitToast("密码重置成功");
		assertEquals("135790", u.payPassword);
	}
}
