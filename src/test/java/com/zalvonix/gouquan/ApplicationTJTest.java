/*
 * Checks that the recommended-apps screen lists one row for each app in the server's store. It
 * also checks that pressing a row's download button saves that app's file to external storage,
 * relabels the button 安装 and starts the package installer.
 */
package com.zalvonix.gouquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvonix.gouquan.activity.ApplicationTJActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTJTest {
	@Test
	public void listsTheServedAppsAndDownloadStoresTheFile() throws Exception {
		ApplicationTJActivity activity = Robolectric.buildActivity(ApplicationTJActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.recommend_app_list);
		// getAdapter() returns null until an adapter is set, so the count is read only after one
		// exists.
		StandIn.waitFor(() -> list.getAdapter() != null);
		assertEquals(StandIn.server().store.apps.size(), list.getAdapter().getCount());
		// populateItems lays out the rows so that getChildAt returns real views.
		shadowOf(list).populateItems();
		View row = list.getAdapter().getView(0, list.getChildAt(1), list); // the second row's view, as a scroll reuses it
		assertEquals("购圈商家版", ((TextView) row.findViewById(R.id.app_name)).getText().toString());
		Button download = row.findViewById(R.id.download);
		assertEquals("下载", download.getText().toString());

		download.performClick();
		// The wait for the 安装 label comes first, so the saved file is complete before its length
		// is compared with the store's bytes.
		StandIn.waitFor(() -> "安装".equals(download.getText().toString()));
		File apk = new File(Environment.getExternalStorageDirectory(), "download/gouquanshop.apk");
		assertEquals(StandIn.server().store.files.get("app/gouquanshop.apk").length, apk.length());
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
	}
}
