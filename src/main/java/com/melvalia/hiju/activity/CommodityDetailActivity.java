/*
 * Loads one product by the id passed in the goods_id extra and shows its images in a banner and
 * its name, description and price in text views. A LoadDataView shows the loading, success, empty,
 * failure and no-network states. initData asks MallPresenter for the product, and the success
 * callback passes it to setData. The error view's retry listener calls initData again.
 * loadDataView is assigned in getLoadView and must be set before initData runs.
 */
package com.melvalia.hiju.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.melvalia.hiju.R;
import com.melvalia.hiju.base.BaseActivity;
import com.melvalia.hiju.bean.GoodsInfoBean;
import com.melvalia.hiju.controller.BannerImageLoader;
import com.melvalia.hiju.presenter.MallPresenter;
import com.melvalia.hiju.util.ToastUtils;
import com.melvalia.hiju.view.GoodsInfoIView;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.view.ViewStatus;
import com.melvalia.hiju.weights.progress.BKToolbar;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommodityDetailActivity extends BaseActivity{

    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.toolBar)
    BKToolbar toolBar;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvSummary)
    TextView tvSummary;
    @BindView(R.id.tvPrise)
    TextView tvPrise;
    @BindView(R.id.layoutView)
    LinearLayout layoutView;
    /**
     * Supplied by getLoadView; initData dereferences it at once, so it must be non-null by then.
     */
    private LoadDataView loadDataView;
    private MallPresenter mallPresenter;
    private String goodsPid = "";
    /**
     * Created once in initView; setData only appends to it and nothing clears it.
     */
    private List<String> bannerList;


    @Override
    protected int layoutId() {
        return R.layout.activity_commodity_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mallPresenter = new MallPresenter();
        toolBar.getBtnLeft().setOnClickListener(view -> finish());
        // Replaces the empty default, and becomes null if the goods_id extra is absent; this value
        // is sent as goodsPid in the request.
        goodsPid = getIntent().getStringExtra("goods_id");
        bannerList = new ArrayList<>();
    }

    @Override
    protected void initData() {
        loadDataView.changeStatusView(ViewStatus.START);
        Map<String,String> map = new HashMap<>();
        map.put("goodsPid", goodsPid);
        mallPresenter.getGoodsInfo(map, new GoodsInfoIView() {
            @Override
            public void getGoodsOnSuccess(GoodsInfoBean goodsInfoBean) {
               // A response without goodsInfo is shown as the empty state, not as a failure.
               if (goodsInfoBean.goodsInfo !=null){
                   setData(goodsInfoBean.goodsInfo);
                   loadDataView.changeStatusView(ViewStatus.SUCCESS);

               }else {
                   loadDataView.changeStatusView(ViewStatus.EMPTY);

               }
            }

            @Override
            public void getGoodsOnFailure(String msg) {
                ToastUtils.showShort(CommodityDetailActivity.this,msg);
                loadDataView.changeStatusView(ViewStatus.FAILURE);

            }

            @Override
            public void onNetworkFailure(String message) {
                ToastUtils.showShort(CommodityDetailActivity.this,message);
                loadDataView.changeStatusView(ViewStatus.NOTNETWORK);

            }

            // An expired login is ignored here, so the view stays in the START state.
            @Override
            public void onLoginInvalid(String message) {

            }
        });
    }

    /**
     * Copies non-empty fields into the views; a null or empty field leaves that view's current
     * text alone. Up to three image URLs, in the order goodsImg, goodsImg2, goodsImg3, become
     * banner pages, so a product with only goodsImg2 set gets a one-page banner.
     */
    private void setData(GoodsInfoBean.GoodsBean goodsInfo) {

        if (!TextUtils.isEmpty(goodsInfo.goodsImg)){
            bannerList.add(goodsInfo.goodsImg);
        }

        if (!TextUtils.isEmpty(goodsInfo.goodsImg2)){
            bannerList.add(goodsInfo.goodsImg2);
        }
        if (!TextUtils.isEmpty(goodsInfo.goodsImg3)){
            bannerList.add(goodsInfo.goodsImg3);
        }

        banner.setImageLoader(new BannerImageLoader());
        //设置图片集合
        banner.setImages(bannerList)
                .setIndicatorGravity(6)
                .start();
        if (!TextUtils.isEmpty(goodsInfo.goodsName)){
            tvName.setText(goodsInfo.goodsName);
        }

        if (!TextUtils.isEmpty(goodsInfo.goodsDescribe)){
            // goodsDescribe is parsed as HTML, so its tags are rendered as styling rather than
            // shown literally.
            tvSummary.setText(Html.fromHtml(goodsInfo.goodsDescribe));
        }

        if (!TextUtils.isEmpty(goodsInfo.goodsPrice)){
            // The price string follows a yen sign, e.g. "12.5" becomes "¥ 12.5".
            tvPrise.setText("¥ "+goodsInfo.goodsPrice);
        }

    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        return layoutView;
    }

    @Override
    protected void getLoadView(LoadDataView loadDataView) {
        this.loadDataView = loadDataView;
        // Retrying from the error view reruns the whole load, starting again from the START state.
        this.loadDataView.setErrorListner(view -> initData());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the presenter together with the activity.
        mallPresenter.destroy();
    }
}
