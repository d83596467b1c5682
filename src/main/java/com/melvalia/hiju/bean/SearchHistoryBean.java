/*
 * Holds one search history entry as a content String.
 */
package com.melvalia.hiju.bean;

public class SearchHistoryBean {

    /**
     * content : 1111111111
     */

    public String content;
}
