/*
 * Carries a user's profile: the fields inherited from BaseProtocol plus one nested UserBean in
 * which every field, counts and dates included, is a String.
 */
package com.melvalia.hiju.bean;

import com.melvalia.hiju.base.protocol.BaseProtocol;

public class UserInfo extends BaseProtocol {

    public UserBean userInfo;

    /**
     * UserBean is a non-static inner class, so building one directly needs an enclosing UserInfo
     * instance, as in outer.new UserBean().
     */
    public class UserBean {
        public String backgroundImg;
        public String userNumber;
        public String headImg;
        public String userType;
        public String userPid;
        public String userName;
        public String userSex;
        public String dateOfBirth;
        public String userSignature;
        /**
         * The counts are Strings, so arithmetic on them needs parsing first.
         */
        public String friendCount;
        public String followCount;
        public String fansCount;
        public String praiseCount;
        public String viewingTime;
        public String authInfluencerStatus;
        public String userToken;
        public String blackState;
        public String followState;
        public String qrCode;
        public String shopPid;
        public String authUserStatus;
        public String businessHoursStart;
        public String businessHoursEnd;
        public String businessImg;
        public String shopAddress;
        public String shopPhone;
    }

}
