/*
 * Holds one String field, signature, with no other data or behavior.
 */
package com.melvalia.hiju.bean;

public class VideoSignatureBean {

    public String signature;
}
