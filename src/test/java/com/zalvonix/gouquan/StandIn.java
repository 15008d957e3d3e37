package com.zalvonix.gouquan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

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
