/*
 * Binds video search results to cells that show the like count and a cover image loaded with Glide
 * from videoImg.
 */
package com.melvalia.hiju.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvalia.hiju.R;
import com.melvalia.hiju.bean.VideoBean;

import java.util.List;

public class SearchVideoAdapter extends BaseQuickAdapter<VideoBean.VideoInfo, BaseViewHolder> {

    public SearchVideoAdapter(List<VideoBean.VideoInfo> data) {
        super(R.layout.item_search_video, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoBean.VideoInfo item) {
        // The empty-string prefix passes the like count to setText as text, whatever the field's
        // type.
        helper.setText(R.id.tvCount, "" + item.videoLikeNum);

        ImageView cover = helper.getView(R.id.imgCover);

        Glide.with(helper.convertView.getContext())
                .load(item.videoImg)
                .into(cover);
    }


}
