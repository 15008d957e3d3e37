/*
 * Two image helpers: a circular centre crop into a square bitmap, and a timestamped photo file
 * name.
 */
package com.zalvonix.gouquan.common;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 图片工具
 */
public class PhotoUtil
{
	/**
	 * 把图片居中裁剪成 min x min 的圆形头像
	 */
	public static Bitmap createCircleImage(Bitmap source, int min)
	{
		Bitmap target = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
		float scale = (float) min / Math.min(source.getWidth(), source.getHeight());
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		// Scales the shorter side to min and centres the longer one. For example, a 200x100 source
		// with min 50 is scaled by 0.5 to 100x50 and shifted by (-25, 0), so the circle of radius
		// 25 covers its middle.
		matrix.postTranslate((min - source.getWidth() * scale) / 2, (min - source.getHeight() * scale) / 2);
		BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(shader);
		new Canvas(target).drawCircle(min / 2f, min / 2f, min / 2f, paint);
		return target;
	}

	/**
	 * 拍照保存的文件名，如 IMG_20150101_120000.jpg
	 */
	public static String getPhotoFileName()
	{
		// Uses the default time zone; two calls in the same second give the same name.
		return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
	}
}
