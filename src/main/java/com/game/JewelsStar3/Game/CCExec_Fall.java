package com.game.JewelsStar3.Game;

import com.game.JewelsStar3.Function.CCPUB;

/**
 * Jewels fall into empty cells below them, passing holes, stones, mucus and the jewels that ice or a
 * lock holds. A falling jewel (mode 1, then 2) keeps its grid entry one cell ahead of its drawing:
 * when playAct.y reaches its cell's centre it moves on to the next free cell, or comes to rest there
 * (mode 3) and asks for a match check.
 */
public class CCExec_Fall {
    private static final float SPEED = 9.0F;
    CCMaze maze;

    public CCExec_Fall(CCMaze maze) {
        this.maze = maze;
    }

    /** A cell that can hold a jewel: not a hole, no stone or mucus. */
    private static boolean holds(int row, int col) {
        return (CCExec_Scr.scrAttr[row][col] & CCExec_Scr.NO_JEWEL) == 0;
    }

    /** A cell that falling jewels pass: a hole, stone or mucus, or a jewel that ice or a lock holds. */
    private static boolean passes(int row, int col) {
        return !holds(row, col) || CCMaze.grid[row][col] != null && !CCExec_Scr.IsScrNoCtrl(row, col);
    }

    /** The next row below row that a falling jewel can stop in, or -1. */
    private int nextRow(int row, int col) {
        for (int r = row + 1; r < CCMaze.rowCount; r++) {
            if (!passes(r, col)) {
                return r;
            }
        }
        return -1;
    }

    /**
     * The lowest row that a jewel at (row, col) can fall to, scanning from row + 1 + d (d = -1
     * includes row itself); holes, stones, mucus and held jewels are passed, any other jewel stops
     * the scan. -1 when none.
     */
    public int findFallRow(int row, int col, int d) {
        int found = -1;
        for (int r = row + 1 + d; r < CCMaze.rowCount; r++) {
            if (passes(r, col)) {
                continue;
            }
            if (CCMaze.grid[r][col] != null) {
                break;
            }
            found = r;
        }
        return found;
    }

    /** Where a new jewel of col appears: the top row, or the row below the held jewels there. */
    int spawnRow(int col) {
        int row = CCMaze.startRow;
        for (int r = row; r < CCMaze.rowCount - 1 && passes(r, col); r++) {
            if (holds(r, col) && CCMaze.grid[r][col] != null) {
                row = r + 1;
            }
        }
        return row;
    }

    /** No column has room for a new jewel. */
    boolean isFilled() {
        for (int c = CCMaze.startCol; c < CCMaze.colCount; c++) {
            if (findFallRow(CCMaze.startRow, c, -1) != -1) {
                return false;
            }
        }
        return true;
    }

    public void update() {
        if (CCMaze.fallPending) {
            for (int r = CCMaze.rowCount - 1; r >= CCMaze.startRow; r--) {
                for (int c = CCMaze.startCol; c < CCMaze.colCount; c++) {
                    fall(r, c);
                }
            }
        }
        CCMaze.fallPending = true;
    }

    private void fall(int row, int col) {
        CCJewels j = CCMaze.grid[row][col];
        if (j == null || j.mode > 3) {
            return;
        }
        if (j.mode == 3) {
            // A resting jewel keeps to its cell centre; ice and locks hold it in place.
            j.playAct.x = CCMaze.getCell_CX(col);
            j.playAct.y = CCMaze.getCell_CY(row);
            if (CCExec_Scr.IsScrIce(row, col) || CCExec_Scr.IsScrLock(row, col) || findFallRow(row, col, 0) == -1) {
                return;
            }
        } else if (j.playAct.y < CCMaze.getCell_CY(row)) {
            j.playAct.y += CCPUB.getDeltaTime_H(SPEED);
        }
        if (j.mode != 2) {
            j.setMode(1);
        }
        j.playAct.x = CCMaze.getCell_CX(col);
        while (j.playAct.y >= CCMaze.getCell_CY(row)) {
            int next = nextRow(row, col);
            if (next != -1 && CCMaze.grid[next][col] == null) {
                CCMaze.grid[next][col] = j;
                CCMaze.grid[row][col] = null;
                row = next;
                j.setMode(2);
            } else if (next != -1 && CCMaze.grid[next][col].mode < 3 || !holds(row, col)) {
                // The jewel below is still falling (or this cell holds none): wait here.
                j.playAct.y = CCMaze.getCell_CY(row);
                break;
            } else {
                j.playAct.y = CCMaze.getCell_CY(row);
                j.setMode(3);
                j.startTimer();
                CCMaze.sameCheckPending = true;
                break;
            }
        }
    }
}
