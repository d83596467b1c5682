/*
 * Fills a list of a user's videos, with each cell showing the video's cover image and its like
 * count.
 */
package com.melvalia.hiju.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvalia.hiju.R;
import com.melvalia.hiju.bean.VideoBean;

import java.util.List;

public class UserVideoAdapter extends BaseQuickAdapter<VideoBean.VideoInfo, BaseViewHolder> {
    private List<VideoBean.VideoInfo> videoInfoList;

    public UserVideoAdapter(List<VideoBean.VideoInfo> data) {
        super(R.layout.item_search_video, data);
        this.videoInfoList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoBean.VideoInfo item) {
        // Concatenating with "" makes the count a String. An int passed to setText would be read
        // as a string resource id.
        helper.setText(R.id.tvCount, "" + item.videoLikeNum);
        ImageView cover = helper.getView(R.id.imgCover);
        // No error image is set, so a failed load leaves whatever the reused cell showed before.
        Glide.with(helper.convertView.getContext()).load(item.videoImg).into(cover);
    }
}
