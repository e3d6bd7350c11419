package com.game.JewelsStar3.Game;

/**
 * Counts the waves of matches that follow one move; the count ends once the board rests.
 */
public class CCExec_Combo {
    static int count;
    CCMaze maze;

    public CCExec_Combo(CCMaze maze) {
        this.maze = maze;
    }

    public static int getComboCount() {
        return count;
    }

    public void init() {
        count = 0;
    }

    public void update() {
        if (count != 0 && !CCMaze.sameCheckPending && CCMaze.IsAllWaiting()) {
            count = 0;
        }
    }

    /** Two props swapped together count as the first wave. */
    public void onPropSwap() {
        count = 1;
    }
}
