package com.zalvonix.gouquan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zalvonix.gouquan.common.MainActivity;
import com.zalvonix.gouquan.common.MyApplication;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: the app's launcher on Robolectric (the host, which has the server stand-in up first). The
 * host passes each screen the app starts on to the next, as a person would, and saves the last one as
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
	@Test
	public void start() throws Exception {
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
		StandIn.waitFor(() -> !MyApplication.protypeList.isEmpty()); // the start's fetch gives the categories last
		System.out.println("start: the screen is in target/screen.png; the app holds " + MyApplication.proAttListchicun.size()
				+ " sizes, " + MyApplication.proAttListcolor.size() + " colours, " + MyApplication.protypeList.size() + " product types");
	}
}
