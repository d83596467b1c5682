/*
 * Shows a popup holding one text view of rule text, which setTxtData fills in.
 */
package com.melvalia.hiju.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melvalia.hiju.R;

import razerdp.basepopup.BasePopupWindow;

public class LineBuyPopup extends BasePopupWindow {
    private String lineBuyText = "";
    private TextView tvRule;
    public LineBuyPopup(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.layout_line_pay_rule);
        tvRule=view.findViewById(R.id.tvRule);
        return view;
    }

    /**
     * tvRule is assigned only in onCreateContentView, so this relies on the content view having
     * been created first.
     */
    public void setTxtData(String txtData){
        lineBuyText=txtData;
        tvRule.setText(lineBuyText);
    }
}
