/*
 * Holds goodsList, goods with name, pid, three images, an int goodsPrice and a String putaway
 * value.
 */
package com.melvalia.hiju.bean;

import java.util.List;

public class ShopManGoodsBean {

    /**
     * goodsName : 1
     * goodsImg : 1
     * goodsPrice : 1
     * goodsPid : 1
     */

    public List<GoodsListBean> goodsList;

    public static class GoodsListBean {
        public String goodsName;
        public String goodsImg;
        public int goodsPrice;
        public String goodsPid;
        public String putaway;
        public String goodsImg2;
        public String goodsImg3;
    }
}
