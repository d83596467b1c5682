/*
 * Wraps wallet details: a pid and the wallet, validWallet and stayWallet values as Strings.
 */
package com.melvalia.hiju.bean;

public class WalletInfoBean {

    public WalletBean walletInfo;

    public static class WalletBean {
        public String userWalletPid;
        public String wallet;
        public String validWallet;
        public String stayWallet;
    }
}
