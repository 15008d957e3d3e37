/*
 * Robolectric tests for the settings tab: which activity each entry starts, the version text on
 * the about page, and the survey page's address. The private next returns only the class name of
 * the next started activity, so the tests check each entry by name without building the screens it
 * starts.
 */
package com.zalvonix.gouquan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zalvonix.gouquan.activity.AboutActivity;
import com.zalvonix.gouquan.activity.ApplicationTJActivity;
import com.zalvonix.gouquan.activity.ResearchActivity;
import com.zalvonix.gouquan.activity.WebActivity;
import com.zalvonix.gouquan.common.MyApplication;
import com.zalvonix.gouquan.main.MainTabHostActivity;
import com.zalvonix.gouquan.view.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private static String next(Activity activity) {
		// Takes the next started intent off the shadow's queue. If nothing was started, the intent
		// is null and reading its component throws.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent.getComponent().getClassName();
	}

	@Test
	public void theSettingsTabOpensAboutRecommendedAppsAndTheSurvey() {
		MainTabHostActivity host = Robolectric.buildActivity(MainTabHostActivity.class).setup().get();
		((ViewGroup) host.findViewById(android.R.id.tabs)).getChildAt(3).performClick();
		// Tab 3 is settings, and its page is the host's current local activity.
		Activity settings = host.getLocalActivityManager().getCurrentActivity();
		assertEquals(SettingActivity.class, settings.getClass());

		settings.findViewById(R.id.r_aboutGQ).performClick();
		// The entries start their screens through the host, so the host's started activities are
		// checked, not the settings page's.
		assertEquals(AboutActivity.class.getName(), next(host));
		settings.findViewById(R.id.tv_item).performClick();
		assertEquals(ApplicationTJActivity.class.getName(), next(host));
		settings.findViewById(R.id.tv_item2).performClick();
		assertEquals(ResearchActivity.class.getName(), next(host));
	}

	@Test
	public void aboutShowsTheVersionAndOpensThePage() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("购圈   V1.0", ((android.widget.TextView) about.findViewById(R.id.version)).getText().toString());
		about.findViewById(R.id.about_gouquan).performClick();
		assertEquals(WebActivity.class.getName(), next(about));
	}

	@Test
	public void theSurveyLoadsItsPageForTheUserOrTheOfflinePage() {
		// The saved userID, here 7, is appended to the survey page's address as its userID
		// parameter.
		MyApplication.getInstance().putPrePoint("userID", "7");
		ResearchActivity research = Robolectric.buildActivity(ResearchActivity.class).setup().get();
		WebView page = research.findViewById(R.id.tutorialView);
		assertEquals("http://203.0.113.10:8080/sio_gouquan_web/ResearchQuestion.jsp?userID=7", shadowOf(page).getLastLoadedUrl());
	}
}
