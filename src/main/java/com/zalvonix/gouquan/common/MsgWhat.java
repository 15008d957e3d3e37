/*
 * Defines integer codes, mostly used as Message.what so a Handler can tell one finished task from
 * another. For example, MainActivity sends TIME_UP from its timer thread and matches it in
 * handleMessage. Many names repeat those of address constants in Accesspath, such as CHECKBALANCE
 * or VIEW_ORDER. Values are grouped loosely rather than in sequence: low numbers first, then 81 to
 * 87 for the DDH-named codes, 1105, 1113 and 1114 for payment-named codes, and 2001 to 2003 for
 * address codes. Being compile-time constants, the values are copied into each class that uses
 * them.
 */
package com.zalvonix.gouquan.common;

/**
 * Only static constants and no state. Handlers compare values, so declaration order does not
 * matter; for example, CHECKDDHBINDSTATE = 83 is declared before DDHACCOUNTLOGIN = 81.
 */
public class MsgWhat {
    /**
     * Sent by MainActivity's thread after a 3000 ms sleep, even when that sleep is interrupted,
     * and answered by opening the next screen.
     */
    public static final int TIME_UP                    = 1;// 定时
    public static final int VERSION                    = 2;// 版本更新
    
    public static final int LOGIN                      = 3;
    public static final int REG                        = 4;
    //验证用户名
    public static final int CHECKUSER                  = 5;
    public static final int GETMEGCODE                 = 6;
    public static final int RESETPED                   = 7;
    public static final int CHECKUSERINFO              = 8;
    public static final int REGSHANG                   = 9;
    public static final int EDITSIGN                   = 10;
    public static final int EDITNICK                   = 11;
    public static final int CHANGEPWD                  = 12;
    public static final int CHECKBALANCE               = 13;
    public static final int CHECK_TOPUP_RECORD         = 14;//查看充值记录
    public static final int UPLOADUSERIMAGE            = 15;
    public static final int USERSIGN                   = 16;
    public static final int GETPIC                     = 17;
    public static final int CHECKSHOPINFO              = 18;
    public static final int VIEW_PRO_TYPE              = 19;//查看商品分类
    public static final int UPLOAD_PRODUCE             = 20;// 上传产品信息
    public static final int VIEW_SHOP_PRO              = 21;// 查看商家产品
    /**
     * No constant takes the value 22, so the codes jump from VIEW_SHOP_PRO = 21 to 23.
     */
    public static final int MODIFY_PRODUCE             = 23;//修改产品信息
    public static final int CHECKPRO                   = 24;//查看产品信息
    public static final int COLLECTIONPS               = 25;//收藏商品
    public static final int PROEVALUATION              = 26;//查看商品评价信息
    public static final int VIEW_COLLECTIONS           = 27;//查看收藏的商品
    public static final int DELETE_COLLECTIONS         = 28;//删除收藏商品
    public static final int ADDORDER                   = 29;//添加订单
    public static final int VIEWORDERS                 = 30;//查看订单
    public static final int VIEW_SHOPORDERS            = 31;//查看商家所有订单
    public static final int VIEW_ORDER                 = 32;//查看订单
    public static final int CANCEL_ORDER               = 33;//取消订单
    public static final int DELETE_ORDER               = 34;//删除订单
    public static final int DELETE_PRODUCE             = 35;//删除产品
    public static final int VIEW_SHOP_TYPE             = 35;//查看商家种类
    public static final int VIEW_NEAR_PRO              = 36;//多范围搜索
    public static final int VIEW_NEAR_SHOP             = 37;//查看附近商家
    public static final int FEED_BACK                  = 37;//提交反馈

    public static final int CHECK_REG_SHANG            = 38;
    /**
     * After this, 40 to 43 follow in order. Codes 44 to 49 are declared further down and out of
     * order, after APPLICATIONINFO = 101 and HDZQ = 102.
     */
    public static final int CHECK_PRO_ORDER            = 39;//查看获取订单
    
    /**
     * 获取摇周边商家
     */
    public static final int SHAKEPRICE                 = 40;
    /**
     * 用户评论
     */
    public static final int USER_EVALUATION            = 41;

