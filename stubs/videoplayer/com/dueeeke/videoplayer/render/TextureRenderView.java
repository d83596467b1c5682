// Stand-in for the dueeeke video player's TextureView render view: a plain view, nothing is decoded onto it.
package com.dueeeke.videoplayer.render;

import android.content.Context;
import android.view.View;

public class TextureRenderView extends View implements IRenderView {
    public TextureRenderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void release() {
    }
}
