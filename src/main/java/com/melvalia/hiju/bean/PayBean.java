/*
 * Serializable set of payment request values. Every field, including total, subscribeNum and
 * increaseLookNum, is a String, so numbers travel as text.
 */
package com.melvalia.hiju.bean;

import java.io.Serializable;

public class PayBean implements Serializable{


    /**
     * mobileTerminal : 2
     * couponId : 2222222
     * shopPid : 2222
     * total : 1
     * description : 111
     * payType : 2
     * subscribeNum : 111
     */

    public String mobileTerminal;
    public String couponId;
    public String shopPid;
    public String total;
    public String description;
    public String payType;
    public String subscribeNum;
    /**
     * Fields from subscribeTime on are absent from the sample above.
     */
    public String subscribeTime;
    public String paymentPlatform;
    public String exchangeId;
    public String couponSubscribeId;
    public String videoId;
    public String userPid;
    public String increaseLookNum;

}
