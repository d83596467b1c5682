/*
 * Declares the app's server calls for Retrofit, which builds the implementation at runtime. Almost
 * every method is an HTTP GET whose path is a constant static-imported from HttpRequestURL.
 * Request arguments go in a map whose entries become URL-encoded query parameters. The reply is
 * wrapped in an RxJava Observable of BaseProtocol carrying the bean type the caller expects, or
 * Object when no payload is read. Retrofit only sends the request once that Observable is
 * subscribed, so building the call alone does nothing; the subscriber gets either the parsed
 * BaseProtocol or an error.
 */
package com.melvalia.hiju.http;

import com.melvalia.hiju.base.protocol.BaseProtocol;
import com.melvalia.hiju.bean.ActivityShowBean;
import com.melvalia.hiju.bean.AgreementBean;
import com.melvalia.hiju.bean.CollectShopBean;
import com.melvalia.hiju.bean.CouponExchangeBean;
import com.melvalia.hiju.bean.CouponInfoBean;
import com.melvalia.hiju.bean.FootPrintBean;
import com.melvalia.hiju.bean.GoodsInfoBean;
import com.melvalia.hiju.bean.HipayBean;
import com.melvalia.hiju.bean.LineBuyBean;
import com.melvalia.hiju.bean.MallClassifyBean;
import com.melvalia.hiju.bean.MallHomeBean;
import com.melvalia.hiju.bean.MallShopInfoBean;
import com.melvalia.hiju.bean.MyReserveListBean;
import com.melvalia.hiju.bean.ReserveDetailBean;
import com.melvalia.hiju.bean.ReserveManDetailBean;
import com.melvalia.hiju.bean.ReserveManageListBean;
import com.melvalia.hiju.bean.ShopClassifyBean;
import com.melvalia.hiju.bean.ShopCommodityBean;
import com.melvalia.hiju.bean.ShopCouponBean;
import com.melvalia.hiju.bean.ShopEvalutationBean;
import com.melvalia.hiju.bean.ShopManGoodsBean;
import com.melvalia.hiju.bean.SystemMsgBean;
import com.melvalia.hiju.bean.UserBlackListBean;
import com.melvalia.hiju.bean.UserFansBean;
import com.melvalia.hiju.bean.UserFollowBean;
import com.melvalia.hiju.bean.UserFriendsBean;
import com.melvalia.hiju.bean.UserInfo;
import com.melvalia.hiju.bean.VideoBean;
import com.melvalia.hiju.bean.VideoCommentBean;
import com.melvalia.hiju.bean.VideoInfoBean;
import com.melvalia.hiju.bean.VideoReportListBean;
import com.melvalia.hiju.bean.VideoSearchBean;
import com.melvalia.hiju.bean.VideoSignatureBean;
import com.melvalia.hiju.bean.WalletInfoBean;
import com.melvalia.hiju.bean.WalletTypeListBean;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

import static com.melvalia.hiju.http.HttpRequestURL.*;

public interface ApiService {

    /**
     * 登录
     * @param params
     * @return
     */
    @GET(GET_LOGIN)
    Observable<BaseProtocol<UserInfo>> getLogin(@QueryMap Map<String, String> params);

    /**
     * 注册
     * @param params
     * @return
     */
    @GET(GET_REGISTER)
    Observable<BaseProtocol<Object>> getRegister(@QueryMap Map<String, String> params);

    /**
     * 发送验证码
     * @param params
     * @return
     */
    @GET(GET_VERCODE)
    Observable<BaseProtocol<Object>> getVerCode(@QueryMap Map<String, String> params);

    /**
     * 微信登录
     * @param params
     * @return
     */
    @GET(GET_WECHAT_LOGIN)
    Observable<BaseProtocol<UserInfo>> getWeChatLogin(@QueryMap Map<String, String> params);

    /**
     * 忘记密码-修改密码
     * @param params
     * @return
     */
    @GET(PWD_SETTING)
    Observable<BaseProtocol<Object>> getPwdSetting(@QueryMap Map<String, String> params);

    /**
     * 获取首页视频列表
     * @param params
     * @return
     */
    @GET(GET_HOME_VIDEO_LIST)
    Observable<BaseProtocol<VideoBean>> getHomeVideoList(@QueryMap Map<String, String> params);

    /**
     * 视频点赞
     * @param params
     * @return
     */
    @GET(GET_VIDEO_ZAN)
    Observable<BaseProtocol<Object>> getVideoZan(@QueryMap Map<String, String> params);

