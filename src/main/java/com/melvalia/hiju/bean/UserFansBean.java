/*
 * Holds fansList, users with name, pid, head image and a String followStatus.
 */
package com.melvalia.hiju.bean;

import java.util.List;

public class UserFansBean {

    public List<FansBean> fansList;

    public static class FansBean {
        public String userName;
        public String userPid;
        public String headImg;
        /**
         * followStatus : 0
         */

        public String followStatus;
    }
}
