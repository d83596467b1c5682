/*
 * Holds goodsCategoryList, categories each with their own pid, the owning shopPid and a
 * categoryName.
 */
package com.melvalia.hiju.bean;

import java.util.List;

/**
 * Description： 商品分类
 */
public class ShopClassifyBean {

    /**
     * goodsCategoryPid : 333
     * shopPid : 2222222
     * categoryName : 111
     */

    public List<GoodsCategoryListBean> goodsCategoryList;

    public static class GoodsCategoryListBean {
        public String goodsCategoryPid;
        public String shopPid;
        public String categoryName;
    }
}
