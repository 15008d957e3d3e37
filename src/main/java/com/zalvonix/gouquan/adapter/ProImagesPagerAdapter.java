/*
 * Pages a list of ready-made `ImageView`s. Each page is added to the container when instantiated
 * and removed when destroyed. Tapping an image opens `ScaleImageActivity` with the whole URL list.
 */
package com.zalvonix.gouquan.adapter;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalvonix.gouquan.activity.ScaleImageActivity;

import java.util.ArrayList;

/**
 * 商品图片轮播，点击图片全屏查看
 */
public class ProImagesPagerAdapter extends PagerAdapter {
	private ArrayList<ImageView> images;
	private ArrayList<String> gallyImageList;

	public ProImagesPagerAdapter(ArrayList<ImageView> images, ArrayList<String> gallyImageList) {
		this.images = images;
		this.gallyImageList = gallyImageList;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// `instantiateItem` returns the view itself as the page key, so identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = images.get(position);
		// The listener is set again each time the page is instantiated, replacing the previous
		// one.
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), ScaleImageActivity.class);
				intent.putStringArrayListExtra("gallyImageList", gallyImageList);
				v.getContext().startActivity(intent);
			}
		});
		// `destroyItem` removes the same view, which lets it be added again when the pager brings
		// the page back.
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
