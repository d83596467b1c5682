/*
 * Fills each row of a subscription message list with the shop name, send date and content text,
 * then loads the shop image into the cover view with Glide.
 */
package com.melvalia.hiju.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvalia.hiju.R;
import com.melvalia.hiju.bean.SystemMsgBean;
import com.melvalia.hiju.weights.image.NiceImageView;

import java.util.List;

public class MsgReserveAdapter extends BaseQuickAdapter<SystemMsgBean.SubscribueMessageListBean,BaseViewHolder>{

    public MsgReserveAdapter(List<SystemMsgBean.SubscribueMessageListBean> data) {
        super(R.layout.item_msg_reserve,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemMsgBean.SubscribueMessageListBean item) {
        helper.setText(R.id.tvTitle,item.shopName)
                .setText(R.id.tvDate,item.sendDate)
                .setText(R.id.tvSummary,item.content);

        NiceImageView imgCover = helper.getView(R.id.imgCover);
        // The context comes from the row's own view, and if the image load fails the cover shows
        // the color_999999 color resource instead.
        Glide.with(helper.getConvertView().getContext())
                .load(item.shopImg)
                .error(R.color.color_999999)
                .into(imgCover);
    }
}
