/*
 * Supplies the video player with a TextureRenderView to draw frames on, creating a fresh one on
 * every createRenderView call.
 */
package com.melvalia.hiju.controller;

import android.content.Context;

import com.dueeeke.videoplayer.render.IRenderView;
import com.dueeeke.videoplayer.render.RenderViewFactory;
import com.dueeeke.videoplayer.render.TextureRenderView;

/**
 * Render views for the full-screen feed pages.
 */
public class TikTokRenderViewFactory extends RenderViewFactory {

    /**
     * Static factory for places where the player expects a RenderViewFactory instance.
     */
    public static TikTokRenderViewFactory create() {
        return new TikTokRenderViewFactory();
    }

    @Override
    public IRenderView createRenderView(Context context) {
        return new TextureRenderView(context);
    }
}
