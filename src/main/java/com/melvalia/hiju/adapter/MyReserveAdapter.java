/*
 * Binds reservation records to rows showing the shop name, reservation time and party size. A
 * list-wide type passed to the constructor picks the background of a tinted view. The reservation
 * manager list uses the same layout but fills it from different fields.
 */
package com.melvalia.hiju.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvalia.hiju.R;
import com.melvalia.hiju.bean.MyReserveListBean;

import java.util.List;

public class MyReserveAdapter extends BaseQuickAdapter<MyReserveListBean.CouponSubscribeListBean, BaseViewHolder> {

    private int type;
    public MyReserveAdapter(List<MyReserveListBean.CouponSubscribeListBean> data,int type) {
        super(R.layout.item_my_reserve,data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyReserveListBean.CouponSubscribeListBean item) {
        helper.setText(R.id.tvName,item.shop_name)
        .setText(R.id.tvTime,item.subscribe_time)
        .setText(R.id.tvPerNum,item.subscribe_num+"人");
        View viewBg = helper.getView(R.id.viewBg);
        // Only types 1, 2 and 4 choose a drawable; any other value sets no background on viewBg.
        switch (type){
            case 1:
                viewBg.setBackground(ContextCompat.getDrawable(helper.getConvertView().getContext(),R.drawable.shape_my_reserve));
                break;
            case 2:
                viewBg.setBackground(ContextCompat.getDrawable(helper.getConvertView().getContext(),R.drawable.shape_my_reserve_already));
                break;
            case 4:
                viewBg.setBackground(ContextCompat.getDrawable(helper.getConvertView().getContext(),R.drawable.shape_my_reserve_expired));
                break;
        }
    }
}
