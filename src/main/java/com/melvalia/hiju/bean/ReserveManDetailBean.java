/*
 * Pairs a subscribeInfo object with a cInfoVO coupon summary, as in the sample below.
 */
package com.melvalia.hiju.bean;

public class ReserveManDetailBean {

    /**
     * subscribeInfo : {"userName":"222","subscribeNum":222,"subscribeTime":"222","userNumber":"222","subscribeStatus":222}
     * cInfoVO : {"couponName":"222","couponStatus":222,"templateType":222}
     */

    public SubscribeInfoBean subscribeInfo;
    public CInfoVOBean cInfoVO;

    /**
     * Subscription details: who booked (userName, userNumber), how many (subscribeNum), when as a
     * String, and an int subscribeStatus.
     */
    public static class SubscribeInfoBean {
        /**
         * userName : 222
         * subscribeNum : 222
         * subscribeTime : 222
         * userNumber : 222
         * subscribeStatus : 222
         */

        public String userName;
        public int subscribeNum;
        public String subscribeTime;
        public String userNumber;
        public int subscribeStatus;
    }

    /**
     * Coupon summary: a name plus int couponStatus and templateType codes.
     */
    public static class CInfoVOBean {
        /**
         * couponName : 222
         * couponStatus : 222
         * templateType : 222
         */

        public String couponName;
        public int couponStatus;
        public int templateType;
    }
}
