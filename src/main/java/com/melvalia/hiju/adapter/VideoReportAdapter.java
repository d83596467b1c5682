/*
 * Lists report reasons, with each row showing only the reason's name.
 */
package com.melvalia.hiju.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvalia.hiju.R;
import com.melvalia.hiju.bean.VideoReportListBean;

import java.util.List;

public class VideoReportAdapter extends BaseQuickAdapter<VideoReportListBean.ReportBean, BaseViewHolder> {

    public VideoReportAdapter(List<VideoReportListBean.ReportBean> data) {
        super(R.layout.item_video_report, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoReportListBean.ReportBean item) {
        // Only the name is bound, so any other views in the row keep their layout defaults.
        helper.setText(R.id.tvName, item.name);
    }


}