    /**
     * 获取视频详情
     * @param params
     * @return
     */
    @GET(GET_VIDEO_INFO)
    Observable<BaseProtocol<VideoInfoBean>> getVideoInfo(@QueryMap Map<String, String> params);

    /**
     * 关注
     * @param params
     * @return
     */
    @GET(GET_FOLLOW_USER)
    Observable<BaseProtocol<Object>>  getFollowUser(@QueryMap Map<String, String> params);


    /**
     * 取消关注
     * @param params
     * @return
     */
    @GET(GET_UNFOLLOW_USER)
    Observable<BaseProtocol<Object>>  getUnFollowUser(@QueryMap Map<String, String> params);

    /**
     * 视频记录浏览时长
     * @param params
     * @return
     */
    @GET(GET_LOOK_VIDEO_TIME)
    Observable<BaseProtocol<Object>>  getVideoLookTime(@QueryMap Map<String, String> params);

    /**
     * 获取好友列表
     * @param params
     * @return
     */
    @GET(GET_FRIENDS_LIST)
    Observable<BaseProtocol<UserFriendsBean>> getFriensList(@QueryMap Map<String, String> params);


    /**
     * 获取关注列表
     * @param params
     * @return
     */
    @GET(GET_FOLLOW_LIST)
    Observable<BaseProtocol<UserFollowBean>> getFollowList(@QueryMap Map<String, String> params);

    /**
     * 获取粉丝列表
     * @param params
     * @return
     */
    @GET(GET_FANS_LIST)
    Observable<BaseProtocol<UserFansBean>> getFansList(@QueryMap Map<String, String> params);

    /**
     * 添加黑名单
     * @param params
     * @return
     */
    @GET(GET_ADD_BLACKLIST)
    Observable<BaseProtocol<Object>> getAddBlaclist(@QueryMap Map<String, String> params);

    /**
     * 获取用户信息
     * @param params
     * @return
     */
    @GET(GET_USER_INFO)
    Observable<BaseProtocol<UserInfo>> getUserInfo(@QueryMap Map<String, String> params);

    /**
     * 编辑 用户信息
     * @param parts
     * @return
     */
    @Multipart
    @POST("/user/userInfo/updateUser")
    Observable<BaseProtocol<Object>> postEditUserInfo(@QueryMap Map<String, String> params, @Part MultipartBody.Part parts);

    /**
     * 错误报告类型
     * @param
     * @return
     */
    @GET(GET_REPORT_LIST)
    Observable<BaseProtocol<VideoReportListBean>> getVideoReportList();

    /**
     * 错误上传
     * @param params
     * @return
     */
    @GET(GET_VIDEO_REPORT)
    Observable<BaseProtocol<Object>> getVideoReport(@QueryMap Map<String, String> params);


    /**
     * 视频-上传签名
     * @param params
     * @return
     */
    @GET(GET_VIDEO_SIGN)
    Observable<BaseProtocol<VideoSignatureBean>> getVideoSign(@QueryMap Map<String, String> params);


    /**
     * 发送评论
     * @param
     * @return
     */
    @GET(GET_SEND_COMMENT)
    Observable<BaseProtocol<Object>> getSendComment(@QueryMap Map<String, String> params);


    /**
     * TODO 视频信息--视频评论 评论列表
     * @param params
     * @return
     */
    @GET(GET_COMMENT_LIST)
    Observable<BaseProtocol<VideoCommentBean>> getVideoCommentList(@QueryMap Map<String, String> params);


    /**
     * 喜欢-视频评论
     * @param
     * @return
     */
    @GET(GET_VIDEO_COMMENT_LIKE)
    Observable<BaseProtocol<Object>> getVideoCommentLike(@QueryMap Map<String, String> params);


    /**
     * 获取首页看点物料列表
     * @param
     * @return
     */
    @GET(GET_HI_PLUS_PAY_INFO)
    Observable<BaseProtocol<HipayBean>> getHiPay();


    /**
     * 修改手机号
     * @param
     * @return
     */
    @GET(GET_MODIFY_PHONE)
    Observable<BaseProtocol<Object>> getModifyPhone(@QueryMap Map<String, String> params);

    /**
     * 获取用户发布的视频列表
     * @param
     * @return
     */
    @GET(GET_USER_WORKS_LIST)
    Observable<BaseProtocol<VideoBean>> getUserWorkList(@QueryMap Map<String, String> params);

    /**
     * 获取用户喜欢的视频列表
     * @param
     * @return
     */
    @GET(GET_USER_LIKE_VIDEO_LIST)
    Observable<BaseProtocol<VideoBean>> getUseLikeVideoList(@QueryMap Map<String, String> params);

