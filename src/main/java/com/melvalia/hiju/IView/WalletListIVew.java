/*
 * Callback contract extending BaseIView: implementers receive a WalletTypeListBean on success,
 * with failures reported through getWalletInfoOnFailure.
 */
package com.melvalia.hiju.IView;

import com.melvalia.hiju.base.BaseIView;
import com.melvalia.hiju.bean.WalletTypeListBean;

public interface WalletListIVew extends BaseIView {

    void getWalletTypeListOnSuccess(WalletTypeListBean walletTypeListBean);
    void getWalletInfoOnFailure(String msg);
}
