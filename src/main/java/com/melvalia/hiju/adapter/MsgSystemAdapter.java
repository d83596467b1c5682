/*
 * Binds system messages to rows: the title, send date and content text go into three TextViews by
 * id, with no images or click handling.
 */
package com.melvalia.hiju.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvalia.hiju.R;
import com.melvalia.hiju.bean.SystemMsgBean;

import java.util.List;

public class MsgSystemAdapter extends BaseQuickAdapter<SystemMsgBean.SystemMessageListBean,BaseViewHolder>{

    public MsgSystemAdapter(List<SystemMsgBean.SystemMessageListBean> data) {
        super(R.layout.item_msg_system,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemMsgBean.SystemMessageListBean item) {
        // The calls chain because each setText returns the same holder.
        helper.setText(R.id.tvTitle,item.title)
        .setText(R.id.tvDate,item.send_date)
        .setText(R.id.tvSummary,item.content);
    }
}
