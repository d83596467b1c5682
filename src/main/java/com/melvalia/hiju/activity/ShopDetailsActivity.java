/*
 * Shows one shop's details: the shop id from the launching intent goes to MallPresenter, and the
 * returned shop record fills the banner, text rows and collect icon and builds three tabbed
 * fragments for coupons, goods and reviews. The LoadDataView handed in by the base class shows
 * loading, empty, failure and no-network states, and its retry runs initData again. Click handlers
 * read the stored shopInfoBean for navigation, dialing, sharing and the more-details screen.
 * Toggling collect reloads the whole record afterwards, and collect, share and line buy all
 * require login.
 */
package com.melvalia.hiju.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.melvalia.hiju.HJApplication;
import com.melvalia.hiju.IView.GeneralIView;
import com.melvalia.hiju.IView.MallShopInfoIView;
import com.melvalia.hiju.R;
import com.melvalia.hiju.adapter.UserVideoPageAdapter;
import com.melvalia.hiju.base.BaseActivity;
import com.melvalia.hiju.bean.MallShopInfoBean;
import com.melvalia.hiju.controller.BannerImageLoader;
import com.melvalia.hiju.fragment.ShopCommodityFragment;
import com.melvalia.hiju.fragment.ShopCouponFragment;
import com.melvalia.hiju.fragment.ShopEvaluationFragment;
import com.melvalia.hiju.presenter.MallPresenter;
import com.melvalia.hiju.util.DialogUtils;
import com.melvalia.hiju.util.NaviWaysUtils;
import com.melvalia.hiju.util.ShareUtil;
import com.melvalia.hiju.util.ToastUtils;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.view.ShareDefaultPopup;
import com.melvalia.hiju.view.ViewStatus;
import com.melvalia.hiju.weights.NaviWaysDialog;
import com.melvalia.hiju.weights.progress.LSProgressDialog;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：店铺详情
 */
