package com.zalvonix.gouquan.common;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * 按文件类型打开下载好的文件，apk 文件即安装
 */
public class OpenDownloadFile
{
	public static Intent openFile(String filePath)
	{
		// The extension is lowercased, so "App.APK" also counts as "apk".
		String end = filePath.substring(filePath.lastIndexOf('.') + 1).toLowerCase();
		String type;
		if ("apk".equals(end))
			type = "application/vnd.android.package-archive";
		else
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets a non-Activity context start this intent.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(filePath)), type == null ? "*/*" : type);
		return intent;
	}
}
