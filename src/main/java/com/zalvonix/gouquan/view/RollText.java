/*
 * Shows a list of strings one at a time, each for 3 seconds and each sliding up from below,
 * cycling back to the start. setlist restarts the cycle. The roll runnable posts itself again
 * after each step until setlist cancels it or the view is detached.
 */
package com.zalvonix.gouquan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动文字：逐条循环显示列表中的文字，每条从下方滚入
 */
public class RollText extends TextView {
	// 每条显示的时间（毫秒）
	private static final int ROLL_TIME = 3000;
	private List<String> list = new ArrayList<String>();
	private int index = 0;

	public RollText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置要滚动的文字，替换原有列表，空列表不显示内容
	 */
	public void setlist(List<String> list) {
		// Copies the list so later changes by the caller have no effect, and restarts from the
		// first entry.
		this.list = new ArrayList<String>(list);
		index = 0;
		// Removing the pending roll before posting a new one keeps two loops from running at once
		// and halving the interval.
		removeCallbacks(roll);
		setText("");
		if (!this.list.isEmpty()) {
			post(roll);
		}
	}

	private Runnable roll = new Runnable() {
		public void run() {
			setText(list.get(index));
			// Wraps around. With 3 entries, index goes 0, 1, 2, 0.
			index = (index + 1) % list.size();
			// Moves the text from one full view height below down to its place, over 500 ms.
			Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
			in.setDuration(500);
			startAnimation(in);
			postDelayed(roll, ROLL_TIME);
		}
	};

	@Override
	protected void onDetachedFromWindow() {
		// Stops the self-reposting loop once the view leaves the window.
		removeCallbacks(roll);
		super.onDetachedFromWindow();
	}
}
