/*
 * Holds a linePayRule text and couponList. Each coupon has a name, double amounts and tips, and
 * int coupon_subscribe_id and template_type, in snake_case as the sample shows.
 */
package com.melvalia.hiju.bean;

import java.util.List;

public class LineBuyBean {
    public String linePayRule;

    public List<CouponListBean> couponList;

    public static class CouponListBean {
        /**
         * coupon_name : 现金券
         * deductible_amount : 20.0
         * discount_value : 0.0
         * free_amount : 0.0
         * coupon_subscribe_id : 30
         * template_type : 0
         * tips : 0.0
         */

        public String coupon_name;
        public double deductible_amount;
        public double discount_value;
        public double free_amount;
        public int coupon_subscribe_id;
        public int template_type;
        public double tips;
    }
}
