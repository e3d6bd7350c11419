// Stand-in for the game engine (com.rabbit.gbd), which is not available: the engine's timer.
package com.rabbit.gbd.utils;

import com.rabbit.gbd.Gbd;

/** While paused the clock stands; on resume the frame clock restarts, so the pause is not counted as frame time. */
public class CCTimer {
    private static boolean paused;

    public static void onPause() {
        paused = true;
    }

    public static void onResume() {
        if (paused) Gbd.graphics.restartClock();
        paused = false;
    }
}
