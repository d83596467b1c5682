/*
 * Shows four share targets and reports the tapped one to a listener as a number. A tap does
 * nothing else and does not dismiss the popup.
 */
package com.melvalia.hiju.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melvalia.hiju.R;

import razerdp.basepopup.BasePopupWindow;

public class ShareDefaultPopup extends BasePopupWindow {
    /**
     * Must be set before any target is tapped, since every handler calls it directly.
     */
    private SetShareCallBack setShareCallBack;

    public void setSetShareCallBack(SetShareCallBack setShareCallBack) {
        this.setShareCallBack = setShareCallBack;
    }

    private Context context;

    public ShareDefaultPopup(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.diaolog_default_share);
        TextView tvQQ= view.findViewById(R.id.tvQQ);
        TextView tvWeBo= view.findViewById(R.id.tvWeBo);
        TextView tvMoments= view.findViewById(R.id.tvMoments);
        TextView tvWechat= view.findViewById(R.id.tvWechat);
        // Codes: tvWechat 1, tvMoments 2, tvWeBo 3, tvQQ 4. These are the same four codes
        // VIdeoSharePopup sends for these targets.
        tvWechat.setOnClickListener(v -> {
            setShareCallBack.getShareTypeCallback(1);
        });
        tvMoments.setOnClickListener(v -> {
            setShareCallBack.getShareTypeCallback(2);
        });
        tvWeBo.setOnClickListener(v -> {
            setShareCallBack.getShareTypeCallback(3);
        });
        tvQQ.setOnClickListener(v -> {
            setShareCallBack.getShareTypeCallback(4);
        });
        return view;
    }

    public interface SetShareCallBack {
        void getShareTypeCallback(int type);
    }
}
