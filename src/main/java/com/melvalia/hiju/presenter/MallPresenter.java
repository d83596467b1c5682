/*
 * Sends the mall's network requests and hands each reply to the view interface the caller passes
 * in. Every public method follows one pattern: get an Observable from api(), wrap it with SFHttp,
 * run it on the io scheduler, deliver on the Android main thread, and pass the resulting
 * Subscription to subscriber from BasePresenter. An anonymous SFSubscriber maps its four hooks
 * onto the view: the payload or result message on success, a request-specific failure callback,
 * and the shared network-failure and login-invalid callbacks. No method returns a value or keeps
 * state in this class, so the caller learns the outcome only through the view, after the call has
 * returned.
 */
package com.melvalia.hiju.presenter;

import com.melvalia.hiju.IView.CollectShopListIView;
import com.melvalia.hiju.IView.CouponExchangeIView;
import com.melvalia.hiju.IView.CouponInfoIView;
import com.melvalia.hiju.IView.GeneralIView;
import com.melvalia.hiju.IView.LineBuyIView;
import com.melvalia.hiju.IView.MallClassifyListIView;
import com.melvalia.hiju.IView.MallHomeIView;
import com.melvalia.hiju.IView.MallShopInfoIView;
import com.melvalia.hiju.IView.MyReserveListIView;
import com.melvalia.hiju.IView.ReserveDetailIVIew;
import com.melvalia.hiju.IView.ReserveManListIView;
import com.melvalia.hiju.IView.ShopClassifyIView;
import com.melvalia.hiju.IView.ShopCommodityIView;
import com.melvalia.hiju.IView.ShopCouponIView;
import com.melvalia.hiju.IView.ShopManGoodsIView;
import com.melvalia.hiju.base.presenter.BasePresenter;
import com.melvalia.hiju.base.protocol.BaseProtocol;
import com.melvalia.hiju.bean.CollectShopBean;
import com.melvalia.hiju.bean.CouponExchangeBean;
import com.melvalia.hiju.bean.CouponInfoBean;
import com.melvalia.hiju.bean.GoodsInfoBean;
import com.melvalia.hiju.bean.LineBuyBean;
import com.melvalia.hiju.bean.MallClassifyBean;
import com.melvalia.hiju.bean.MallHomeBean;
import com.melvalia.hiju.bean.MallShopInfoBean;
import com.melvalia.hiju.bean.MyReserveListBean;
import com.melvalia.hiju.bean.ReserveDetailBean;
import com.melvalia.hiju.bean.ReserveManageListBean;
import com.melvalia.hiju.bean.ShopClassifyBean;
import com.melvalia.hiju.bean.ShopCommodityBean;
import com.melvalia.hiju.bean.ShopCouponBean;
import com.melvalia.hiju.bean.ShopEvalutationBean;
import com.melvalia.hiju.bean.ShopEvalutationIView;
import com.melvalia.hiju.bean.ShopManGoodsBean;
import com.melvalia.hiju.http.SFSubscriber;
import com.melvalia.hiju.view.GoodsInfoIView;

import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 商城接口
 */
public class MallPresenter extends BasePresenter {

