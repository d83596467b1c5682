/*
 * Shows saved search terms as rows and passes taps to a callback the owner registers. Tapping the
 * text asks for that search, and tapping the close icon asks for that entry to be removed. The
 * adapter changes no data itself; the owner decides what each position means.
 */
package com.melvalia.hiju.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvalia.hiju.R;
import com.melvalia.hiju.bean.SearchHistoryBean;

import java.util.List;

/**
 * 搜索历史列表
 */
public class SearchHistoryAdapter extends BaseQuickAdapter<SearchHistoryBean, BaseViewHolder> {

    private SearchHistoryCallBack searchHistoryCallBack;

    public SearchHistoryAdapter(List<SearchHistoryBean> data) {
        super(R.layout.item_search_history, data);
    }

    public void setSearchHistoryCallBack(SearchHistoryCallBack searchHistoryCallBack) {
        this.searchHistoryCallBack = searchHistoryCallBack;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchHistoryBean item) {
        ImageView imgColse = helper.getView(R.id.imgClose);
        TextView tvName = helper.getView(R.id.tvName);
        // Concatenating with an empty string turns any content into text, so a null content shows
        // as null.
        tvName.setText("" + item.content);
        tvName.setOnClickListener(
                view -> searchHistoryCallBack.setSearch(helper.getPosition())
        );
        imgColse.setOnClickListener(
                view -> searchHistoryCallBack.setDeletePosition(helper.getPosition())
        );
    }

    public interface SearchHistoryCallBack {
        void setSearch(int position);

        void setDeletePosition(int position);
    }
}
