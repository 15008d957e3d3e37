/*
 * A form for creating or editing a product. It collects the name, price range, commission,
 * descriptions, type, ratio, time, a comparison flag, cropped photos and chosen size and color
 * attributes, then posts them as JSON to a server. When the intent's type extra is not 1, onCreate
 * fetches the existing product, and the handler fills the form and loads its picture. Photos from
 * the camera or the gallery go through a crop activity. Each result is stored both as a base64
 * string in imageBase64Str and as a page in the ViewPager. Network calls run on worker threads and
 * hand their response strings to the handler hd by message code, so all UI changes happen on the
 * main thread.
 */
package com.zalvonix.gouquan.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.adapter.AttribueAdapter;
import com.zalvonix.gouquan.adapter.UploadProAdapter;
import com.zalvonix.gouquan.common.Accesspath;
import com.zalvonix.gouquan.common.HttpUtil;
import com.zalvonix.gouquan.common.ManageActivity;
import com.zalvonix.gouquan.common.MsgWhat;
import com.zalvonix.gouquan.common.MyApplication;
import com.zalvonix.gouquan.common.PhotoUtil;
import com.zalvonix.gouquan.downloadutil.DownLoadImage;
import com.zalvonix.gouquan.entity.ProductAttribute;
import com.zalvonix.gouquan.entity.TypeItem;
import com.zalvonix.gouquan.popupwindow.SelectProBiLiPopUpWindow;
import com.zalvonix.gouquan.popupwindow.SelectProTypePopUpWindow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides its own buttons, onClick also handles the ids quit, okBL, okTime, cancle and confirm,
 * which init never registers; the popup windows are built with this activity passed as a listener
 * argument.
 */
