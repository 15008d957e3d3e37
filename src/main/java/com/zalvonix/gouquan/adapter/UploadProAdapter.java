/*
 * Shows a caller-supplied list of ImageViews as pager pages: each ImageView is added to the
 * container when its page is shown and removed when the page is destroyed. The returned page key
 * is the view itself.
 */
package com.zalvonix.gouquan.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 上传商品的图片翻页
 */
public class UploadProAdapter extends PagerAdapter {

	private ArrayList<ImageView> imageItemList;

	public UploadProAdapter(ArrayList<ImageView> imageItemList) {
		this.imageItemList = imageItemList;
	}

	@Override
	public int getCount() {
		// The count follows the list at call time, so after changing the list the caller must call
		// notifyDataSetChanged.
		return imageItemList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This comparison works only because instantiateItem returns the same ImageView it added.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = imageItemList.get(position);
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
