/*
 * Holds an exchangeId and a nested wxParMap of four String parameters: userPid, couponPid,
 * description and payType, matching the sample below.
 */
package com.melvalia.hiju.bean;

public class CouponExchangeBean {

    /**
     * exchangeId : 1002
     * wxParMap : {"userPid":"hahah","couponPid":"140012","description":"hh","payType":"2"}
     */

    public String exchangeId;
    public WxParMapBean wxParMap;

    public static class WxParMapBean {
        /**
         * userPid : hahah
         * couponPid : 140012
         * description : hh
         * payType : 2
         */

        public String userPid;
        public String couponPid;
        public String description;
        public String payType;
    }
}
