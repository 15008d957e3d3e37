/*
 * Binds a list of AppInfo entries to rows that show an icon, name, description and one action
 * button, and wires that button to install, launch or download the app. getView reuses rows
 * through a Holder stored as the view's tag. It takes the icon from ImageManger's bitmap when one
 * is returned, or asks ImageManger to load it. The button label comes from the entry's isExist and
 * isInstal flags. Downloads go to DownloadApkThread together with the row's button and progress
 * bar, and the APK is looked up later by file name under mSavePath.
 */
package com.zalvonix.gouquan.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.downloadutil.DownloadApkThread;
import com.zalvonix.gouquan.entity.AppInfo;
import com.zalvonix.gouquan.manager.ImageManger;

import java.io.File;
import java.util.List;

public class RecommendAppAdapter extends BaseAdapter {
	
	/**
	 * Caches one row's child views so that a recycled row skips the findViewById lookups. It is
	 * attached to the row with setTag and read back through getTag.
	 */
	class Holder{
		ImageView icon=null;
		Button download=null;
		TextView desc=null;
		ProgressBar process=null;
		LinearLayout l=null;
		TextView name=null;
		LinearLayout childView=null;
	}
	
	
	Context mContext;
	List<AppInfo> mList;
	private String mSavePath;
	String sdpath =Environment.getExternalStorageDirectory()+"/";

	public RecommendAppAdapter(Context context,List<AppInfo> list){
		mContext=context;
		mList=list;
		// mSavePath is the external storage root followed by "download". The click handler looks
		// for the saved APK in this directory, using the last segment of the download path as the
		// file name.
		mSavePath=sdpath+"download";
		imageManger = new ImageManger(context);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder vh;
		if(convertView==null){
			vh=new Holder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.app_list, null);
			vh.l=(LinearLayout)convertView.findViewById(R.id.recommend_l);
			vh.icon=(ImageView)convertView.findViewById(R.id.app_icon);
			vh.download=(Button)convertView.findViewById(R.id.download);
			vh.desc=(TextView)vh.l.findViewById(R.id.app_desc);
			vh.name=(TextView)vh.l.findViewById(R.id.app_name);
			vh.process=(ProgressBar)convertView.findViewById(R.id.download_progress);
			vh.childView=(LinearLayout)convertView.findViewById(R.id.child);
			convertView.setTag(vh);
		}else{
			vh=(Holder)convertView.getTag();
		}
		
		vh.desc.setText(mList.get(position).getAppDesc());
		vh.name.setText(mList.get(position).getAppName());
		// setCodeImage returns a bitmap when one is already available. On null, savaCodeIamge is
		// asked to load the icon into vh.icon instead.
		Bitmap bit = imageManger.setCodeImage(mList.get(position).getIconPath(), vh.icon, 2);
		if(bit!=null){
			vh.icon.setImageBitmap(bit);
		}else{
			imageManger.savaCodeIamge(mList.get(position).getIconPath(), vh.icon, 2);
		}
		// The last segment names the APK file. For example, ".../files/app.apk" yields "app.apk",
		// which is both the name given to the download thread and the name looked up before
		// installing.
		final String[] pathSegments = mList.get(position).getDownPath().split("/");
		
		final AppInfo appInfo=(AppInfo) this.getItem(position);
		// isExist is tested before isInstal, so an entry whose APK is present gets the install
		// label even when isInstal is also true. The click handler uses the same order.
		if(appInfo.isExist()){
			vh.download.setText("安装");
		}else if(appInfo.isInstal()){
			vh.download.setText("打开");
		}else{
			vh.download.setText("下载");
		}
		if(vh!=null){
			// These final copies let the anonymous listener capture the row's button and progress
			// bar.
			final Button button=vh.download;
			final ProgressBar progressBar=vh.process;
			vh.download.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(appInfo.getType()==0){
						if(appInfo.isExist()){
							// If the APK is not in mSavePath, the click does nothing.
							File apkfile = new File(mSavePath, pathSegments[pathSegments.length-1]);
							if (!apkfile.exists()) {
								return;
							}
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
									"application/vnd.android.package-archive");
							mContext.startActivity(i);
						}else if(appInfo.isInstal()){
						
							// getLaunchIntentForPackage returns null when the package has no
							// launch activity or is not installed. In that case the click does
							// nothing.
							Intent intent =mContext.getPackageManager().getLaunchIntentForPackage(appInfo.getPackName());
							if(intent!=null){
								mContext.startActivity(intent);
							}
						}else{
							new DownloadApkThread(mContext, appInfo.getDownPath(), pathSegments[pathSegments.length-1], progressBar, button).start();
							// The button is hidden and the progress bar shown as soon as the
							// thread starts. DownloadApkThread was handed both views.
							button.setVisibility(View.GONE);
							progressBar.setVisibility(View.VISIBLE);
						}
					}else if(appInfo.getType()==1){
						// Type 1 entries treat downPath as a URI and open it with ACTION_VIEW. Any
						// type other than 0 or 1 ignores the click.
						Intent intent = new Intent(
								"android.intent.action.VIEW", 
								Uri.parse(appInfo.getDownPath()));
								mContext.startActivity(intent);
					}
				}
			});
		}
		return convertView;
	}
	private ImageManger imageManger;//图片管理类
}