    /**
     * 黑名单列表
     * @param
     * @return
     */
    @GET(GET_USER_BLACK_LIST)
    Observable<BaseProtocol<UserBlackListBean>> getBlackList(@QueryMap Map<String, String> params);

    /**
     * 活动详情
     * @param
     * @return
     */
    @GET(GET_ACTIVITY_SHOW)
    Observable<BaseProtocol<ActivityShowBean>> getActivityShow();

    /**
     * 查询商城首页信息
     * @param
     * @return
     */
    @GET(GET_MAlL_HOME_LIST)
    Observable<BaseProtocol<MallHomeBean>> getMallHomeBean();

    /**
     * 定制推荐商城分类列表
     * @param
     * @return
     */
    @GET(GET_MAlL_CLASSIFY_LIST)
    Observable<BaseProtocol<MallClassifyBean>> getMallClassifyList(@QueryMap Map<String, String> params);

    /**
     * 商城搜索
     * @param
     * @return
     */
    @GET(GET_MALL_SEARCH)
    Observable<BaseProtocol<MallClassifyBean>> getMallSearch(@QueryMap Map<String, String> params);

    /**
     * 商城店铺详情
     * @param
     * @return
     */
    @GET(GET_MAlL_SHOP_INFO)
    Observable<BaseProtocol<MallShopInfoBean>> getMallShopInfo(@QueryMap Map<String, String> params);

    /**
     * 搜索视频视频
     * @param
     * @return
     */
    @GET(GET_VIDEO_SEARCH)
    Observable<BaseProtocol<VideoSearchBean>> getVideoSearch(@QueryMap Map<String, String> params);

    /**
     * 省市区
     * @param fileUrl 文件地址
     * @return
     */
    @GET
    @Streaming
    Call<ResponseBody> getProjectFile(@Url String fileUrl);

    /**
     * 修改密码
     * @param params
     * @return
     */
    @GET(GET_MODIFY_PWD)
    Observable<BaseProtocol<Object>> getModifyPwd(@QueryMap Map<String, String> params);

    /**
     * 删除视频
     * @param params
     * @return
     */
    @GET(GET_DELETE_USER_VIDEO)
    Observable<BaseProtocol<Object>> getDeleteVideo(@QueryMap Map<String, String> params);

    /**
     * 删除黑名单
     * @param params
     * @return
     */
    @GET(GET_REMOVE_BLACKLIST)
    Observable<BaseProtocol<Object>> getRemoveBlaclist(@QueryMap Map<String, String> params);

    /**
     * 收藏店铺
     * @param params
     * @return
     */
    @GET(GET_COLLECT_SHOP)
    Observable<BaseProtocol<Object>> getCollectShop(@QueryMap Map<String, String> params);

    /**
     * 取消收藏店铺
     * @param params
     * @return
     */
    @GET(GET_CANCEL_COLLECT_SHOP)
    Observable<BaseProtocol<Object>> getCancelCollectShop(@QueryMap Map<String, String> params);

    /**
     * 收藏店铺列表
     * @param params
     * @return
     */
    @GET(GET_COLLECT__SHOP_LIST)
    Observable<BaseProtocol<CollectShopBean>> getCollectShopList(@QueryMap Map<String, String> params);

    /**
     * 申请开店
     * @param params
     * @return
     */
    @GET(GET_SHOP_APPLY)
    Observable<BaseProtocol<Object>> getShopApply(@QueryMap Map<String, String> params);

    /**
     * 购物券-预约
     * @param params
     * @return
     */
    @GET(GET_COUPON_EVALUATION)
    Observable<BaseProtocol<Object>> getCouponEvaluation(@QueryMap Map<String, String> params);

    /**
     * 购物券-兑换商品
     * @param params
     * @return
     */
    @GET(GET_COUPON_EXCHANGE)
    Observable<BaseProtocol<CouponExchangeBean>> getCouponExchange(@QueryMap Map<String, String> params);

    /**
     * 购物券-详情
     * @param params
     * @return
     */
    @GET(GET_COUPON_INFO)
    Observable<BaseProtocol<CouponInfoBean>> getCouponInfo(@QueryMap Map<String, String> params);

    /**
     * 我的订单-我的购物券 列表
     * @param params
     * @return
     */
    @GET(GET_MY_COUPON_LIST)
    Observable<BaseProtocol<ShopCouponBean>> getMyCouponList(@QueryMap Map<String, String> params);

