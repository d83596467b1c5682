/*
 * Binds each shop of a classify list into an item_classify row. The shop name goes into tvName,
 * the cover picture is loaded by Glide into a NiceImageView, and shopType picks one of five
 * category icons. BaseQuickAdapter calls convert once for each row it shows and reuses row views
 * as the list scrolls, so every bind must set each view it owns.
 */
package com.melvalia.hiju.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvalia.hiju.R;
import com.melvalia.hiju.bean.MallClassifyBean;
import com.melvalia.hiju.weights.image.NiceImageView;

import java.util.List;

/**
 * @describe 分类Adapter
 */
public class ClassifyAdapter extends BaseQuickAdapter<MallClassifyBean.ShopListBean, BaseViewHolder> {

    public ClassifyAdapter(@Nullable List<MallClassifyBean.ShopListBean> data) {
        super(R.layout.item_classify, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MallClassifyBean.ShopListBean item) {
        helper.setText(R.id.tvName, item.shopName);
        NiceImageView imgCover = helper.getView(R.id.imgCover);
        // If the cover load fails, Glide draws the grey colour resource in its place rather than
        // leaving the view blank.
        Glide.with(helper.getConvertView().getContext())
                .load(item.shopImg)
                .error(R.color.color_888888)
                .into(imgCover);

        ImageView imgType = helper.getView(R.id.imgType);
        // Each value from 1 to 5 maps to exactly one category icon.
        switch (item.shopType) {
            case 1:
                //餐饮
                imgType.setImageResource(R.mipmap.icon_classify_foods);
                break;
            case 2:
                //购物
                imgType.setImageResource(R.mipmap.icon_classify_shopping);
                break;
            case 3:
                //酒店
                imgType.setImageResource(R.mipmap.icon_classify_hotel);
                break;
            case 4:
                //电影
                imgType.setImageResource(R.mipmap.icon_classify_movies);
                break;
            case 5:
                //旅行
                imgType.setImageResource(R.mipmap.icon_classify_trive);
                break;
            // For a shopType outside 1 to 5 the icon is not touched, so a reused row keeps the
            // icon from its previous bind.
            default:
                break;
        }


    }
}
