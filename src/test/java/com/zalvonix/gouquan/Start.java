package com.zalvonix.gouquan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zalvonix.gouquan.common.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: the server stand-in and the app's launcher on Robolectric (the host). The host passes
 * each screen the app starts on to the next, as a person would, and saves the last one as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
	@Test
	public void start() throws Exception {
		StandIn.server();
		Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
		while (true) {
			Activity shown = screen;
			StandIn.waitFor(() -> shown.isFinishing() || shadowOf(shown).peekNextStartedActivity() != null);
			Intent next = shadowOf(shown).getNextStartedActivity();
			if (next == null)
				break;
			System.out.println("start: " + next.getComponent().getClassName());
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().visible().get();
			View startBtn = screen.findViewById(R.id.startBtn);
			if (startBtn == null)
				break;
			startBtn.performClick(); // the intro: a person presses 立即体验
		}
		View root = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("start: the screen is in target/screen.png");
	}
}
