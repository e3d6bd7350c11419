package com.game.JewelsStar3.Game;

import com.game.JewelsStar3.Data.CCGame;
import com.rabbit.gbd.Gbd;

/**
 * Time left in a level whose header condition type ([1]) is 2; [2] holds the seconds. Time runs
 * by the real frame delta in Update (called by CCCHK_Result each play frame), except in a frame
 * that PauseTime marked (CCMaze.updateTimers marks every frame the board does not run).
 */
public class CCCondition_Time {
    private static final int PRIZE_EVERY = 20; // every 20th jewel spawned in a time level glows
    private static final int PRIZE_MS = 3000;  // and gives 3 seconds back when it is used up
    private static long limit;
    private static float elapsed;
    private static boolean paused;
    private static int spawnCount;

    public static void Init() {
        int[] level = CCExec_Scr.levelTable[CCExec_Scr.levelIndex];
        limit = level[1] == 2 ? level[2] * 1000L : 0;
        elapsed = 0;
        paused = false;
        spawnCount = 0;
    }

    /** Milliseconds left, never below 0 (CCMode_Time completes at exactly 0). */
    public static long getTime() {
        long left = limit - (long) elapsed;
        return left > 0 ? left : 0;
    }

    public static void PauseTime() {
        paused = true;
    }

    /** After the app comes back, the gap since the last frame is not counted. */
    public static void ResumeTime() {
        paused = true;
    }

    static void Update() {
        if (paused) {
            paused = false;
        } else if (limit > 0) {
            elapsed += Gbd.graphics.getDeltaTime() * 1000.0F;
        }
    }

    /** A newly spawned jewel of a time level may carry bonus time: it glows. */
    public static void PrizeTime(int type, int r, int c) {
        if (CCGame.gameMode == 2 && limit > 0 && CCMaze.grid[r][c] != null && ++spawnCount % PRIZE_EVERY == 0) {
            CCMaze.grid[r][c].glowing = true;
        }
    }

    /** A glowing jewel that clears or turns special in the Level set gives its time back. */
    public static void ExecPrizeA(int r, int c) {
        if (CCGame.gameMode == 2 && limit > 0 && CCMaze.grid[r][c] != null && CCMaze.grid[r][c].glowing) {
            CCMaze.grid[r][c].glowing = false;
            elapsed -= PRIZE_MS;
            if (elapsed < 0) elapsed = 0;
        }
    }
}
