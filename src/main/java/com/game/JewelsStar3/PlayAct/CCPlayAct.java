package com.game.JewelsStar3.PlayAct;

import android.os.SystemClock;

import com.rabbit.gbd.Gbd;

/**
 * Draws one sprite, curAct, each frame. Time runs in frame units (1/60 s); an act shows each of
 * its sprites for STEP units. In mode 6 (clearing) the sprite shrinks and fades out over 16 units.
 */
public class CCPlayAct {
    private static final float STEP = 4.0f;
    private static final float CLEAR_UNITS = 16.0f;

    public float x, y;
    public int layer;
    public float scaleX = 1.0f, scaleY = 1.0f, angle;
    public float alpha = 1.0f, red = 1.0f, green = 1.0f, blue = 1.0f;
    public int flags;
    public int curAct;
    public int[][] actTable;
    public boolean useAltPos;
    public float altX, altY;
    // True while no act plays: the one set by setAct has shown its last sprite.
    public boolean isEnd = true;

    private int[] act;
    private float time;
    private int mode;

    public void beginFrame() {
        time += Gbd.graphics.getDeltaTime() * 60.0f;
    }

    public void endFrame() {
        if (act != null) {
            int step = (int) (time / STEP);
            if (step >= act.length) {
                step = act.length - 1;
                isEnd = true;
            }
            curAct = act[step];
        }
        float fade = mode == 6 ? Math.max(0.0f, 1.0f - time / CLEAR_UNITS) : 1.0f;
        Gbd.canvas.writeSprite(curAct, useAltPos ? altX : x, useAltPos ? altY : y, layer, red, green, blue,
                alpha * fade, scaleX * fade, scaleY * fade, angle, false, false);
    }

    public void setActTable(int[][] table) {
        actTable = table;
        curAct = table[mode][1];
    }

    public void setMode(int mode) {
        this.mode = mode;
        act = null;
        isEnd = true;
        time = 0;
        curAct = actTable[mode][1];
    }

    /** Plays act once from its first sprite; isEnd turns true on its last. */
    public void setAct(int[] act) {
        this.act = act;
        time = 0;
        isEnd = false;
        curAct = act[0];
    }

    public static void ShowAct(int[] act, float x, float y, int layer) {
        Gbd.canvas.writeSprite(GetAct(act), x, y, layer);
    }

    public static void ShowAct(int[] act, float x, float y, int layer, float r, float g, float b, float a,
                               float scaleX, float scaleY, float angle, boolean flipX, boolean flipY) {
        Gbd.canvas.writeSprite(GetAct(act), x, y, layer, r, g, b, a, scaleX, scaleY, angle, flipX, flipY);
    }

    /** The sprite of a looping act now, from the uptime clock (acts shown without their own player). */
    public static int GetAct(int[] act) {
        long units = SystemClock.uptimeMillis() * 60 / 1000;
        return act[(int) (units / (long) STEP % act.length)];
    }
}
