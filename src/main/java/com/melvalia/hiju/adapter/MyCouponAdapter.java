/*
 * Binds coupon records to coupon rows in two independent steps. First, the coupon's template_type
 * picks the background, type icon and summary text. Second, the list-wide type given to the
 * constructor picks the tag icon. Because the second step runs after the first, type 4 replaces
 * the template background with its own.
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

public class MyCouponAdapter extends BaseQuickAdapter<ShopCouponBean.CouponListBean, BaseViewHolder> {

    /**
     * Set once per adapter, so every row in one list gets the same tag; only 1, 2 and 4 set a tag
     * image.
     */
    private int type;
    public MyCouponAdapter(List<ShopCouponBean.CouponListBean> data,int type) {
        super(R.layout.item_shop_coupon,data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopCouponBean.CouponListBean item) {
        helper.setText(R.id.tvTitle,item.coupon_name);
        TextView tvSummary = helper.getView(R.id.tvSummary);
        LinearLayout layoutView = helper.getView(R.id.layoutView);
        ImageView imgTag = helper.getView(R.id.imgTag);
        ImageView imgType = helper.getView(R.id.imgType);

        // A template_type outside 1 to 3 sets no background, summary or type icon.
        switch (item.template_type){
            case 1:
                layoutView.setBackground(ContextCompat.getDrawable(helper.getConvertView().getContext(),R.mipmap.bg_coupon_birthday));
                // The amount is appended by string concatenation, so an integer 50 shows as
                // 到店免单50元.
                tvSummary.setText("到店免单"+item.free_amount+"元");
                imgType.setImageResource(R.mipmap.icon_coupon_birthday);
                break;
            case 2:
                layoutView.setBackground(ContextCompat.getDrawable(helper.getConvertView().getContext(),R.mipmap.bg_coupon_discount));
                // The value is scaled and rounded to the hundredth first: 0.8 shows as 8.0折, 0.78
                // as 7.8折.
                tvSummary.setText("到店消费"+Math.round(item.discount_value * 100) / 10.0+"折");
                imgType.setImageResource(R.mipmap.icon_coupon_discount);
                break;
            case 3:
                layoutView.setBackground(ContextCompat.getDrawable(helper.getConvertView().getContext(),R.mipmap.bg_coupon_deduction));
                tvSummary.setText("到店消费抵扣"+item.deductible_amount+"元");
                imgType.setImageResource(R.mipmap.icon_coupon_deduction);
                break;
        }
        switch (type){
            case 1:
                imgTag.setImageResource(R.mipmap.icon_tag_wait_evalution);
                break;
            case 2:
                imgTag.setImageResource(R.mipmap.icon_tag_evalution_ed);
                break;
            case 4:
                imgTag.setImageResource(R.mipmap.icon_coupon_guoqi);
                // This background replaces the one the template switch just chose, so type 4 rows
                // share one background whatever their template.
                layoutView.setBackground(ContextCompat.getDrawable(helper.getConvertView().getContext(),R.mipmap.bg_coupon_yi_shiyong));
                break;
        }
    }
}
