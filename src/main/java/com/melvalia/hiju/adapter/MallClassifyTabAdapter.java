/*
 * Builds plain TextView rows for a ListView of string options and colours the one at the selected
 * index. setSelected moves that index and triggers a redraw, so the host only has to call it on
 * click.
 */
package com.melvalia.hiju.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Options of a classify filter header (area, type or order); the selected row is shown in blue.
 */
public class MallClassifyTabAdapter extends BaseAdapter {

    private Context context;
    private List<String> listData;
    /**
     * Index into listData; a value outside the list, such as -1, leaves every row grey.
     */
    private int selected;

    public MallClassifyTabAdapter(Context context, List<String> listData, int selected) {
        this.context = context;
        this.listData = listData;
        this.selected = selected;
    }

    /**
     * Marks the row at position and redraws the list.
     */
    public void setSelected(int position) {
        this.selected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tvTab = (TextView) convertView;
        if (tvTab == null) {
            tvTab = new TextView(context);
            // 44dp in pixels: on a density of 3 that is 132 px, and the side padding of height / 3
            // is 44 px.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, context.getResources().getDisplayMetrics());
            tvTab.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            tvTab.setGravity(Gravity.CENTER_VERTICAL);
            tvTab.setPadding(height / 3, 0, height / 3, 0);
            tvTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        // Text and colour are set on every call because a recycled row still carries the previous
        // item's values.
        tvTab.setText(listData.get(position));
        tvTab.setTextColor(position == selected ? Color.parseColor("#419BF9") : Color.parseColor("#333333"));
        return tvTab;
    }
}
