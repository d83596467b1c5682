/*
 * Collects the request paths used by ApiService, plus the page prefixes for the in-app web views
 * and sharing.
 */
package com.melvalia.hiju.http;

public class HttpRequestURL {


    /**
     * 登录
     */
    public static final String GET_LOGIN = "biz-ws-deploy/service/user/userInfo/login";

    /**
     * 注册
     */
    public static final String GET_REGISTER = "biz-ws-deploy/service/user/userInfo/registerUser";

    /**
     * 发送验证码
     */
    public static final String GET_VERCODE = "biz-ws-deploy/service/user/userInfo/sendSMS";

    /**
     * 微信登录
     */
    public static final String GET_WECHAT_LOGIN = "biz-ws-deploy/service/user/userInfo/thirdPartyLogin";

    /**
     * 忘记密码-修改密码
     */
    public static final String PWD_SETTING = "biz-ws-deploy/service/user/userInfo/forgetPassword";

    /**
     * 获取首页视频列表
     */
    public static final String GET_HOME_VIDEO_LIST = "biz-ws-deploy/service/home/homeInfo/findRecommendList";

    /**
     * 视频点赞
     */
    public static final String GET_VIDEO_ZAN = "biz-ws-deploy/service/home/homeInfo/likeVideo";

    /**
     * 获取视频详情
     */
    public static final String GET_VIDEO_INFO = "biz-ws-deploy/service/home/homeInfo/findVideoInfo";

    /**
     * 关注用户
     */
    public static final String GET_FOLLOW_USER = "biz-ws-deploy/service/user/userInfo/addUserFollow";

    /**
     * 取消关注
     */
    public static final String GET_UNFOLLOW_USER = "biz-ws-deploy/service/user/userInfo/cancelFollow";

    /**
     * 视频记录浏览时长
     */
    public static final String GET_LOOK_VIDEO_TIME = "biz-ws-deploy/service/home/homeInfo/lookVideoInfo";

    /**
     * 获取好友列表
     */
    public static final String GET_FRIENDS_LIST = "biz-ws-deploy/service/user/userInfo/findFriendList";

    /**
     * 获取关注列表
     */
    public static final String GET_FOLLOW_LIST = "biz-ws-deploy/service/user/userInfo/findFollowList";

    /**
     * 获取粉丝列表
     */
    public static final String GET_FANS_LIST = "biz-ws-deploy/service/user/userInfo/findUserFans";

    /**
     * 添加黑名单
     */
    public static final String GET_ADD_BLACKLIST = "biz-ws-deploy/service/user/userInfo/addBlacklist";

    /**
     * 获取用户信息
     */
    public static final String GET_USER_INFO = "biz-ws-deploy/service/user/userInfo/findUserInfo";

    /**
     * 编辑 用户信息
     */
    public static final String POST_EDIT_USER_INFO = "/user/userInfo/updateUser";

    /**
     * 上传视频
     */
    public static final String POST_ADD_VIDEO = "biz-ws-deploy/service/video/videoInfo/addVideoInfo";

    /**
     * 错误报告类型
     */
    public static final String GET_REPORT_LIST = "biz-ws-deploy/service/home/homeInfo/findReportTypeList";

    /**
     * 错误上传
     */
    public static final String GET_VIDEO_REPORT = "biz-ws-deploy/service/home/homeInfo/userReportInfo";

    /**
     * 视频-上传签名
     */
    public static final String GET_VIDEO_SIGN = "biz-ws-deploy/service/video/videoInfo/findSignature";


    /**
     * 发送评论
     */
    public static final String GET_SEND_COMMENT = "biz-ws-deploy/service/home/homeInfo/commentsVideo";


    /**
     * TODO 视频信息--视频评论 评论列表
     */
    public static final String GET_COMMENT_LIST = "biz-ws-deploy/service/home/homeInfo/commentList";


    /**
     * 喜欢-视频评论
     */
    public static final String GET_VIDEO_COMMENT_LIKE = "biz-ws-deploy/service/home/homeInfo/likeComment";


