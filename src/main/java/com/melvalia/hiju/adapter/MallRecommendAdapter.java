/*
 * Binds a list of shop records to rows of a ListView-style widget and reuses row views through a
 * holder object kept in each view's tag. getView inflates a row only when no recycled view is
 * passed in. It then fills the name and address text and picks a type icon and a background from
 * shopType. Last, it shows up to three goods pictures loaded with Glide. Text and picture
 * visibility are set on every call, so a reused row shows only the current shop's values there.
 */
package com.melvalia.hiju.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melvalia.hiju.R;
import com.melvalia.hiju.bean.MallHomeBean;

import java.util.List;

public class MallRecommendAdapter extends BaseAdapter{

    private Context context;

    /**
     * The caller's list is kept by reference and read directly by the count, item and row methods,
     * so any position passed in must lie within the list's current size.
     */
    private List<MallHomeBean.ShopListBean> shopListBeans;

    public MallRecommendAdapter(Context context, List<MallHomeBean.ShopListBean> shopListBeans){
        this.context = context;
        this.shopListBeans = shopListBeans;
    }

    @Override
    public int getCount() {
        return shopListBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return shopListBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id names a slot rather than a particular shop.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ShopViewHolder viewHolder;
        // A null convertView means no row is free for reuse. One is inflated, its child views are
        // looked up once, and they are stored in the tag so later calls skip the lookups.
        if(convertView == null){
            viewHolder = new ShopViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mall_shop_recommend,null);
            viewHolder.layoutBg = convertView.findViewById(R.id.layoutBg);
            viewHolder.layoutShopFoods = convertView.findViewById(R.id.layoutShopFoods);
            viewHolder.tvShopName = convertView.findViewById(R.id.tvShopName);
            viewHolder.tvAddress = convertView.findViewById(R.id.tvAddress);
            viewHolder.imgType = convertView.findViewById(R.id.imgType);
            viewHolder.imgGoods3 = convertView.findViewById(R.id.imgGoods3);
            viewHolder.imgGoods2 = convertView.findViewById(R.id.imgGoods2);
            viewHolder.imgGoods1 = convertView.findViewById(R.id.imgGoods1);
            convertView.setTag(viewHolder);
        }else{
            // A recycled row already carries the holder that was stored when it was inflated.
            viewHolder = (ShopViewHolder) convertView.getTag();
        }
        MallHomeBean.ShopListBean shopBean = shopListBeans.get(position);
        // Null text is replaced with an empty string rather than skipped, which clears whatever a
        // reused row was showing.
        if(shopBean.shopAddress != null){
            viewHolder.tvAddress.setText(shopBean.shopAddress);
        }else{
            viewHolder.tvAddress.setText("");
        }
        if(shopBean.shopName != null){
            viewHolder.tvShopName.setText(shopBean.shopName);
        }else{
            viewHolder.tvShopName.setText("");
        }
        // Each shopType from 1 to 5 picks a matching icon and row background; any other value sets
        // neither.
        switch (shopBean.shopType){
            case 1:
                viewHolder.imgType.setImageResource(R.mipmap.icon_mall_remmend_foods);
                viewHolder.layoutBg.setBackgroundResource(R.mipmap.bg_mall_foods);
                break;
            case 2:
                viewHolder.imgType.setImageResource(R.mipmap.icon_recommend_shopping);
                viewHolder.layoutBg.setBackgroundResource(R.mipmap.bg_mall_shopping);
                break;
            case 3:
                viewHolder.imgType.setImageResource(R.mipmap.icon_mall_recommend_hotel);
                viewHolder.layoutBg.setBackgroundResource(R.mipmap.bg_mall_hotel);
                break;
            case 4:
                viewHolder.imgType.setImageResource(R.mipmap.icon_remmend_movies);
                viewHolder.layoutBg.setBackgroundResource(R.mipmap.bg_mall_movies);
                break;
            case 5:
                viewHolder.imgType.setImageResource(R.mipmap.icon_remmend_travel);
                viewHolder.layoutBg.setBackgroundResource(R.mipmap.bg_mall_travel);
                break;
        }

        // Each of the three picture slots is handled on its own. TextUtils.isEmpty treats null and
        // the empty string alike, and GONE hides the slot so it takes no space. For example, a
        // shop with only goodsImg2 set shows the middle slot and hides slots 1 and 3.
        if(!TextUtils.isEmpty(shopBean.goodsImg)){
            viewHolder.imgGoods1.setVisibility(View.VISIBLE);
            Glide.with(context).load(shopBean.goodsImg).into(viewHolder.imgGoods1);
        }else{
            viewHolder.imgGoods1.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(shopBean.goodsImg2)){
            viewHolder.imgGoods2.setVisibility(View.VISIBLE);
            Glide.with(context).load(shopBean.goodsImg2).into(viewHolder.imgGoods2);
        }else{
            viewHolder.imgGoods2.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(shopBean.goodsImg3)){
            viewHolder.imgGoods3.setVisibility(View.VISIBLE);
            Glide.with(context).load(shopBean.goodsImg3).into(viewHolder.imgGoods3);
        }else{
            viewHolder.imgGoods3.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the child views of one inflated row, so getView reaches them through the tag instead
     * of searching the layout each time.
     */
    class ShopViewHolder{
        LinearLayout layoutBg;
        LinearLayout layoutShopFoods;
        TextView tvShopName;
        TextView tvAddress;
        ImageView imgType;
        ImageView imgGoods3;
        ImageView imgGoods2;
        ImageView imgGoods1;
    }
}
