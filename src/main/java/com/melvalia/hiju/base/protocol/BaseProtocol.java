/*
 * Generic response envelope with a result code, message, token type and typed data payload. The
 * predicates compare resultCode with fixed strings, and each returns false when it is null.
 */
package com.melvalia.hiju.base.protocol;

import java.io.Serializable;

public class BaseProtocol<T> implements Serializable {
    public String resultCode;
    public String resultMsg;
    public String token_type;
    /**
     * 实际数据
     */
    public T data;


    /**
     * 有些情况下, 接口返回的数据就是个空
     *
     * @return true, data为null
     */
    public boolean isDataEmpty() {
        // Only data is checked; resultCode is not consulted.
        return data == null;
    }

    /** 是否token过期 */
    public boolean isTokenExpired() {
        if (resultCode !=null){
            return resultCode.equals("000009");
        }
        return false;
    }

    /** 是否内部服务过期 */
    public boolean isServerExpird() {
        if (resultCode !=null){
            return resultCode.equals("-1");
        }
        return false;
    }

    /** 是否各种失败 */
    public boolean isOnFailure() {
        if (resultCode != null) {
            return resultCode.equals("000001");
        }
        return false;
    }

    /**
     * Only 000000 counts as success, so a code such as 000002 is neither success nor any flagged
     * failure.
     */
    public boolean isOnSuccess(){
        if (resultCode != null) {
            return resultCode.equals("000000");
        }
        return false;
    }

    private static final String ERROR_CODE_023 = "023";
    private static final String ERROR_CODE_030 = "030";
    private static final String ERROR_CODE_025 = "025";
}