    /**
     * 获取首页看点物料列表
     */
    public static final String GET_HI_PLUS_PAY_INFO = "biz-ws-deploy/service/home/homeInfo/findHiList";


    /**
     * 修改手机号
     */
    public static final String GET_MODIFY_PHONE = "service/user/userInfo/updateMobile";

    /**
     * 获取用户发布的视频列表
     */
    public static final String GET_USER_WORKS_LIST = "biz-ws-deploy/service/user/userInfo/findOpusList";

    /**
     * 获取用户喜欢的视频列表
     */
    public static final String GET_USER_LIKE_VIDEO_LIST = "biz-ws-deploy/service/user/userInfo/findLikeViodeList";

    /**
     * 意见反馈
     */
    public static final String POST_USER_FEEDBACK = "/user/userInfo/userFeedBack";

    /**
     * 用户实名认证
     */
    public static final String GET_USER_VERIFIED = "/user/userInfo/reUserRealAuth";

    /**
     * 黑名单列表
     */
    public static final String GET_USER_BLACK_LIST = "biz-ws-deploy/service/user/userInfo/findBlackList";

    /**
     * 活动详情
     */
    public static final String GET_ACTIVITY_SHOW = "pay/payApi/activityShow";

    /**
     * 查询商城首页信息
     */
    public static final String GET_MAlL_HOME_LIST = "biz-ws-deploy/service/shop/shopInfo/findShopHome";

    /**
     * 定制推荐商城分类列表
     */
    public static final String GET_MAlL_CLASSIFY_LIST = "biz-ws-deploy/service/shop/shopInfo/classifyInfo";

    /**
     * 商城搜索
     */
    public static final String GET_MALL_SEARCH = "biz-ws-deploy/service/shop/shopInfo/searchShopInfo";

    /**
     * 商城店铺详情
     */
    public static final String GET_MAlL_SHOP_INFO = "biz-ws-deploy/service/shop/shopInfo/findShopInfo";

    /**
     * 搜索视频列表
     */
    public static final String GET_VIDEO_SEARCH = "biz-ws-deploy/service/home/homeInfo/searchInfo";

    /**
     * 修改密码
     */
    public static final String GET_MODIFY_PWD = "biz-ws-deploy/service/user/userInfo/updatePassword";

    /**
     * 删除视频
     */
    public static final String GET_DELETE_USER_VIDEO = "biz-ws-deploy/service/user/userInfo/delOpusInfo";

    /**
     * 删除黑名单
     */
    public static final String GET_REMOVE_BLACKLIST = "biz-ws-deploy/service/user/userInfo/outBlacklist";

    /**
     * 收藏店铺
     */
    public static final String GET_COLLECT_SHOP = "biz-ws-deploy/service/user/userInfo/collectShopInfo";

    /**
     * 取消收藏店铺
     */
    public static final String GET_CANCEL_COLLECT_SHOP = "biz-ws-deploy/service/user/userInfo/cancelCollectShopInfo";

    /**
     * 收藏店铺列表
     */
    public static final String GET_COLLECT__SHOP_LIST = "biz-ws-deploy/service/user/userInfo/findCollectList";

    /**
     * 申请开店
     */
    public static final String GET_SHOP_APPLY = "pay/payApi/addShopApply";

    /**
     * 我的订单-我的购物券-预约
     */
    public static final String GET_COUPON_EVALUATION = "pay/payApi/couponSubscribe";

    /**
     * 购物券-兑换商品
     */
    public static final String GET_COUPON_EXCHANGE = "pay/payApi/couponExchange";

    /**
     * 我的订单-购物券
     */
    public static final String GET_COUPON_INFO = "biz-ws-deploy/service/shop/shopInfo/findCouponInfo";

    /**
     * 我的订单-我的购物券 列表
     */
    public static final String GET_MY_COUPON_LIST = "pay/payApi/findUserCouponList";