public class UploadProActivity extends Activity implements View.OnClickListener{
	/**
	 * Static, so these buttons are reachable from other classes without a reference to the
	 * activity, and they keep pointing at the last created instance's views.
	 */
	public static Button chooseProType,chooseProBiLi,chooseParticipateTime;
	private Button paizhao,xiangce;
	private ImageView back,submit;
	private SelectProTypePopUpWindow menuWindow;
	private SelectProBiLiPopUpWindow bl_time_Window;
	private ViewPager proImage;
	private Intent intent;
	/**
	 * A value of 1 means a new upload; any other value, including the default 0 when the extra is
	 * missing, means editing the product proID.
	 */
	private int type;
	private EditText proName,pro_lowPrice,pro_highPrice,proTiCheng,proContent,proPropaganda;
	private TextView proType,proBiLi,participateTime,image_tag;
	private CheckBox checked;
	private MyApplication myApp;
	/**
	 * userID comes from stored preferences; proID and shopID come from intent extras and are null
	 * when those extras are absent.
	 */
	private String userID="",shopID="",proID="";
	private ProgressDialog progressBar;
	private List<TypeItem> typeList;
	private List<ProductAttribute> chooseProductAttribute;
	private UploadProAdapter adapter;
	private ArrayList<ImageView> imageItemList;
	private LinearLayout chicuninfo,colorinfo;
	private boolean ischicun = false,iscolor = false;
	/**
	 * Each flag list is parallel to a shared attribute list in MyApplication: index i here says
	 * whether item i of that list is selected.
	 */
	private List<Boolean> iscolorchooes = new ArrayList<Boolean>();
	private List<Boolean> ischicunchooes = new ArrayList<Boolean>();
	/**
	 * Holds one base64 JPEG per cropped photo, in the order taken; downloaded pictures of an
	 * existing product are never added here.
	 */
	private List<String> imageBase64Str = new ArrayList<String>();
	private GridView chicungridview;
	private AttribueAdapter chicunadapter;
	private GridView colorgridview;
	private AttribueAdapter coloradapter;
	/**
	 * tempFile, temppath and tempuri describe the file the camera is asked to write. tempuri must
	 * survive until onActivityResult, because the crop step reads the photo from it.
	 */
	private File tempFile,photo_dir=Accesspath.PHOTO_DIR;
	private String temppath;
	private Uri tempuri;
	/**
	 * Updated by the page listener to the 0-based selected page.
	 */
	private int currentImage=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features once content
		// has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Registers the activity with ManageActivity; the back button, the back key and a
		// successful submit all leave through ManageActivity.pop with this class.
		ManageActivity.push(this);
		intent = getIntent();
		myApp = MyApplication.getInstance();
		userID = myApp.getPrePoint("userID");
		proID = intent.getStringExtra("proID");
		shopID = intent.getStringExtra("shopID");
		type = intent.getIntExtra("type", 0);
		setContentView(R.layout.activity_upload_pro);
		init();
		// Edit mode: the form starts empty and is filled when the CHECKPRO response arrives in hd.
		if (type != 1) {
			checkPro(proID);
		}
	}
	
	/**
	 * Binds the views and attaches listeners. It also builds the two attribute grids from the
	 * shared MyApplication lists, tagged "001" for size and "002" for color.
	 */
	private void init(){
		typeList = MyApplication.protypeList;
		back = (ImageView)findViewById(R.id.back);
		submit = (ImageView)findViewById(R.id.submit);
		proImage =(ViewPager)findViewById(R.id.proImage);
		paizhao = (Button)findViewById(R.id.paizhao);
		xiangce = (Button)findViewById(R.id.xiangce);
		chooseProType = (Button)findViewById(R.id.chooseProType);
		chooseProBiLi = (Button)findViewById(R.id.chooseProBiLi);
		chooseParticipateTime = (Button)findViewById(R.id.chooseParticipateTime);
		proName = (EditText)findViewById(R.id.proName);//商品名称
		pro_lowPrice = (EditText)findViewById(R.id.pro_lowPrice);//最低价格
		pro_highPrice = (EditText)findViewById(R.id.pro_highPrice);//最高价格
		proTiCheng = (EditText)findViewById(R.id.proTiCheng);//商品提成
		proContent = (EditText)findViewById(R.id.proContent);//商品介绍
		proPropaganda = (EditText)findViewById(R.id.proPropaganda);//商品宣传
		proType = (TextView)findViewById(R.id.proType);//商品类型
		proBiLi = (TextView)findViewById(R.id.proBiLi);//商品比例
		participateTime = (TextView)findViewById(R.id.participateTime);//参与时间
		checked = (CheckBox)findViewById(R.id.checked);
		image_tag = (TextView)findViewById(R.id.uploadpro_image_tag);
		
		chicuninfo = (LinearLayout)findViewById(R.id.uploadpro_chicun_info);
		colorinfo = (LinearLayout)findViewById(R.id.uploadpro_color_info);
		colorgridview = (GridView)findViewById(R.id.upload_color_gridView);
		chicungridview = (GridView)findViewById(R.id.upload_chicun_gridView);
		chicunadapter = new AttribueAdapter(MyApplication.proAttListchicun, this,"001");
		coloradapter = new AttribueAdapter(MyApplication.proAttListcolor, this,"002");
		colorgridview.setAdapter(coloradapter);
		chicungridview.setAdapter(chicunadapter);
		// Must run after the adapters are built from the same lists, so that each flag list has
		// one entry per grid item. onItemClick indexes the flags by grid position.
		setboolist();
		colorgridview.setOnItemClickListener(new onItemClick());
		chicungridview.setOnItemClickListener(new onItemClick());
		
		// Starts empty; cropped photos and downloaded product pictures are both appended here and
		// shown through a fresh UploadProAdapter.
		imageItemList = new ArrayList<ImageView>();
		proImage.setOnPageChangeListener(new MyPageChangeListener());
		paizhao.setOnClickListener(this);
		xiangce.setOnClickListener(this);
		chooseProType.setOnClickListener(this);
		chooseProBiLi.setOnClickListener(this);
		chooseParticipateTime.setOnClickListener(this);
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	/**
	 * Sizes the flag lists once, all false, to match the current lengths of the shared size and
	 * color lists. Later changes to those lists are not reflected.
	 */
	private void setboolist() {
		for (int i = 0; i < MyApplication.proAttListchicun.size(); i++) {
			ischicunchooes.add(false);
		}
		for (int i = 0; i < MyApplication.proAttListcolor.size(); i++) {
			iscolorchooes.add(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Closes the ratio/time popup; bl_time_Window is only set once chooseProBiLi or
		// chooseParticipateTime has been pressed.
		case R.id.quit:
			bl_time_Window.dismiss();
			break;
		case R.id.back:
			ManageActivity.pop(getClass());
			break;
		case R.id.submit:
			uploadPro(type);
			break;
		case R.id.paizhao://拍照
			takePhoto();
			break;
		case R.id.xiangce://相册
			// Opens the gallery picker; the chosen image URI comes back in onActivityResult under
			// PHOTO_PICKED_WITH_DATA and is sent on to cropping.
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, MsgWhat.PHOTO_PICKED_WITH_DATA);
			break;
		case R.id.chooseProType:
			// The type popup is shown only when at least one type is loaded; with an empty list
			// the button does nothing.
			if (typeList.size()>0) {
				menuWindow = new SelectProTypePopUpWindow(UploadProActivity.this, this,typeList);
				menuWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		case R.id.chooseProBiLi:
			// The same popup class is used in mode 1 for the ratio and mode 2 for the
			// participation time, and both share the bl_time_Window field.
			bl_time_Window = new SelectProBiLiPopUpWindow(UploadProActivity.this, this,1);
			bl_time_Window.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.chooseParticipateTime:
			bl_time_Window = new SelectProBiLiPopUpWindow(UploadProActivity.this, this,2);
			bl_time_Window.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.okBL:
			// An empty selection leaves the previous text unchanged; the popup is dismissed either
			// way.
			if (!"".equals(bl_time_Window.getBiLi())) {
				chooseProBiLi.setText(bl_time_Window.getBiLi());
				proBiLi.setText(bl_time_Window.getBiLi());
				myApp.showLongToast(bl_time_Window.getBiLi());
			} 
			bl_time_Window.dismiss();
			break;
		case R.id.okTime:
			if (!"".equals(bl_time_Window.getTime())) {
				chooseParticipateTime.setText(bl_time_Window.getTime());
				participateTime.setText(bl_time_Window.getTime());
				myApp.showLongToast(bl_time_Window.getTime());
			}
			bl_time_Window.dismiss();
			break;
		case R.id.cancle:
			menuWindow.dismiss();
			break;
		case R.id.confirm://选择的商品类型
			if (!"".equals(menuWindow.getTypeStr())) {
				// The hidden-purpose TextView proType stores the type ID, while the button shows
				// the readable name; uploadPro reads the ID back from proType.
				proType.setText(menuWindow.getTypeID());
				chooseProType.setText(menuWindow.getTypeStr());
			}
			menuWindow.dismiss();
			break;
		}
	}
	/**
	 * 提交商品
	 * @param type
	 */
	private void uploadPro(int type){
		// Reads the form text. Ratio, time and type ID come from the TextViews filled by the
		// popups or by the CHECKPRO handler.
		String name = proName.getText().toString();
		String proLowPrice = pro_lowPrice.getText().toString();
		String proHighPrice = pro_highPrice.getText().toString();
		String ticheng = proTiCheng.getText().toString();
		String content = proContent.getText().toString();
		String propaganda = proPropaganda.getText().toString();
		String duibi_check;
		if (checked.isChecked()) {
			duibi_check = "1";
		}else {
			duibi_check = "0";
		}
		String typeID = proType.getText().toString();
		String proPercentage = proBiLi.getText().toString();
		String participateDate = participateTime.getText().toString();//时间
	
		// Every text field must be non-empty. Both prices must be plain non-negative decimals:
		// "12", "12.", "12.5" and ".5" pass, while "", "." and "-3" fail.
		if (!"".equals(name)&&
			proLowPrice.matches("\\d+\\.?\\d*|\\.\\d+")&&//价格须是数字，只有小数点的不算
			proHighPrice.matches("\\d+\\.?\\d*|\\.\\d+")&&
			!"".equals(ticheng)&&
			!"".equals(content)&&
			!"".equals(propaganda)&&
			!"".equals(typeID)) {
			// Rejects the form when low > high, or when low equals a positive high. For example,
			// 10/10 and 5/0 are rejected, 10/20 passes, and 0/0 passes because both conditions
			// need high > 0 or low > high.
			if ((Double.parseDouble(proLowPrice)>=Double.parseDouble(proHighPrice)&&Double.parseDouble(proHighPrice)>0)||(Double.parseDouble(proLowPrice)>Double.parseDouble(proHighPrice)&&Double.parseDouble(proHighPrice)==0)) {
				myApp.showLongToast("最高价不能低于或等于最低价");
			}else {
				// Rebuilds chooseProductAttribute from the flag lists; both submit methods read
				// that list, so this must run before them.
				getProductAttributelist();//获取商品属性
				// In edit mode the request is sent whether or not new photos were added. A new
				// product needs at least one photo and gets a client-generated random UUID as its
				// ID.
				if (type!=1&&imageBase64Str.size()==0) {//修改时不需要添加图片，直接提交
					modifyUploadPro(proID, name, imageBase64Str, proHighPrice, proLowPrice, ticheng, participateDate, typeID, duibi_check, proPercentage, content, propaganda);
				}else if (type!=1&&imageBase64Str.size()>0) {
					modifyUploadPro(proID, name, imageBase64Str, proHighPrice, proLowPrice, ticheng, participateDate, typeID, duibi_check, proPercentage, content, propaganda);
				}else if(type==1&&imageBase64Str.size()==0){//上传时需要添加图片
					myApp.showLongToast("请选择商品图片！");
				}else {
					String id = UUID.randomUUID().toString();
					submitUploadPro(id, userID, shopID, name, imageBase64Str, proHighPrice, proLowPrice, ticheng, participateDate, typeID, duibi_check, proPercentage, content, propaganda);
				}
			}
		}else {
			myApp.showLongToast("信息未完善！");
		}
	}
	/**
	 * 上传商品
	 * @param proID 商品ID
	 * @param userID 用户ID
	 * @param shopID 用户店铺ID
	 * @param proName 商品名称
	 * @param proImage 商品图片列表
	 * @param proHighPrice 商品最高价格
	 * @param proLowPrice 商品最低价格
	 * @param proTiCheng 商品提成
	 * @param participateDate 参与时间
	 * @param typeID 商品类型编号
	 * @param isDuiBi 是否对比
	 * @param proPercentage 商品比例
	 * @param proContent 商品介绍
	 * @param proPropaganda 商品宣传
	 */
	private void submitUploadPro(String proID,String userID,String shopID,String proName,List<String> proImage,String proHighPrice,String proLowPrice,String proTiCheng,String participateDate,String typeID,String isDuiBi,String proPercentage,String proContent,String proPropaganda){
		// Cancelable, and dismissed by hd when the UPLOAD_PRODUCE response arrives.
		progressBar = ProgressDialog.show(UploadProActivity.this, "", "正在上传，请稍后...");
		progressBar.setCancelable(true);
		float percentage = 0.0f;
		// An empty ratio is sent as 0.0; otherwise the text is parsed as a float.
		if (!"".equals(proPercentage)) {
			percentage = Float.valueOf(proPercentage);
		}
		JSONObject json = new JSONObject();
		try {
			json.put("proID",proID);
			json.put("userID",userID);
			json.put("shopID",shopID);
			json.put("proName", proName);
			// Each image becomes an object {"proImage": base64}. The array is then added as a
			// string, so proPicList is JSON text nested inside the JSON body rather than a real
			// array.
			JSONArray array = new JSONArray();
			for (int i = 0; i < proImage.size(); i++) {
				JSONObject o = new JSONObject();
				o.put("proImage", proImage.get(i));
				array.put(o);
			}
			json.put("proPicList",array.toString());
			json.put("proHighPrice",proHighPrice);
			json.put("proLowPrice", proLowPrice);
			json.put("proTiCheng", proTiCheng);
			json.put("participateDate", participateDate);
			json.put("typeID", typeID);
			json.put("isDuiBi", isDuiBi);
			json.put("proPercentage", percentage);
			json.put("proContent", proContent);
			json.put("proPropaganda", proPropaganda);
			// Selected attributes are sent as parentnum (attribute type) and paNum pairs, again
			// serialized to a string. The colors come first, then the sizes, in the order built by
			// getProductAttributelist.
			JSONArray productAttributelist = new JSONArray();
			for (int i = 0; i < chooseProductAttribute.size(); i++) {
				JSONObject o = new JSONObject();
				o.put("parentnum", chooseProductAttribute.get(i).getAttributeType());
				o.put("paNum", chooseProductAttribute.get(i).getPaNum());
				productAttributelist.put(o);
			}
			json.put("productAttriList", productAttributelist.toString());
		} catch (JSONException e1) {
			myApp.showLongToast("请求超时！");
		}
		// The POST runs off the main thread. The response string, possibly null, is posted to hd
		// under UPLOAD_PRODUCE for parsing on the UI thread.
		new Thread(){
			public void run() {
				String jsonStr = HttpUtil.httpUtilPost("http://203.0.113.1:8080/sio_gouquan_web/AddProduce.do", json);
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.UPLOAD_PRODUCE;
				hd.sendMessage(message);
			}
		}.start();
	}
	
	/**
	 * Same body as submitUploadPro, minus userID and shopID, plus an empty proImage key. It also
	 * treats a null ratio like an empty one, and its reply is posted as MODIFY_PRODUCE.
	 */
	private void modifyUploadPro(String proID, String proName, List<String>  proImage,String proHighPrice,
			String proLowPrice, String proTiCheng, String participateDate, String typeID, String isDuiBi,
			String proPercentage,  String proContent,String proPropaganda){
		progressBar = ProgressDialog.show(UploadProActivity.this, "", "正在上传，请稍后...");
		progressBar.setCancelable(true);
		float percentage;
		if (proPercentage != null && !"".equals(proPercentage)) {
			percentage = Float.valueOf(proPercentage);
		}else {
			percentage = 0.0f;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("proID", proID);
			json.put("proName", proName);
			JSONArray array = new JSONArray();
			for (int i = 0; i < proImage.size(); i++) {
				JSONObject o = new JSONObject();
				o.put("proImage", proImage.get(i));
				array.put(o);
			}
			json.put("proPicList",array.toString());
			// An empty proImage is sent alongside proPicList; when no new photos were taken,
			// proPicList is the string "[]".
			json.put("proImage", "");
			json.put("proHighPrice", proHighPrice);
			json.put("proLowPrice", proLowPrice);
			json.put("proTiCheng", proTiCheng);
			json.put("participateDate", participateDate);
			json.put("typeID", typeID);
			json.put("isDuiBi", isDuiBi);
			json.put("proPercentage", percentage);
			json.put("proContent", proContent);
			json.put("proPropaganda", proPropaganda);
			JSONArray productAttributelist = new JSONArray();
			for (int i = 0; i < chooseProductAttribute.size(); i++) {
				JSONObject o = new JSONObject();
				o.put("parentnum", chooseProductAttribute.get(i).getAttributeType());
				o.put("paNum", chooseProductAttribute.get(i).getPaNum());
				productAttributelist.put(o);
			}
			json.put("productAttriList", productAttributelist.toString());
		} catch (JSONException e) {
			myApp.showLongToast("请求超时！");
			Log.v("test","---UploadProActivity---"+ e.toString());
		}
		
		new Thread(){
			public void run(){
				String jsonStr = HttpUtil.httpUtilPost("http://203.0.113.1:8080/sio_gouquan_web/EditProduce.do", json);
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.MODIFY_PRODUCE;
				hd.sendMessage(message);
			}
		}.start();
	}
	/**
	 * 查看商品
	 * @param proID
	 */
	private void checkPro(String proID){
		// The server expects the key produceID here, not proID. The reply is handled in hd under
		// CHECKPRO.
		JSONObject json = new JSONObject();
		try {
			json.put("produceID", proID);
		} catch (JSONException e1) {
			myApp.showLongToast("请求超时！");
		}
		new Thread(){
			public void run(){
				String jsonStr = HttpUtil.httpUtilPost("http://203.0.113.1:8080/sio_gouquan_web/ViewProduce.do", json);
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.CHECKPRO;
				hd.sendMessage(message);
			}
		}.start();
	}
	/**
	 * 获得图片
	 * @param imageID
	 */
	private void getImage(final String imageID){
		new Thread(){
			public void run(){
				// The picture ID is appended to the query without encoding, with picType fixed to
				// high; the reply goes to hd under GETPIC.
				String jsonStr = HttpUtil.httpUtilGet("http://203.0.113.1:8080/sio_gouquan_web/getPicture.do?pictureId="+imageID+"&picType=high");
				Bundle b = new Bundle();
				b.putString("jsonMsg", jsonStr);
				b.putString("id", imageID);
				Message message = new Message();
				message.setData(b);
				message.what = MsgWhat.GETPIC;
				hd.sendMessage(message);
			}
		}.start();
	}
	private void takePhoto(){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE );
		// Creates the photo directory on first use so the camera has somewhere to write.
		if(!photo_dir.exists()){
			photo_dir.mkdirs();// 创建照片的存储目录
		}
		tempFile = new File(photo_dir,PhotoUtil.getPhotoFileName());
		temppath = tempFile.getAbsolutePath();
		// The camera writes the full image to this file URI. Because of EXTRA_OUTPUT, the result
		// intent need not carry the image, so onActivityResult crops from tempuri instead.
		tempuri = Uri.fromFile(tempFile );
		intent.putExtra(MediaStore.EXTRA_OUTPUT, tempuri);
		startActivityForResult(intent, MsgWhat.CAMERA_WITH_DATA);
	}
	
	public void startPhotoZoom(Uri uri ) {
		// Asks a crop activity for a square result: aspect 1:1, scaled to 350x350.
		Intent intent = new Intent("com.android.camera.action.CROP" );
		intent.setDataAndType(uri, "image/*" );
		// 下边为设置照片裁剪功能
		intent.putExtra("crop", "true" );
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1 );
		intent.putExtra("aspectY", 1 );
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 350 );
		intent.putExtra("outputY", 350 );
		// return-data makes the crop activity put the bitmap in the result extras under "data",
		// which setPicToView reads.
		intent.putExtra("return-data", true );
		startActivityForResult(intent, MsgWhat.CUT_PHOTO);
	}

	/**
	 * 保存裁剪之后的图片数据
	 * 
	 * @param picdata
	 */
	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			// Assumes the "data" extra is present whenever extras is non-null.
			Bitmap photo = extras.getParcelable("data" );
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// JPEG at quality 60, then base64 with Base64.DEFAULT, which inserts line breaks into
			// the encoded text.
			photo.compress(Bitmap.CompressFormat.JPEG, 60, stream);
		    byte[] b=stream.toByteArray();
		    imageBase64Str.add(Base64.encodeToString(b, Base64.DEFAULT));
			Drawable drawable = new BitmapDrawable(photo);
			ImageView image = new ImageView(this);
			image.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
			image.setImageDrawable(drawable);
			imageItemList.add(image);
			// A new adapter is set on every add, which returns the pager to its first page; the
			// label is therefore reset to "1/n", e.g. "1/3" after the third photo.
			image_tag.setText("1/"+imageItemList.size());
			adapter = new UploadProAdapter(imageItemList);
			proImage.setAdapter(adapter);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case MsgWhat.CAMERA_WITH_DATA://拍照
			Log.i("resultCode",resultCode+"");
			// A cancelled capture returns without calling super; any other result code starts
			// cropping the file at tempuri.
			if (resultCode!=RESULT_CANCELED) {
				startPhotoZoom(tempuri );
				break;
			}
			return;
		case MsgWhat.PHOTO_PICKED_WITH_DATA://相册
			// A missing result or URI from the gallery is ignored.
			if (data != null ) {
				Uri uri = data.getData();
				if (uri != null ) {
					startPhotoZoom(uri );
				}
			}
			break;
		case MsgWhat.CUT_PHOTO://剪切数据处理
			// A null result from the crop activity, for example after cancelling, adds no image.
			if (data != null ) {
				setPicToView(data );
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data );
	}
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		private int historyPosition = 0;
		@Override
		public void onPageScrollStateChanged(int arg0) {}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}
		@Override
		public void onPageSelected(int position) {
			currentImage = position;
			image_tag.setText((position+1)+"/"+imageItemList.size());
		}
	}
	/**
	 * Constructed with the activity on the main thread, so handleMessage runs there. Worker
	 * threads post results here by MsgWhat code, with the response text under "jsonMsg".
	 */
	private Handler hd = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// May be null when the request failed. new JSONObject then throws, and each case's
			// catch shows the generic error_msg string.
			String jsonStr = msg.getData().getString("jsonMsg");
			switch (msg.what) {
			case MsgWhat.UPLOAD_PRODUCE://提交商品
				progressBar.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					// success is read through toString, so both a JSON boolean true and the string
					// "true" (any case) count as success.
					boolean success = Boolean.parseBoolean(jsonObject.get("success").toString());
					if (success) {
						myApp.showLongToast("上传成功,您需要在电脑上进行商品详情编辑");
						ManageActivity.pop(UploadProActivity.this.getClass());
					} else {
						myApp.showLongToast("错误");
					}
				} catch (Exception e) {
					myApp.showLongToast(getResources().getString(R.string.error_msg));
				}
				break;
			case MsgWhat.MODIFY_PRODUCE://edit
				progressBar.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					boolean success = Boolean.parseBoolean(jsonObject.get("success").toString());
					if (success) {
						myApp.showLongToast("修改成功");
						ManageActivity.pop(UploadProActivity.this.getClass());
					} else {
						myApp.showLongToast("错误");
					}
				} catch (Exception e) {
					myApp.showLongToast(getResources().getString(R.string.error_msg));
					Log.v("test","---UploadProActivity---"+e.toString());
				}
				break;
			case MsgWhat.CHECKPRO://检查商品
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					boolean success = Boolean.parseBoolean(jsonObject.get("success").toString());
					if (success) {
						JSONObject produce = jsonObject.getJSONObject("produce");
						// The picture request starts first and fills the pager later,
						// independently of the form fields set below.
						getImage(produce.get("proImage").toString());
						proName.setText(produce.get("proName").toString());
						pro_lowPrice.setText(produce.get("proLowPrice").toString());
						pro_highPrice.setText(produce.get("proHighPrice").toString());
						proTiCheng.setText(produce.get("proTiCheng").toString());
						// The literal "null" check covers JSONObject.NULL, whose toString is
						// "null". The loop then shows the name of the type whose typeID matches;
						// if none matches, the button keeps its current text.
						if (!"".equals(produce.get("typeID").toString())&&produce.get("typeID").toString() != null&&!"null".equals(produce.get("typeID").toString())) {
							proType.setText(produce.get("typeID").toString());
							for (int i = 0; i < typeList.size(); i++) {
								String protype = produce.get("typeID").toString();
								if (!"".equals(protype)&&protype!=null&&!"null".equals(protype)&&protype.equals(typeList.get(i).typeID)) {
									chooseProType.setText(typeList.get(i).typeName);
								}
							}
						}
						if (produce.get("proContent")!=null&&!"".equals(produce.get("proContent").toString())&&!"null".equals(produce.get("proContent").toString())) {
							proContent.setText(produce.get("proContent").toString());
						} else {
							proContent.setText("");
						}
						if (produce.get("proPropaganda")!=null&&!"".equals(produce.get("proPropaganda").toString())&&!"null".equals(produce.get("proPropaganda").toString())) {
							proPropaganda.setText(produce.get("proPropaganda").toString());
						} else {
							proPropaganda.setText("");
						}
						// Any isDuiBi value other than "0" checks the box.
						if ("0".equals(produce.get("isDuiBi").toString())) {
							checked.setChecked(false);
						} else {
							checked.setChecked(true);
						}
					} else {
						myApp.showLongToast("错误");
					}
				} catch (Exception e) {
					myApp.showLongToast(getResources().getString(R.string.error_msg));
					Log.v("test", e.toString());
				}
				break;
			case MsgWhat.GETPIC://获取图片
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(jsonStr);
					boolean success = Boolean.parseBoolean(jsonObject.get("success").toString());
					if (success) {
						ImageView image = new ImageView(UploadProActivity.this);
						image.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
						DownLoadImage dlImgae = new DownLoadImage(UploadProActivity.this, image,2);
						String s = jsonObject.getString("pic");
						// When getBitmap returns null, dlImgae is executed with the picture URL to
						// fill the ImageView asynchronously; otherwise the bitmap is shown at
						// once. The view is added to the pager in both cases.
						Bitmap bitmap = dlImgae.getBitmap(s);
						if (bitmap == null) {
							dlImgae.execute("http://203.0.113.1:8080/sio_gouquan_web/pictureUpload/"+ s);
						} else {
							image.setImageBitmap(bitmap);
						}
						imageItemList.add(image);
						adapter = new UploadProAdapter(imageItemList);
						proImage.setAdapter(adapter);
					} else {
						myApp.showLongToast("错误");
					}
				} catch (Exception e) {
					myApp.showLongToast(getResources().getString(R.string.error_msg));
				}
				break;
			default:
				break;
			}
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key, including back, so the event is not consumed and the
		// default handling still runs after the pop.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			ManageActivity.pop(getClass());
		}
		return false;
	}
	/**
	 * Not attached in init; its public method with a single View parameter is the form Android
	 * needs for a handler named in a layout's onClick attribute. Each header toggles its attribute
	 * panel.
	 */
	public void onUploadProClick(View v){
		switch (v.getId()) {
		case R.id.uploadpro_chicun:
			ischicun = setturn(ischicun,chicuninfo,v);
			break;
		case R.id.uploadpro_color:
			iscolor = setturn(iscolor, colorinfo,v);
			break;
		}
	}
	/**
	 * Toggles the panel's visibility and swaps the header's right icon between down and up, then
	 * returns the new state for the caller to store. setBounds is required because
	 * setCompoundDrawables, unlike the WithIntrinsicBounds variant, does not size the drawable.
	 */
	private boolean setturn(boolean isOpen,View info,View titleView) {
		if (isOpen) {
			Drawable rightDrawable = getResources().getDrawable(R.drawable.down);
			info.setVisibility(View.GONE);
			isOpen = false;
			rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
			((TextView)titleView).setCompoundDrawables(null, null, rightDrawable, null);
		} else {
			Drawable rightDrawable = getResources().getDrawable(R.drawable.up);
			info.setVisibility(View.VISIBLE);
			isOpen = true;
			rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
			((TextView)titleView).setCompoundDrawables(null, null, rightDrawable, null);
		}
		return isOpen;
	}
	/**
	 * Rebuilds chooseProductAttribute from scratch, colors first, then sizes. It returns true only
	 * when at least one of each is selected.
	 */
	private boolean getProductAttributelist(){
		boolean hasColor = false;
		boolean hasSize = false;
		chooseProductAttribute = new ArrayList<ProductAttribute>();
		for (int i = 0; i < iscolorchooes.size(); i++) {
			if (iscolorchooes.get(i)) {
				chooseProductAttribute.add(MyApplication.proAttListcolor.get(i));
				hasColor= true;
			}
		}
		for (int i = 0; i < ischicunchooes.size(); i++) {
			if (ischicunchooes.get(i)) {
				chooseProductAttribute.add(MyApplication.proAttListchicun.get(i));
				hasSize = true;
			}
		}
		if (hasSize&&hasColor) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Flips the flag at the clicked position and restyles that item's value text: selected items
	 * get bg2 with white text, unselected get the plain background with black text. position
	 * indexes the flag lists sized in setboolist.
	 */
	public class onItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			TextView textview = (TextView) view.findViewById(R.id.attribute_item_value);
			switch (parent.getId()) {
			case R.id.upload_chicun_gridView:
				if (ischicunchooes.get(position)) {
					ischicunchooes.set(position, false);
					textview.setBackgroundResource(R.drawable.attribute_item_value_bg);
					textview.setTextColor(Color.BLACK);
				} else {
					ischicunchooes.set(position, true);
					textview.setBackgroundResource(R.drawable.attribute_item_value_bg2);
					textview.setTextColor(Color.WHITE);
				}
				break;
			case R.id.upload_color_gridView:
				if (iscolorchooes.get(position)) {
					iscolorchooes.set(position, false);
					textview.setBackgroundResource(R.drawable.attribute_item_value_bg);
					textview.setTextColor(Color.BLACK);
				} else {
					iscolorchooes.set(position, true);
					textview.setBackgroundResource(R.drawable.attribute_item_value_bg2);
					textview.setTextColor(Color.WHITE);
				}
				break;
			}
		}
		
	}
}
