/*
 * Shows a dialog that downloads one URL to a local file on a worker thread and reports progress
 * through a handler, which updates the progress bar and text. When the download finishes it
 * renames the file if a new name was given, then starts an intent to open it. show() arms isClick
 * and onClick clears it, so each showing starts at most one download. The worker thread and the
 * handler share fileSize and downloadSize, and both are reset to 0 on success or error. The static
 * DOWNLOAD_TYPE and QUIT_TYPE flags are read once, in init() and onClick(), and reset to 0 after
 * use.
 */
package com.zalvonix.gouquan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.common.FileUtil;
import com.zalvonix.gouquan.common.OpenDownloadFile;
import com.zalvonix.gouquan.common.StringToolkit;
import com.zalvonix.gouquan.main.TabHostActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 文件下载对话框
 */
public class DownloadDialog extends Dialog implements android.view.View.OnClickListener {
	/*准备下载*/
	private static final int DOWNLOAD_PREPARE = 0;
	/*下载中*/
	private static final int DOWNLOAD_WORK = 1;
	/*下载完成*/
	private static final int DOWNLOAD_OK = 2;
	/*下载错误*/
	private static final int DOWNLOAD_ERROR = 3;
	private Button bt,qx;
	private boolean isClick = false;
	private TextView tv,download_file_title;
	private ProgressBar pb;
	/**
	 * Static, so all instances share it and each new dialog overwrites it; the handler uses it for
	 * toasts and to start the open-file activity.
	 */
	private static Context mContext;
	private String url = null;
	private boolean downloadOk = false;
	private String filePath;
	/**
	 * An empty string skips renaming and opens the file at filePath.
	 */
	private String newFileName;
	/**
	 * 下载类型:
	 * DOWNLOAD_TYPE=0表示下载文件
	 * DOWNLOAD_TYPE=1表示有新的版本更新
	 */
	public static int DOWNLOAD_TYPE = 0;
	/**
	 * QUIT_TYPE=0表示退出对话框
	 * QUIT_TYPE=1表示退出整个程序
	 * 当有新版本更新时点击取消按钮的时候是退出整个程序
	 */
	public static int QUIT_TYPE = 0;

	public DownloadDialog(Context context,String downUrl,String newFileName) {
		super(context, R.style.Theme_CustomDialog);
		mContext = context;
		url = downUrl;
		// The target path is computed once here from the URL; renameFile and the open intent both
		// start from it.
		filePath = FileUtil.getPath(mContext,url);
		this.newFileName = newFileName;
	}

	@Override
	public void cancel() {
		super.cancel();
	}
	/**
	 * 下载文件
	 */
	int fileSize = 0;
	/**
	 * Written by the download thread and read by the handler; downloadSize accumulates across
	 * chunks and is zeroed only in the DOWNLOAD_OK and DOWNLOAD_ERROR cases.
	 */
	int downloadSize = 0;
	private void downloadFile(){
		try {
			// 实例化url
			URL u = new URL(url);
			// 打开链接
			URLConnection conn = u.openConnection();
			// 获取连接输入流
			InputStream is = conn.getInputStream();
			// 获取文件大小
			fileSize = conn.getContentLength();
			// 创建缓冲区
			byte[] bytes = new byte[1024];
			// 文件大小有效且输入流存在时开始下载
			if(fileSize >= 1 && is != null){

				// Sent before the file is created so the handler can size the bar; a content
				// length of 0 or -1 (unknown) goes to the error branch instead.
				sendMessage(DOWNLOAD_PREPARE);

				// Opening the stream replaces any existing file at this path.
				FileOutputStream fos = new FileOutputStream(filePath);
				int len = 0;
				while((len = is.read(bytes)) != -1){
					fos.write(bytes, 0, len);
					fos.flush();
					downloadSize += len;
					// One message per chunk of at most 1024 bytes, so a 4096-byte file posts at
					// least four.
					sendMessage(DOWNLOAD_WORK);
				}
				sendMessage(DOWNLOAD_OK);
				is.close();
				fos.close();
			}else{
				sendMessage(DOWNLOAD_ERROR);
			}
		} catch (Exception e) {
			// Failures to connect, read or write are reported the same way as an invalid size.
			sendMessage(DOWNLOAD_ERROR);
			e.printStackTrace();
		}
	}

	public String getFilePath() {
		return filePath;
	}

