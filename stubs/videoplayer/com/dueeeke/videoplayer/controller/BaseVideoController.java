// Stand-in for the dueeeke video player's BaseVideoController: passes play states to its control components.
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.player.VideoView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseVideoController extends FrameLayout {
    protected ControlWrapper mControlWrapper;
    /** Component to isPrivate: a private component's view lives elsewhere and is not added here. */
    private final LinkedHashMap<IControlComponent, Boolean> mComponents = new LinkedHashMap<>();

    public BaseVideoController(Context context) {
        super(context);
    }

    public void setMediaPlayer(VideoView player) {
        mControlWrapper = new ControlWrapper(player);
        for (IControlComponent c : mComponents.keySet()) {
            c.attach(mControlWrapper);
        }
    }

    public void addControlComponent(IControlComponent component, boolean isPrivate) {
        mComponents.put(component, isPrivate);
        if (mControlWrapper != null) component.attach(mControlWrapper);
        if (!isPrivate) addView(component.getView(), 0);
    }

    public void removeAllPrivateComponents() {
        Iterator<Map.Entry<IControlComponent, Boolean>> it = mComponents.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue()) it.remove();
        }
    }

    public void setPlayState(int playState) {
        for (IControlComponent c : new ArrayList<>(mComponents.keySet())) {
            c.onPlayStateChanged(playState);
        }
        onPlayStateChanged(playState);
    }

    protected void onPlayStateChanged(int playState) {
    }
}
