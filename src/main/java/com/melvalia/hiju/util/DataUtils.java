/*
 * Supplies the label lists for the filter menus: a fixed list of districts, shop types taken from
 * the mall home entries, and fixed sort options. Each call builds a new list.
 */
package com.melvalia.hiju.util;

import com.melvalia.hiju.bean.MallHomeBean;

import java.util.ArrayList;
import java.util.List;

public class DataUtils {

    /**
     * 分类
     */
    public static List<String> getClassifyData() {
        // "全城" comes first as the whole-city choice, and the eight districts and counties follow
        // in a fixed order.
        List<String> data = new ArrayList<>();
        data.add("全城");
        data.add("城关区");
        data.add("七里河区");
        data.add("西固区");
        data.add("安宁区");
        data.add("红古区");
        data.add("永登县");
        data.add("榆中县");
        data.add("皋兰县");
        return data;
    }
    /**
     * 分类
     */
    public static List<String> getShopTypeData(List<MallHomeBean.EntryListBean> entryListBeans) {
        // A null or empty input returns null, not an empty list, so callers must check for null;
        // otherwise entryName values are copied in order.
        List<String> data = null;
        if (entryListBeans != null && entryListBeans.size() >= 1) {
            data = new ArrayList<>();
            for (int i = 0; i < entryListBeans.size(); i++) {
                data.add(entryListBeans.get(i).entryName);
            }
        }
        return data;
    }

    /**
     * 默认智能
     */
    public static List<String> getRecommendData() {
        // Four sort options, with "智能" first as the default.
        List<String> data = new ArrayList<>();
        data.add("智能");
        data.add("优惠");
        data.add("距离");
        data.add("好评");
        return data;
    }
}
