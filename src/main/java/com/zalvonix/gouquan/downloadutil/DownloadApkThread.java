/*
 * Downloads an APK into the download folder on external storage on its own thread and reports back
 * through a Handler. Progress messages update the bar. Success hides the bar, relabels the button
 * and launches the installer. Failure deletes the partial file and restores the download button.
 * The Handler binds to the looper of the thread that runs the constructor, so construct this on
 * the UI thread and call start afterwards.
 */
package com.zalvonix.gouquan.downloadutil;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zalvonix.gouquan.common.OpenDownloadFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载推荐应用的安装包，显示进度，下载完成后安装
 */
public class DownloadApkThread extends Thread {
	private static final int DOWNLOADING = 1;
	private static final int FINISHED = 2;
	private static final int FAILED = 3;

	private Context context;
	private String url;
	private File apkFile;
	private ProgressBar progressBar;
	private Button button;
	private Handler hd;

	public DownloadApkThread(Context context, String url, String fileName, ProgressBar progressBar, Button button) {
		this.context = context;
		this.url = url;
		this.apkFile = new File(Environment.getExternalStorageDirectory() + "/download", fileName);
		this.progressBar = progressBar;
		this.button = button;
		hd = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case DOWNLOADING:
					DownloadApkThread.this.progressBar.setProgress(msg.arg1);
					break;
				case FINISHED:
					showButton("安装");
					DownloadApkThread.this.context.startActivity(OpenDownloadFile.openFile(apkFile.getPath()));
					break;
				case FAILED:
					showButton("下载");
					Toast.makeText(DownloadApkThread.this.context, "下载失败", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
	}

	private void showButton(String text) {
		progressBar.setVisibility(View.GONE);
		button.setText(text);
		button.setVisibility(View.VISIBLE);
	}

	@Override
	public void run() {
		try {
			apkFile.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			int length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(apkFile);
			byte[] buffer = new byte[4096];
			int count = 0;
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				count += n;
				// arg1 is a percentage: 500 of 2000 bytes gives 25. An unknown length (-1) keeps
				// it at 0.
				hd.obtainMessage(DOWNLOADING, length > 0 ? count * 100 / length : 0, 0).sendToTarget();
			}
			out.close();
			in.close();
			hd.sendEmptyMessage(FINISHED);
		} catch (Exception e) {
			// Any connect, read or write error lands here; deleting the file means no truncated
			// APK remains at apkFile.
			apkFile.delete();
			hd.sendEmptyMessage(FAILED);
		}
	}
}
