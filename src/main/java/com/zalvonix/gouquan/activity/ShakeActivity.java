/*
 * Shows a shake popup that plays a frame animation and waits for a strong accelerometer reading.
 * The first shake past the threshold plays a sound or vibrates, picks a random price from the
 * percentage and price range passed in the Intent, writes it into ProDetailActivity's static views
 * and uses up one shake there. The sensor listener is registered in onResume and unregistered in
 * onPause, onStop and after the first shake. The manager is nulled each time so onResume gets a
 * new one.
 */
package com.zalvonix.gouquan.activity;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.common.ManageActivity;
import com.zalvonix.gouquan.common.MyApplication;

import java.text.DecimalFormat;
import java.util.Random;

public class ShakeActivity extends Activity {
	private MyApplication myApp;

	private RelativeLayout main;
	private Intent intent;
	private Float proPercentage;
	private Double lowPrice;
	private Double highPrice;

	// define the animation drawable in the scope
	private AnimationDrawable ad;
	private ImageView shakeAnim;
		
	private Vibrator mVibrator;
	private SensorManager mSensorManager;
    private Sensor mSensor;
    private AudioManager mAudioManager;
    
    private SoundPool sp;//声明一个SoundPool  
    
    private int music;//定义一个整型用load（）；来设置suondID 
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ManageActivity.push(this);
		myApp = MyApplication.getInstance();
		// 去掉标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shake_popupwindow);
		main = (RelativeLayout) findViewById(R.id.main);
		intent = this.getIntent();
		
		// Each extra defaults to 0 when absent; a zero percentage makes getRan draw only from the
		// low to high range.
		proPercentage = intent.getFloatExtra("proPercentage",0);
		lowPrice = intent.getDoubleExtra("lowPrice",0);
		highPrice  = intent.getDoubleExtra("highPrice",0);
		
