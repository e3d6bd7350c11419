package com.game.JewelsStar3.Game;

/**
 * The match check. Runs of three or more resting jewels of one matchable type are marked 0x2
 * (across) or 0x4 (down); CCMaze.markSpecialJewels clears them. One cell of a run (the swapped
 * one, state 0x100, when there is one) becomes a special: 0x10 a line for four in a line, 0x80
 * magic for five or more; where two runs under five cross, the crossing cell alone: 0x20 a bomb,
 * or 0x40 a cross when they hold six cells or more. A line from a run down keeps 0x1 (a column).
 */
public class CCCHK_Same {
    private static final int POINTS = 10;
    private final int[][] types = new int[10][8];
    private final int[][] lenH = new int[10][8];
    private final int[][] lenV = new int[10][8];
    private final int[][] runs = new int[40][];
    private int runCount;
    CCMaze maze;

    public CCCHK_Same(CCMaze maze) {
        this.maze = maze;
    }

    private static int stableType(int r, int c) {
        int type = CCMaze.getCellType(r, c, true, false);
        if (type == -1 || CCJewels.IsNoMatch(type) || CCMaze.grid[r][c].mode != 3) {
            return -1;
        }
        return type;
    }

    public void check() {
        CCMaze.sameCheckPending = false;
        for (int r = 0; r < 10; r++) {
            for (int c = 0; c < 8; c++) {
                types[r][c] = r < CCMaze.rowCount && c < CCMaze.colCount ? stableType(r, c) : -1;
                lenH[r][c] = 0;
                lenV[r][c] = 0;
            }
        }
        runCount = 0;
        for (int dir = 0; dir < 2; dir++) {
            int outer = dir == 0 ? 10 : 8;
            int inner = dir == 0 ? 8 : 10;
            for (int o = 0; o < outer; o++) {
                int i = 0;
                while (i < inner) {
                    int t = type(dir, o, i);
                    int e = i;
                    while (t != -1 && e + 1 < inner && type(dir, o, e + 1) == t) {
                        e++;
                    }
                    if (t != -1 && e - i >= 2 && runCount < runs.length) {
                        runs[runCount++] = new int[] {dir, o, i, e - i + 1};
                        markRun(dir, o, i, e - i + 1);
                    }
                    i = e + 1;
                }
            }
        }
        if (runCount == 0) {
            return;
        }
        CCExec_Combo.count++;
        for (int k = 0; k < runCount; k++) {
            makeSpecial(runs[k][0], runs[k][1], runs[k][2], runs[k][3]);
        }
    }

    private int type(int dir, int o, int i) {
        return dir == 0 ? types[o][i] : types[i][o];
    }

    private void markRun(int dir, int o, int start, int len) {
        for (int k = start; k < start + len; k++) {
            int r = dir == 0 ? o : k;
            int c = dir == 0 ? k : o;
            CCMaze.grid[r][c].state |= dir == 0 ? 0x2 : 0x4;
            if (dir == 0) {
                lenH[r][c] = len;
            } else {
                lenV[r][c] = len;
            }
        }
        int mid = start + len / 2;
        CCExec_Score.setJewelsScore(dir == 0 ? o : mid, dir == 0 ? mid : o, POINTS * len, CCExec_Combo.getComboCount() + 1);
    }

    /** A crossing makes the special of two runs under five; otherwise the run's own cell does. */
    private void makeSpecial(int dir, int o, int start, int len) {
        CCJewels special = null;
        for (int k = start; k < start + len; k++) {
            int r = dir == 0 ? o : k;
            int c = dir == 0 ? k : o;
            CCJewels j = CCMaze.grid[r][c];
            if (lenH[r][c] > 0 && lenV[r][c] > 0 && lenH[r][c] < 5 && lenV[r][c] < 5) {
                if (j.action == 0) {
                    j.state |= lenH[r][c] + lenV[r][c] - 1 >= 6 ? 0x40 : 0x20;
                }
                return;
            }
            if (j.action == 0 && (special == null || (j.state & 0x100) != 0)) {
                special = j;
            }
        }
        if (special != null && len >= 5) {
            special.state |= 0x80;
        } else if (special != null && len == 4) {
            special.state = (special.state | 0x10) & ~0x1 | dir;
        }
    }
}
