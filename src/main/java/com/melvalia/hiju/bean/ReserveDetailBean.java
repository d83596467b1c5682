/*
 * Holds a couponData object and a shopData object, matching the sample below; all fields are
 * public and there is no logic.
 */
package com.melvalia.hiju.bean;

public class ReserveDetailBean {

    /**
     * couponData : {"coupon_name":"1212121","deductible_amount":34,"discount_value":0,"free_amount":0,"coupon_status":2,"entry_type":1}
     * shopData : {"shop_address":"22","contact_phone":"22","open_time":"22","shop_name":"22","shop_img":"22","end_time":"22","shop_id":"10"}
     */

    public CouponDataBean couponData;
    public ShopDataBean shopData;

    /**
     * Amounts mix types: deductible_amount and free_amount are ints while discount_value is a
     * double. template_type is held but absent from the sample.
     */
    public static class CouponDataBean {
        /**
         * coupon_name : 1212121
         * deductible_amount : 34
         * discount_value : 0
         * free_amount : 0
         * coupon_status : 2
         * entry_type : 1
         */

        public String coupon_name;
        public int deductible_amount;
        public double discount_value;
        public int free_amount;
        /**
         * Status and entry type stay raw ints with no mapping in this class.
         */
        public int coupon_status;
        /**
         * 0 线下，1 线上
         */
        public int entry_type;
        public int template_type;
    }

    /**
     * Every shop field is a String, including shop_id and the open and end times.
     */
    public static class ShopDataBean {
        /**
         * shop_address : 22
         * contact_phone : 22
         * open_time : 22
         * shop_name : 22
         * shop_img : 22
         * end_time : 22
         * shop_id : 10
         */

        public String shop_address;
        public String contact_phone;
        public String open_time;
        public String shop_name;
        public String shop_img;
        public String end_time;
        public String shop_id;
    }
}
