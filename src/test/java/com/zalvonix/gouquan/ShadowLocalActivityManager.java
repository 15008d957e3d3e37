/*
 * Stands in for the tab host's LocalActivityManager in tests, holding one Robolectric controller
 * per tab id and a three-step lifecycle state per controller. startActivity builds a tab the first
 * time its id is used, pauses the tab being left and resumes the chosen one. The dispatch methods
 * move the current tab, or every tab on stop, to a new state. Every state change goes through
 * moveTo, which alone turns it into controller calls. A controller is entered in states before
 * moveTo first sees it.
 */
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
 * Robolectric's ActivityController, as the platform's ActivityThread runs it, with the group as its parent; the
 * group's pause, stop and resume reach the tabs as the platform's LocalActivityManager passes them on (one tab
 * resumed at a time).
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
	/**
	 * Ordered by how far a tab has come up, so moveTo can compare states as numbers.
	 */
	private static final int STOPPED = 0, STARTED = 1, RESUMED = 2;
	private final Map<String, ActivityController<? extends Activity>> activities = new HashMap<String, ActivityController<? extends Activity>>();
	private final Map<ActivityController<? extends Activity>, Integer> states = new HashMap<ActivityController<? extends Activity>, Integer>();
	@RealObject
	private LocalActivityManager real;
	private ActivityController<? extends Activity> current;

	@Implementation
	protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
		// The group's own parent field, handed on to each new tab so the tab is hosted by the same
		// activity.
		Activity parent = ReflectionHelpers.getField(real, "mParent");
		if (current != activities.get(id))
			dispatchPause(false); // the tab left
		current = activities.get(id);
		if (current == null) {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			current = Robolectric.buildActivity(type, intent);
			// Set before create so the tab sees the group as its parent while it is created, and
			// again after, so the field holds the group once create has run.
			ReflectionHelpers.setField(Activity.class, current.get(), "mParent", parent);
			current.create();
			ReflectionHelpers.setField(Activity.class, current.get(), "mParent", parent);
			current.start().postCreate(null);
			// Recorded as STARTED so the moveTo below only resumes it; without an entry moveTo
			// would fail unboxing a missing previous state.
			states.put(current, STARTED);
			activities.put(id, current);
		}
		// For a tab already current and RESUMED this changes nothing; a tab paused by the switch
		// comes back through resume.
		moveTo(current, RESUMED);
		return current.get().getWindow();
	}

	/**
	 * The calls follow the step from the old state: STOPPED to RESUMED runs restart and then
	 * resume, RESUMED to STOPPED runs pause and then stop, and equal states call nothing.
	 */
	private void moveTo(ActivityController<? extends Activity> tab, int state) {
		int from = states.put(tab, state);
		if (from == STOPPED && state > STOPPED)
			tab.restart();
		if (from == RESUMED && state < RESUMED)
			tab.pause();
		if (from > STOPPED && state == STOPPED)
			tab.stop();
		if (from < RESUMED && state == RESUMED)
			tab.resume();
	}

	@Implementation
	protected void dispatchResume() {
		if (current != null)
			moveTo(current, RESUMED);
	}

	@Implementation
	protected void dispatchPause(boolean finishing) {
		if (current != null)
			moveTo(current, Math.min(states.get(current), STARTED));
	}

	@Implementation
	protected void dispatchStop() {
		// Every tab is stopped, not only the current one.
		for (ActivityController<? extends Activity> tab : activities.values())
			moveTo(tab, STOPPED);
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return current == null ? null : current.get();
	}

	@Implementation
	protected Activity getActivity(String id) {
		// An id that was never started gives null.
		return activities.containsKey(id) ? activities.get(id).get() : null;
	}
}