    /**
     * 系统消息列表
     */
    public static final String GET_SYSTEM_MSG = "/pay/payApi/messageList";

    /**
     * 线下购买详情
     */
    public static final String GET_LINE_BUY = "pay/payApi/linePayDetail";

    /**
     * 线下购买详情-下单
     */
    public static final String GET_GOODS_INFO = "biz-ws-deploy/service/shop/shopInfo/findGoodsInfo";

    /**
     * 足迹列表
     */
    public static final String GET_FOOT_PRINT_LIST = "/pay/payApi/ordreAppraiseList";

    /**
     * 添加足迹
     */
    public static final String POST_ADD_FOOT_PRINT = "/pay/payApi/ordreAppraiseDetail";

    /**
     * 店铺评论列表
     */
    public static final String GET_EVALUATION_LIST = "biz-ws-deploy/service/shop/shopInfo/findShopEvaluate";

    /**
     * 提现明细
     */
    public static final String GET_WALLET_TYPE_LIST = "biz-ws-deploy/service/user/userInfo/findWalletRecord";

    /**
     * 提现
     */
    public static final String GET_WALLET_WITHDRAW = "biz-ws-deploy/service/user/userInfo/userWithdraw";

    /**
     * 钱包信息
     */
    public static final String GET_WALLET_INFO = "biz-ws-deploy/service/user/userInfo/findUserWallet";

    /**
     * 商家管理 商品列表
     */
    public static final String GET_SHOP_MAN_GOODS_LIST = "biz-ws-deploy/service/user/userInfo/findGoodsList";

    /**
     * 商家管理-上架 下架
     */
    public static final String GET_GOODS_DROP_OFF = "biz-ws-deploy/service/user/userInfo/operateGoodsInfo";

    /**
     * 支付协议
     */
    public static final String GET_AGREEMENT_INFO = "biz-ws-deploy/service/user/userInfo/findAgreementInfo";

    /**
     * 预约管理 列表
     */
    public static final String GET_RESERVE_MANAGER_LIST = "biz-ws-deploy/service/shop/shopInfo/findSubscribeList";

    /**
     * 预约管理 详情
     */
    public static final String GET_RESERVE_MANAGER_DETAIL = "biz-ws-deploy/service/shop/shopInfo/findSubscribeInfo";

    /**
     * 店铺口令券列表
     */
    public static final String GET_SHOP_COUPON_LIST = "biz-ws-deploy/service/shop/shopInfo/findShopInfoCoupon";

    /**
     * 强制用户退出
     */
    public static final String GET_USER_EXIT = "biz-ws-deploy/service/user/userInfo/exitUser";

    /**
     * 分类商品列表
     */
    public static final String GET_SHOP_COMMODITY_LIST = "biz-ws-deploy/service/shop/shopInfo/findShopGoods";

    /**
     * 分类商品列表-分类列表
     */
    public static final String GET_SHOP_CLASSIFY = "biz-ws-deploy/service/shop/shopInfo/findShopGoodsCategory";

    /**
     * 购物券预约详情
     */
    public static final String GET_RESERVE_DETAIL = "pay/payApi/getCouponSubscribeDetail";

    /**
     * 购物券预约列表
     */
    public static final String GET_RESERVE_LIST = "pay/payApi/findUserCouponSubscribeList";

    /**
     * 首页跳转-活动
     */
    public static final String HOME_LOTTERY_H5_URL = "https://www.shortvideo.example/examination/draw.html?userPid=";

    /**
     * 视频 分享base url
     */
    public static final String VIDEO_SHARE_DEFAULT_URL = "https://www.shortvideo.example/examination/video.html?videoPid=";

    /**
     * 商城:banner跳转 访问模板h5失败时默认跳转URL
     */
    public static final String MALL_BANNER_DEFAULT_URL = "https://www.shortvideo.example/examination/details.html?newsId=";

    /**
     * 商城:店铺分享 默认跳转URL
     */
    public static final String SHOP_SHARE_URL = "https://www.shortvideo.example/examination/share.html?";

}
