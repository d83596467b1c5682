/*
 * Shows a list of tab labels in a popup, backed by an adapter that also receives the selected
 * index.
 */
package com.melvalia.hiju.view;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.melvalia.hiju.R;
import com.melvalia.hiju.adapter.MallClassifyTabAdapter;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class MallClassifyTabPopup extends BasePopupWindow {
    private ListView lvTab;

    private List<String> listData;
    private int selectedPos;
    /**
     * Kept because the adapter built in setPopData needs a Context.
     */
    private Context context;
    private MallClassifyTabAdapter tabAdapter;

    public MallClassifyTabPopup(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.layout_classify_tab);
        lvTab = view.findViewById(R.id.lvTab);
        lvTab.setOnItemClickListener((parent, itemView, position, id) -> {

        });
        return view;
    }

    /**
     * Each call replaces the adapter with a new one over the given list and index. lvTab comes
     * from onCreateContentView, which must have run first.
     */
    public void setPopData(List<String> data, int selectedPos) {
        listData = data;
        this.selectedPos = selectedPos;
        tabAdapter = new MallClassifyTabAdapter(context, listData, selectedPos);
        lvTab.setAdapter(tabAdapter);
        tabAdapter.notifyDataSetChanged();
    }
}
