/*
 * Holds friendList, users each with name, pid and head image strings.
 */
package com.melvalia.hiju.bean;

import java.util.List;

public class UserFriendsBean {

    /**
     * userName : 1
     * userPid : 1
     * headImg : 1
     */

    public List<FriendsBean> friendList;

    public static class FriendsBean {
        public String userName;
        public String userPid;
        public String headImg;
    }
}
