/*
 * Holds goodsList, goods with name, pid, three image strings and an int goodsPrice, unlike the
 * String price in GoodsInfoBean.
 */
package com.melvalia.hiju.bean;

import java.util.List;

public class ShopCommodityBean {

    /**
     * goodsName : aass
     * goodsImg : 111
     * goodsPid : 122233
     * goodsPrice : 3
     */

    public List<GoodsListBean> goodsList;

    public static class GoodsListBean {
        public String goodsName;
        public String goodsImg;
        public String goodsPid;
        public int goodsPrice;
        public String goodsImg2;
        public String goodsImg3;
    }
}
