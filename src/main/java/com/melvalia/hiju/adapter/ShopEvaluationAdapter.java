/*
 * Binds each shop review to a list row showing the review text, reviewer name, time, avatar, star
 * rating and up to three review photos. BaseQuickAdapter calls convert for each row it shows and
 * reuses row views, so each photo-count branch sets the visibility of all three photo views. The
 * number of photos in evaluateImgList decides how many of the three image views appear, and a null
 * or empty list hides the whole photo strip.
 */
package com.melvalia.hiju.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvalia.hiju.R;
import com.melvalia.hiju.bean.ShopEvalutationBean;
import com.kaelli.niceratingbar.NiceRatingBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ShopEvaluationAdapter extends BaseQuickAdapter<ShopEvalutationBean.EvaluateListBean, BaseViewHolder> {

    public ShopEvaluationAdapter(List<ShopEvalutationBean.EvaluateListBean> data) {
        super(R.layout.item_shop_evaluation, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopEvalutationBean.EvaluateListBean item) {
        helper.setText(R.id.tvSummary, item.evaluateName).setText(R.id.tvName, item.userName).
                setText(R.id.tvTime, item.createTime);
        CircleImageView imgCover = helper.getView(R.id.imgCover);
        // If the avatar fails to load, the view shows the grey colour resource instead.
        Glide.with(helper.getConvertView().getContext()).load(item.headImg).error(R.color.color_999999).into(imgCover);

        NiceRatingBar ratingBar = helper.getView(R.id.ratingBar);
        // The star value goes to the rating bar unchanged, so its range is whatever the bean
        // holds.
        ratingBar.setRating(item.evaluateStar);

        LinearLayout latyouImage = helper.getView(R.id.latyouImage);
        ImageView imgPhoto = helper.getView(R.id.imgPhoto);
        ImageView imgPhoto2 = helper.getView(R.id.imgPhoto2);
        ImageView imgPhoto3 = helper.getView(R.id.imgPhoto3);

        // A null list and an empty list are treated the same and both go to the else branch, which
        // hides the strip.
        if (item.evaluateImgList != null && item.evaluateImgList.size() > 0) {
            latyouImage.setVisibility(View.VISIBLE);
            if (item.evaluateImgList.size() == 1) {
                imgPhoto.setVisibility(View.VISIBLE);
                // A reused row may still show an earlier review's photos.
                imgPhoto2.setVisibility(View.GONE);
                imgPhoto3.setVisibility(View.GONE);
                // thumbnail(0.3f) has Glide show a copy at 30% of the target size first, then swap
                // in the full image.
                Glide.with(helper.getConvertView().getContext()).load(item.evaluateImgList.get(0)).error(R.color.color_999999).thumbnail(0.3f).into(imgPhoto);
            }
            if (item.evaluateImgList.size() == 2) {
                imgPhoto.setVisibility(View.VISIBLE);
                imgPhoto2.setVisibility(View.VISIBLE);
                imgPhoto3.setVisibility(View.GONE);
                Glide.with(helper.getConvertView().getContext()).load(item.evaluateImgList.get(0)).error(R.color.color_999999).thumbnail(0.3f).into(imgPhoto);
                Glide.with(helper.getConvertView().getContext()).load(item.evaluateImgList.get(1)).error(R.color.color_999999).thumbnail(0.3f).into(imgPhoto2);
            }
            // Lists with more than three entries still show only indices 0 to 2; for five photos,
            // the fourth and fifth are not displayed.
            if (item.evaluateImgList.size() >= 3) {
                imgPhoto.setVisibility(View.VISIBLE);
                imgPhoto2.setVisibility(View.VISIBLE);
                imgPhoto3.setVisibility(View.VISIBLE);
                Glide.with(helper.getConvertView().getContext()).load(item.evaluateImgList.get(0)).error(R.color.color_999999).thumbnail(0.3f).into(imgPhoto);
                Glide.with(helper.getConvertView().getContext()).load(item.evaluateImgList.get(1)).error(R.color.color_999999).thumbnail(0.3f).into(imgPhoto2);
                Glide.with(helper.getConvertView().getContext()).load(item.evaluateImgList.get(2)).error(R.color.color_999999).thumbnail(0.3f).into(imgPhoto3);
            }
        } else {
            // Only the container is hidden here, and the children keep their last visibility; the
            // next review that has photos resets all three.
            latyouImage.setVisibility(View.GONE);
        }
    }

}