	private void init() {
		bt = (Button) findViewById(R.id.down_bt);
		qx = (Button) findViewById(R.id.quxiao);
		//设置按钮事件
		bt.setOnClickListener(this);
		qx.setOnClickListener(this);
		//设置文本内容
		tv = (TextView) findViewById(R.id.down_tv);
		//设置进度条
		pb = (ProgressBar) findViewById(R.id.down_pb);
		//设置对话框标题
		download_file_title = (TextView)findViewById(R.id.download_file_title);
		// DOWNLOAD_TYPE is put back to 0, so the next dialog shows the plain title unless it is
		// set to 1 again.
		if(DOWNLOAD_TYPE == 1){
			download_file_title.setText("有新的版本更新");
			DOWNLOAD_TYPE = 0;
		}else{
			download_file_title.setText("下载文件");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.down_bt:
			// Repeated taps while the dialog is shown start only one thread.
			if(isClick){
				Thread t = new Thread(new Runnable() {
					@Override
					public void run() {
						downloadFile();
					}
				});
				t.start();
				isClick = false;
			}
			break;
		case R.id.quxiao:

			// The flag is reset before the dialog closes, the tab host activity finishes and the
			// process exits.
			if(QUIT_TYPE == 1){
				QUIT_TYPE = 0;
				DownloadDialog.this.cancel();
				TabHostActivity.instance.finish();
				System.exit(0);
			}else{
				DownloadDialog.this.cancel();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_layuot);
		init();
	}

	private void sendMessage(int what){
		Message m = new Message();
		m.what = what;
		handler.sendMessage(m);
	}
	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that
	 * constructs the dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_PREPARE:
				Toast.makeText(mContext, "准备下载", Toast.LENGTH_SHORT).show();
				pb.setVisibility(View.VISIBLE);
				pb.setMax(fileSize);
				break;
			case DOWNLOAD_WORK:
				pb.setProgress(downloadSize);
				// The long multiply keeps downloadSize * 100 from overflowing int on large files;
				// 1536 of 4096 bytes gives 153600 / 4096 = 37, truncated from 37.5.
				int res = (int) (downloadSize * 100L / fileSize);
				tv.setText("已下载："+res+"%");
				bt.setText(FileUtil.FormetFileSize(downloadSize)+"/"+FileUtil.FormetFileSize(fileSize));
				break;
			case DOWNLOAD_OK:
				downloadOk = true;
				downloadSize = 0;
				fileSize = 0;

				//如果名称为空那么下载完毕后直接打开
				if("".equals(newFileName)){
					Toast.makeText(mContext, "下载成功", Toast.LENGTH_SHORT).show();
					if (downloadOk) {
						Intent intent =	OpenDownloadFile.openFile(getFilePath());
						mContext.startActivity(intent);
						cancel();
					}
				}else{
					//下载完毕后先修改文件名称
					boolean flag = renameFile(getFilePath(),newFileName);
					if(flag){
						Toast.makeText(mContext, "下载成功", Toast.LENGTH_SHORT).show();
						if (downloadOk) {
							Intent intent =	OpenDownloadFile.openFile(newFilePath);
							mContext.startActivity(intent);
							cancel();
						}
					}else{
						Toast.makeText(mContext, "下载成功", Toast.LENGTH_SHORT).show();
						if (downloadOk) {
							Intent intent =	OpenDownloadFile.openFile(getFilePath());
							mContext.startActivity(intent);
							cancel();
						}
					}

				}
				break;
			case DOWNLOAD_ERROR:
				downloadSize = 0;
				fileSize = 0;
				Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * 当Dialog显示的时候触发,重置下载状态
	 */
	@Override
	public void show() {
		// Each showing re-arms the download button and clears the finished flag.
		downloadOk  = false;
		isClick = true;
		super.show();
	}
	private String newFilePath;
	/**
	 * 把下载后的文件重新更名
	 * @param resFilePath:原始文件全路径
	 * @param newFileName：要修改的名称
	 * @return 是否重命名成功
	 */
	public boolean renameFile(String resFilePath,String newFileName){
		boolean flag= false;
		// The new file stays in the source's directory; only the last name changes.
		newFilePath = StringToolkit.formatPath(StringToolkit.getParentPath(resFilePath) +"/"+newFileName);
		File resFile=new File(resFilePath);//原始文件
		File newFile=new File(newFilePath);//新文件
		flag = resFile.renameTo(newFile);
		return flag ;
	}


}
