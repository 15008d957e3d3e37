/*
 * Gathers every server address the app calls into public static final strings, so callers read a
 * constant instead of building paths. Most constants concatenate PATHURL with a path under
 * /mall_web/, while DDHACCOUNTLOGIN and SAVEDBBYID are built on the second base, DDHPATH. Strings
 * built only from other constants are compile-time constants, so the compiler copies their values
 * into every class that reads them, and changing a base means rebuilding those callers too. Three
 * values are not addresses: mMode, APP_CACAHE_DIRNAME and PHOTO_DIR, the last a File computed when
 * the class is first loaded.
 */
package com.zalvonix.gouquan.common;

import android.os.Environment;

import java.io.File;

/**
 * Holds only static constants and no instance state, so it is used through fields such as
 * Accesspath.USERSLOGIN. Most constants are complete addresses, and request parameters are added
 * by callers. A few end in a way that tells the caller what to append. IMAGEPATH, ADIMAGEPATH and
 * PINPAILOGO end with a slash, so a file name is joined on. YAOJAING ends with ?userID= and
 * PINPAILIST with ?typeId=, so only the id value follows.
 */
public class Accesspath
{	
	/**
	 * Base of the main server: scheme, host and port with no trailing slash, which is why every
	 * path joined to it starts with a slash. Changing it moves every address built from it at
	 * once, including ORDERPAY_NOTIFYURL and ALIPAY_URL. DDHACCOUNTLOGIN and SAVEDBBYID do not
	 * move, since they sit on DDHPATH. For example, USERSLOGIN is this base followed by
	 * /mall_web/userLogin.do, and CHECKDDHBINDSTATE, despite its name, is also built on this base
	 * rather than on DDHPATH.
	 */
	public static final String PATHURL="http://203.0.113.10:8080";
	
	//版本
	public static final String VERSONPATH=PATHURL+"/mall_web/getVersion.do";
	//首页推荐商品
	public static final String PROPATH=PATHURL+"/mall_web/ad/proInfor.txt";
	//安装包下载
    public static final String DOWNLOADPATH=PATHURL+"/mall_web/app/gouquanandroid.apk";	
	//用户登陆
	public static final String USERSLOGIN=PATHURL+"/mall_web/userLogin.do";
	//用户注册
	public static final String USERSREG=PATHURL+"/mall_web/addUser.do";
	//获取验证码
	public static final String USERSGETCODE=PATHURL+"/mall_web/getCheckCode.do";
	//设置用户信息 
	public static final String UPLOADUSERIMAGE=PATHURL+"/mall_web/editUserImage.do";
	//签到得摇一摇次数
	public static final String USERSIGN=PATHURL+"/mall_web/SignGetShake.do";
	
	//根据id 获得图片
	public static final String GETPIC=PATHURL+"/mall_web/getPicture.do";
	//个人中心图路径
	public static final String IMAGEPATH=PATHURL+"/mall_web/pictureUpload/";
	//广告图路径
	public static final String ADIMAGEPATH=PATHURL+"/mall_web/adPicUpload/";
	
	//检查用户是否存在
	public static final String USERSCHECK=PATHURL+"/mall_web/checkUserName.do";
	//修改签名
	public static final String EDITSIGN=PATHURL+"/mall_web/editSign.do";
	//修改昵称
	public static final String EDITNICK=PATHURL+"/mall_web/editNickName.do";
	//修改密码
	public static final String CHANGEPWD=PATHURL+"/mall_web/changePassword.do";
	//设置支付密码
	public static final String CHANGEPAYPWD=PATHURL+"/mall_web/setPayPassword.do";
	//查询余额
	public static final String CHECKBALANCE=PATHURL+"/mall_web/consumerBalance.do";
	//摇一摇设置
	public static final String CHECKSHAKE=PATHURL+"/mall_web/consumerShake.do";
	//首页摇一摇
	public static final String SHAKEPRICE=PATHURL+"/mall_web/shakePrice.do";
	//首页商圈
	public static final String SHOPS=PATHURL+"/mall_web/SearchNearShops.do";
	
	//查询附近商品
	public static final String SEARCHPS=PATHURL+"/mall_web/searchPS.do";
	//根据用户坐标查询附近商品
	public static final String VIEW_NEAR_PRO = PATHURL+"/mall_web/SearchPros.do";
	//收藏商品
	public static final String COLLECTIONPS=PATHURL+"/mall_web/AddCollectionPS.do";
	//查询收藏的商品
	public static final String VIEW_COLLECTIONS= PATHURL+"/mall_web/CheckCollections.do";
	//删除收藏的商品
	public static final String DELETE_COLLECTIONS = PATHURL+"/mall_web/DeleteCollectionPS.do";
	//修改产品
	public static final String MODIFY_PRODUCE = PATHURL+"/mall_web/EditProduce.do";
	//我要摇请求
	public static final String YAOJAING=PATHURL+"/mall_web/lotteryadmin.do?userID=";
	//查看摇奖结果
	public static final String YAOJAINGLOG=PATHURL+"/mall_web/viewLotteryLogById.do";
	//支付订单
	public static final String PAYORDER=PATHURL+"/mall_web/submitPay.do";
	//充值记录
	public static final String CHECK_TOPUP_RECORD = PATHURL+"/mall_web/checkTopUpRecord.do";
	//查看订单
	public static final String VIEW_ORDER = PATHURL+"/mall_web/ViewOrder.do";
	//查看订单
	public static final String CHECK_PRO_ORDER = PATHURL+"/mall_web/CheckProOrder.do";
	
