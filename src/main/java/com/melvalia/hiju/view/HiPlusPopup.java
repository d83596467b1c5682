/*
 * Shows a popup with a number field and passes a validated amount to a listener. On submit the
 * text must be non-empty, fit in an int and be a multiple of 1000. Each failed check shows a toast
 * and keeps the popup open, while a passing value goes to the listener and then the popup closes.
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

public class HiPlusPopup extends BasePopupWindow {
    /**
     * Must be set before a valid submit, since the submit handler calls it directly.
     */
    private OnPopCallListener popCallListener;

    public void setPopCallListener(OnPopCallListener popCallListener) {
        this.popCallListener = popCallListener;
    }

    public HiPlusPopup(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.layout_hi_plus_coustom);
        EditText etContent = view.findViewById(R.id.etContent);
        // Clearing and then requesting focus gives the field focus once the layout is built.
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
                ToastUtils.showShort(getContext(), "不得为空");
            } else {
                int nums;
                try {
                    nums=Integer.parseInt(content);
                } catch (NumberFormatException e) {
                    // more digits than an int holds
                    ToastUtils.showShort(getContext(), "数值过大");
                    return;
                }
                // Example: 2500 % 1000 is 500, so 2500 is refused, while 3000 and 0 both leave 0
                // and pass.
                if(nums%1000!=0){
                    ToastUtils.showShort(getContext(), "必须是1000的倍数");
                }else{
                    popCallListener.getContentCallBack(nums);
                    dismiss();
                }
            }
        });
        return view;
    }

    public interface OnPopCallListener {
        void getContentCallBack(int num);
    }
}
