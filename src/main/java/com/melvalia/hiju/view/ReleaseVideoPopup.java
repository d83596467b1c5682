/*
 * Shows a popup offering three ways to make a post: record a video, pick a video, or pick
 * pictures. Each choice starts its own activity from the context given at construction. Tapping
 * the top area or the close image dismisses the popup.
 */
package com.melvalia.hiju.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvalia.hiju.R;
import com.melvalia.hiju.video.videochoose.TCPicturePickerActivity;
import com.melvalia.hiju.video.videochoose.TCVideoPickerActivity;
import com.melvalia.hiju.video.videorecord.TCVideoRecordActivity;

import razerdp.basepopup.BasePopupWindow;

public class ReleaseVideoPopup extends BasePopupWindow {
    /**
     * Kept so the click handlers can start activities.
     */
    private Context context;
    public ReleaseVideoPopup(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.layout_main_release);
        ImageView imgClose=view.findViewById(R.id.imgClose);
        LinearLayout layoutRecord=view.findViewById(R.id.layoutRecord);
        LinearLayout layoutEdit=view.findViewById(R.id.layoutEdit);
        LinearLayout layoutPic=view.findViewById(R.id.layoutPic);
        View viewTop=view.findViewById(R.id.viewTop);
        viewTop.setOnClickListener(v ->{
            dismiss();
        } );
        // The three launch handlers leave the popup open; only viewTop and imgClose dismiss it.
        layoutRecord.setOnClickListener(v -> {
            context.startActivity(new Intent(context, TCVideoRecordActivity.class));
        });
        layoutEdit.setOnClickListener(v -> {
            context.startActivity(new Intent(context, TCVideoPickerActivity.class));
        });
        layoutPic.setOnClickListener(v -> {
            context.startActivity(new Intent(context, TCPicturePickerActivity.class));
        });
        imgClose.setOnClickListener(v -> {
            dismiss();
        });
        return view;
    }
}
