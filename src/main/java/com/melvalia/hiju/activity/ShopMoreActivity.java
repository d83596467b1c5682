/*
 * Shows a shop's fuller profile from the ShopInfoBean passed by ShopDetailsActivity under "bean":
 * the toolbar shows the shop name and its back button finishes, the hours and intro rows get a
 * placeholder when empty, and each qualification entry becomes an inflated row with its name and a
 * Glide-loaded image. No request is made, so no load-status container is given and the load view
 * hook does nothing.
 */
package com.melvalia.hiju.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.melvalia.hiju.R;
import com.melvalia.hiju.base.BaseActivity;
import com.melvalia.hiju.bean.MallShopInfoBean;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.weights.image.NiceImageView;
import com.melvalia.hiju.weights.progress.BKToolbar;

public class ShopMoreActivity extends BaseActivity {

    @BindView(R.id.toolBar)
    BKToolbar toolBar;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvDescription)
    TextView tvDescription;
    @BindView(R.id.layoutImages)
    LinearLayout layoutImages;

    private MallShopInfoBean.ShopInfoBean shopInfo;

    @Override
    protected int layoutId() {
        return R.layout.actitivty_shop_more;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolBar.getBtnLeft().setOnClickListener(view -> finish());
        // initData dereferences shopInfo, so the caller must supply this extra.
        shopInfo = (MallShopInfoBean.ShopInfoBean) getIntent().getSerializableExtra("bean");
    }

    @Override
    protected void initData() {
        toolBar.getTvTitle().setText(shopInfo.shopName);
        if (!TextUtils.isEmpty(shopInfo.openTime) && !TextUtils.isEmpty(shopInfo.endTime)) {
            tvTime.setText(shopInfo.openTime + " - " + shopInfo.endTime);
        } else {
            tvTime.setText("空");
        }
        if (!TextUtils.isEmpty(shopInfo.shopIntroduce)) {
            tvDescription.setText(shopInfo.shopIntroduce);
        } else {
            tvDescription.setText("空");
        }
        // Rows are appended in list order; a null or empty list leaves the container empty.
        if (shopInfo.shopQualification != null && shopInfo.shopQualification.size() > 0) {
            for (int i = 0; i < shopInfo.shopQualification.size(); i++) {
                MallShopInfoBean.ShopQualificationBean imgBean = shopInfo.shopQualification.get(i);
                // Inflating with a null parent drops the item root's layout parameters, so addView
                // gives it the LinearLayout defaults.
                View view = LayoutInflater.from(this).inflate(R.layout.item_shop_more, null);
                TextView tvName = view.findViewById(R.id.tvName);
                tvName.setText(imgBean.name);
                NiceImageView imgCover = view.findViewById(R.id.imgCover);
                Glide.with(this).load(imgBean.path).into(imgCover);
                layoutImages.addView(view);
            }
        }
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        return null;
    }

    @Override
    protected void getLoadView(LoadDataView loadView) {

    }

}