    /**
     * 系统消息列表
     * @param params
     * @return
     */
    @GET(GET_SYSTEM_MSG)
    Observable<BaseProtocol<SystemMsgBean>> getSystemMsgList(@QueryMap Map<String, String> params);

    /**
     * 线下购买详情
     * @param params
     * @return
     */
    @GET(GET_LINE_BUY)
    Observable<BaseProtocol<LineBuyBean>> getLineBuy(@QueryMap Map<String, String> params);

    /**
     * 线下购买详情-下单
     * @param params
     * @return
     */
    @GET(GET_GOODS_INFO)
    Observable<BaseProtocol<GoodsInfoBean>> getGoodsInfo(@QueryMap Map<String, String> params);

    /**
     * 足迹列表
     * @param params
     * @return
     */
    @GET(GET_FOOT_PRINT_LIST)
    Observable<BaseProtocol<FootPrintBean>> getFootPrintList(@QueryMap Map<String, String> params);

    /**
     * 店铺评论列表
     * @param params
     * @return
     */
    @GET(GET_EVALUATION_LIST)
    Observable<BaseProtocol<ShopEvalutationBean>> getEvalutionList(@QueryMap Map<String, String> params);

    /**
     * 提现明细
     * @param params
     * @return
     */
    @GET(GET_WALLET_TYPE_LIST)
    Observable<BaseProtocol<WalletTypeListBean>> getWalletTypeList(@QueryMap Map<String, String> params);

    /**
     * 提现
     * @param params
     * @return
     */
    @GET(GET_WALLET_WITHDRAW)
    Observable<BaseProtocol<Object>> getWalletWithdraw(@QueryMap Map<String, String> params);

    /**
     * 钱包信息
     * @param params
     * @return
     */
    @GET(GET_WALLET_INFO)
    Observable<BaseProtocol<WalletInfoBean>> getWalletInfo(@QueryMap Map<String, String> params);

    /**
     * 商家管理 商品列表
     * @param params
     * @return
     */
    @GET(GET_SHOP_MAN_GOODS_LIST)
    Observable<BaseProtocol<ShopManGoodsBean>> getShopManGoodsList(@QueryMap Map<String, String> params);

    /**
     * 商家管理-上架 或 下架
     * @param params
     * @return
     */
    @GET(GET_GOODS_DROP_OFF)
    Observable<BaseProtocol<Object>> getGoodsDropOff(@QueryMap Map<String, String> params);

    /**
     * 支付协议
     * @param params
     * @return
     */
    @GET(GET_AGREEMENT_INFO)
    Observable<BaseProtocol<AgreementBean>> getAgreement(@QueryMap Map<String, String> params);

    /**
     * 预约管理 列表
     * @param params
     * @return
     */
    @GET(GET_RESERVE_MANAGER_LIST)
    Observable<BaseProtocol<ReserveManageListBean>> getReserveManagerList(@QueryMap Map<String, String> params);

    /**
     * 预约管理 详情
     * @param params
     * @return
     */
    @GET(GET_RESERVE_MANAGER_DETAIL)
    Observable<BaseProtocol<ReserveManDetailBean>> getReserveManagereDetail(@QueryMap Map<String, String> params);

    /**
     * 店铺口令券列表
     * @param params
     * @return
     */
    @GET(GET_SHOP_COUPON_LIST)
    Observable<BaseProtocol<ShopCouponBean>> getShopCouponList(@QueryMap Map<String, String> params);

    /**
     * 强制用户退出
     * @param params
     * @return
     */
    @GET(GET_USER_EXIT)
    Observable<BaseProtocol<Object>>  getUserExit(@QueryMap Map<String, String> params);

    /**
     * 分类商品列表
     * @param params
     * @return
     */
    @GET(GET_SHOP_COMMODITY_LIST)
    Observable<BaseProtocol<ShopCommodityBean>> getShopCommodity(@QueryMap Map<String, String> params);

    /**
     * 分类商品列表-分类列表
     * @param params
     * @return
     */
    @GET(GET_SHOP_CLASSIFY)
    Observable<BaseProtocol<ShopClassifyBean>> getShopClassifyList(@QueryMap Map<String, String> params);

    /**
     * 购物券预约详情
     * @param params
     * @return
     */
    @GET(GET_RESERVE_DETAIL)
    Observable<BaseProtocol<ReserveDetailBean>> getReserveDetail(@QueryMap Map<String, String> params);

    /**
     * 购物券预约列表
     * @param params
     * @return
     */
    @GET(GET_RESERVE_LIST)
    Observable<BaseProtocol<MyReserveListBean>> getReserveList(@QueryMap Map<String, String> params);

}
