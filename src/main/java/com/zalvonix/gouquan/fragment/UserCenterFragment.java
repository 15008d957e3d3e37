/*
 * Shows the signed-in user's profile screen, loads the account details from the server, and lets
 * the user check in, open related screens, or replace the avatar. Each network call runs on its
 * own worker thread. The thread posts the raw reply string under the key "jsonMsg" to the handler
 * hd, tagged with a MsgWhat code, and hd parses it and updates the views. Changing the avatar
 * chains activity results: camera or gallery, then a square crop, then JPEG compression and a
 * Base64 upload, after which the profile is reloaded. Every request shares userID, read from
 * stored preferences in onCreateView. roleName, set by the profile reply, decides which shop row
 * is visible and gates the shop-application check.
 */
package com.zalvonix.gouquan.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.activity.FavoriteActivity;
import com.zalvonix.gouquan.activity.MyPurchaseActivity;
import com.zalvonix.gouquan.activity.MyShakeCenterActivity;
import com.zalvonix.gouquan.activity.OrderActivity;
import com.zalvonix.gouquan.activity.RecommendedListActivity;
import com.zalvonix.gouquan.activity.RegRightsActivity;
import com.zalvonix.gouquan.activity.SalesPerformanceActivity;
import com.zalvonix.gouquan.activity.ShopCenterActivity;
import com.zalvonix.gouquan.activity.UserAdminActivity;
import com.zalvonix.gouquan.common.Accesspath;
import com.zalvonix.gouquan.common.HttpUtil;
import com.zalvonix.gouquan.common.MsgWhat;
import com.zalvonix.gouquan.common.MyApplication;
import com.zalvonix.gouquan.common.PhotoUtil;
import com.zalvonix.gouquan.downloadutil.DownLoadImage;
import com.zalvonix.gouquan.popupwindow.SelectPicPopUpWindow;
import com.zalvonix.gouquan.util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own rows and avatar, and also for the buttons of the picture
 * popup it opens.
 */
