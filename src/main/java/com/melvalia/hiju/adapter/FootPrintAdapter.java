/*
 * Fills item_my_reserve rows with reservation records. Each row shows the shop name, the
 * reservation time, the party size and an evaluation badge whose look follows appraise_flag.
 */
package com.melvalia.hiju.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvalia.hiju.R;
import com.melvalia.hiju.bean.FootPrintBean;

import java.util.List;

/**
 * @describe 足迹Adapter
 */
public class FootPrintAdapter extends BaseQuickAdapter<FootPrintBean.CouponSubscribeListBean, BaseViewHolder> {

    public FootPrintAdapter(@Nullable List<FootPrintBean.CouponSubscribeListBean> data) {
        super(R.layout.item_my_reserve, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FootPrintBean.CouponSubscribeListBean item) {
        // The party size gets the 人 suffix, so subscribe_num 3 shows as "3人".
        helper.setText(R.id.tvName, item.shop_name)
                .setText(R.id.tvTime, item.subscribe_time)
                .setText(R.id.tvPerNum, item.subscribe_num + "人");

        TextView tvEvaluation = helper.getView(R.id.tvEvaluation);
        // The badge is made visible on every bind, whatever state the layout or a reused row had
        // left it in.
        tvEvaluation.setVisibility(View.VISIBLE);
        // Only appraise_flag 1 gives the grey 已评价 look. Any other value, 0 included, gives the
        // primary-colour 待评价 look. Both branches set the background, text colour and text, so a
        // reused row never mixes the two looks.
        if (item.appraise_flag==1) {
            tvEvaluation.setBackground(ContextCompat.getDrawable(helper.getConvertView().getContext(), R.drawable.shape_login_button_gray_bg));
            tvEvaluation.setTextColor(ContextCompat.getColor(helper.getConvertView().getContext(), R.color.color_666666));
            tvEvaluation.setText("已评价");
        } else {
            tvEvaluation.setBackground(ContextCompat.getDrawable(helper.getConvertView().getContext(), R.drawable.shape_user_item_button_bg));
            tvEvaluation.setTextColor(ContextCompat.getColor(helper.getConvertView().getContext(), R.color.colorPrimary));
            tvEvaluation.setText("待评价");
        }
    }
}
