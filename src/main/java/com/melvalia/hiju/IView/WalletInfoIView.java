/*
 * Callback contract extending BaseIView: implementers receive a WalletInfoBean on success, or a
 * message string on failure.
 */
package com.melvalia.hiju.IView;

import com.melvalia.hiju.base.BaseIView;
import com.melvalia.hiju.bean.WalletInfoBean;

public interface WalletInfoIView extends BaseIView {

    void getWalletInfoOnSuccess(WalletInfoBean walletInfoBean);
    void getWalletInfoOnFailure(String msg);
}