public class UserCenterFragment extends Fragment implements OnClickListener{
	private Intent intent;
	private LinearLayout layout_userAdmin,ll_mine_evaluation,ll_mine_sign;
	private LinearLayout ll_mine_order,ll_shake_center,ll_mine_favorite;
	private LinearLayout ll_reg_shang,ll_enter_shang,ll_mine_money,ll_mine_sold,ll_mine_tuijianbang;
	private ImageView userImage;
	private TextView nickName,sign,userAccount,shake_num,evaluation_num;
	private MyApplication myApp;
	private View center_view;
	/**
	 * Starts empty and is filled in onCreateView, so every request made later in the lifecycle
	 * carries the stored ID.
	 */
	private String userID="";
	/**
	 * Stays empty until the first profile reply arrives. A shop-state reply handled before then
	 * therefore fails the "1" check and shows the pending toast.
	 */
	private String roleName="";
	private String shake="";
	private ProgressDialog progressBar;
	/**
	 * Created on demand by takePhoto if it does not exist yet.
	 */
	private File photo_dir = Accesspath.PHOTO_DIR;
	private File tempFile;
	private String temppath;
	/**
	 * Set by takePhoto and read again when the camera returns, because the captured image is
	 * written to this file and not handed back in the result intent.
	 */
	private Uri tempuri;
	// 弹窗类
	private SelectPicPopUpWindow menuWindow;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// init must run before the preference read below, because init is what assigns myApp.
		center_view = inflater.inflate(R.layout.center_layout, container, false);
		init(center_view);
		userID=myApp.getPrePoint("userID");
		return center_view;
	}
	// 每次回到个人中心时重新加载用户信息
	@Override
	public void onStart() {
		super.onStart();
		// userID was set in onCreateView, which the fragment lifecycle runs before onStart.
		checkUserInfo(userID);
	}
	/**
	 * Binds every row and text view from the inflated layout and registers this fragment as the
	 * click handler for all of them.
	 */
	private void init(View view) {
		myApp=MyApplication.getInstance();
		
		layout_userAdmin=(LinearLayout) view.findViewById(R.id.layout_userAdmin);
		ll_mine_evaluation=(LinearLayout) view.findViewById(R.id.ll_mine_evaluation);
		ll_mine_sign=(LinearLayout) view.findViewById(R.id.ll_mine_sign);
		ll_mine_order=(LinearLayout) view.findViewById(R.id.ll_mine_order);
		ll_mine_money=(LinearLayout) view.findViewById(R.id.ll_mine_money);
		ll_shake_center=(LinearLayout) view.findViewById(R.id.ll_shake_center);
		ll_mine_favorite=(LinearLayout) view.findViewById(R.id.ll_mine_favorite);
		ll_reg_shang=(LinearLayout) view.findViewById(R.id.ll_reg_shang);
		ll_enter_shang=(LinearLayout) view.findViewById(R.id.ll_enter_shang);
		ll_mine_sold=(LinearLayout) view.findViewById(R.id.ll_mine_sold);
		ll_mine_tuijianbang=(LinearLayout) view.findViewById(R.id.ll_mine_tuijianbang);
		userImage=(ImageView) view.findViewById(R.id.userImage);
		nickName=(TextView) view.findViewById(R.id.nickName);
		sign=(TextView) view.findViewById(R.id.sign);
		userAccount=(TextView) view.findViewById(R.id.userAccount);
		evaluation_num=(TextView) view.findViewById(R.id.evaluation_num);
		shake_num=(TextView) view.findViewById(R.id.shake_num);
		layout_userAdmin.setOnClickListener(this);
		ll_mine_sold.setOnClickListener(this);
		ll_mine_tuijianbang.setOnClickListener(this);
		ll_mine_evaluation.setOnClickListener(this);
		ll_mine_sign.setOnClickListener(this);
		ll_mine_order.setOnClickListener(this);
		ll_mine_money.setOnClickListener(this);
		ll_shake_center.setOnClickListener(this);
		ll_mine_favorite.setOnClickListener(this);
		ll_reg_shang.setOnClickListener(this);
		ll_enter_shang.setOnClickListener(this);
		userImage.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// The photo-button cases use menuWindow, which only the userImage case creates, so they
		// work only after the popup has been opened.
		switch (v.getId()) {
		case R.id.userImage:
			menuWindow = new SelectPicPopUpWindow(getActivity(), this);
			// Anchors the popup at the bottom centre of the view with id main inside this
			// fragment's layout.
			menuWindow.showAtLocation((View) center_view.findViewById(R.id.main),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.ll_mine_order:
			intent=new Intent(getActivity(), OrderActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_userAdmin:
			intent=new Intent(getActivity(), UserAdminActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_mine_sign:
			userSign(userID);
			break;
		case R.id.ll_mine_money:
			intent=new Intent(getActivity(), MyPurchaseActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_mine_sold:
			intent=new Intent(getActivity(), SalesPerformanceActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_mine_tuijianbang:
			intent=new Intent(getActivity(), RecommendedListActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_shake_center:
			intent=new Intent(getActivity(), MyShakeCenterActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_mine_favorite:
			intent=new Intent(getActivity(), FavoriteActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_reg_shang:
			checkShopState(userID);
			break;
		case R.id.ll_enter_shang:
			intent=new Intent(getActivity(), ShopCenterActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_take_photo:
			takePhoto();
			menuWindow.dismiss();
			break;
		case R.id.btn_pick_photo:
			// This local intent shadows the field of the same name, so the field is left unchanged
			// by this branch.
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			// The gallery result comes back through onActivityResult under the same request code.
			startActivityForResult(intent, MsgWhat.PHOTO_PICKED_WITH_DATA);
			menuWindow.dismiss();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Built during field initialization, so it is bound to the looper of the thread that
	 * constructs the fragment. That is where every worker thread below delivers its reply.
	 */
	private Handler hd = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// If the reply is missing or malformed, the JSON parsing in each case throws and the
			// catch shows the generic error toast.
			String jsonStr = msg.getData().getString("jsonMsg");
			switch (msg.what) {
			
			case MsgWhat.CHECKUSERINFO:
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					// Boolean.parseBoolean is true only for the text "true", ignoring case. Any
					// other value counts as failure, and this case then leaves the views
					// unchanged.
					if (Boolean.parseBoolean(jsonObject.get("success").toString())) {
						JSONObject user=jsonObject.getJSONObject("uesrInfo");
						userAccount.setText(user.getString("userAccount").toString());
						// An empty value or the literal text "null" selects the default avatar.
						// Any other value is treated as a picture ID and fetched asynchronously
						// through getImage, which ends in the GETPIC case.
						if(user.getString("userImage") ==null||
								user.getString("userImage").equals("")
								||user.getString("userImage").equals("null")){
							userImage.setImageResource(R.drawable.default_user_image);
						}else{
							getImage(user.getString("userImage"));
						}
						if(user.getString("personalSignature") ==null||
								user.getString("personalSignature").equals("")
								||user.getString("personalSignature").equals("null")){
							sign.setText("未设置签名");
						}else{
							sign.setText(user.getString("personalSignature"));
						}
						if(user.getString("nickName") ==null||
								user.getString("nickName").equals("")
								||user.getString("nickName").equals("null")){
							nickName.setText("未设置昵称");
						}else{
							nickName.setText("昵称：" + user.getString("nickName"));
						}						
						// A role of "1" shows the register-shop row. Every other role shows the
						// enter-shop row instead. The value is kept for the CHECK_REG_SHANG
						// decision.
						roleName=user.getString("roleName");
						if(roleName.equals("1")){
							ll_reg_shang.setVisibility(View.VISIBLE);
							ll_enter_shang.setVisibility(View.GONE);
						}else{
							ll_enter_shang.setVisibility(View.VISIBLE);
							ll_reg_shang.setVisibility(View.GONE);
						}
						shake=user.getString("shake");
						evaluation_num.setText(user.getString("evaluationCount"));
						shake_num.setText(shake);
					} 
				} catch (Exception e) {
					Log.v("test", e.toString());
					myApp.showLongToast(myApp.getResources().getString(R.string.error_msg));
				}
				break;
			case MsgWhat.UPLOADUSERIMAGE:
				// Dismissed before parsing so the dialog closes on failure too. uploadUserImage
				// creates it before it starts the request that leads here.
				progressBar.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					if (Boolean.parseBoolean(jsonObject.get("success").toString())) {
						myApp.showLongToast("上传成功！");
						// Reloads the profile so the new avatar ID goes through getImage and is
						// shown.
						checkUserInfo(userID);
					}else{
						myApp.showLongToast("上传失败！");
					}
				} catch (Exception e) {
					Log.v("test", e.toString());
					myApp.showLongToast(myApp.getResources().getString(R.string.error_msg));
				}
				break;
				
			case MsgWhat.USERSIGN:		
				try {
					JSONObject jsonObject=new JSONObject(jsonStr);
					if (Boolean.parseBoolean(jsonObject.get("success").toString())) {
						String shakeCount=jsonObject.get("shakeCount").toString();
						ToastUtil.signToastShow(getActivity(), shakeCount);
						// Re-runs onStart so checkUserInfo reloads the shake and evaluation counts
						// after a successful check-in.
						UserCenterFragment.this.onStart();
					} else {
						// Any reply whose success is not true is reported with the already-signed
						// message.
						myApp.showLongToast(myApp.getResources().getString(R.string.sign_already_msg));
					}
				} catch (Exception e) {
					Log.v("test", e.toString());
					myApp.showLongToast(myApp.getResources().getString(R.string.error_msg));
				}
				break;
			case MsgWhat.GETPIC:
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					if (Boolean.parseBoolean(jsonObject.get("success").toString())) {
						DownLoadImage dlImgae = new DownLoadImage(getActivity(), userImage, 1);
						String s = jsonObject.getString("pic");
						// If getBitmap returns a bitmap for the picture name, it is cropped to a
						// 200-pixel circle and shown at once. Otherwise the download task is
						// started with the name appended to the upload folder path.
						Bitmap bitmap = dlImgae.getBitmap(s);
						if (bitmap != null) {
							Drawable drawable = new BitmapDrawable(
									PhotoUtil.createCircleImage(bitmap,200));
							userImage.setImageDrawable(drawable);
						} else {
							dlImgae.execute("http://203.0.113.10:8080/sio_gouquan_web/pictureUpload/" + s);
						}
					} 
				} catch (Exception e) {
					// getResources throws on a fragment that is no longer attached, so the toast
					// is skipped when the reply arrives after the fragment was removed.
					if (UserCenterFragment.this.isAdded()) {
						Log.v("test", e.toString());
						myApp.showLongToast(getResources().getString(R.string.error_msg));
					}
				}
				break;	
			case MsgWhat.CHECK_REG_SHANG:
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					if (Boolean.parseBoolean(jsonObject.get("success").toString())) {
						// The application screen opens only when shopState is "0" and the role is
						// "1". Any other pair, such as shopState "1" or a role not yet loaded,
						// shows the waiting-for-approval toast.
						if("0".equals(jsonObject.get("shopState").toString())&&"1".equals(roleName)){
							Intent intent=new Intent(getActivity(),RegRightsActivity.class);
							startActivity(intent);
						}else{
							myApp.showLongToast("您已提交申请，请等待管理员审批！");
						}
					}
				} catch (Exception e) {
					Log.v("test", e.toString());
					myApp.showLongToast(myApp.getResources().getString(R.string.error_msg));
				}
				break;
			default:
				break;
			}
		}
	};

	
	
	// 查询用户个人信息
	private void checkUserInfo(String userID) {
		final JSONObject json = new JSONObject();
		try {
			// If the put fails, only a toast is shown. The request below is still sent with
			// whatever the object holds.
			json.put("userID", userID);
		} catch (JSONException e1) {
			myApp.showLongToast("请求超时！");
		}
		new Thread(){
			public void run() {
				// Blocking HTTP call, which is why it runs off the main thread. Its result,
				// possibly null, is forwarded unchanged to hd.
				String jsonStr = HttpUtil.httpUtilPost("http://203.0.113.10:8080/sio_gouquan_web/consumerViewInfo.do", json);
				Bundle b=new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.CHECKUSERINFO;
				hd.sendMessage(message);
			}
		}.start();
	}
	
	//更改用户头像
	private void uploadUserImage(String userID,String userImage){
		// Cancelable, so the user can close the dialog with back. The request still runs and its
		// reply is still handled.
		progressBar = ProgressDialog.show(getActivity(), "", "正在上传，请稍后...");
		progressBar.setCancelable(true);
		final JSONObject json = new JSONObject();
		try {
			json.put("userID", userID);
			// userImage here is the Base64 JPEG text built in setPicToView, not an image ID.
			json.put("userImage", userImage);
		} catch (JSONException e1) {
			myApp.showLongToast("请求超时！");
		}
		new Thread(){
			public void run() {
				String jsonStr = HttpUtil.httpUtilPost("http://203.0.113.10:8080/sio_gouquan_web/editUserImage.do", json);
				Bundle b=new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.UPLOADUSERIMAGE;
				hd.sendMessage(message);
			}
		}.start();
	}
	
	private void getImage(final String imageID) {
		new Thread() {
			public void run() {
				// Fetches the metadata for picture imageID at the "high" type. The GETPIC case
				// reads the file name from its "pic" field.
				String jsonStr = HttpUtil.httpUtilGet("http://203.0.113.10:8080/sio_gouquan_web/"
						+ "getPicture.do?pictureId=" + imageID + "&picType=high");
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.GETPIC;
				hd.sendMessage(message);
			}
		}.start();
	}
	
	// 查询是否可以提交申请
	private void checkShopState(final String userID) {
		new Thread() {
			public void run() {
				// Requests the current shop application state. The decision whether to open
				// RegRightsActivity is made when the reply reaches hd.
				String jsonStr = HttpUtil.httpUtilGet("http://203.0.113.10:8080/sio_gouquan_web/"
						+ "CheckShopState.do?userID=" + userID);
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.CHECK_REG_SHANG;
				hd.sendMessage(message);
			}
		}.start();
	}
	
	//签到
	private void userSign(String userID){
		final JSONObject json = new JSONObject();
		try {
			json.put("userID", userID);
		} catch (JSONException e1) {
			myApp.showLongToast("请求超时！");
		}
		new Thread() {
			public void run() {
				// The server decides whether today's check-in counts. A success reply carries
				// shakeCount, which is shown in a custom toast.
				String jsonStr = HttpUtil.httpUtilPost("http://203.0.113.10:8080/sio_gouquan_web/"
						+ "SignGetShake.do", json);
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.USERSIGN;
				hd.sendMessage(message);
			}
		}.start();
	}
	
	/*
	 * 拍照获取图片
	 */
	private void takePhoto() {
		// With EXTRA_OUTPUT set, the camera writes the full image to tempFile. This is why the
		// CAMERA_WITH_DATA branch crops tempuri and does not read the returned intent.
		Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		if (!photo_dir.exists()) {
			photo_dir.mkdirs();// 创建照片的存储目录
		}
		// PhotoUtil.getPhotoFileName supplies the name, so each capture gets its own file in
		// photo_dir.
		tempFile = new File(photo_dir, PhotoUtil.getPhotoFileName());
		temppath = tempFile.getAbsolutePath();
		tempuri = Uri.fromFile(tempFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, tempuri);
		startActivityForResult(intent, MsgWhat.CAMERA_WITH_DATA);

	}

	public void startPhotoZoom(Uri uri) {

		// Asks a crop activity for a 1:1 region scaled to 200 by 200. With return-data true, the
		// cropped bitmap comes back in the result extras under "data", where setPicToView reads
		// it.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, MsgWhat.CUT_PHOTO);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case MsgWhat.CAMERA_WITH_DATA:
			// A result code of 0 is Activity.RESULT_CANCELED, so a cancelled capture stops here.
			// The early return also skips the super call at the end.
			if (resultCode == 0) {
				return;
			}
			startPhotoZoom(tempuri);
			break;

		case MsgWhat.PHOTO_PICKED_WITH_DATA:
			// The gallery returns the chosen image as a content URI in the intent data. Without
			// one, nothing further happens.
			if (data != null) {
				if (data.getData() != null) {
					startPhotoZoom(data.getData());
				}
			}
			break;
		case MsgWhat.CUT_PHOTO:
			// A cancelled crop usually returns a null intent, which ends the avatar flow without
			// an upload.
			if (data != null) {
				 setPicToView(data);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 切图后取得bitmap
	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		// Both the extras bundle and the "data" bitmap are checked, so a crop that returns no
		// bitmap sends nothing.
		if (extras != null && extras.getParcelable("data") != null) {
			Bitmap photo = extras.getParcelable("data");
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// JPEG at quality 60 keeps the 200 by 200 crop small before it is sent.
			photo.compress(Bitmap.CompressFormat.JPEG, 60, stream);
			// Base64.DEFAULT inserts a line break every 76 output characters, and the server
			// receives that text as is.
			String imageStr = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT); 
			uploadUserImage(userID,imageStr);
		}
	}
}
