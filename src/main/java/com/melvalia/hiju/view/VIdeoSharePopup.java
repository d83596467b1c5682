/*
 * Shows eight actions for a video, four share targets and four more, and reports the tapped one to
 * a listener as a number. No handler dismisses the popup, so closing it after a choice is left to
 * the caller.
 */
package com.melvalia.hiju.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melvalia.hiju.R;

import razerdp.basepopup.BasePopupWindow;

public class VIdeoSharePopup extends BasePopupWindow {
    /**
     * Must be set before any action is tapped, since every handler calls it directly.
     */
    private SetShareCallBack setShareCallBack;

    public void setSetShareCallBack(SetShareCallBack setShareCallBack) {
        this.setShareCallBack = setShareCallBack;
    }

    private Context context;

    public VIdeoSharePopup(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.layout_share_diaolog);
        TextView tvHiAdd= view.findViewById(R.id.tvHiAdd);
        TextView tvReport= view.findViewById(R.id.tvReport);
        TextView tvDownload= view.findViewById(R.id.tvDownload);
        TextView tvCollect= view.findViewById(R.id.tvCollect);
        TextView tvQQ= view.findViewById(R.id.tvQQ);
        TextView tvWeBo= view.findViewById(R.id.tvWeBo);
        TextView tvMoments= view.findViewById(R.id.tvMoments);
        TextView tvWechat= view.findViewById(R.id.tvWechat);
        // Codes: tvWechat 1, tvMoments 2, tvWeBo 3 and tvQQ 4, matching ShareDefaultPopup. After
        // these come tvCollect 5, tvDownload 6, tvReport 7 and tvHiAdd 8.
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
        tvCollect.setOnClickListener(v -> {
            setShareCallBack.getShareTypeCallback(5);
        });
        tvDownload.setOnClickListener(v -> {
            setShareCallBack.getShareTypeCallback(6);
        });
        tvReport.setOnClickListener(v -> {
            setShareCallBack.getShareTypeCallback(7);
        });
        tvHiAdd.setOnClickListener(v -> {
            setShareCallBack.getShareTypeCallback(8);
        });
        return view;
    }

    public interface SetShareCallBack {
        void getShareTypeCallback(int type);
    }
}
