/*
 * Holds blackList, users each with pid, name and head image strings.
 */
package com.melvalia.hiju.bean;

import java.util.List;

public class UserBlackListBean {

    /**
     * userPid : 11
     * userName : 11
     */

    public List<BlackBean> blackList;

    public static class BlackBean {
        public String userPid;
        public String userName;
        public String headImg;
    }
}
