package com.zalvonix.gouquan;

import static com.zalvonix.gouquan.StandIn.store;
import static com.zalvonix.gouquan.StandIn.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvonix.gouquan.common.MyApplication;
import com.zalvonix.gouquan.fragment.UserCenterFragment;
import com.zalvonix.gouquan.main.MainTabHostActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.Store.User;

/** Steps of the 我的 tab's tests: the tab, its screens, typing and clicking, toasts, users of their own. */
class UserSteps {
	static FragmentActivity myTab() {
		return myTab(Robolectric.buildActivity(MainTabHostActivity.class).setup().get());
	}

	static FragmentActivity myTab(MainTabHostActivity host) {
		((ViewGroup) host.findViewById(android.R.id.tabs)).getChildAt(2).performClick();
		return (FragmentActivity) host.getLocalActivityManager().getCurrentActivity();
	}

	/** The fragment 我的 shows once the committed transactions ran. */
	static Fragment shown(Activity tab) {
		shadowOf(Looper.getMainLooper()).idle();
		return ((FragmentActivity) tab).getSupportFragmentManager().findFragmentById(R.id.main_layout);
	}

	static View awaitShown(Activity tab, Class<? extends Fragment> type) throws Exception {
		StandIn.waitFor(() -> type.isInstance(shown(tab)));
		return shown(tab).getView();
	}

	/** The user centre, once it shows the user's profile. */
	static View centre(FragmentActivity tab, User u) throws Exception {
		View centre = awaitShown(tab, UserCenterFragment.class);
		StandIn.waitFor(() -> u.account.equals(text(centre, R.id.userAccount)));
		return centre;
	}

	/** Opens the screen the app started last, of the type. */
	static <T extends Activity> T open(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits until the app started a screen, and opens it. */
	static <T extends Activity> T awaitOpen(Class<T> type) throws Exception {
		StandIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return open(type);
	}

	static View decor(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	/** Types into fields: id, text, id, text... */
	static void fill(View root, Object... fields) {
		for (int i = 0; i < fields.length; i += 2)
			((TextView) root.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
	}

	static void click(View root, int id) {
		root.findViewById(id).performClick();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void awaitToast(String text) throws Exception {
		StandIn.waitFor(() -> text.equals(toast()));
	}

	/** The check code the server sent to the phone. */
	static String code(String phone) throws Exception {
		synchronized (store()) {
			return store().checkCodes.get(phone);
		}
	}

	static String freePhone() throws Exception {
		synchronized (store()) {
			while (true) {
				String phone = String.format("139%08d", store().random.nextInt(100000000));
				if (store().userByAccount(phone) == null)
					return phone;
			}
		}
	}

	/** A new user of the test's own (password "pw0001"), logged in on the app. */
	static User loggedIn() throws Exception {
		User u = new User();
		u.account = freePhone();
		u.password = "pw0001";
		synchronized (store()) {
			u.id = store().newId();
			store().users.add(u);
		}
		MyApplication.getInstance().putPrePoint("userID", u.id);
		MyApplication.getInstance().putPrePoint("userName", u.account);
		return u;
	}
}
