/*
 * Checks the launcher's choice of first screen. On a first run the launcher finishes, marks the
 * preference shareVersion as "1" and opens the intro, whose start button appears on its last page
 * and opens the tab host. When the mark is already there, it goes straight to the tab host. Each
 * test starts from its own new application, so the first test sees no mark.
 */
package com.zalvonix.gouquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zalvonix.gouquan.activity.ImageActivity;
import com.zalvonix.gouquan.common.MainActivity;
import com.zalvonix.gouquan.common.MyApplication;
import com.zalvonix.gouquan.main.MainTabHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * Sets up the launcher, waits until it has started its next screen, checks that it is
	 * finishing itself, and returns the started intent.
	 */
	private static Intent splash() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(main);
		StandIn.waitFor(() -> shadow.peekNextStartedActivity() != null);
		assertTrue(main.isFinishing());
		return shadow.getNextStartedActivity();
	}

	@Test
	public void firstRunShowsTheIntroWhoseLastPageOpensTheTabHost() throws Exception {
		Intent next = splash();
		assertEquals(ImageActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", MyApplication.getInstance().getPrePoint("shareVersion"));

		ImageActivity intro = Robolectric.buildActivity(ImageActivity.class, next).setup().get();
		View start = intro.findViewById(R.id.startBtn);
		assertEquals(View.GONE, start.getVisibility());
		((ViewPager) intro.findViewById(R.id.vPager)).setCurrentItem(2);
		assertEquals(View.VISIBLE, start.getVisibility());
		start.performClick();
		assertEquals(MainTabHostActivity.class.getName(),
				shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void laterRunsGoStraightToTheTabHost() throws Exception {
		// Sets the mark a first run leaves, so the launcher skips the intro.
		MyApplication.getInstance().putPrePoint("shareVersion", "1");
		assertEquals(MainTabHostActivity.class.getName(), splash().getComponent().getClassName());
	}
}
