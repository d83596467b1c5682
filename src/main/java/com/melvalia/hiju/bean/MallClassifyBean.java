/*
 * Holds shopList, shop entries with pid, image and name strings and an int shopType.
 */
package com.melvalia.hiju.bean;

import java.util.List;

public class MallClassifyBean {

    public List<ShopListBean> shopList;

    public static class ShopListBean {
        /**
         * shopPid : 1201
         * shopName : sss
         * shopType : 2
         */

        public String shopPid;
        public String shopImg;
        public String shopName;
        public int shopType;
    }
}
