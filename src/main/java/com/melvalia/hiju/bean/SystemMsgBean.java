/*
 * Holds two message lists: subscription messages and system messages.
 */
package com.melvalia.hiju.bean;

import java.util.List;

public class SystemMsgBean {

    public List<SubscribueMessageListBean> subscribueMessageList;
    public List<SystemMessageListBean> systemMessageList;

    /**
     * System messages use snake_case send_date and carry only content, date and title.
     */
    public static class SystemMessageListBean {
        /**
         * content : 111
         * send_date : 111
         * title : 111
         */

        public String content;
        public String send_date;
        public String title;
    }

    /**
     * Subscription messages add a shop image and name and an int subscribeId; sendDate is a
     * String.
     */
    public static class SubscribueMessageListBean {
        /**
         * shopImg : 111
         * content : 接听啊啊啊
         * sendDate : 2017-09-11 
         * shopName : 222
         * subscribeId : 444
         */

        public String shopImg;
        public String content;
        public String sendDate;
        public String shopName;
        public int subscribeId;
    }
}
