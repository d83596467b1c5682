/*
 * Renders featured shops on the mall home page as item_mall_home_shopping cards with name,
 * address, cover and a type badge. For shopType 1 to 5 one value styles four views together: the
 * label, the icon, the badge background and the whole card background. Only shopAddress is shown
 * here, with no city or district joined to it as the collect list does.
 */
package com.melvalia.hiju.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvalia.hiju.R;
import com.melvalia.hiju.bean.MallHomeBean;
import com.melvalia.hiju.weights.image.NiceImageView;

import java.util.List;

/**
 * @describe 商城首页 精选商家
 */
public class MallHomeTabAdapter extends BaseQuickAdapter<MallHomeBean.ShopTopListBean, BaseViewHolder> {

    public MallHomeTabAdapter(@Nullable List<MallHomeBean.ShopTopListBean> data) {
        super(R.layout.item_mall_home_shopping, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MallHomeBean.ShopTopListBean item) {

        helper.setText(R.id.tvShopName, item.shopName)
                .setText(R.id.tvShopAddress, item.shopAddress);
        NiceImageView imgCover = helper.getView(R.id.imgCover);
        // No error drawable is given, so a failed cover load shows no fallback picture.
        Glide.with(helper.convertView.getContext()).load(item.shopImg).into(imgCover);

        TextView tvShopType = helper.getView(R.id.tvShopType);
        ImageView imgType = helper.getView(R.id.imgShopType);
        LinearLayout layoutSmallTab = helper.getView(R.id.layoutSmallTab);
        // rootView is the whole card, so each category also gets its own card background on top of
        // its badge.
        LinearLayout rootView = helper.getView(R.id.rootView);
        // Every case from 1 to 5 sets all four views, so a reused card is fully restyled for those
        // types.
        switch (item.shopType) {
            case 1:
                //餐饮
                tvShopType.setText("餐食");
                imgType.setImageResource(R.mipmap.icon_mall_tab_foods);
                layoutSmallTab.setBackground(ContextCompat.getDrawable(helper.getConvertView().getContext(), R.drawable.shape_mall_shop_tab_one));
                rootView.setBackground(ContextCompat.getDrawable(helper.getConvertView().getContext(), R.drawable.shape_mall_tab_foods_bg));
                break;
            case 2:
                //购物
                tvShopType.setText("购物");
                imgType.setImageResource(R.mipmap.icon_mall_tab_shopping);
                layoutSmallTab.setBackground(ContextCompat.getDrawable(helper.getConvertView().getContext(), R.drawable.shape_mall_shop_tab_two));
                rootView.setBackground(ContextCompat.getDrawable(helper.getConvertView().getContext(), R.drawable.shape_mall_tab_shopping_bg));

                break;
            case 3:
                //酒店
                tvShopType.setText("酒店");
                imgType.setImageResource(R.mipmap.icon_mall_tab_hotel);
                layoutSmallTab.setBackground(ContextCompat.getDrawable(helper.getConvertView().getContext(), R.drawable.shape_mall_shop_tab_three));
                rootView.setBackground(ContextCompat.getDrawable(helper.getConvertView().getContext(), R.drawable.shape_mall_tab_hotel_bg));

                break;
            case 4:
                //电影
                tvShopType.setText("电影");
                imgType.setImageResource(R.mipmap.icon_mall_tab_movie);
                layoutSmallTab.setBackground(ContextCompat.getDrawable(helper.getConvertView().getContext(), R.drawable.shape_mall_shop_tab_four));
                rootView.setBackground(ContextCompat.getDrawable(helper.getConvertView().getContext(), R.drawable.shape_mall_tab_movie_bg));

                break;
            case 5:
                //旅行
                tvShopType.setText("旅行");
                imgType.setImageResource(R.mipmap.icon_mall_tab_trive);
                layoutSmallTab.setBackground(ContextCompat.getDrawable(helper.getConvertView().getContext(), R.drawable.shape_mall_shop_tab_five));
                rootView.setBackground(ContextCompat.getDrawable(helper.getConvertView().getContext(), R.drawable.shape_mall_tab_travel_bg));

                break;
            // Types outside 1 to 5 leave the label, icon and both backgrounds exactly as the
            // card's previous bind set them.
            default:
                break;
        }
    }
}
