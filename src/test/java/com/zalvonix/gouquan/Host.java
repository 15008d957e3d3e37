package com.zalvonix.gouquan;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * The host's part that Robolectric lacks, set up before each start of the app (every test and the README's
 * start): the phone finds its server up (the stand-in), and has a media provider, which scans the files it is
 * given (the camera's output file) into content URIs.
 */
public class Host implements TestEnvironmentLifecyclePlugin {
	@Override
	public void onSetupApplicationState() {
		StandIn.store();
		System.setProperty("robolectric.installFakeMediaProvider", "false"); // Robolectric's own scans nothing
		ProviderInfo media = new ProviderInfo();
		media.authority = MediaStore.AUTHORITY;
		ContentProvider provider = new Media();
		provider.attachInfo(null, media);
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, provider);
	}

	/** The media provider: the n-th file scanned is content://media/external/images/media/n. */
	public static class Media extends ContentProvider {
		private final List<String> scanned = new ArrayList<String>();

		@Override
		public Bundle call(String method, String path, Bundle extras) {
			if (!scanned.contains(path))
				scanned.add(path);
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/" + (scanned.indexOf(path) + 1)));
			return out;
		}

		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}
}
