/*
 * Callback contract extending BaseIView: implementers receive an AgreementBean through
 * getAgreementInfoOnSucess, or a failure message string.
 */
package com.melvalia.hiju.IView;

import com.melvalia.hiju.base.BaseIView;
import com.melvalia.hiju.bean.AgreementBean;

public interface AgreementIView extends BaseIView {

    void getAgreementInfoOnSucess(AgreementBean agreementBean);
    void getAgreementInfoOnFailure(String msg);
}