		// set the resource of the animation
		shakeAnim = (ImageView) findViewById(R.id.shake);
		shakeAnim.setBackgroundResource(R.drawable.frame);
		ad = (AnimationDrawable) shakeAnim.getBackground();
		// start the animatin
		ad.start();
        
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE); 
        
        mSensorManager = (SensorManager) getSystemService(Service.SENSOR_SERVICE);
        
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		mVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);

		// Up to 10 streams at once on the system stream; the 5 is the source quality argument.
		sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);

		//第一个参数为上下文，第二个参数为资源Id，第三个为优先级  
        music = sp.load(this, R.raw.shake, 1);   
        
		main.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Calls onStop directly to unregister the sensor before the popup closes.
					onStop();
					ad.stop();
					ManageActivity.pop(ShakeActivity.this.getClass());
				}
				return true;
			}
		});
		
	}
	
	
	@Override  
    protected void onResume() {  
        //注册进来  
        super.onResume();
        if (mSensorManager == null) { // onPause/onStop 里注销并置空了，回来时重新获取
        	mSensorManager = (SensorManager) getSystemService(Service.SENSOR_SERVICE);
        	mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (mSensorManager != null) {
        	mSensorManager.registerListener(myListener, mSensor, SensorManager.SENSOR_DELAY_GAME);
		}
    }

    @Override  
    protected void onPause() {  
        //从SensorManager中注销掉  
          
        if (mSensorManager != null) {  
            mSensorManager.unregisterListener(myListener);  
            // Once the manager is nulled, later unregister calls are skipped; onResume gets it
            // again and registers the listener again.
            mSensor = null;  
            mSensorManager = null;  
        }  
          
        super.onPause();  
          
    }
    
    @Override
	protected void onStop() {
    	if (mSensorManager != null) {  
            mSensorManager.unregisterListener(myListener);  
            mSensor = null;  
            mSensorManager = null;  
        }
		super.onStop();
	}
    
    /**
     * Counts shakes acted on; once it is 1, later readings only close the popup, so the price and
     * shake count change at most once.
     */
    private int count=0;
    
    final SensorEventListener myListener = new SensorEventListener() {  
          
        //重写onSensorChanged方法  
        public void onSensorChanged(SensorEvent event) {  
          
            int sensorType = event.sensor.getType();  
              
            //values[0]:X轴，values[1]：Y轴，values[2]：Z轴  
            float[] values = event.values;  
              
            if (sensorType == Sensor.TYPE_ACCELEROMETER) {  
                //X轴或Y轴加速度超过阈值即视为摇晃  
                if ((Math.abs(values[0]) > 17 || Math.abs(values[1]) > 20)) {

                	if(count == 0){
                		count++;
                		if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {  //判断手机是静音还是响铃的状态
                			sp.play(music, 1, 1, 0, 0, 1);//调用播放音乐  
                		} else {
                			// The pattern alternates off and on: 100 ms wait, 10 ms buzz, 100 ms
                			// wait, 1000 ms buzz; -1 plays it once.
                			mVibrator.vibrate(new long[]{100,10,100,1000},-1); 
                		}

                		double proPrice = getRan(proPercentage, highPrice, lowPrice);
                		
                		DecimalFormat df = new DecimalFormat("#0.00");
                		String shakePrice = df.format(proPrice);
                		// A shake is only used when some remain; otherwise the count is held at 0
                		// and the new price is not shown.
                		if(ProDetailActivity.shakeNum > 0){
                			ProDetailActivity.shakeNum -= 1;
                			ProDetailActivity.useShakeCount += 1;
                			ProDetailActivity.yuan.setVisibility(View.VISIBLE);
                			ProDetailActivity.price_afterShake.setText(shakePrice);
                			myApp.showShortToast("摇价中，剩余"+ProDetailActivity.shakeNum+"个爽点");
                		}else {
                			ProDetailActivity.shakeNum = 0;
                			myApp.showShortToast("爽点不足");
                		}
                		
                		if (mSensorManager!= null) {  
                			mSensorManager.unregisterListener(myListener);  
                			mSensor = null;  
                			mSensorManager = null;  
                		}
                	}
                    
                    // Runs on every reading over the threshold, not only the first, so the popup
                    // is closed even if pop has no effect on an earlier call.
                    ManageActivity.pop(ShakeActivity.this.getClass());

                }
            }
            
        }

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			
		}

    };
    
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			ManageActivity.pop(getClass());
      }
			return false;
	}
    
    /**
     * Returns a random price. With probability number, taken from its decimal digits, the price
     * lies between 1 and lowPrice; otherwise it lies between lowPrice and highPrice.
     */
    public double getRan(float number, double highPrice, double lowPrice){
    	double proPrice = 0;
    	Random random = new Random();
    	if(number != 0 && number != 0){
    		char [] number_char = String.valueOf(number).toCharArray();

        	int mother = 1;

        	// The string of a float has two leading characters before its fraction digits, e.g.
        	// 0.25 gives "0.25", four characters, so mother becomes 10 to the power 2, which is
        	// 100.
        	for (int i = 0; i < number_char.length-2; i++) {
        		mother *= 10;
        	}

        	// With 0.25, son is 25 and child is uniform in 0 to 99, so the first branch runs with
        	// a 25 in 100 chance.
        	int son = (int)(number*mother);

        	int child = random.nextInt(mother);

        	if (child < son) {
        		if(lowPrice>=1){
        			// nextDouble is in [0,1), so this gives values from 1 up to lowPrice; for
        			// lowPrice 5 the result lies in [1,5).
        			proPrice = random.nextDouble()*(lowPrice-1)+1;

        		}else{
        			proPrice = random.nextDouble()*(lowPrice-1)+1;
        		}
        	}else{
        		// For lowPrice 5 and highPrice 9 the result lies in [5,9).
        		proPrice = random.nextDouble()*(highPrice-lowPrice)+lowPrice;	
        	}
    	}else{
    		proPrice = random.nextDouble()*(highPrice-lowPrice)+lowPrice;
    	}
    	return proPrice;
    }
}
