/*
 * Scans a QR code with the camera. onResume opens the camera, and the preview starts once both a
 * camera and a surface exist, whichever comes second. A one-shot preview callback hands one frame
 * to onPreviewFrame. That method either decodes the frame and finishes with its text under
 * "result", or asks for the next frame, so decoding runs one frame at a time. onPause and
 * onDestroy release the camera and set it to null.
 */
package com.zalvonix.gouquan.common;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zalvonix.gouquan.R;

import java.io.IOException;
import java.util.List;

/**
 * 扫描二维码：相机预览，逐帧解码，结果以 "result" 返回
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback
{
	private Camera camera;

	private SurfaceHolder holder;

	/**
	 * Records whether the SurfaceView's surface exists, because startPreview binds the camera to
	 * this holder.
	 */
	private boolean hasSurface = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_capture);
		holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		holder.addCallback(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		try
		{
			// Camera.open can throw when the camera is busy or missing, and it can return null, so
			// both cases lead to the same toast-and-finish path.
			camera = Camera.open();
		}
		catch (RuntimeException e)
		{
			camera = null;
		}
		if (camera == null)
		{
			MyApplication.getInstance().showShortToast("无法打开相机");
			finish();
			return;
		}
		// Rotates only the on-screen preview; the frames passed to onPreviewFrame keep the
		// sensor's orientation.
		camera.setDisplayOrientation(90);
		// 支持时连续对焦
		Camera.Parameters parameters = camera.getParameters();
		List<String> focusModes = parameters.getSupportedFocusModes();
		if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
		{
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			camera.setParameters(parameters);
		}
		if (hasSurface)
		{
			startPreview();
		}
		camera.setOneShotPreviewCallback(this);
	}

	private void startPreview()
	{
		try
		{
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		}
		catch (IOException e)
		{
			MyApplication.getInstance().showShortToast("无法打开相机");
		}
	}

	public void surfaceCreated(SurfaceHolder surfaceHolder)
	{
		hasSurface = true;
		if (camera != null)
		{
			startPreview();
		}
	}

	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height)
	{
	}

	public void surfaceDestroyed(SurfaceHolder surfaceHolder)
	{
		hasSurface = false;
	}

	/**
	 * 解码一帧预览图像（NV21，按相机的预览尺寸），成功则返回结果，否则等下一帧
	 */
	public void onPreviewFrame(byte[] data, Camera cam)
	{
		if (camera == null)
		{
			return;
		}
		// The frame size comes from the current preview parameters. With a 640x480 preview, the
		// NV21 buffer starts with 640*480 luminance bytes, and the source reads all of them as one
		// uncropped image.
		Camera.Size size = camera.getParameters().getPreviewSize();
		Result result = null;
		try
		{
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
					size.width, size.height, false);
			result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
		}
		catch (Exception e)
		{
		}
		// A frame with no code, or any exception during decoding, leaves result null, so the frame
		// is dropped and another one is requested.
		if (result == null)
		{
			camera.setOneShotPreviewCallback(this);
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("result", result.getText());
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onPause()
	{
		releaseCamera();
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		releaseCamera();
		super.onDestroy();
	}

	// 释放相机
	private void releaseCamera()
	{
		if (camera != null)
		{
			// Clearing the callback and stopping the preview before release keeps a pending frame
			// from reaching a released camera. Setting camera to null makes onPreviewFrame return
			// early and turns the call in onDestroy after onPause into a no-op.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
