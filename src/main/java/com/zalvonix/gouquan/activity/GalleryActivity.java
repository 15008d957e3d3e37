/*
 * Shows a swipeable gallery built from the string list passed in the gallyImageList extra, with a
 * row of dot indicators underneath. The adapter receives the screen width in pixels, and init adds
 * one dot per list entry to the bottom layout. The selection listener moves the focused dot to the
 * selected position, and current remembers which dot is focused.
 */
package com.zalvonix.gouquan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.adapter.GalleryAdapter;
import com.zalvonix.gouquan.gallery.ImageGallery;

import java.util.ArrayList;

//图片轮播图
public class GalleryActivity extends Activity{
	private ArrayList<String> data;
	private GalleryAdapter imageAdapter;
	private ImageGallery gallery;
	private Intent intent;
	private LinearLayout bottom;
	/**
	 * Index of the focused dot; starts at 0 because the first dot is drawn focused in init.
	 */
	private int current=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_gallery_layout);
		init();
	}
	
	private void init(){
		intent = getIntent();
		gallery = (ImageGallery)this.findViewById(R.id.gy);
	    data = intent.getStringArrayListExtra("gallyImageList");
		DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    int width = dm.widthPixels;
		imageAdapter = new GalleryAdapter(this, data,width);
		gallery.setAdapter(imageAdapter);
		bottom = (LinearLayout)findViewById(R.id.ll);
		// One dot per image in the same order as the adapter, so a gallery position maps directly
		// to a child index of bottom.
		for(int i=0;i<data.size();i++){
			ImageView pointView = new ImageView(this);
			if(i==0){
				pointView.setBackgroundResource(R.drawable.dot_focused);
			}else{
				pointView.setBackgroundResource(R.drawable.dot_normal);
			}
			bottom.addView(pointView);
		}
		gallery.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				View _view = bottom.getChildAt(position);
				View _currentview = bottom.getChildAt(current);
				// Swaps only when both dots exist. Example: moving from 0 to 2 sets dot 0 to
				// normal, dot 2 to focused and current to 2.
				if(_currentview != null && _view != null){
					ImageView pointView = (ImageView)_view;
					ImageView currentpoint = (ImageView)_currentview;
					currentpoint.setBackgroundResource(R.drawable.dot_normal);
					pointView.setBackgroundResource(R.drawable.dot_focused);
					current = position;
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}
	
}
