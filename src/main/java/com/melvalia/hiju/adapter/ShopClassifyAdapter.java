/*
 * Shows goods categories as tabs and highlights the row whose position equals selectedPos with the
 * tab drawable. Every other row gets a white background.
 */
package com.melvalia.hiju.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvalia.hiju.R;
import com.melvalia.hiju.bean.ShopClassifyBean;

import java.util.List;

public class ShopClassifyAdapter extends BaseQuickAdapter<ShopClassifyBean.GoodsCategoryListBean,BaseViewHolder>{

    /**
     * Starts at 0, so the first tab is highlighted before any selection is made.
     */
    private int selectedPos = 0;
    public ShopClassifyAdapter(List<ShopClassifyBean.GoodsCategoryListBean> data) {
        super(R.layout.item_shop_classify_tab,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopClassifyBean.GoodsCategoryListBean item) {
        LinearLayout layoutView = helper.getView(R.id.layoutView);
        helper.setText(R.id.tvContent,item.categoryName);
        layoutView.setBackground(selectedPos == helper.getPosition() ? ContextCompat.getDrawable(helper.getConvertView().getContext(),R.drawable.shape_shop_classify_tab_bg)
                : ContextCompat.getDrawable(helper.getConvertView().getContext(),R.color.color_white));
    }

    public void setSelectedPos(int position){
        selectedPos = position;
        // A full refresh rebinds every row, so the old tab loses its highlight as the new one
        // gains it.
        notifyDataSetChanged();
    }
}
