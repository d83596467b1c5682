/*
 * Shows a shop's goods in item_shop_man_goods rows: price, name and a cover picked from up to
 * three image fields. Each row also gets one action button, chosen by the type given to the
 * constructor. Type 1 shows the off-shelf button and any other type shows the release button. A
 * tap on either button is passed to the GetGoosTypeListener with the row's adapter position, so
 * the listener must be set before the user can tap.
 */
package com.melvalia.hiju.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvalia.hiju.R;
import com.melvalia.hiju.bean.ShopManGoodsBean;
import com.melvalia.hiju.weights.image.NiceImageView;

import java.util.List;

/**
 * @describe 商品下架adapter
 */
public class GoodsDropOffAdapter extends BaseQuickAdapter<ShopManGoodsBean.GoodsListBean, BaseViewHolder> {

    /**
     * Fixed for the adapter's lifetime; it decides which of the two buttons every row shows.
     */
    private int type;
    private GetGoosTypeListener getGoosTypeListener;

    public void setGetGoosTypeListener(GetGoosTypeListener getGoosTypeListener) {
        this.getGoosTypeListener = getGoosTypeListener;
    }

    public GoodsDropOffAdapter(@Nullable List<ShopManGoodsBean.GoodsListBean> data, int type) {
        super(R.layout.item_shop_man_goods, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopManGoodsBean.GoodsListBean item) {
        // The price gets a "¥ " prefix, so a goodsPrice of 12.5 appears as "¥ 12.5".
        helper.setText(R.id.tvPrise, "¥ " + item.goodsPrice)
                .setText(R.id.tvGoodsName, item.goodsName);

        NiceImageView cover = helper.getView(R.id.imgCover);
        // The image fields are tried in the order goodsImg, goodsImg2, goodsImg3, and the first
        // non-empty one is loaded. A failed load shows icon_head.
        if (!TextUtils.isEmpty(item.goodsImg)) {
            Glide.with(helper.convertView.getContext()).load(item.goodsImg).error(R.mipmap.icon_head).into(cover);
        } else {
            if (!TextUtils.isEmpty(item.goodsImg2)) {
                Glide.with(helper.convertView.getContext()).load(item.goodsImg2).error(R.mipmap.icon_head).into(cover);
            } else {
                // falls back to the error image when goodsImg3 is empty too
                Glide.with(helper.convertView.getContext()).load(item.goodsImg3).error(R.mipmap.icon_head).into(cover);
            }
        }

        TextView tvOffShelf = helper.getView(R.id.tvOffShelf);
        TextView tvRelease = helper.getView(R.id.tvRelease);
        // The branches set the two buttons to opposite visibilities, so exactly one button shows
        // in each row.
        if (type == 1) {
            tvOffShelf.setVisibility(View.VISIBLE);
            tvRelease.setVisibility(View.GONE);
        } else {
            tvOffShelf.setVisibility(View.GONE);
            tvRelease.setVisibility(View.VISIBLE);
        }

        // The listeners are set again on every bind and read the holder's position when the tap
        // happens, not when the row is bound. They therefore report the row's current position
        // even after the view is reused.
        tvOffShelf.setOnClickListener(view -> {
            getGoosTypeListener.getGoodsOffShelfCallBack(helper.getPosition());
        });

        tvRelease.setOnClickListener(view -> {
            getGoosTypeListener.getGoodsReleaseCallBack(helper.getPosition());
        });
    }

    /**
     * Both methods receive the adapter position of the tapped row; the host decides what off-shelf
     * or release means for that item.
     */
    public interface GetGoosTypeListener {
        void getGoodsOffShelfCallBack(int pos);

        void getGoodsReleaseCallBack(int pos);
    }
}
