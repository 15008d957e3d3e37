/*
 * Shows a swipeable set of zoomable images whose URLs arrive in the gallyImageList extra. init
 * creates one PhotoView per URL for the ViewPager adapter and starts loading each image. Selecting
 * a page runs setimageview again for that page's image.
 */
package com.zalvonix.gouquan.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.adapter.ProInfoImageShowAdapter;
import com.zalvonix.gouquan.downloadutil.DownLoadImage;
import com.zalvonix.gouquan.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片可放大
 * */
public class ScaleImageActivity extends Activity {
	private ProInfoImageShowAdapter adapter;
	private Intent intent;
	private ViewPager viewPager;
	private Bitmap bitmap;
	private DownLoadImage dlImgae;
	private ArrayList<String> data;
	private List<PhotoView> images;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scaleimageview);
		init();
	}
	
	private void init(){
		intent=getIntent();
		data=intent.getStringArrayListExtra("gallyImageList");
		viewPager=(ViewPager)findViewById(R.id.scaleImage_viewpager);
		images=new ArrayList<PhotoView>();
		// Without the extra, the pager gets an empty list and shows no pages.
		if(data != null){
			for(int i=0;i<data.size();i++){
				PhotoView photoView =new PhotoView(this);
				images.add(photoView);
				dlImgae=new DownLoadImage(this,photoView,2);
				setimageview(photoView,i);
			}
		}
		adapter=new ProInfoImageShowAdapter(images);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
	}
	
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener{
		private int historyPosition=0;
		
		@Override
		public void onPageScrollStateChanged(int arg0){
			
		}
		
		@Override
		public void onPageScrolled(int position,float arg1,int arg2){
			
		}
		
		@Override
		public void onPageSelected(int position){
			// position indexes both images and data, which init filled in the same order.
			setimageview(images.get(position), position);
		}
	}
	
	/**
	 * A new DownLoadImage is built on every call, so each instance runs execute at most once. A
	 * bitmap returned by getBitmap is shown at once; otherwise execute is called with the URL.
	 */
	private void setimageview(PhotoView imageView,int i){
		dlImgae=new DownLoadImage(this,imageView,2);
		bitmap=dlImgae.getBitmap(data.get(i));
		if(bitmap==null){
			dlImgae.execute(data.get(i));
		}else{
			imageView.setImageBitmap(bitmap);
		}
	}
}
