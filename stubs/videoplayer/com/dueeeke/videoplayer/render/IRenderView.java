// Stand-in for the dueeeke video player's render view interface (the surface a player draws on).
package com.dueeeke.videoplayer.render;

import android.view.View;

public interface IRenderView {
    View getView();

    void release();
}
