/*
 * Detects shakes from accelerometer events. The constructor registers at once, and onSensorChanged
 * checks the X and Y readings against fixed limits. A one-second gap keeps one shake from firing
 * onShake repeatedly. The listening flag stops start from registering twice and makes stop safe to
 * repeat.
 */
package com.zalvonix.gouquan.common;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * 摇一摇监听：创建后即开始监听加速度传感器，摇动时在主线程回调 onShake
 */
public class ShakeListener implements SensorEventListener
{
	// 两次摇动之间的最短间隔（毫秒）
	private static final long SHAKE_INTERVAL = 1000;

	private SensorManager sensorManager;
	private OnShakeListener onShakeListener;
	private boolean listening = false;
	/**
	 * Starting one interval in the past lets the first shake through: at uptime 0, 0 - (-1000) =
	 * 1000, which is not below 1000.
	 */
	private long lastShakeTime = -SHAKE_INTERVAL;

	public interface OnShakeListener
	{
		void onShake();
	}

	public ShakeListener(Context context)
	{
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		start();
	}

	public void setOnShakeListener(OnShakeListener listener)
	{
		onShakeListener = listener;
	}

	// 开始监听，已在监听时不重复注册
	public void start()
	{
		if (listening || sensorManager == null)
			return;
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// 不指定 Handler 时传感器事件在主线程分发
		if (sensor != null)
			listening = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
	}

	// 停止监听
	public void stop()
	{
		if (!listening)
			return;
		sensorManager.unregisterListener(this);
		listening = false;
	}

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		float[] values = event.values;
		// X轴或Y轴加速度超过阈值即视为摇晃
		if (Math.abs(values[0]) > 17 || Math.abs(values[1]) > 20)
		{
			long now = SystemClock.uptimeMillis();
			if (now - lastShakeTime < SHAKE_INTERVAL)
				return;
			lastShakeTime = now;
			if (onShakeListener != null)
				onShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}
}
