/*
 * Pages a list of ready-made `PhotoView`s. Each view is added to the container when its page is
 * created and removed when it is destroyed.
 */
package com.zalvonix.gouquan.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zalvonix.gouquan.photoview.PhotoView;

import java.util.List;

/**
 * 全屏查看商品图片（可缩放）
 */
public class ProInfoImageShowAdapter extends PagerAdapter {
	private List<PhotoView> views;

	public ProInfoImageShowAdapter(List<PhotoView> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		// The view is its own page key, which matches the identity check in `isViewFromObject`.
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
