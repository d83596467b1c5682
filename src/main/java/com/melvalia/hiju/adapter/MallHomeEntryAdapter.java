/*
 * Shows mall home entries in item_mall_home_tab cells, with name, description and an image loaded
 * by Glide; no click handling is set here.
 */
package com.melvalia.hiju.adapter;

import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvalia.hiju.R;
import com.melvalia.hiju.bean.MallHomeBean;
import com.melvalia.hiju.weights.image.NiceImageView;

import java.util.List;

/**
 * @describe 分类Adapter
 */
public class MallHomeEntryAdapter extends BaseQuickAdapter<MallHomeBean.EntryListBean, BaseViewHolder> {

    public MallHomeEntryAdapter(@Nullable List<MallHomeBean.EntryListBean> data) {
        super(R.layout.item_mall_home_tab, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MallHomeBean.EntryListBean item) {
        helper.setText(R.id.tvTabName, item.entryName)
                .setText(R.id.tvTabNote, item.entryDesc);
        NiceImageView imgCover = helper.getView(R.id.imgTab);
        // No placeholder or error drawable is set, so a failed load shows no fallback picture.
        Glide.with(helper.convertView.getContext()).load(item.entryImg).into(imgCover);
    }
}