	//用户获取个人信息用的
	public static final String USERCENTER=PATHURL+"/mall_web/consumerViewInfo.do";
	
	//商圈个人中心
	public static final String SHOPCENTER=PATHURL+"/mall_web/BusinessViewInfo.do";
	//查看商圈
	public static final String CHECK_REG_SHANG=PATHURL+"/mall_web/CheckShopState.do";
	//注册商圈
	public static final String REGSHANG=PATHURL+"/mall_web/AddShops.do";
	//上传产品
	public static final String UPLOAD_PRODUCE = PATHURL + "/mall_web/AddProduce.do";
	//获取商品分类路径
	public static final String VIEW_PRO_TYPE = PATHURL + "/mall_web/viewAllProType.do";
	//获取查看商品路径
	public static final String CHECKPRO = PATHURL + "/mall_web/ViewProduce.do";
	//获取商家产品路径
	public static final String VIEW_SHOP_PRO = PATHURL + "/mall_web/ViewShopPro.do";
	//获取商家产品分类路径
	public static final String VIEW_SHOP_TYPE = PATHURL + "/mall_web/viewAllShopType.do";
	//删除产品路径
	public static final String DELETE_PRODUCE = PATHURL + "/mall_web/DeleteProduce.do";
	//查看商家产品评价
	public static final String PROEVALUATION = PATHURL + "/mall_web/CheckProEvaluation.do";
	//查看产品属性
	public static final String PROATTRIBUTE = PATHURL + "/mall_web/ViewProAttribute.do";
	//积分兑换
	public static final String DDHPATH="http://203.0.113.20:16666";
	//首页
	public static final String INDEX=PATHURL+"/mall_web/index.jsp";
	
	//找回密码
	public static final String USERSFORGERPWD=PATHURL+"/mall_web/getPassword.do";
	
	//上传快递单号
	public static final String EXPRESSNUM=PATHURL+"/mall_web/addExpressNumber.do?";
	
	
	
	//////////////////////
	//银联支付模式
	public static final String mMode = "00";
	//银联支付 获取订单
	public static final String GETUNIONPAYTN=PATHURL+"/mall_web/getUnionPayTN.do";
	//支付宝
	public static final String ORDERPAY_NOTIFYURL=PATHURL+"/mall_web/notify_url.jsp";
	/**
	 * Ends with a question mark, so a caller appends name=value pairs straight after it, for
	 * example ALIPAY_URL + "a=1&b=2". EXPRESSNUM follows the same pattern. Adding another question
	 * mark on the caller side would put it inside the query text.
	 */
	public static final String ALIPAY_URL=PATHURL+"/mall_web/alipayapi.jsp?";
	
