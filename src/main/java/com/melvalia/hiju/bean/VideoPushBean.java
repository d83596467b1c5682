/*
 * A Serializable holder for address, summtry, latStr and lonStr, all kept as Strings.
 */
package com.melvalia.hiju.bean;

import java.io.Serializable;

public class VideoPushBean implements Serializable {

    public String address;
    public String summtry;
    public String latStr;
    public String lonStr;
}
