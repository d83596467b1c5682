/*
 * Lists coupons for an offline purchase as single-choice rows. Each row has a title, a checkbox,
 * and a background, icon and summary chosen by template_type. The chosen row is held in
 * defaultPos. A tap is accepted only after the host has reported through priseIsEmpty(false) that
 * an amount was entered. The host then receives the position, and all rows rebind so only the
 * chosen one is checked.
 */
package com.melvalia.hiju.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvalia.hiju.R;
import com.melvalia.hiju.bean.LineBuyBean;
import com.melvalia.hiju.util.ToastUtils;

import java.util.List;

/**
 * @describe 线下购买 优惠券
 */
public class LinBuyCouponAdapter extends BaseQuickAdapter<LineBuyBean.CouponListBean, BaseViewHolder> {

    /**
     * -1 matches no adapter position, so no row is checked until a tap is accepted.
     */
    private int defaultPos = -1;
    private GetCouponListener getCouponListener;
    /**
     * Starts as true, so taps are refused with a toast until the host calls priseIsEmpty(false).
     */
    private boolean isPriseEmpty = true;

    public void setGetCouponListener(GetCouponListener getCouponListener) {
        this.getCouponListener = getCouponListener;
    }

    public LinBuyCouponAdapter(@Nullable List<LineBuyBean.CouponListBean> data) {
        super(R.layout.item_line_buy_coupon, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LineBuyBean.CouponListBean item) {

        helper.setText(R.id.tvTitle, item.coupon_name);
        TextView tvSummary = helper.getView(R.id.tvSummary);
        LinearLayout layoutView = helper.getView(R.id.layoutView);
        LinearLayout layoutRoot = helper.getView(R.id.layoutRoot);

        ImageView imgType = helper.getView(R.id.imgType);
        CheckBox checkbox = helper.getView(R.id.checkbox);

        switch (item.template_type) {
            case 1:
                //生日
                layoutView.setBackground(ContextCompat.getDrawable(helper.getConvertView().getContext(), R.mipmap.bg_coupon_birthday));
                // A free_amount of 20 shows as "到店免单20元".
                tvSummary.setText("到店免单" + item.free_amount + "元");
                imgType.setImageResource(R.mipmap.icon_coupon_birthday);
                break;
            case 2:
                layoutView.setBackground(ContextCompat.getDrawable(helper.getConvertView().getContext(), R.mipmap.bg_coupon_discount));
                // discount_value 0.8 shows as "到店消费8.0折", 0.78 as 7.8折 (rounded to the
                // hundredth, so the binary fraction's tail doesn't show).
                tvSummary.setText("到店消费" + Math.round(item.discount_value * 100) / 10.0 + "折");
                imgType.setImageResource(R.mipmap.icon_coupon_discount);
                break;
            case 3:
                layoutView.setBackground(ContextCompat.getDrawable(helper.getConvertView().getContext(), R.mipmap.bg_coupon_deduction));
                // A deductible_amount of 10 shows as "到店消费抵扣10元".
                tvSummary.setText("到店消费抵扣" + item.deductible_amount + "元");
                imgType.setImageResource(R.mipmap.icon_coupon_deduction);
                break;
            // Other template types leave the background, summary and icon as the reused row last
            // had them.
            default:
                break;
        }

        // Set on every bind so a reused row does not keep an old tick.
        checkbox.setChecked(defaultPos == helper.getPosition());

        layoutRoot.setOnClickListener(view -> {
            if (isPriseEmpty) {
                ToastUtils.showShort(helper.getConvertView().getContext(), "请先填写消费金额");
            } else {
                // The listener is told the position before defaultPos changes, and it must be set
                // before any tap is accepted.
                getCouponListener.getCouponCallback(helper.getPosition());
                defaultPos = helper.getPosition();
                // Rebinding every row lets the previous choice lose its tick while the new one
                // gains it.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Setting true blocks further selection but keeps defaultPos, so an already chosen row stays
     * checked.
     */
    public void priseIsEmpty(boolean flag) {
        this.isPriseEmpty = flag;
    }

    public interface GetCouponListener {
        void getCouponCallback(int pos);
    }
}