    //商城首页
    public void getMallHome(final MallHomeIView mallHomeIView) {
        // The home request takes no map, so the view is the only input. If that view is null,
        // nothing fails here; a NullPointerException is thrown later on the main thread when the
        // first hook runs.
        Observable<BaseProtocol<MallHomeBean>> observable = SFHttp(api().getMallHomeBean());
        // subscribeOn(Schedulers.io()) moves the network work off the caller's thread.
        // observeOn(AndroidSchedulers.mainThread()) brings every hook below back to the main
        // thread, so the view may update widgets directly. The Subscription returned by subscribe
        // is handed to the base class's subscriber method rather than dropped.
        subscriber(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<MallHomeBean>>() {
                    // SFSubscriber decides which of the four hooks fires for a given reply. This
                    // class only chooses what each hook forwards to the view.
                    @Override
                    protected void onSuccess(BaseProtocol<MallHomeBean> obj) {
                        // Only the data part of the protocol envelope reaches the view. It is
                        // passed as it stands, with no null check, so the view must cope with
                        // whatever the server put there.
                        mallHomeIView.getMallHomeOnSuccess(obj.data);
                    }

                    @Override
                    protected void onFailure(String message) {
                        // The failure message comes from SFSubscriber and is forwarded unchanged
                        // to the home-specific failure callback.
                        mallHomeIView.getMallHomeOnFailure(message);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        // Network and login problems go to onNetworkFailure and onLoginInvalid.
                        // Every view interface in this class uses those names, unlike the
                        // per-request success and failure callbacks.
                        mallHomeIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        // Only the message is forwarded. This class takes no other action here
                        // because it holds no state to reset.
                        mallHomeIView.onLoginInvalid(message);
                    }
                }));
    }

    //商城列表页
    public void getClassifyList(Map<String, String> map, final MallClassifyListIView classifyListIView) {
        // The caller's map goes straight to the endpoint. This class neither reads nor changes it,
        // so any keys the endpoint needs must already be in it.
        Observable<BaseProtocol<MallClassifyBean>> observable = SFHttp(api().getMallClassifyList(map));
        subscriber(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<MallClassifyBean>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<MallClassifyBean> obj) {
                        // The MallClassifyBean payload goes to getClassifyListOnSuccess. The
                        // search request below reports through this same pair of callbacks.
                        classifyListIView.getClassifyListOnSuccess(obj.data);
                    }

                    @Override
                    protected void onFailure(String message) {
                        classifyListIView.getClassifyListOnFailure(message);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        classifyListIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        classifyListIView.onLoginInvalid(message);
                    }
                }));
    }

    //商城搜索
    public void getMallSearch(Map<String, String> map, final MallClassifyListIView classifyListIView) {
        // Search calls a different endpoint, but it uses the same MallClassifyBean type and the
        // same MallClassifyListIView callbacks as getClassifyList. If one view runs both requests,
        // both replies arrive through getClassifyListOnSuccess and getClassifyListOnFailure, and
        // the callback alone does not show which request answered.
        Observable<BaseProtocol<MallClassifyBean>> observable = SFHttp(api().getMallSearch(map));
        subscriber(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<MallClassifyBean>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<MallClassifyBean> obj) {
                        classifyListIView.getClassifyListOnSuccess(obj.data);
                    }

                    @Override
                    protected void onFailure(String message) {
                        classifyListIView.getClassifyListOnFailure(message);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        classifyListIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        classifyListIView.onLoginInvalid(message);
                    }
                }));

    }

    //商城详情页个人信息
    public void getShopInfo(Map<String, String> map, final MallShopInfoIView shopInfoIView) {
        // The shop info, classify and commodity requests are independent. A screen may issue all
        // three at once; each reply arrives on its own view callback, in whatever order the server
        // answers.
        Observable<BaseProtocol<MallShopInfoBean>> observable = SFHttp(api().getMallShopInfo(map));
        subscriber(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<MallShopInfoBean>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<MallShopInfoBean> obj) {
                        // The MallShopInfoBean payload is forwarded as it stands, with no null
                        // check.
                        shopInfoIView.getShopInfoOnSuccess(obj.data);
                    }

                    @Override
                    protected void onFailure(String message) {
                        shopInfoIView.getShopInfoOnFailure(message);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        shopInfoIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        shopInfoIView.onLoginInvalid(message);
                    }
                }));
    }

    //商城详情页分类列表信息
    public void getShopClassifyList(Map<String, String> map, final ShopClassifyIView shopClassifyIView) {
        // Called with a map whose keys the endpoint expects. The reply is typed ShopClassifyBean
        // and goes only to shopClassifyIView.
        Observable<BaseProtocol<ShopClassifyBean>> observable = SFHttp(api().getShopClassifyList(map));
        subscriber(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<ShopClassifyBean>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<ShopClassifyBean> obj) {
                        // The payload is forwarded without filtering or sorting; any ordering of
                        // the categories is whatever the server sent.
                        shopClassifyIView.getShopClassifyListOnSuccess(obj.data);
                    }

                    @Override
                    protected void onFailure(String message) {
                        shopClassifyIView.getShopClassifyListOnFailure(message);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        shopClassifyIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        shopClassifyIView.onLoginInvalid(message);
                    }
                }));
    }

    //商家商品列表
    public void getShopCommodityList(Map<String, String> map, final ShopCommodityIView shopCommodityIView) {
        // The commodity list uses its own endpoint and bean. Its result reaches only
        // shopCommodityIView, even when the shop info and classify requests are running at the
        // same time.
        Observable<BaseProtocol<ShopCommodityBean>> observable = SFHttp(api().getShopCommodity(map));
        subscriber(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<ShopCommodityBean>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<ShopCommodityBean> obj) {
                        shopCommodityIView.getShopCommodityOnSuccess(obj.data);
                    }

                    @Override
                    protected void onFailure(String message) {
                        shopCommodityIView.getShopCommodityOnFailure(message);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        shopCommodityIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        shopCommodityIView.onLoginInvalid(message);
                    }
                }));
    }

    //优惠券列表（我的或商家）
    public void getShopCouponList(Map<String, String> map, boolean isMycoupon, final ShopCouponIView couponIView) {
        // Declared without a value so the branch below can pick the endpoint. Both branches yield
        // the same ShopCouponBean type, which lets one subscriber serve either endpoint.
        Observable<BaseProtocol<ShopCouponBean>> observable;
        // isMycoupon true calls getMyCouponList; false calls getShopCouponList. In both cases the
        // map is passed unchanged and the reply lands in getCouponListOnSuccess, so the view must
        // remember which list it asked for.
        if (isMycoupon) {
            observable = SFHttp(api().getMyCouponList(map));
        } else {
            observable = SFHttp(api().getShopCouponList(map));
        }


        subscriber(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<ShopCouponBean>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<ShopCouponBean> obj) {
                        // The callback is the same for both branches, so the payload carries no
                        // marker from this class saying which endpoint produced it.
                        couponIView.getCouponListOnSuccess(obj.data);
                    }

                    @Override
                    protected void onFailure(String message) {
                        couponIView.getCouponListOnFailure(message);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        couponIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        couponIView.onLoginInvalid(message);
                    }
                }));
    }

    //商城优惠券简介
    public void getCouponInfo(Map<String, String> map, final CouponInfoIView couponInfoIView) {
        // Coupon info follows the plain pattern: the CouponInfoBean goes to
        // getCouponInfoOnSuccess, and failures go to getCouponInfoOnFailure.
        Observable<BaseProtocol<CouponInfoBean>> observable = SFHttp(api().getCouponInfo(map));
        subscriber(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<CouponInfoBean>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<CouponInfoBean> obj) {
                        couponInfoIView.getCouponInfoOnSuccess(obj.data);
                    }

                    @Override
                    protected void onFailure(String message) {
                        couponInfoIView.getCouponInfoOnFailure(message);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        couponInfoIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        couponInfoIView.onLoginInvalid(message);
                    }
                }));
    }

    //商家收藏或取消
    public void getShopCollect(Map<String, String> map, int flag, final GeneralIView generalIView) {

        // Typed BaseProtocol<Object> because neither endpoint's payload is used. Only resultMsg
        // reaches the view.
        Observable<BaseProtocol<Object>> observable;
        //取消收藏
        if (flag == 1) {
            // Only the exact value 1 cancels; every other int collects. For example, flag 1 calls
            // getCancelCollectShop, while 0, 2 or -1 all call getCollectShop.
            observable = SFHttp(api().getCancelCollectShop(map));
        } else
        //收藏
        {
            observable = SFHttp(api().getCollectShop(map));
        }
        subscriber(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<Object>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<Object> obj) {
                        // The result message, not data, goes to getDataOnSuccess. Collect and
                        // cancel share this callback, so the view must track which action it
                        // requested.
                        generalIView.getDataOnSuccess(obj.resultMsg);
                    }

                    @Override
                    protected void onFailure(String message) {
                        generalIView.getDataOnFailure(message);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        generalIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        generalIView.onLoginInvalid(message);
                    }
                }));
    }

    //收藏列表
    public void getShopCollectList(Map<String, String> map, final CollectShopListIView collectShopListIView) {
        // The collected-shop list is a separate read request. Its CollectShopBean goes to
        // collectShopListIView, not to the GeneralIView used by the collect and cancel actions.
        Observable<BaseProtocol<CollectShopBean>> observable = SFHttp(api().getCollectShopList(map));
        subscriber(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<CollectShopBean>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<CollectShopBean> obj) {
                        collectShopListIView.getCollectListOnSuccess(obj.data);
                    }

                    @Override
                    protected void onFailure(String message) {
                        collectShopListIView.getCollectListOnFailure(message);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        collectShopListIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        collectShopListIView.onLoginInvalid(message);
                    }
                }));
    }

    //商品下架
    public void getGoodsDropOff(Map<String, String> map, final GeneralIView generalIView) {
        // Like getShopCollect, this is an action whose reply is used only for its message. The
        // Object payload is ignored, and GeneralIView sees resultMsg on success.
        Observable<BaseProtocol<Object>> observable = SFHttp(api().getGoodsDropOff(map));
        subscriber(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<Object>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<Object> obj) {
                        // getGoodsDropOff, getShopCollect and getCouponEvaluation all report
                        // through the same getDataOnSuccess and getDataOnFailure pair. A view
                        // shared by several of them cannot tell the replies apart by callback.
                        generalIView.getDataOnSuccess(obj.resultMsg);
                    }

                    @Override
                    protected void onFailure(String message) {
                        generalIView.getDataOnFailure(message);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        generalIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        generalIView.onLoginInvalid(message);
                    }
                }));
    }


    //商家内部管理
    public void getShopManGoodsList(Map<String, String> map, final ShopManGoodsIView shopManGoodsIView) {
        // The management goods list has its own endpoint and ShopManGoodsBean type. Its reply
        // reaches only shopManGoodsIView.
        Observable<BaseProtocol<ShopManGoodsBean>> observable = SFHttp(api().getShopManGoodsList(map));
        subscriber(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<ShopManGoodsBean>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<ShopManGoodsBean> obj) {
                        shopManGoodsIView.getShopManGoodsListOnSuccess(obj.data);
                    }

                    @Override
                    protected void onFailure(String message) {
                        shopManGoodsIView.getShopManGoodsListOnFailure(message);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        shopManGoodsIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        shopManGoodsIView.onLoginInvalid(message);
                    }
                }));
    }

    //兑换优惠券
    public void getCouponExchange(Map<String, String> map, final int flag, final CouponExchangeIView exchangeIView) {
        // flag and exchangeIView are final because the anonymous subscriber reads them when the
        // reply arrives, after this method has already returned.
        Observable<BaseProtocol<CouponExchangeBean>> observable = SFHttp(api().getCouponExchange(map));
        // This is the only request here whose onSuccess does more than forward. The hook below
        // checks the envelope before choosing a callback.
        subscriber(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<CouponExchangeBean>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<CouponExchangeBean> obj) {
                        // Reaching onSuccess is not taken as final. isOnSuccess() is checked on
                        // the envelope, and a false result is sent to getExchangeOnFailure with
                        // the server's resultMsg, the same callback that onFailure uses.
                        if (obj.isOnSuccess()) {
                            // flag decides what the view gets on a good reply. With flag 1,
                            // getExChangeIsBirthdayCoupon receives only resultMsg and the
                            // CouponExchangeBean is not delivered. With any other flag, such as 0
                            // or 2, getExchangeOnSucess receives the bean.
                            if (flag == 1) {
                                exchangeIView.getExChangeIsBirthdayCoupon(obj.resultMsg);
                            } else {
                                exchangeIView.getExchangeOnSucess(obj.data);
                            }
                        } else {
                            // The view cannot tell this rejected-envelope case from an onFailure
                            // report, because both arrive as a plain message on
                            // getExchangeOnFailure.
                            exchangeIView.getExchangeOnFailure(obj.resultMsg);
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        exchangeIView.getExchangeOnFailure(message);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        exchangeIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        exchangeIView.onLoginInvalid(message);
                    }
                }));
    }

    //兑换优惠券评价提交
    public void getCouponEvaluation(Map<String, String> map, final GeneralIView generalIView) {
        // Submits the coupon evaluation. The reply is used only for its message, so the payload
        // type is Object and GeneralIView sees resultMsg on success.
        Observable<BaseProtocol<Object>> observable = SFHttp(api().getCouponEvaluation(map));
        subscriber(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<Object>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<Object> obj) {
                        // The message is forwarded unchanged. This class does not inspect it or
                        // check any success flag on the envelope before calling getDataOnSuccess.
                        generalIView.getDataOnSuccess(obj.resultMsg);
                    }

                    @Override
                    protected void onFailure(String message) {
                        generalIView.getDataOnFailure(message);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        generalIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        generalIView.onLoginInvalid(message);
                    }
                }));

    }

    //商品评价列表
    public void getEvaluationList(Map<String, String> map, final ShopEvalutationIView shopEvalutationIView) {
        // The evaluation list is read with the map as given, so any keys the endpoint needs must
        // be set by the caller. The ShopEvalutationBean payload goes to the view unchanged.
        Observable<BaseProtocol<ShopEvalutationBean>> observable = SFHttp(api().getEvalutionList(map));
        subscriber(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<ShopEvalutationBean>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<ShopEvalutationBean> obj) {
                        shopEvalutationIView.getEvalutationListOnSuccess(obj.data);
                    }

                    @Override
                    protected void onFailure(String message) {
                        shopEvalutationIView.getEvalutationListOnFailure(message);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        shopEvalutationIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        shopEvalutationIView.onLoginInvalid(message);
                    }
                }));
    }

    //商品详情
    public void getGoodsInfo(Map<String, String> map, final GoodsInfoIView goodsInfoIView) {
        // Goods details follow the plain pattern: GoodsInfoBean goes to getGoodsOnSuccess, and
        // other outcomes go to the matching view callbacks.
        Observable<BaseProtocol<GoodsInfoBean>> observable = SFHttp(api().getGoodsInfo(map));
        subscriber(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<GoodsInfoBean>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<GoodsInfoBean> obj) {
                        // The payload is passed with no null check, so the view handles an absent
                        // data field itself.
                        goodsInfoIView.getGoodsOnSuccess(obj.data);
                    }

                    @Override
                    protected void onFailure(String message) {
                        goodsInfoIView.getGoodsOnFailure(message);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        goodsInfoIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        goodsInfoIView.onLoginInvalid(message);
                    }
                }));
    }

    //优惠券扫码页面信息
    public void getLineBuy(Map<String, String> map, final LineBuyIView lineBuyIView) {
        // Results go to getLineBuyOnSuccess and getLineBuyOnFailure.
        Observable<BaseProtocol<LineBuyBean>> observable = SFHttp(api().getLineBuy(map));
        subscriber(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<LineBuyBean>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<LineBuyBean> obj) {
                        lineBuyIView.getLineBuyOnSuccess(obj.data);
                    }

                    @Override
                    protected void onFailure(String message) {
                        lineBuyIView.getLineBuyOnFailure(message);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        // Network and login outcomes here use the shared names, like every other
                        // request in this class.
                        lineBuyIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        lineBuyIView.onLoginInvalid(message);
                    }
                }));
    }

    //预约详情
    public void getReserveDetail(Map<String, String> map, final ReserveDetailIVIew detailIVIew) {
        // Reservation detail is a single-record read. The ReserveDetailBean goes to detailIVIew,
        // with the map passed through unchanged.
        Observable<BaseProtocol<ReserveDetailBean>> observable = SFHttp(api().getReserveDetail(map));
        subscriber(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<ReserveDetailBean>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<ReserveDetailBean> obj) {
                        detailIVIew.getReserveDetailOnSuccess(obj.data);
                    }

                    @Override
                    protected void onFailure(String message) {
                        detailIVIew.getReserveDetailOnFailure(message);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        detailIVIew.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        detailIVIew.onLoginInvalid(message);
                    }
                }));
    }

    //我的预约
    public void getReserveList(Map<String, String> map, final MyReserveListIView myReserveListIView) {
        // The user's reservation list and the management list in getReserveManList use separate
        // endpoints, bean types and views. A reply from one cannot reach the other's screen
        // through this class.
        Observable<BaseProtocol<MyReserveListBean>> observable = SFHttp(api().getReserveList(map));
        subscriber(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<MyReserveListBean>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<MyReserveListBean> obj) {
                        // The MyReserveListBean is forwarded as it stands. No merging with earlier
                        // results happens here, so combining results across requests is the view's
                        // job.
                        myReserveListIView.getReserveListOnSuccess(obj.data);
                    }

                    @Override
                    protected void onFailure(String message) {
                        myReserveListIView.getReserveListOnFailure(message);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        myReserveListIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        myReserveListIView.onLoginInvalid(message);
                    }
                }));
    }

    //预约管理
    public void getReserveManList(Map<String, String> map, final ReserveManListIView manListIView) {
        // The management list calls getReserveManagerList, and its reply arrives as
        // ReserveManageListBean through getReserveManListOnSuccess.
        Observable<BaseProtocol<ReserveManageListBean>> observable = SFHttp(api().getReserveManagerList(map));
        subscriber(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<ReserveManageListBean>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<ReserveManageListBean> obj) {
                        // The payload is forwarded without a null check, like every success hook
                        // in this class except the coupon exchange one.
                        manListIView.getReserveManListOnSuccess(obj.data);
                    }

                    @Override
                    protected void onFailure(String message) {
                        manListIView.getReserveManListOnFailure(message);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        manListIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        manListIView.onLoginInvalid(message);
                    }
                }));
    }
}
