package com.zalvonix.gouquan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;
import shopserver.Store;

/** The tests' side of the server stand-in, and waiting for the app's worker threads. */
public class StandIn {
	public static ShopServer server() throws Exception {
		return ShopServer.start(Integer.getInteger("standin.port", 18080));
	}

	public static Store store() {
		try {
			return server().store;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The text of the TextView with that id in the screen or the view. */
	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	interface Steps {
		void run() throws Exception;
	}

	/** Takes the steps with the network down: the app's requests fail. */
	static void offline(Steps steps) throws Exception {
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			steps.run();
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	/** Holds back the endpoint's answers while the steps are taken, then lets them fail and waits for the app's
	 * network error message; the endpoint is put back after. */
	static void failsAfter(String endpoint, Steps steps) throws Exception {
		CountDownLatch taken = new CountDownLatch(1);
		ShopServer.Endpoint real = server().on(endpoint, r -> {
			taken.await();
			return null;
		});
		try {
			steps.run();
			taken.countDown();
			waitFor(() -> "网络不给力，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			taken.countDown();
			server().on(endpoint, real);
		}
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}
}