    /**
     * 提交订单
     */
    public static final int COMMIT_ORDERTRADENO        = 42;
    /**
     * 搜索广告
     */
    public static final int SEARCHAD        		   = 43;
    
    /**
     * 消费者充值
     */
    public static final int TOPUP                      = 49;
    // 拍照
    public static final int CAMERA_WITH_DATA           = 50;
    /**
     * 查询附近商品
     */
    public static final int SEARCHPS                   = 51;
    /**
     * 商家处理用户的退货请求
     */
    public static final int UPDATEORDERREFUNDSTATE     = 52;
    /**
     * 商家查看退货订单
     */
    public static final int REFUNDORDERLIST            = 53;
    
    //查看提现账户
    public static final int CHECKPAYACCOUNT            = 54;
    
    /**
     * SETPAYACCOUNT through SYSTIME take the consecutive values 55 to 59, following
     * CHECKPAYACCOUNT = 54 just above.
     */
    public static final int SETPAYACCOUNT              = 55;
    //商户查看提款订单
    public static final int CHECKDRAWORDER             = 56;
    //商户取出余额
    public static final int SUBMITDRAWREQUEST          = 57;
    //查看提出余额记录
    public static final int CHECKDRAWRECORD            = 58;
    //查看系统时间
    public static final int SYSTIME                    = 59;
    
    /**
     * Together with CAMERA_WITH_DATA = 50 and CUT_PHOTO = 70, these photo-named codes sit on round
     * values, as does RQF_PAY = 100 right after.
     */
    public static final int PHOTO_PICKED_WITH_DATA     = 60;
    /**
     * 裁剪
     */
    public static final int CUT_PHOTO                  = 70;
    // 勾券支付
    public static final int RQF_PAY                    = 100;
    /**
     * The only double in the class. Unlike the other members it cannot serve as a Message.what or
     * any other int code, and it is simply a numeric constant read by whatever uses it.
     */
    public static final double EXCHANGERATE                    = 0.8;
    
    /**
     * 获取应用信息
     */
    public static final int APPLICATIONINFO                    = 101;
    /**
     * 获取活动专区商品
     */
    public static final int HDZQ                    = 102;
    
    /**
     * 查看用户认证状态
     */
    public static final int CHECKUSERAUTHENTICATESTATE                    = 45;
    /**
     * 用户认证
     */
    public static final int USERAUTHENTICATE                    = 44;
    /**
     * 修改支付状态
     */
    public static final int MODIFYPAYSTATE                    = 47;
    
    /**
     * 购买用户摇到的产品的状态修改
     */
    public static final int BUYSHAKE                    = 49;
    
    /**
     * 申请退货的状态
     */
    public static final int ORDERREFUND                 = 48;
    
    /**
     * 查看消费者摇一摇信息
     */
    public static final int CHECKSHAKE                 = 46;
    
    /**
     * 选择支付方式
     */
    public static final int SELECTPAYMENT              = 1105;
    
    /**
     * 支付完毕
     */
    public static final int PAYORDER                   = 1113;
    /**
     * 银联支付
     */
    public static final int GETUNIONPAYTN              = 1114;
    
    /**
     * 判断用户有没有绑定过积分账号
     */
    public static final int CHECKDDHBINDSTATE          = 83;
    /**
     * 使用用户信息向积分账号获取tocken
     */
    public static final int DDHACCOUNTLOGIN            = 81;
    /**
     * 绑定积分账号
     */
    public static final int BINDDDH                    = 82;
    /**
     * 取消绑定积分账号
     */
    public static final int CANCELDDHBIND              = 84;
    /**
     * 用余额兑换兑币
     */
    public static final int EXCHANGEDUIBI              = 85;
    /**
     * 将兑币保存到集团账号
     */
    public static final int SAVEDBBYID                 = 86;
    /**
     * 查看兑币兑换记录
     */
    public static final int EXCHANGERECORD             = 87;
    
    
    
    /**
     * 查看获取坐标
     */
    public static final int GET_LOCATION            = 80;
    
    
    /**
     * 添加或修改地址
     */
    public static final int ADDORMODIFYADDR            = 2002;
    /**
     * 获取地址
     */
    public static final int CHECKADDR                  = 2001;
    
    /**
     * 删除地址
     */
    public static final int DELETEADDR                 = 2003;
    
    
    
}
