/*
 * Shows one reservation. The shop and exchange ids from the intent are sent to
 * MallPresenter.getReserveDetail, and the reply fills the shop section and a coupon card. initData
 * moves loadDataView from START to SUCCESS, EMPTY, FAILURE or NOTNETWORK, and a login-invalid
 * reply calls showLoginOther. setData picks the card's background, summary and icon from
 * template_type, then lets coupon_status add a tag and sometimes replace the background.
 * getLoadView assigns loadDataView, so it must run before initData.
 */
package com.melvalia.hiju.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.melvalia.hiju.IView.ReserveDetailIVIew;
import com.melvalia.hiju.R;
import com.melvalia.hiju.base.BaseActivity;
import com.melvalia.hiju.bean.ReserveDetailBean;
import com.melvalia.hiju.presenter.MallPresenter;
import com.melvalia.hiju.util.ToastUtils;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.view.ViewStatus;
import com.melvalia.hiju.weights.image.NiceImageView;
import com.melvalia.hiju.weights.progress.BKToolbar;

import java.util.HashMap;
import java.util.Map;

/**
 * 预约详情界面
 */
public class ReserveDetailActivity extends BaseActivity {
    @BindView(R.id.toolBar)
    BKToolbar toolBar;
    @BindView(R.id.layoutView)
    LinearLayout layoutView;
    @BindView(R.id.imgCover)
    NiceImageView imgCover;


    @BindView(R.id.tvShopName)
    TextView tvShopName;
    @BindView(R.id.tvShopLocation)
    TextView tvShopLocation;
    @BindView(R.id.tvShopPhone)
    TextView tvShopPhone;
    @BindView(R.id.tvShopTime)
    TextView tvShopTime;

    @BindView(R.id.layoutCouponView)
    LinearLayout layoutCouponView;
    @BindView(R.id.imgType)
    ImageView imgType;
    @BindView(R.id.tvCouponTitle)
    TextView tvCouponTitle;
    @BindView(R.id.tvCouponSummary)
    TextView tvCouponSummary;
    @BindView(R.id.imgTag)
    ImageView imgTag;

    private LoadDataView loadDataView;
    private MallPresenter mallPresenter;
    /**
     * Both ids come from the "shop_id" and "exchange_id" extras. An absent extra gives null, which
     * goes into the request map as is.
     */
    private String shopId="";
    private String exchangeId;

    @Override
    protected int layoutId() {
        return R.layout.activity_reserve_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolBar.getBtnLeft().setOnClickListener(view -> {
            finish();
        });
        shopId=getIntent().getStringExtra("shop_id");
        exchangeId=getIntent().getStringExtra("exchange_id");
        mallPresenter=new MallPresenter();
    }

    @Override
    protected void initData() {
        loadDataView.changeStatusView(ViewStatus.START);
        Map<String,String> map=new HashMap<>();
        map.put("shopPid",shopId);
        map.put("exchangeId",exchangeId);
        mallPresenter.getReserveDetail(map, new ReserveDetailIVIew() {
            @Override
            public void getReserveDetailOnSuccess(ReserveDetailBean reserveDetailBean) {
                // A missing shop or coupon section counts as no data, since setData reads fields
                // of both without further checks.
                if (reserveDetailBean.couponData==null||reserveDetailBean.shopData==null){
                    //数据为空
                    loadDataView.changeStatusView(ViewStatus.EMPTY);
                    return;
                }

                setData(reserveDetailBean);
                loadDataView.changeStatusView(ViewStatus.SUCCESS);
            }

            @Override
            public void getReserveDetailOnFailure(String msg) {
                // A server failure and a network failure set different statuses; both also toast
                // the message.
                loadDataView.changeStatusView(ViewStatus.FAILURE);
                ToastUtils.showShort(ReserveDetailActivity.this,msg);
            }

            @Override
            public void onNetworkFailure(String msg) {
                loadDataView.changeStatusView(ViewStatus.NOTNETWORK);
                ToastUtils.showShort(ReserveDetailActivity.this,msg);
            }

            @Override
            public void onLoginInvalid(String msg) {
                showLoginOther();
            }
        });
    }

