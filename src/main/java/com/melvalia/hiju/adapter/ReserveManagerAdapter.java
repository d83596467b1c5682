/*
 * Binds reservations to the same row layout used for the user's own reservations, but the name
 * slot shows the reserving user's name instead of a shop name. The list-wide type passed in picks
 * one background drawable for every row. Types 1, 2 and 4 map to shape_my_reserve,
 * shape_my_reserve_already and shape_my_reserve_expired.
 */
package com.melvalia.hiju.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvalia.hiju.R;
import com.melvalia.hiju.bean.ReserveManageListBean;

import java.util.List;

public class ReserveManagerAdapter extends BaseQuickAdapter<ReserveManageListBean.SubscribeListBean, BaseViewHolder> {
    private int type;
    public ReserveManagerAdapter(List<ReserveManageListBean.SubscribeListBean> data,int type) {
        super(R.layout.item_my_reserve,data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReserveManageListBean.SubscribeListBean item) {
        helper.setText(R.id.tvName,item.userName)
                .setText(R.id.tvTime,item.subscribeTime)
                .setText(R.id.tvPerNum,item.subscribeNum+"人");
        View viewBg = helper.getView(R.id.viewBg);
        // A type outside 1, 2 and 4 leaves viewBg's background unset.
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
