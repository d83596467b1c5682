/*
 * Holds subscribeList, reservations with a user name, an int subscribeNum, a time String, and
 * exchange and shop ids in snake_case.
 */
package com.melvalia.hiju.bean;

import java.util.List;

public class ReserveManageListBean {

    public List<SubscribeListBean> subscribeList;

    public static class SubscribeListBean {
        /**
         * userName : x
         * subscribeNum : 1
         * subscribeTime : 2017-09-11 13:34
         */

        public String userName;
        public int subscribeNum;
        public String subscribeTime;
        public String exchange_id;
        public String shop_id;
    }
}
