/*
 * Clicks each of the tab host's four tab buttons in turn, checking that the matching embedded
 * activity becomes current and that its button is selected. It then checks that the user tab, with
 * nobody logged in, shows the login fragment.
 */
package com.zalvonix.gouquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.zalvonix.gouquan.fragment.LoginFragment;
import com.zalvonix.gouquan.main.MainTabHostActivity;
import com.zalvonix.gouquan.view.HomeIndexActivity;
import com.zalvonix.gouquan.view.NearActivity;
import com.zalvonix.gouquan.view.SettingActivity;
import com.zalvonix.gouquan.view.UserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
	@Test
	public void theTabHostHoldsItsFourTabsEachOpeningItsScreen() throws Exception {
		MainTabHostActivity host = Robolectric.buildActivity(MainTabHostActivity.class).setup().get();
		ViewGroup tabs = host.findViewById(android.R.id.tabs);
		Class<?>[] screens = { HomeIndexActivity.class, NearActivity.class, UserActivity.class, SettingActivity.class };
		assertEquals(screens.length, tabs.getChildCount());
		for (int i = 0; i < screens.length; i++) {
			tabs.getChildAt(i).performClick();
			// A condition that holds at once makes the wait run the main looper one pass, which
			// lets the tab switch finish.
			StandIn.waitFor(() -> true);
			assertEquals(screens[i], host.getLocalActivityManager().getCurrentActivity().getClass());
			assertTrue(tabs.getChildAt(i).isSelected());
		}
		// Looked up by class name, which must be the id the host gave this tab when starting it,
		// or the lookup gives null.
		FragmentActivity user = (FragmentActivity) host.getLocalActivityManager().getActivity(UserActivity.class.getName());
		assertTrue(user.getSupportFragmentManager().findFragmentById(R.id.main_layout) instanceof LoginFragment);
	}
}
