package com.melvalia.hiju.bean;

public class CouponInfoBean {

    /**
     * couponName : 秒杀100
     * couponTime : 春节专享
     * couponUse : 限堂食
     * couponExchange : 兑换多人名额
     * couponDate : 2018.5.31-6.2
     * templateType : 1
     * couponPid : 11
     * shopPid : 52
     */

    public CouponIBean couponInfo;

    /**
     * Coupon details. The amounts and exchangHour are doubles, except deductibleAmount, which is
     * an int.
     */
    public static class CouponIBean {
        public String couponName;
        public String couponTime;
        public String couponUse;
        public String couponExchange;
        public String couponDate;
        public int templateType;
        public String couponPid;
        public String shopPid;
        /**
         * exchangeAmount : 成交金额
         * deductibleAmount : 抵扣金额
         * discountValue : 折扣力度
         * freeAmount : 免费兑换
         * exchangHour : 预约时间
         * useRules : 1、可线上自行预约，1小时可免费兑换1次。
         2、可在营业时间内通过联系门店预约。
         3、部分时段可能预约饱和，可通过附近门店联系商家预约。
         * howAmountTips : 充值${amount}元可使用
         */

        public double exchangeAmount;
        public int deductibleAmount;
        public double discountValue;
        public double freeAmount;
        public double exchangHour;
        public String useRules;
        /**
         * Per the sample, this text contains a ${amount} placeholder.
         */
        public String howAmountTips;
    }
}
