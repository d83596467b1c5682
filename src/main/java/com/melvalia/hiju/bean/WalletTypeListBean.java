/*
 * Holds wallet log records, each with its log pid, type, creation date and price as Strings.
 */
package com.melvalia.hiju.bean;

import java.util.List;

public class WalletTypeListBean {

    public List<WalletRecordListBean> walletRecordList;

    public static class WalletRecordListBean {
        public String userWalletLogPid;
        public String type;
        public String createDate;
        public String price;
    }
}
