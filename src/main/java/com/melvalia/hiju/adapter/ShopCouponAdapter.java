/*
 * Binds a shop's coupons to the same row layout the user's coupon list uses, but reads camelCase
 * fields instead. Here the coupon's templateType alone decides everything shown: the background,
 * the summary text, the type icon and the tag icon. No list-wide type is involved.
 */
package com.melvalia.hiju.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvalia.hiju.R;
import com.melvalia.hiju.bean.ShopCouponBean;

import java.util.List;

public class ShopCouponAdapter extends BaseQuickAdapter<ShopCouponBean.CouponListBean, BaseViewHolder> {
    public ShopCouponAdapter(List<ShopCouponBean.CouponListBean> data) {
        super(R.layout.item_shop_coupon,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopCouponBean.CouponListBean item) {
        helper.setText(R.id.tvTitle,item.couponName);
        TextView tvSummary = helper.getView(R.id.tvSummary);
        LinearLayout layoutView = helper.getView(R.id.layoutView);
        ImageView imgTag = helper.getView(R.id.imgTag);
        ImageView imgType = helper.getView(R.id.imgType);

        // templateType 1 gets its own tag, while 2 and 3 share the exchange tag; any other value
        // sets no background, summary, tag or type icon.
        switch (item.templateType){
            case 1:
                layoutView.setBackground(ContextCompat.getDrawable(helper.getConvertView().getContext(),R.mipmap.bg_coupon_birthday));
                // freeAmount is appended by concatenation, so an integer 30 shows as 到店免单30元.
                tvSummary.setText("到店免单"+item.freeAmount+"元");
                imgTag.setImageResource(R.mipmap.icon_tag_now_evation);
                imgType.setImageResource(R.mipmap.icon_coupon_birthday);
                break;
            case 2:
                layoutView.setBackground(ContextCompat.getDrawable(helper.getConvertView().getContext(),R.mipmap.bg_coupon_discount));
                // The value is scaled and rounded to the hundredth first: 0.8 shows as 8.0折, 0.78
                // as 7.8折.
                tvSummary.setText("到店消费"+Math.round(item.discountValue * 100) / 10.0+"折");
                imgTag.setImageResource(R.mipmap.icon_tag_exchange);
                imgType.setImageResource(R.mipmap.icon_coupon_discount);
                break;
            case 3:
                layoutView.setBackground(ContextCompat.getDrawable(helper.getConvertView().getContext(),R.mipmap.bg_coupon_deduction));
                // Unlike the discount case, the deduction amount is shown unscaled, so 20 becomes
                // 到店消费抵扣20元.
                tvSummary.setText("到店消费抵扣"+item.deductibleAmount+"元");
                imgTag.setImageResource(R.mipmap.icon_tag_exchange);
                imgType.setImageResource(R.mipmap.icon_coupon_deduction);
                break;
        }
    }
}