    /**
     * 设置数据
     */
    private void setData(ReserveDetailBean reserveDetailBean) {
        ReserveDetailBean.ShopDataBean shopData=reserveDetailBean.shopData;
        ReserveDetailBean.CouponDataBean couponData=reserveDetailBean.couponData;
        // Empty text fields are skipped, so those views keep whatever text the layout gives them.
        if (!TextUtils.isEmpty(shopData.shop_name)){
            tvShopName.setText(shopData.shop_name);
        }

        if (!TextUtils.isEmpty(shopData.shop_address)){
            tvShopLocation.setText(shopData.shop_address);
        }

        if (!TextUtils.isEmpty(shopData.contact_phone)){
            tvShopPhone.setText(shopData.contact_phone);
        }

        // The open and close times are joined without an empty check, so a null field appears as
        // the text "null".
        tvShopTime.setText(shopData.open_time+" -- "+shopData.end_time);

        // Glide loads the shop image asynchronously into the cover view.
        Glide.with(this).load(shopData.shop_img).into(imgCover);

        if (!TextUtils.isEmpty(couponData.coupon_name)){
            tvCouponTitle.setText(couponData.coupon_name);
        }

        if (!TextUtils.isEmpty(couponData.coupon_name)){
            tvCouponTitle.setText(couponData.coupon_name);
        }

        /**
         *          优惠券类型（1：免单券，2：折扣券，3：买单抵扣券）
         */
        switch (couponData.template_type){
            // Only types 1, 2 and 3 are handled; any other value leaves the card with its layout
            // defaults.
            case 1:
                layoutCouponView.setBackground(ContextCompat.getDrawable(this,R.mipmap.bg_coupon_birthday));
                tvCouponSummary.setText("到店免单"+couponData.free_amount+"元");
                imgType.setImageResource(R.mipmap.icon_coupon_birthday);
                break;

            case 2:
                // Rounding happens at tenths: 0.875 × 100 is 87.5, which rounds to 88, and 88 /
                // 10.0 gives 8.8. The result keeps one decimal place.
                layoutCouponView.setBackground(ContextCompat.getDrawable(this,R.mipmap.bg_coupon_discount));
                // discount_value 0.8 shows as 8.0折, as in the coupon lists.
                tvCouponSummary.setText("到店消费"+Math.round(couponData.discount_value * 100) / 10.0+"折");
                imgType.setImageResource(R.mipmap.icon_coupon_discount);
                break;

            case 3:
                layoutCouponView.setBackground(ContextCompat.getDrawable(this,R.mipmap.bg_coupon_deduction));
                tvCouponSummary.setText("到店消费抵扣"+couponData.deductible_amount+"元");
                imgType.setImageResource(R.mipmap.icon_coupon_deduction);
                break;
        }

        /**
         * 优惠券状态
         */
        switch (couponData.coupon_status){
            // Runs after the type switch, so status 4 replaces the background chosen there.
            // Statuses 2 and 3 only set the tag, and other values leave imgTag unchanged.
            case 2:
                imgTag.setImageResource(R.mipmap.icon_tag_evalution_ed);
                break;
            case 3:
                imgTag.setImageResource(R.mipmap.icon_coupon_tag_yi_shiyong);
                break;
            case 4:
                imgTag.setImageResource(R.mipmap.icon_coupon_guoqi);
                layoutCouponView.setBackground(ContextCompat.getDrawable(this,R.mipmap.bg_coupon_yi_shiyong));
                break;
        }
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        return layoutView;
    }

    @Override
    protected void getLoadView(LoadDataView loadView) {
        loadDataView=loadView;
        // Retrying reruns initData with the same ids; unlike the pay screen, setFirstLoad is not
        // called first.
        loadDataView.setErrorListner(view -> initData());
    }
}
