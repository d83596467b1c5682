/*
 * Shows a popup for entering a withdrawal amount and checks it against a balance given through
 * setTxtData. A non-empty entry that parses as a number and does not exceed the balance goes to
 * the listener as typed, then the popup closes. Otherwise a toast explains the refusal and the
 * popup stays open.
 */
package com.melvalia.hiju.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvalia.hiju.R;
import com.melvalia.hiju.util.ToastUtils;

import razerdp.basepopup.BasePopupWindow;

public class WalletWithdrawPopup extends BasePopupWindow {
    /**
     * Balance text, parsed as a double on each submit, so it should hold a number by the time the
     * user submits.
     */
    private String walletTxt ="";
    private OnPopCallListener popCallListener;

    public WalletWithdrawPopup(Context context) {
        super(context);
    }

    public void setPopCallListener(OnPopCallListener popCallListener) {
        this.popCallListener = popCallListener;
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.layout_wallet_withdraw_coustom);
        EditText etContent = view.findViewById(R.id.etContent);
        etContent.clearFocus();
        etContent.requestFocus();
        TextView tvSubmit = view.findViewById(R.id.tvSubmit);
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(v -> {
            dismiss();
        });
        tvSubmit.setOnClickListener(v -> {
            String content = etContent.getText().toString();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showShort(getContext(), "金额不得为空");
            } else {
                // Both the balance and the entry are parsed as doubles on every submit tap; an entry
                // that is no number, such as a lone ".", is refused.
                double balance= Double.parseDouble(walletTxt);
                double amount;
                try {
                    amount=Double.parseDouble(content);
                } catch (NumberFormatException e) {
                    ToastUtils.showShort(getContext(), "请输入正确的金额");
                    return;
                }
                // Only a strictly larger amount is refused. With balance "100.50", entry "120"
                // fails, while "100.5" passes since the two are equal.
                if(balance<amount){
                    ToastUtils.showShort(getContext(), "余额不足");
                }else{
                    // The raw text is passed on, not the parsed value, so "050" arrives as typed.
                    popCallListener.getContentCallBack(content);
                    dismiss();
                }
            }
        });
        return view;
    }

    public void setTxtData(String txtData) {
        walletTxt = txtData;
    }
    public interface OnPopCallListener {
        void getContentCallBack(String content);
    }
}
