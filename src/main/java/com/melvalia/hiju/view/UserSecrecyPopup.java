/*
 * Shows the consent text for the service agreement and privacy policy, with both titles as
 * tappable, colored links. Taps on the titles and on submit go to a listener. Cancel dismisses the
 * popup and finishes the host activity.
 */
package com.melvalia.hiju.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.melvalia.hiju.R;

import razerdp.basepopup.BasePopupWindow;

public class UserSecrecyPopup extends BasePopupWindow {
    /**
     * Must be set before the popup is shown, since the link spans and the submit button call it
     * directly.
     */
    private OnPopCallListener popCallListener;


    public UserSecrecyPopup(Context context) {
        super(context);
    }

    public void setPopCallListener(OnPopCallListener popCallListener) {
        this.popCallListener = popCallListener;
    }


    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.layout_pop_secrecy);
        TextView tvContent = view.findViewById(R.id.tvContent);
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append("你可阅读《服务协议》和《隐私政策》了解详细信息。如果你同意，请点击下面按钮开始接受我们的服务。");
        //点击事件
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                popCallListener.getServiceAgreementBack();
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                popCallListener.getSecrecyPolicyBack();
            }
        };
        // The offsets are character indices into the appended text. 4 to 10 covers 《服务协议》 (indices
        // 4 through 9) and 11 to 17 covers 《隐私政策》, so editing the sentence means recomputing them.
        style.setSpan(clickableSpan1, 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(clickableSpan2, 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置部分文字颜色
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#419BF9"));
        // The color spans cover the same ranges as the clickable ones. Their flags only matter
        // when text is inserted at a span edge, which does not happen here.
        style.setSpan(foregroundColorSpan1, 4, 10, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#419BF9"));
        style.setSpan(foregroundColorSpan2, 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //配置给TextView
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(style);
        view.findViewById(R.id.tvCancel).setOnClickListener(v -> {
            // Declining closes the popup and then the activity behind it.
            dismiss();
            getContext().finish();
        });
        view.findViewById(R.id.tvSubmit).setOnClickListener(v -> {
            // The popup stays open here; the listener decides what follows.
            popCallListener.getAgreeBack();
        });
        return view;
    }

    public interface OnPopCallListener {
        void getAgreeBack();

        void getSecrecyPolicyBack();

        void getServiceAgreementBack();
    }
}
