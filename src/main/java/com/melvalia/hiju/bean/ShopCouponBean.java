/*
 * Holds couponList, a list of coupon entries for a shop.
 */
package com.melvalia.hiju.bean;

import java.util.List;

public class ShopCouponBean {


    /**
     * couponName : 2222222222
     * shopPid : 2222222222
     * freeAmount : 2222222222
     * discountValue : 2222222222
     * couponPid : 2222222222
     * templateType : 1
     * deductibleAmount : 2222222222
     * exchangHour : 2222222222
     * exchangeAmount : 2222222222
     */

    public List<CouponListBean> couponList;

    /**
     * Each entry has camelCase and snake_case fields for the same attributes side by side, with
     * differing types per pair: freeAmount and deductibleAmount are doubles but free_amount and
     * deductible_amount are ints. exchange_id, shop_id, entry_type and coupon_id have no exact
     * camelCase twin.
     */
    public static class CouponListBean {
        public String couponName;
        public String shopPid;
        public double freeAmount;
        public double discountValue;
        public String couponPid;
        public int templateType;
        public double deductibleAmount;
        public double exchangHour;
        public int exchangeAmount;
        public String exchange_id;
        public String shop_id;
        public int free_amount;
        public int deductible_amount;
        public double discount_value;
        public int template_type;
        public String coupon_name;
        public int entry_type;
        public String coupon_id;

    }
}
