package com.game.JewelsStar3.Game;

import com.game.JewelsStar3.Data.CCGame;
import com.game.JewelsStar3.Data.CCSave;

/**
 * The first stage of each set, until it has been passed once, starts on a fixed board whose one
 * possible swap is (5,4)-(5,5); the CCMark mask covers the screen except those two cells (step 0 of
 * CCHelpTBL / CCStarHelpTBL) and only they take touches. CCExec_Swap clears the flag when the swap
 * lands, and the mask goes.
 */
public class CCExec_Help {
    private static final int MARK_TEXT_ID = 1;
    private static final int MARK_BOARD_WIDTH = 512;
    // ((2 * row + col) % 5) + 1 leaves no run and no swap; (4,4) set to 1 gives the one swap
    private static final int[][] HELP_BOARD = {
        { 1, 2, 3, 4, 5, 1, 2, 3 },
        { 3, 4, 5, 1, 2, 3, 4, 5 },
        { 5, 1, 2, 3, 4, 5, 1, 2 },
        { 2, 3, 4, 5, 1, 2, 3, 4 },
        { 4, 5, 1, 2, 1, 4, 5, 1 },
        { 1, 2, 3, 4, 5, 1, 2, 3 },
        { 3, 4, 5, 1, 2, 3, 4, 5 },
        { 5, 1, 2, 3, 4, 5, 1, 2 },
        { 2, 3, 4, 5, 1, 2, 3, 4 },
        { 4, 5, 1, 2, 3, 4, 5, 1 } };
    public static int[][] board;
    public static int[][] actions;
    private static boolean help;
    private boolean maskShown;
    CCMaze maze;

    public CCExec_Help(CCMaze maze) {
        this.maze = maze;
    }

    public static boolean isHelp() {
        return help;
    }

    public static void setFlag(boolean flag) {
        help = flag;
    }

    public void init() {
        help = CCGame.curWorld == 0 && CCGame.stage == 0 && CCSave.getLastScores(0, 0) == 0;
        board = help ? HELP_BOARD : null;
        actions = null;
        if (help) {
            CCMark.init(MARK_TEXT_ID, MARK_BOARD_WIDTH);
            CCMark.loadStamp(0, CCMaze.getCell_CX(0), CCMaze.getCell_CY(0), true);
            maskShown = true;
        } else {
            hideMask();
        }
    }

    private void hideMask() {
        if (maskShown) {
            CCMark.setVisible(false);
            maskShown = false;
        }
    }

    public boolean isHelpCell(int r, int c) {
        return r >= 0 && c >= 0 && CCMark.checkTouchValid(CCMaze.getCell_CX(c), CCMaze.getCell_CY(r));
    }

    public void update() {
        if (!help) hideMask();
    }
}
