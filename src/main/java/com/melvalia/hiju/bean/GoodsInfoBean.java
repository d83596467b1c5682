/*
 * Holds one goodsInfo object with a name, pid and description, a price kept as a String such as
 * 10.00, and three image strings.
 */
package com.melvalia.hiju.bean;

public class GoodsInfoBean {

    public GoodsBean goodsInfo;

    public static class GoodsBean {
        /**
         * goodsName : 商品名
         * goodsPrice : 10.00
         * goodsDescribe : 描述
         * goodsPid : 10312
         */

        public String goodsImg;
        public String goodsName;
        public String goodsPrice;
        public String goodsDescribe;
        public String goodsPid;
        /**
         * goodsImg2 : images2
         * goodsImg3 : images3
         */

        public String goodsImg2;
        public String goodsImg3;
    }
}
