/*
 * One user entry in a list, with every field a String and no behavior.
 */
package com.melvalia.hiju.bean;

public class UserListBean {
    public String userPid;
    public String userNumber;
    public String headImg;
    public String userName;
    public String followState;
}
