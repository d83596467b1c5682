/*
 * Loads one reservation's shop and coupon details and fills the detail layout with them. initView
 * reads the shop_id and exchange_id intent extras and creates the presenter. initData sends them
 * as shopPid and exchangeId and moves loadDataView from START to SUCCESS, EMPTY, FAILURE or
 * NOTNETWORK depending on which callback fires. loadDataView arrives through getLoadView, and its
 * error listener reruns initData as a retry. setData maps the coupon's template_type and
 * coupon_status onto the background, icon, summary text and tag image.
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
 * 预约详细
 */

public class ReserveManagerDetailActivity extends BaseActivity {
    @BindView(R.id.toolBar)
    BKToolbar toolBar;
    @BindView(R.id.layoutView)
    LinearLayout layoutView;
    @BindView(R.id.tvShopName)
    TextView tvShopName;
    @BindView(R.id.tvShopLocation)
    TextView tvShopLocation;
    @BindView(R.id.tvShopPhone)
    TextView tvShopPhone;
    @BindView(R.id.tvShopTime)
    TextView tvShopTime;
    @BindView(R.id.imgCover)
    NiceImageView imgCover;
    @BindView(R.id.tvCouponTitle)
    TextView tvCouponTitle;
    @BindView(R.id.tvCouponSummary)
    TextView tvCouponSummary;
    @BindView(R.id.imgType)
    ImageView imgType;
    @BindView(R.id.layoutCouponView)
    LinearLayout layoutCouponView;
    @BindView(R.id.imgTag)
    ImageView imgTag;
    /**
     * Set only in getLoadView. initData dereferences it, so getLoadView must have run before
     * initData.
     */
    private LoadDataView loadDataView;
    private MallPresenter mallPresenter;
    private String exchangeId;
    /**
     * The empty default is replaced in initView by the intent extra, which is null when the extra
     * is absent.
     */
    private String shopId = "";

    @Override
    protected int layoutId() {
        return R.layout.activity_reserve_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolBar.getBtnLeft().setOnClickListener(view -> {
            finish();
        });
        shopId = getIntent().getStringExtra("shop_id");
        exchangeId = getIntent().getStringExtra("exchange_id");
        mallPresenter = new MallPresenter();
    }

    @Override
    protected void initData() {
        // START is shown while the request is in flight, and each callback below replaces it with
        // a final state.
        loadDataView.changeStatusView(ViewStatus.START);
        Map<String, String> map = new HashMap<String, String>();
        map.put("shopPid", shopId);
        map.put("exchangeId", exchangeId);
        mallPresenter.getReserveDetail(map, new ReserveDetailIVIew() {
            @Override
            public void getReserveDetailOnSuccess(ReserveDetailBean reserveDetailBean) {
                // setData dereferences both parts, so a response missing either one shows the
                // empty state instead of partly filled views.
                if (reserveDetailBean.couponData == null || reserveDetailBean.shopData == null) {
                    loadDataView.changeStatusView(ViewStatus.EMPTY);
                } else {
                    setData(reserveDetailBean);
                    loadDataView.changeStatusView(ViewStatus.SUCCESS);
                }

            }

            @Override
            public void getReserveDetailOnFailure(String err) {
                loadDataView.changeStatusView(ViewStatus.FAILURE);
                ToastUtils.showShort(ReserveManagerDetailActivity.this, err);
            }

            @Override
            public void onNetworkFailure(String err) {
                loadDataView.changeStatusView(ViewStatus.NOTNETWORK);
                ToastUtils.showShort(ReserveManagerDetailActivity.this, err);
            }

            @Override
            public void onLoginInvalid(String message) {
                // The status view is left unchanged here; control passes to showLoginOther.
                showLoginOther();
            }
        });
    }

    private void setData(ReserveDetailBean reserveDetailBean) {
        ReserveDetailBean.ShopDataBean shopDataBean = reserveDetailBean.shopData;
        ReserveDetailBean.CouponDataBean couponDataBean = reserveDetailBean.couponData;
        // Text is set only when non-empty, so an empty value keeps whatever the layout already
        // shows.
        if (!TextUtils.isEmpty(shopDataBean.shop_name)) {
            tvShopName.setText(shopDataBean.shop_name);
        }

        if (!TextUtils.isEmpty(shopDataBean.shop_address)) {
            tvShopLocation.setText(shopDataBean.shop_address);
        }
        if (!TextUtils.isEmpty(shopDataBean.contact_phone)) {
            tvShopPhone.setText(shopDataBean.contact_phone);
        }
        // Both times are joined unconditionally, for example 09:00 -- 22:00. A null on either side
        // is written as the text null.
        tvShopTime.setText(shopDataBean.open_time + " -- " + shopDataBean.end_time);
        Glide.with(this).load(shopDataBean.shop_img).into(imgCover);

        if (!TextUtils.isEmpty(couponDataBean.coupon_name)) {
            tvCouponTitle.setText(couponDataBean.coupon_name);
        }

        if (!TextUtils.isEmpty(couponDataBean.coupon_name)) {
            tvCouponTitle.setText(couponDataBean.coupon_name);
        }

        // template_type chooses the coupon style: 1 a free amount, 2 a discount, 3 a deduction.
        // Any other value leaves the background, summary and icon as the layout defines them.
        switch (couponDataBean.template_type) {
            case 1:
                layoutCouponView.setBackground(ContextCompat.getDrawable(this, R.mipmap.bg_coupon_birthday));
                tvCouponSummary.setText("到店免单" + couponDataBean.free_amount + "元");
                imgType.setImageResource(R.mipmap.icon_coupon_birthday);
                break;
            case 2:
                layoutCouponView.setBackground(ContextCompat.getDrawable(this, R.mipmap.bg_coupon_discount));
                // The discount is scaled to tenths. For discount_value 0.85, 0.85*100 rounds to
                // 85, and 85/10.0 gives 8.5, so the text reads 到店消费8.5折. A value of 0.8 gives
                // 8.0折.
                tvCouponSummary.setText("到店消费" + Math.round(couponDataBean.discount_value * 100) / 10.0 + "折");
                imgType.setImageResource(R.mipmap.icon_coupon_discount);
                break;
            case 3:
                layoutCouponView.setBackground(ContextCompat.getDrawable(this, R.mipmap.bg_coupon_deduction));
                tvCouponSummary.setText("到店消费抵扣" + couponDataBean.deductible_amount + "元");
                imgType.setImageResource(R.mipmap.icon_coupon_deduction);
                break;

        }

        // coupon_status chooses the corner tag. Status 4 also replaces the background chosen by
        // template_type above, so this switch must stay after that one. Any other status leaves
        // imgTag as it is.
        switch (couponDataBean.coupon_status) {
            case 2:
                imgTag.setImageResource(R.mipmap.icon_tag_evalution_ed);
                break;
            case 3:
                imgTag.setImageResource(R.mipmap.icon_coupon_tag_yi_shiyong);
                break;
            case 4:
                imgTag.setImageResource(R.mipmap.icon_coupon_guoqi);
                layoutCouponView.setBackground(ContextCompat.getDrawable(this, R.mipmap.bg_coupon_yi_shiyong));
                break;
        }


    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        // layoutView is returned as the area that the load-status view covers.
        return layoutView;
    }

    @Override
    protected void getLoadView(LoadDataView loadDataView) {
        this.loadDataView = loadDataView;
        // A tap on the error state reruns initData, which repeats the same request with the same
        // extras.
        this.loadDataView.setErrorListner(view -> {
            initData();
        });
    }
}