public class ShopDetailsActivity extends BaseActivity {


    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvSummary)
    TextView tvSummary;
    @BindView(R.id.imgCollect)
    ImageView imgCollect;
    @BindView(R.id.tvShopLocation)
    TextView tvShopLocation;
    @BindView(R.id.tvShopTime)
    TextView tvShopTime;
    @BindView(R.id.tvShopPhone)
    TextView tvShopPhone;
    @BindView(R.id.rootView)
    CoordinatorLayout rootView;

    /**
     * Issues the shop-info and collect requests; it is destroyed in onDestroy.
     */
    private MallPresenter mallPresenter;
    /**
     * Set from the "shop_id" extra in initView; sent as shopPid in the info and collect requests
     * and handed to each tab fragment and to LineBuyActivity.
     */
    private String shopId = "";
    private List<Fragment> listFragment;
    /**
     * Created on the first collect tap and reused for later ones; every collect callback dismisses
     * it.
     */
    private LSProgressDialog progressDialog;
    /**
     * Last loaded shop record, null until the first successful load and replaced on each reload;
     * the click handlers and the share callback read it.
     */
    private MallShopInfoBean.ShopInfoBean shopInfoBean;
    /**
     * Built on the first share and reused; its callback is replaced on each showShare call.
     */
    private ShareDefaultPopup sharePopup;
    /**
     * Supplied by getLoadView; initData uses it at once, so that hook must have run before
     * initData.
     */
    private LoadDataView loadDataView;

    @Override
    protected int layoutId() {
        return R.layout.activity_shop_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mallPresenter = new MallPresenter();
        // getStringExtra returns null when the extra is absent, and that null then replaces the
        // empty default.
        shopId = getIntent().getStringExtra("shop_id");
    }

    @Override
    protected void initData() {
        loadDataView.changeStatusView(ViewStatus.START);
        // shopPid is always sent; user pid and token are added only when logged in, so a guest
        // still gets the shop info.
        Map<String, String> map = new HashMap<>();
        map.put("shopPid", shopId);
        if (HJApplication.getInstance().isLogin()) {
            map.put("userPid", HJApplication.getInstance().getUserPid());
            map.put("userToken", HJApplication.getInstance().getToken());
        }
        mallPresenter.getShopInfo(map, new MallShopInfoIView() {
            @Override
            public void getShopInfoOnSuccess(MallShopInfoBean mallShopInfoBean) {
                // A response without shopInfo shows the empty state and leaves the page unfilled.
                if (mallShopInfoBean.shopInfo != null) {
                    setData(mallShopInfoBean.shopInfo);
                    loadDataView.changeStatusView(ViewStatus.SUCCESS);
                } else {
                    loadDataView.changeStatusView(ViewStatus.EMPTY);
                }
            }

            @Override
            public void getShopInfoOnFailure(String message) {
                loadDataView.changeStatusView(ViewStatus.FAILURE);
                ToastUtils.showShort(ShopDetailsActivity.this, message);
            }

            @Override
            public void onNetworkFailure(String message) {
                loadDataView.changeStatusView(ViewStatus.NOTNETWORK);
                ToastUtils.showShort(ShopDetailsActivity.this, message);
            }

            @Override
            public void onLoginInvalid(String message) {
                loadDataView.changeStatusView(ViewStatus.FAILURE);
                showLoginOther();
            }
        });
    }

    private void setData(MallShopInfoBean.ShopInfoBean shopInfo) {
        shopInfoBean = shopInfo;
        // The banner starts only when there is at least one photo; otherwise it is left untouched.
        if (shopInfo.shopPhotoList != null && shopInfo.shopPhotoList.size() > 0) {
            banner.setImageLoader(new BannerImageLoader());
            banner.setImages(shopInfo.shopPhotoList).setIndicatorGravity(6).start();
        }
        // A missing intro or name keeps whatever text the layout already has, while address, hours
        // and phone fall back to a placeholder.
        if (!TextUtils.isEmpty(shopInfo.shopIntroduce)) {
            tvSummary.setText(shopInfo.shopIntroduce);
        }
        if (!TextUtils.isEmpty(shopInfo.shopAddress)) {
            tvShopLocation.setText(shopInfo.shopAddress);
        } else {
            tvShopLocation.setText("空");
        }
        // Hours show only when both ends exist, for example "09:00" and "21:00" give "09:00 -
        // 21:00"; one missing end gives the placeholder.
        if (!TextUtils.isEmpty(shopInfo.openTime) && !TextUtils.isEmpty(shopInfo.endTime)) {
            tvShopTime.setText(shopInfo.openTime + " - " + shopInfo.endTime);
        } else {
            tvShopTime.setText("空");
        }
        if (!TextUtils.isEmpty(shopInfo.contactPhone)) {
            tvShopPhone.setText(shopInfo.contactPhone);
        } else {
            tvShopPhone.setText("空");
        }
        if (!TextUtils.isEmpty(shopInfo.shopName)) {
            tvTitle.setText(shopInfo.shopName);
        }
        // Only the string "1" shows the collected icon; any other non-empty value shows the
        // uncollected one, and an empty flag leaves the icon as it is.
        if (!TextUtils.isEmpty(shopInfo.collectFlag)) {
            imgCollect.setImageResource(shopInfo.collectFlag.equals("1") ? R.mipmap.icon_shop_collected : R.mipmap.icon_shop_collect);
        }
        // Fragments and adapter are rebuilt on every setData call, so each reload after a collect
        // toggle or a retry gives the pager a fresh adapter; the fragment order must match the
        // titles array.
        listFragment = new ArrayList<>();
        listFragment.add(ShopCouponFragment.newInstance(shopId));
        listFragment.add(ShopCommodityFragment.newInstance(shopId));
        listFragment.add(ShopEvaluationFragment.newInstance(shopId));
        String[] titles = {"优惠券", "商品", "评价"};
        viewPager.setAdapter(new UserVideoPageAdapter(getSupportFragmentManager(), listFragment, titles));
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * One handler for the seven views bound by Butter Knife; the address, phone, more and share
     * paths read shopInfoBean, which is set only after a successful load.
     */
    @OnClick({R.id.imgClose, R.id.imgShare, R.id.imgCollect, R.id.layoutMore, R.id.imgLineBuy,
            R.id.layoutAdress, R.id.layoutPhone})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.imgClose: //关闭
                finish();
                break;
            case R.id.imgShare: //分享
                showShare();
                break;
            case R.id.imgCollect://点击关注
                getShopCollect();
                break;
            case R.id.layoutAdress: //点击地址
                // Both coordinates must be non-empty strings; they are parsed to doubles and
                // captured by the dialog callback.
                if (!TextUtils.isEmpty(shopInfoBean.shopLng) && !TextUtils.isEmpty(shopInfoBean.shopLat)) {
                    double latitude = Double.parseDouble(shopInfoBean.shopLat);
                    double longtitude = Double.parseDouble(shopInfoBean.shopLng);
                    final NaviWaysDialog dialog = new NaviWaysDialog(this, R.style.common_alert_dialog);
                    dialog.setOnButtonClickListener(new NaviWaysDialog.OnClickListener() {
                        @Override
                        public void goToNavi(NaviWaysDialog.NaviType type) {
                            if (type == NaviWaysDialog.NaviType.BaiDu) {
                                NaviWaysUtils.setUpBaiduAPPNavi(ShopDetailsActivity.this, latitude, longtitude);
                            } else if (type == NaviWaysDialog.NaviType.GaoDe) {
                                NaviWaysUtils.setUpGaodeAppNavi(ShopDetailsActivity.this, latitude, longtitude);
                            } else {
                                NaviWaysUtils.setUpBaiduAPPNavi(ShopDetailsActivity.this, latitude, longtitude);
                            }
                        }
                    });
                    dialog.show();
                } else
                    ToastUtils.showShort(this, "位置信息有误，无法导航");
                break;
            case R.id.layoutPhone:
                // An empty phone gives a toast; otherwise a confirm dialog opens, and only its
                // positive action builds the tel: URI. ACTION_DIAL opens the dialer with the
                // number filled in rather than placing the call.
                if (TextUtils.isEmpty(shopInfoBean.contactPhone))
                    ToastUtils.showShort(this, "电话号码有误，无法拨打");
                else {
                    DialogUtils.generalDialog(this, "确定拨打" + shopInfoBean.contactPhone + "？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shopInfoBean.contactPhone));
                            startActivity(intent);
                        }
                    });
                }
                break;
            case R.id.layoutMore: //点击详细资料
                // Passes the whole record as a Serializable extra under "bean", the key
                // ShopMoreActivity reads.
                startActivity(new Intent(this, ShopMoreActivity.class).putExtra("bean", shopInfoBean));
                break;
            case R.id.imgLineBuy:
                // Guests get a login prompt; logged-in users open LineBuyActivity with the same
                // "shop_id" key this screen reads.
                if (!HJApplication.getInstance().isLogin()) {
                    showLoginOther("请先登录");
                } else {
                    startActivity(new Intent(this, LineBuyActivity.class).putExtra("shop_id", shopId));
                }
                break;
        }
    }

    /**
     * Guests are sent to log in; otherwise a progress dialog covers the request, and on success
     * the server's message is toasted and initData reloads the shop so the collect icon is redrawn
     * from fresh data.
     */
    private void getShopCollect() {
        if (!HJApplication.getInstance().isLogin()) {
            showLoginOther("请登录");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("userPid", HJApplication.getInstance().getUserPid());
            map.put("userToken", HJApplication.getInstance().getToken());
            map.put("shopPid", shopId);
            if (progressDialog == null) progressDialog = new LSProgressDialog(this);
            progressDialog.show();
            // The current collect flag is passed as an int: "1" becomes 1, anything else (as the
            // uncollected icon shows) 0.
            mallPresenter.getShopCollect(map, "1".equals(shopInfoBean.collectFlag) ? 1 : 0, new GeneralIView() {
                @Override
                public void getDataOnSuccess(Object object) {
                    // Every outcome dismisses the dialog first; only success reloads, so a failure
                    // leaves the current icon in place.
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    ToastUtils.showShort(ShopDetailsActivity.this, object.toString());
                    initData();
                }

                @Override
                public void getDataOnFailure(String message) {
                    if (progressDialog != null) progressDialog.dismiss();
                    ToastUtils.showShort(ShopDetailsActivity.this, message);
                }

                @Override
                public void onNetworkFailure(String message) {
                    if (progressDialog != null) progressDialog.dismiss();
                    ToastUtils.showShort(ShopDetailsActivity.this, message);
                }

                @Override
                public void onLoginInvalid(String message) {
                    if (progressDialog != null) progressDialog.dismiss();
                    showLoginOther();
                }
            });
        }
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        return rootView;
    }

    @Override
    protected void getLoadView(LoadDataView loadView) {
        loadDataView = loadView;
        // Retry from the failure or no-network view reruns initData with the same shopId.
        loadDataView.setErrorListner(view -> initData());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is torn down after the base class's own teardown.
        if (mallPresenter != null) mallPresenter.destroy();
    }

    //分享
    private void showShare() {
        // Sharing needs login; the link it builds includes the user's pid.
        if (!HJApplication.getInstance().isLogin()) {
            showLoginOther("请先登录");
        } else {
            if (sharePopup == null)
                sharePopup = new ShareDefaultPopup(this);
            sharePopup.setPopupGravity(Gravity.BOTTOM).showPopupWindow();
            sharePopup.setSetShareCallBack(new ShareDefaultPopup.SetShareCallBack() {
                // Both fields are computed when the callback object is created, so each time the
                // popup is shown, from the current shopInfoBean: the link carries shopPid and
                // userPid, and the image is the first shop photo or a fixed default when there are
                // none.
                String shareUrl = "https://www.shop-share.example/examination/share.html?shopPid=" + shopInfoBean.shopPid +
                        "&userPid=" + HJApplication.getInstance().getUserPid();
                String imagePath = shopInfoBean.shopPhotoList != null && shopInfoBean.shopPhotoList.size() >= 1 ? shopInfoBean.shopPhotoList.get(0) : "https://www.shop-share.example/pc_img/hai_go.png";

                @Override
                public void getShareTypeCallback(int type) {
                    // Types 1 to 4 choose WeChat friends, WeChat Moments, Weibo and QQ, each with
                    // the same title, image, intro and link; any other value shares nothing.
                    switch (type) {
                        case 1://微信好友
                            ShareUtil.showShare(Wechat.NAME, shopInfoBean.shopName, imagePath, shopInfoBean.shopIntroduce, shareUrl);
                            break;
                        case 2: //微信朋友圈
                            ShareUtil.showShare(WechatMoments.NAME, shopInfoBean.shopName, imagePath, shopInfoBean.shopIntroduce, shareUrl);
                            break;
                        case 3: //微博
                            ShareUtil.showShare(SinaWeibo.NAME, shopInfoBean.shopName, imagePath, shopInfoBean.shopIntroduce, shareUrl);
                            break;
                        case 4: //QQ
                            ShareUtil.showShare(QQ.NAME, shopInfoBean.shopName, imagePath, shopInfoBean.shopIntroduce, shareUrl);
                            break;
                    }
                }
            });
        }
    }

}
