/*
 * A swipeable guide of three full-screen images. A start button appears only on the last page; it
 * opens MainTabHostActivity and finishes this screen. The inline PagerAdapter creates one FIT_XY
 * ImageView per page from the images array and removes it when the pager destroys that page.
 * onPageSelected shows or hides the button according to the current position.
 */
package com.zalvonix.gouquan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.main.MainTabHostActivity;

/**
 * 引导页：第一次使用或升级后显示，最后一页进入主界面
 */
public class ImageActivity extends Activity implements OnClickListener, OnPageChangeListener {
	/**
	 * Sets the page order. Its length drives both getCount and the last-page check in
	 * onPageSelected.
	 */
	private int[] images = { R.drawable.w1, R.drawable.w2, R.drawable.w3 };
	private View startBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image);
		startBtn = findViewById(R.id.startBtn);
		startBtn.setOnClickListener(this);
		ViewPager vPager = (ViewPager) findViewById(R.id.vPager);
		vPager.setOnPageChangeListener(this);
		vPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is its own ImageView, so an identity comparison is
				// enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(View container, int position) {
				ImageView iv = new ImageView(ImageActivity.this);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				iv.setImageResource(images[position]);
				((ViewGroup) container).addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewGroup) container).removeView((View) object);
			}
		});
	}

	@Override
	public void onPageSelected(int position) {
		// With three images, the button is visible only at position 2.
		startBtn.setVisibility(position == images.length - 1 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, MainTabHostActivity.class));
		// finish removes the guide from the back stack, so pressing back on the main screen does
		// not return here.
		finish();
	}
}
