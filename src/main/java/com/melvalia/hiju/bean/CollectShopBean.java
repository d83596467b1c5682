/*
 * Holds collectList, shop entries with pid, name, address, city, district and image strings and an
 * int shopType.
 */
package com.melvalia.hiju.bean;

import java.util.List;

public class CollectShopBean {

    public List<CollectListBean> collectList;

    public static class CollectListBean {
        public String shopPid;
        public String shopName;
        public String shopAddress;
        public String shopCity;
        public String shopDistrict;
        public String shopImg;
        public int shopType;
    }
}
