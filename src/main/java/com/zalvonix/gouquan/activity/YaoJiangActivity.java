/*
 * Runs a shake-to-draw lottery screen. When a user ID is stored, a shake rocks the image through
 * three chained rotations with sound and vibration. The draw is requested on a background thread
 * only after the last rotation ends. Both network calls post their raw text to one Handler, which
 * turns the draw result into a win or lose dialog and the winner log into the scrolling RollText.
 * The shake listener is stopped on each shake and restarted only on a toast path, a parse error or
 * the dialog's dismissal, so one draw runs at a time.
 */
package com.zalvonix.gouquan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.common.HttpUtil;
import com.zalvonix.gouquan.common.MyApplication;
import com.zalvonix.gouquan.common.ShakeListener;
import com.zalvonix.gouquan.view.RollText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 摇奖活动页面
 *
 */
public class YaoJiangActivity extends Activity{
	
	private int width,height;
	private float density;//适配的固定缩放比例
	/**
	 * Holds one line per winner-log entry; each successful log response appends to it and nothing
	 * here clears it.
	 */
	private List<String> roll_list;
	Vibrator mVibrator;
	private ShakeListener shakeListener = null;
	private MyApplication myApp;
	private ImageView imageview;
	private AlertDialog myDialog;
	/**
	 * Read once in init from MyApplication's getPrePoint; null or empty counts as not logged in
	 * and blocks the draw.
	 */
	String userID;
    /**
     * Built on the UI thread in init, so handleMessage runs there; what 0 carries the draw
     * response and what 1 the winner log.
     */
    private Handler handler;
    private RollText rollText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.myApp = MyApplication.getInstance();
		setContentView(R.layout.activity_yaojiang);
		init();
	}

	private void init() {
		shakeListener = new ShakeListener(this);
		mVibrator = (Vibrator) getApplication().getSystemService(
				VIBRATOR_SERVICE);
		imageview = (ImageView) findViewById(R.id.imageView1);
		rollText = (RollText) findViewById(R.id.yaojiang_rollText);
		roll_list = new ArrayList<String>();
		width = (int) MyApplication.width;
		height = (int) MyApplication.height;
		density = MyApplication.density;
		
		/**配置滚动标题的大小，随屏幕宽高动态可配置**/
		ViewGroup.LayoutParams params = rollText
				.getLayoutParams();
		// The roll text gets 2/50 of the screen height and half its width with integer division,
		// e.g. a 1080x1920 screen gives 76 by 540 pixels.
		params.height = height*2/50;
		params.width = width / 2;
		rollText.setLayoutParams(params);
		
		userID = myApp.getPrePoint("userID");
		
		shakeListener
				.setOnShakeListener(new ShakeListener.OnShakeListener() {

					public void onShake() {
						// Stopping first keeps further shakes from starting a second animation and
						// draw while this one runs.
						shakeListener.stop();
						if(userID == null || "".equals(userID)){
							Toast.makeText(YaoJiangActivity.this, "您未登陆，请先登陆", Toast.LENGTH_LONG).show();
							// Restarted here because no dialog follows whose dismissal would
							// restart it.
							shakeListener.start();
						}else{
							moveView();
						}
					}
				});
		
		handler = new Handler(){
			@SuppressWarnings("unused")
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case 0:
					// 页面已关闭时不再弹框
					if (isFinishing()) break;
					String result = (String) msg.obj;
					try {
						boolean issuccess = false;
						// Null or empty text means no draw happened; the toast branch then
						// restarts shaking itself.
						boolean hasResult = (result != null);
						hasResult &= !("".equals(result));
						if(hasResult){
							JSONObject object = new JSONObject(result);
							// getBoolean throws if success is missing, sending control to the
							// catch, which also restarts shaking.
							issuccess = object.getBoolean("success");
							if(issuccess){
								String huojiangTYPE = object.getString("prizeType");
								JSONObject pro = object.getJSONObject("products");
								String pro_name = pro.getString("proName");
								// A win passes the prize type as the message and the product's
								// proName; a loss passes the server's msg with an empty product
								// name.
								setDialog(issuccess,huojiangTYPE,pro_name);
							}else{
								setDialog(issuccess,object.getString("msg"),"");
							}
						}else {
							Toast.makeText(YaoJiangActivity.this, "暂无摇奖活动", Toast.LENGTH_SHORT).show();
							shakeListener.start();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Log.v("test", "================="+e.toString());
						shakeListener.start();
					}
					break;
				case 1:
					String jsonstr = (String) msg.obj;
					try {
						JSONObject object = new JSONObject(jsonstr);
						if(object.getBoolean("success")){
							JSONArray array = object.getJSONArray("LotteryLogList");
							for(int i=0;i<array.length();i++){
								JSONObject item = array.getJSONObject(i);
								String username = item.getString("userAccount");
								// Account names longer than ten characters keep characters 0 to 2,
								// then four × signs, then characters 7 to 10, e.g. abcdefghijk
								// becomes abc××××hijk; anything past index 10 is dropped.
								if(username.length()>10){
									username = username.substring(0, 3)+"××××"+username.substring(7, 11);
								}
								String str = username+" 抽中 "+item.getString("remark");
								roll_list.add(str);
							}
							// The whole accumulated list is handed over after every entry of this
							// response has been added.
							rollText.setlist(roll_list);
						}else{
							// A response with success false triggers another fetch, whose reply
							// comes back through this same case.
							getroll_list();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Log.v("test", "---------"+e.toString());
					}
					break;
				}
			}
		};
		getroll_list();
	}
	
	//获取抽奖信息
	private void getroll_list(){
        // The POST runs on its own thread to stay off the UI thread, and its text is handed back
        // with what 1.
        new Thread(new Runnable(){

			public void run() {
				String jsonstr = HttpUtil.httpUtilPost("http://203.0.113.10:8080/sio_gouquan_web/viewLotteryLogById.do");
				Message msg = new Message ();
				msg.what = 1;
				msg.obj = jsonstr;
				handler.sendMessage(msg);
			}
		}).start();
	}
	

	
	
	/**
	 * Rocks imageview about its bottom-left corner (x pivot 0, y pivot 1 relative to itself): 0 to
	 * 15 degrees in 187 ms, 15 to -15 in 375 ms, then back to 0 in 187 ms. Each step starts from
	 * the previous one's onAnimationEnd, so the sequence lasts about 749 ms.
	 */
	private void moveView() {

	    Animation roa1 = new RotateAnimation(0f, 15f,Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF,1f);
	    final Animation roa2 = new RotateAnimation(15f, -15f,Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF,1f);
	    final Animation roa3 = new RotateAnimation(-15f, 0f,Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF,1f);
	    roa1.setDuration(187);
	    // The first two steps keep their end angle so the next one starts where the view already
	    // sits; the last does not, so the view settles back at its layout position.
	    roa1.setFillAfter(true);
	    roa2.setDuration(375);
	    roa2.setFillAfter(true);
	    roa3.setDuration(187);
	    roa3.setFillAfter(false);
	    roa1.setAnimationListener(new Animation.AnimationListener(){

			public void onAnimationStart(Animation animation) {}

			public void onAnimationRepeat(Animation animation) {}

			public void onAnimationEnd(Animation animation) {
				imageview.startAnimation(roa2);
			}
	    });
	    roa2.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				imageview.startAnimation(roa3);
			}
	    });
	    roa3.setAnimationListener(new Animation.AnimationListener(){

            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
            	// The draw request is sent only when the last rotation ends, and its result
            	// returns through the handler with what 0.
            	new Thread(new Runnable(){
					public void run() {
						String result = HttpUtil.httpUtilGet("http://203.0.113.10:8080/sio_gouquan_web/lotteryadmin.do?userID="+userID);
						Message msg = new Message();
						msg.what = 0;
						msg.obj = result;
						handler.sendMessage(msg);
					}}).start();
            }
        });
		// Only the first rotation is started directly; sound and vibration begin right after, so
		// they run alongside the animation.
		imageview.startAnimation(roa1);
		// 開始震動
		startVibrato();
	}
	
	
	/**
	 * Builds the result dialog: won selects yaojiang_dialog with the prize lines, otherwise
	 * yaojiang_dialog2 shows msg as given. Both layouts must contain yaojiang_dialog_button and
	 * yaojiang_dialog_textView because the lookups are shared.
	 */
	private void setDialog(boolean won,String msg,String proname) {
		myDialog = (new AlertDialog.Builder(YaoJiangActivity.this)).create();

		// The custom layout replaces the window content after show(), and touches outside the
		// dialog are ignored.
		myDialog.show();
		myDialog.setCanceledOnTouchOutside(false);
		if (won) {
			myDialog.getWindow().setContentView(
					R.layout.yaojiang_dialog);
			TextView msgtext = (TextView) myDialog.getWindow()
					.findViewById(R.id.yaojiang_dialog_textView);
			TextView pro_name = (TextView) myDialog.getWindow()
					.findViewById(R.id.yaojiang_dialog_pro);
			msgtext.setText("恭喜你抽中"+msg);
			pro_name.setText("获得奖品："+proname);
		} else {
			myDialog.getWindow().setContentView(
					R.layout.yaojiang_dialog2);
			TextView msgtext = (TextView) myDialog.getWindow()
					.findViewById(R.id.yaojiang_dialog_textView);
			// Appending an empty string turns a null msg into the text null instead of failing.
			msgtext.setText(msg+"");
		}

		myDialog.getWindow().findViewById(R.id.yaojiang_dialog_button)
				.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						myDialog.dismiss();
					}
				});
		// Whatever way the dialog closes, shaking restarts here, which is what enables the next
		// draw.
		myDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){

			@Override
			public void onDismiss(DialogInterface dialog) {
				shakeListener.start();
			}
			
		});
	}
	
	/**
	 * Plays red_01 once and releases the player when playback completes, then vibrates once
	 * without repeating.
	 */
	public void startVibrato(){
		
		MediaPlayer mpMediaPlayer = MediaPlayer.create(this, R.raw.red_01);
		mpMediaPlayer.setLooping(false);// 设置为false时不会循环播放
		mpMediaPlayer.start();
		// 播放完毕释放播放器
		mpMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
        // The pattern alternates off and on times: wait 500 ms, buzz 200 ms, pause 500 ms, buzz
        // 200 ms, about 1.4 s in all.
        mVibrator.vibrate( new long[]{500,200,500,200}, -1);           //第一个参数是节奏数组，第二个参数是重复起始下标，-1为不重复
    } 
	
	/**
	 * Only the rules button id opens a dialog; any other view id is ignored.
	 */
	public void onYaoJiangClick(View v){
		switch (v.getId()) {
		case R.id.yaojiang_shuoming:
			shuomingdialog();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 摇奖规则说明对话框
	 */
	private void shuomingdialog(){
		LinearLayout content = (LinearLayout) LayoutInflater.from(YaoJiangActivity.this).inflate(R.layout.yaojiangguize_dialog, null);
		final Dialog dialog = new AlertDialog.Builder(YaoJiangActivity.this).create();
		dialog.show();
		dialog.getWindow().setContentView(content);
		// The rules dialog is docked at the bottom and widened to the full stored screen width;
		// tapping yaojiangdialog_miss closes it.
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); 
		lp.width = (int) MyApplication.width;
		dialog.getWindow().setAttributes(lp);
		RelativeLayout missLayout = (RelativeLayout) dialog.getWindow().findViewById(R.id.yaojiangdialog_miss);
		missLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(shakeListener != null){
			// Stops the shake listener so it no longer reports shakes to a destroyed page.
			shakeListener.stop();
		}
	}
}
