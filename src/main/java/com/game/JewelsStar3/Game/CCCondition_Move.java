package com.game.JewelsStar3.Game;

/**
 * Moves left in a level whose header condition type ([1]) is 1; [2] holds the moves.
 */
public class CCCondition_Move {
    private static int moves;

    public static void Init() {
        int[] level = CCExec_Scr.levelTable[CCExec_Scr.levelIndex];
        moves = level[1] == 1 ? level[2] : 0;
    }

    /** One call per finished swap; never goes below 0. */
    public static void Sub(int n) {
        moves -= n;
        if (moves < 0) moves = 0;
    }

    public static int getMove() {
        return moves;
    }
}
