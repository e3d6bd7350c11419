/*
 * Counts the mucus cells when a move starts and compares that count once the board has settled.
 * onMove must come first: it arms the pending flag and records the count. update does nothing
 * until then, and disarms after one settled check whether or not mucus spread.
 */
package com.game.JewelsStar3.Game;

import com.game.JewelsStar3.Function.CCPUB;

/**
 * Mucus (scrAttr 0x8000000) lies on cells without a jewel and goes when a match clears beside it
 * (CCExec_Scr.ClrScrAttr_4). After a move that cleared none of it, it spreads to one neighbour
 * once the board rests.
 */
public class CCExec_OMucus {
    private boolean pending;
    private int before;
    CCMaze maze;

    public CCExec_OMucus(CCMaze maze) {
        this.maze = maze;
    }

    private static int count() {
        int n = 0;
        for (int r = CCMaze.startRow; r < CCMaze.rowCount; r++) {
            for (int c = CCMaze.startCol; c < CCMaze.colCount; c++) {
                if ((CCExec_Scr.scrAttr[r][c] & CCExec_Scr.MUCUS) != 0) {
                    n++;
                }
            }
        }
        return n;
    }

    public void init() {
        pending = false;
    }

    public void onMove() {
        pending = true;
        before = count();
    }

    public void update() {
        // Waits until spawning is done, no column has room, no match check is queued and every
        // jewel is waiting.
        if (!pending || !CCMaze.spawnDone || !maze.fallExec.isFilled() || CCMaze.sameCheckPending || !CCMaze.IsAllWaiting()) {
            return;
        }
        pending = false;
        int now = count();
        // Example: before 3 and now 2 means a match cleared some, so nothing spreads; before 3 and
        // now 3 spreads.
        if (now == 0 || now < before) {
            return;
        }
        int[][] d = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
        // A random start wraps over all cells once in row-major order: on a 10x8 board, start 79
        // plus i = 1 gives 80, so r = 80 / 8 % 10 = 0 and c = 0.
        int start = CCPUB.Random(CCMaze.rowCount * CCMaze.colCount);
        for (int i = 0; i < CCMaze.rowCount * CCMaze.colCount; i++) {
            int r = (start + i) / CCMaze.colCount % CCMaze.rowCount;
            int c = (start + i) % CCMaze.colCount;
            if ((CCExec_Scr.scrAttr[r][c] & CCExec_Scr.MUCUS) == 0) {
                continue;
            }
            for (int[] n : d) {
                int nr = r + n[0];
                int nc = c + n[1];
                if (CCMaze.getCellType(nr, nc, false, false) != -1 && CCExec_Scr.IsScrNoCtrl(nr, nc)
                        && CCJewels.IsNormalType(CCMaze.grid[nr][nc].type) && CCMaze.grid[nr][nc].action == 0
                        && CCMaze.getCellCtrl(nr, nc) == 3) {
                    // The neighbour's jewel goes and the cell becomes mucus; the return keeps it
                    // to one cell per move.
                    maze.emptyCell(nr, nc);
                    CCExec_Scr.SetScrAttr(nr, nc, CCExec_Scr.MUCUS);
                    return;
                }
            }
        }
    }
}
