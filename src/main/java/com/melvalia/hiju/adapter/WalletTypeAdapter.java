/*
 * Lists wallet records with a date, an amount in yuan, and a title chosen from the record's type
 * code.
 */
package com.melvalia.hiju.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvalia.hiju.R;
import com.melvalia.hiju.bean.WalletTypeListBean;

import java.util.List;

public class WalletTypeAdapter extends BaseQuickAdapter<WalletTypeListBean.WalletRecordListBean, BaseViewHolder> {

    public WalletTypeAdapter(List<WalletTypeListBean.WalletRecordListBean> data) {
        super(R.layout.item_wallet_type, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, WalletTypeListBean.WalletRecordListBean item) {
        helper.setText(R.id.tvDate, item.createDate).
                setText(R.id.tvWallet, item.price + "元");
        TextView tvTitle = helper.getView(R.id.tvTitle);
        // "1" is payment, "2" is withdrawal, "3" is pending settlement moved to withdrawable, and
        // "4" is withdrawal in progress. Any other code keeps the reused row's old title, and a
        // null type throws NullPointerException.
        switch (item.type) {
            case "1":
                tvTitle.setText("支付");
                break;
            case "2":
                tvTitle.setText("提现");
                break;
            case "3":
                tvTitle.setText("待结算转可提现");
                break;
            case "4":
                tvTitle.setText("提现中");
                break;
        }
    }
}