	/**
	 * Only a path fragment starting with a slash, not a full path; nothing in this class resolves
	 * it, so callers must join it to a base directory themselves.
	 */
	public static final String APP_CACAHE_DIRNAME = "/gqwebcache";	
    /**
     * Evaluated once, during static initialization of this class, from
     * Environment.getExternalStorageDirectory(). A File built this way only names the gq_photo
     * folder and does not create it, so code writing there must create or check the folder first.
     * Because it is not a compile-time constant, reading it triggers this class's initialization.
     * A later change of the storage location within the same process is not reflected.
     */
    public static final File PHOTO_DIR = 
        	new File(Environment.getExternalStorageDirectory() + "/gq_photo");
    
    
    //验证用户有没有 绑定到或付通 如果有查询其好付通的绑定信息
	public static final String CHECKDDHBINDSTATE = PATHURL + "/mall_web/checkddhuanAccount.do";
	//将用户的账号信息和密码发送过去
	public static final String DDHACCOUNTLOGIN = DDHPATH + "/ddhuan/userLogin.do";
	//绑定用户好付通账号
	public static final String BINDDDH = PATHURL + "/mall_web/getDuiDuiAccount.do";
	//取消用户好付通账号绑定
	public static final String CANCELDDHBIND = PATHURL + "/mall_web/cancelddhAccount.do";
	//好付通的兑币兑换
	public static final String EXCHANGEDUIBI = PATHURL + "/mall_web/exchangeDuiBi.do";
	//查看兑币兑换的记录
	public static final String EXCHANGERECORD = PATHURL + "/mall_web/checkDuiBiRecord.do";
	//保存好付通的兑币兑换记录
	public static final String SAVEDBBYID = DDHPATH + "/ddhuan/saveDuiBiByUserID.do";
	//消费者充值
	public static final String TOPUP = PATHURL + "/mall_web/TopUp.do";
	//添加订单
	public static final String ADDORDER = PATHURL + "/mall_web/AddOrder.do";
	//查看订单产品
	public static final String VIEWORDERS = PATHURL + "/mall_web/viewAllOrder.do";
	//支付接取
	public static final String SELECTPAYMENT = PATHURL + "/mall_web/checkPayType.do";
	//修改支付状态
	public static final String MODIFYPAYSTATE = PATHURL + "/mall_web/ModifyOrder.do";
	//订单退款
	public static final String ORDERREFUND = PATHURL + "/mall_web/OrderRefund.do";
	//摇一摇购买产品
	public static final String BUYSHAKE = PATHURL + "/mall_web/BuyShake.do";
	//添加快递地址
	public static final String ADDADDR = PATHURL+"/mall_web/AddConsumerAddr.do";
	//检查用户已有快递地址
	public static final String CHECKADDR = PATHURL+"/mall_web/checkConsumerAddr.do";
	//删除快递地址
	public static final String DELETEADDR = PATHURL+"/mall_web/DeleteConsumerAddr.do";
	//修改快递地址
	public static final String MODIFYADDR = PATHURL+"/mall_web/editConsumerAddr.do";
	//提交反馈
	public static final String FEED_BACK = PATHURL+"/mall_web/submitFeedBack.do";
	//查看商家的所有订单
	public static final String VIEW_SHOPORDERS = PATHURL+"/mall_web/viewShopAllOrder.do";
	//要求取消订单
	public static final String CANCEL_ORDER = PATHURL + "/mall_web/CancelOrder.do";
	//删除订单
	public static final String DELETE_ORDER = PATHURL + "/mall_web/DeleteOrder.do";
	//商家处理用户的退货请求
	public static final String UPDATEORDERREFUNDSTATE = PATHURL + "/mall_web/updateOrderRefund.do";
	//商家选择是否退货的页面
	public static final String REFUNDORDERLIST = PATHURL + "/mall_web/checkShopRefundOrder.do";
	//商家要求提款
	public static final String SUBMITDRAWREQUEST = PATHURL + "/mall_web/submitDrawRequest.do";
	//商家查看自己提款请求
	public static final String CHECKDRAWRECORD = PATHURL + "/mall_web/checkDrawRecord.do";
	//商家查看提款订单
	public static final String CHECKDRAWORDER = PATHURL + "/mall_web/checkDrawOrder.do";
	//设置提款账号
	public static final String SETPAYACCOUNT = PATHURL + "/mall_web/setDrawPayAccount.do";
    //提交订单
	public static final String COMMIT_ORDERTRADENO = PATHURL + "/mall_web/CommitOrder.do";
	//按比例查看商品
	public static final String HD_HDZQ = PATHURL + "/mall_web/ViewProByPercentage.do";
	//按销量查看热门商品
	public static final String HD_RMPRO = PATHURL + "/mall_web/ViewProBysalesCount.do";
	//特惠专区商品
	public static final String HD_THZQ = PATHURL + "/mall_web/ViewProByTH.do";
	//随机查看商品
	public static final String HD_MRSJ = PATHURL + "/mall_web/ViewProByRandom.do";
	//抢购系统时间
	public static final String SYSTIME = PATHURL + "/mall_web/getqianggouTime.do";
	//抢购时间列表
	public static final String QGTIMELIST = PATHURL + "/mall_web/getqianggouTimeList.do";
	//抢购商品列表
	public static final String QGPROLIST = PATHURL + "/mall_web/getqgProducesList.do";
	
	//用户评论
	public static final String USER_EVALUATION = PATHURL + "/mall_web/UserEvaluate.do";
	//按分类查看品牌列表
	public static final String PINPAILIST = PATHURL+"/mall_web/viewProTypeById.do?typeId=";
	//搜索广告
	public static final String SEARCHAD = PATHURL+"/mall_web/SearchAD.do";
	//重置支付密码
	public static final String USERSFORGERPAYPWD=PATHURL+"/mall_web/resetPayPassWordById.do";
	//查看提现账户
	public static final String CHECKPAYACCOUNT = PATHURL + "/mall_web/checkDrawPayAccount.do";
	//应用信息
	public static final String APPLICATIONINFO = PATHURL + "/mall_web/getApplicationInfo.do";
	//根据腾讯ID查询用户
	public static final String CHECKUSERBYTENCENID=PATHURL+"/mall_web/checkUserByTencenId.do";
	//品牌的logo的路径
	public static final String PINPAILOGO=PATHURL+"/mall_web/bandPic/";
	//查看用户认证状态
	public static final String CHECKUSERAUTHENTICATESTATE = PATHURL+"/mall_web/checkUserAuthenticateState.do";
	//用户认证
	public static final String USERAUTHENTICATE = PATHURL+"/mall_web/userAuthenticate.do";
}
