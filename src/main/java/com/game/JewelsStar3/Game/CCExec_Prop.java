package com.game.JewelsStar3.Game;

/**
 * What a special does when it clears: its cells go through CCMaze.SetJewelsClr1, with a countdown
 * growing with the distance, so specials among them fire in turn.
 */
public class CCExec_Prop {
    private static final int POINTS = 10;
    private int hits;
    CCMaze maze;

    public CCExec_Prop(CCMaze maze) {
        this.maze = maze;
    }

    private void hit(int r, int c, int delay) {
        if (r >= CCMaze.startRow && r < CCMaze.rowCount && c >= CCMaze.startCol && c < CCMaze.colCount) {
            if (CCMaze.grid[r][c] != null) {
                hits++;
            }
            CCMaze.SetJewelsClr1(r, c, delay);
        }
    }

    private void score(int r, int c) {
        CCExec_Score.setJewelsScore(r, c, POINTS * hits, CCExec_Combo.getComboCount());
        hits = 0;
    }

    private void clearRow(int r, int c) {
        for (int i = CCMaze.startCol; i < CCMaze.colCount; i++) {
            if (i != c) {
                hit(r, i, Math.abs(i - c) * 3);
            }
        }
    }

    private void clearCol(int r, int c) {
        for (int i = CCMaze.startRow; i < CCMaze.rowCount; i++) {
            if (i != r) {
                hit(i, c, Math.abs(i - r) * 3);
            }
        }
    }

    /** Row and column. */
    public void execCross(int r, int c) {
        clearRow(r, c);
        clearCol(r, c);
        score(r, c);
    }

    /** The row, or the column for a line made from a run down (state 0x1). */
    public void execLine(int r, int c) {
        if ((CCMaze.grid[r][c].state & 0x1) != 0) {
            clearCol(r, c);
        } else {
            clearRow(r, c);
        }
        score(r, c);
    }

    /** The eight cells around. */
    public void execBomb(int r, int c) {
        for (int i = -1; i <= 1; i++) {
            for (int j = -1; j <= 1; j++) {
                if (i != 0 || j != 0) {
                    hit(r + i, c + j, 3);
                }
            }
        }
        score(r, c);
    }

    /** A magic jewel cleared by another special takes every resting jewel of one type with it. */
    public void execMagic(int r, int c) {
        int type = CCMaze.getRanType();
        int delay = 0;
        for (int i = CCMaze.startRow; i < CCMaze.rowCount; i++) {
            for (int j = CCMaze.startCol; j < CCMaze.colCount; j++) {
                if (CCMaze.getCellType(i, j, true, false) == type && CCMaze.getCellCtrl(i, j) == 3) {
                    hit(i, j, delay);
                    delay += 2;
                }
            }
        }
        score(r, c);
    }

    /** The timed bomb: its own cell and the eight around. */
    public void explode(int r, int c) {
        hit(r, c, 0);
        execBomb(r, c);
    }
}
