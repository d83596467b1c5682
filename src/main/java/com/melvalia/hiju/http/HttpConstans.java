/*
 * Holds the network constants: server addresses chosen at compile time by isLive, a page size and
 * a file-download prefix built on the live address.
 */
package com.melvalia.hiju.http;

public class HttpConstans {

    /**
     * 正式环境
     */
    private static final boolean isLive = true;

    /**
     *服务器地址
     */
    public static final String LIVE_BASE_URL = isLive ? "https://203.0.113.10:8080" : HttpConstans.TEST_BASE_URL;
    /**
     * The test address is written with its class name because a bare reference to a static field
     * declared further down would be an illegal forward reference.
     */
    public static final String BASE_URL = isLive ? "https://203.0.113.10:8080" : HttpConstans.TEST_BASE_URL;


    /**
     * 测试环境
     */
    public static final String TEST_BASE_URL="http://203.0.113.10:9101";

    public static final  int PAGE_SIZE = 30;

    /**
     * 文件下载地址前缀
     */
    public static final String DOWANLOAD_FILE_HEAD =LIVE_BASE_URL+"/api/file";
}
