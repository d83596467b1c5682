/*
 * Binds goods to rows with a price, a name and a picture that Glide loads into a NiceImageView. If
 * the load fails, the picture falls back to the color_cccccc color resource.
 */
package com.melvalia.hiju.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvalia.hiju.R;
import com.melvalia.hiju.bean.ShopCommodityBean;
import com.melvalia.hiju.weights.image.NiceImageView;

import java.util.List;

public class ShopCommodityAdapter extends BaseQuickAdapter<ShopCommodityBean.GoodsListBean, BaseViewHolder> {

    public ShopCommodityAdapter(List<ShopCommodityBean.GoodsListBean> data) {
        super(R.layout.item_shop_commodify, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopCommodityBean.GoodsListBean item) {
        // The price gets a yuan sign and a space in front, so 12.5 shows as ¥ 12.5.
        helper.setText(R.id.tvPrise, "¥ " + item.goodsPrice)
        .setText(R.id.tvName,item.goodsName);

        NiceImageView imgCover = helper.getView(R.id.imgCover);
        Glide.with(helper.getConvertView().getContext())
                .load(item.goodsImg)
                .error(R.color.color_cccccc)
                .into(imgCover);
    }
}
