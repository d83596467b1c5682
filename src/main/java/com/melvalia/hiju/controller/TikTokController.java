package com.melvalia.hiju.controller;

import android.content.Context;

import com.dueeeke.videoplayer.controller.BaseVideoController;

/**
 * Feed player controller without controls of its own: each page's TikTokView is added to it as a
 * private component and reacts to the play states.
 */
public class TikTokController extends BaseVideoController {

    public TikTokController(Context context) {
        super(context);
    }
}
