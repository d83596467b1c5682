/*
 * Holds followList, users with name, pid, head image, userNumber and a String followState, a
 * different key from the fans list's followStatus.
 */
package com.melvalia.hiju.bean;

import java.util.List;

public class UserFollowBean {

    /**
     * userName : 1
     * userPid : 1
     * headImg : 1
     */

    public List<FollowBean> followList;

    public static class FollowBean {
        public String userName;
        public String userPid;
        public String headImg;
        /**
         * followState : 0
         */

        public String followState;
        public String userNumber;
    }
}
