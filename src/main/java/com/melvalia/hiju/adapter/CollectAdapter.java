/*
 * Renders collected shops into item_collect rows. Each row shows the shop name, an address line,
 * the cover picture and a type badge. The badge's label, icon and background are all chosen from
 * shopType in one switch, so the three always describe the same category for types 1 to 5. The
 * adapter only reads each bean and keeps one listener field, set from outside through
 * setGetFollowStateListener.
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
import com.melvalia.hiju.bean.CollectShopBean;
import com.melvalia.hiju.weights.image.NiceImageView;

import java.util.List;

/**
 * @describe 收藏Adapter
 */
public class CollectAdapter extends BaseQuickAdapter<CollectShopBean.CollectListBean, BaseViewHolder> {

    /**
     * Stays null until setGetFollowStateListener is called.
     */
    private GetFollowStateListener getFollowStateListener;

    public void setGetFollowStateListener(GetFollowStateListener getFollowStateListener) {
        this.getFollowStateListener = getFollowStateListener;
    }

    public CollectAdapter(@Nullable List<CollectShopBean.CollectListBean> data) {
        super(R.layout.item_collect, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, CollectShopBean.CollectListBean item) {
        // The address is joined by plain string concatenation with no separator: city "A",
        // district "B" and street "C" give "ABC". A null part would appear as the text "null".
        helper.setText(R.id.tvShopName, item.shopName)
                .setText(R.id.tvShopAddress, item.shopCity + item.shopDistrict + item.shopAddress);
        NiceImageView imgCover = helper.getView(R.id.imgCover);
        // Unlike ClassifyAdapter, no error drawable is given for this load.
        Glide.with(helper.getConvertView().getContext()).load(item.shopImg).into(imgCover);

        TextView tvShopType = helper.getView(R.id.tvShopType);
        ImageView imgType = helper.getView(R.id.imgShopType);
        LinearLayout layoutSmallTab = helper.getView(R.id.layoutSmallTab);
        // Each case sets label, icon and badge background together, so a reused row is fully
        // restyled whenever the type is 1 to 5.
        switch (item.shopType) {
            case 1:
                //餐饮
                tvShopType.setText("餐食");
                imgType.setImageResource(R.mipmap.icon_mall_tab_foods);
                layoutSmallTab.setBackground(ContextCompat.getDrawable(helper.getConvertView().getContext(), R.drawable.shape_mall_shop_tab_one));
                break;
            case 2:
                //购物
                tvShopType.setText("购物");
                imgType.setImageResource(R.mipmap.icon_mall_tab_shopping);
                layoutSmallTab.setBackground(ContextCompat.getDrawable(helper.getConvertView().getContext(), R.drawable.shape_mall_shop_tab_two));
                break;
            case 3:
                //酒店
                tvShopType.setText("酒店");
                imgType.setImageResource(R.mipmap.icon_mall_tab_hotel);
                layoutSmallTab.setBackground(ContextCompat.getDrawable(helper.getConvertView().getContext(), R.drawable.shape_mall_shop_tab_three));
                break;
            case 4:
                //电影
                tvShopType.setText("电影");
                imgType.setImageResource(R.mipmap.icon_mall_tab_movie);
                layoutSmallTab.setBackground(ContextCompat.getDrawable(helper.getConvertView().getContext(), R.drawable.shape_mall_shop_tab_four));
                break;
            case 5:
                //旅行
                tvShopType.setText("旅行");
                imgType.setImageResource(R.mipmap.icon_mall_tab_trive);
                layoutSmallTab.setBackground(ContextCompat.getDrawable(helper.getConvertView().getContext(), R.drawable.shape_mall_shop_tab_five));
                break;
            // Other types leave all three badge views as the reused row last had them.
            default:
                break;
        }
    }

    /**
     * Callback that hands an adapter position to the host through getFollowCallback.
     */
    public interface GetFollowStateListener {
        void getFollowCallback(int pos);
    }
}
