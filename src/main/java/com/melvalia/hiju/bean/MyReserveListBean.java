/*
 * Holds couponSubscribeList, reservations with exchange and shop ids, the shop name, a time as a
 * String and an int subscribe_num.
 */
package com.melvalia.hiju.bean;

import java.util.List;

public class MyReserveListBean {

    /**
     * shop_id : 41
     * shop_name : 22
     * subscribe_time : 22
     * subscribe_num : 22
     */

    public List<CouponSubscribeListBean> couponSubscribeList;

    public static class CouponSubscribeListBean {
        public String exchange_id;
        public String shop_id;
        public String shop_name;
        public String subscribe_time;
        public int subscribe_num;
    }
}
