package com.game.JewelsStar3.Game;

/**
 * Adds the points of cleared jewels to CCMaze.totalScore.
 */
public class CCExec_Score {
    CCMaze maze;

    public CCExec_Score(CCMaze maze) {
        this.maze = maze;
    }

    public void init() {
        CCMaze.totalScore = 0;
    }

    /** points times the combo (at least 1), scored at cell (r, c). */
    public static void setJewelsScore(int r, int c, int points, int combo) {
        CCMaze.totalScore += points * Math.max(1, combo);
    }

    /** The bonus for making a cross. */
    public static void setCrossScore(int r, int c) {
        setJewelsScore(r, c, 100, 1);
    }
}
