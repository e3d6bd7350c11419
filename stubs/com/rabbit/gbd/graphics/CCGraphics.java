// Stand-in for the game engine (com.rabbit.gbd), which is not available: screen size, touch mapping and frame time.
package com.rabbit.gbd.graphics;

import android.os.SystemClock;
import android.view.View;

/** The game draws in appWidth x appHeight; the view stretches that to its own size. */
public class CCGraphics {
    private final int appWidth, appHeight;
    private final View view;
    private long lastFrame = -1;
    private float deltaTime = 1 / 60f;

    public CCGraphics(int appWidth, int appHeight, View view) {
        this.appWidth = appWidth;
        this.appHeight = appHeight;
        this.view = view;
    }

    public int getAppWidth() {
        return appWidth;
    }

    public int getAppHeight() {
        return appHeight;
    }

    /** Window x (as a touch event gives it) to game x; unchanged while the view has no size. */
    public float convertToScreenX(float x) {
        if (view == null || view.getWidth() == 0) return x;
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        return (x - loc[0]) * appWidth / view.getWidth();
    }

    public float convertToScreenY(float y) {
        if (view == null || view.getHeight() == 0) return y;
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        return (y - loc[1]) * appHeight / view.getHeight();
    }

    /** Seconds between the last two frames: 1/60 at first, at most 0.1. */
    public float getDeltaTime() {
        return deltaTime;
    }

    /** Called by the frame loop as each frame starts. */
    public void nextFrame() {
        long now = SystemClock.uptimeMillis();
        deltaTime = lastFrame < 0 ? 1 / 60f : Math.min(0.1f, (now - lastFrame) / 1000f);
        lastFrame = now;
    }

    /** The next frame counts as a first one again (after a pause). */
    public void restartClock() {
        lastFrame = -1;
    }
}
