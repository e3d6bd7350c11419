package com.game.JewelsStar3.Game;

import com.rabbit.gbd.Gbd;

/**
 * The Jewel Star set's time bar. Its length is the header's seconds ([2]) when the row's
 * condition type ([1]) is 2, otherwise 120 s. CCExec_Star runs Update each play frame; a frame
 * marked by PauseTime (CCMaze.updateTimers) does not count.
 */
public class CCTimeBar {
    private static float limit = 120000.0F;
    private static float elapsed;
    private static boolean paused;

    public static void Init() {
        int[] level = CCExec_Scr.levelTable[CCExec_Scr.levelIndex];
        limit = (level[1] == 2 && level[2] > 0 ? level[2] : 120) * 1000.0F;
        elapsed = 0;
        paused = false;
    }

    public static void PauseTime() {
        paused = true;
    }

    static void Update() {
        if (paused) {
            paused = false;
        } else if (elapsed < limit) {
            elapsed += Gbd.graphics.getDeltaTime() * 1000.0F;
        }
    }

    /** Share of the time still left, 1 at the start and 0 when it has run out. */
    public static float GetTimeRate() {
        float rate = 1.0F - elapsed / limit;
        return rate > 0 ? rate : 0;
    }
}
