/*
 * Public-field holder mixing int lotteryDraw, challenge and secord values with update info:
 * updateFlag, version, versionName, downloadUrl and updateSummary.
 */
package com.melvalia.hiju.bean;

public class ActivityShowBean {

    /**
     * lotteryDraw : 1
     * challenge : 1
     * secord : 10
     */

    public int lotteryDraw;
    public int challenge;
    public int secord;

    public boolean updateFlag;
    public int version;
    public String versionName;
    public String downloadUrl;
    public String updateSummary;
}
