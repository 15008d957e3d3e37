package com.zalvonix.gouquan;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part that Robolectric lacks: embedded activities (the tab host's tabs). Each one is run through
 * Robolectric's ActivityController, as the platform's ActivityThread runs it, with the group as its parent.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
	private final Map<String, Activity> activities = new HashMap<String, Activity>();
	@RealObject
	private LocalActivityManager real;
	private Activity current;

	@Implementation
	protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
		Activity parent = ReflectionHelpers.getField(real, "mParent");
		current = activities.get(id);
		if (current == null) {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
			ReflectionHelpers.setField(Activity.class, controller.get(), "mParent", parent);
			controller.create();
			ReflectionHelpers.setField(Activity.class, controller.get(), "mParent", parent);
			controller.start().postCreate(null).resume();
			current = controller.get();
			activities.put(id, current);
		}
		return current.getWindow();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return current;
	}

	@Implementation
	protected Activity getActivity(String id) {
		return activities.get(id);
	}
}
