package com.game.JewelsStar3.Game;

import com.game.JewelsStar3.Function.CCPUB;
import com.game.JewelsStar3.PlayAct.CCActTBL;
import com.game.JewelsStar3.PlayAct.CCPlayAct;

/**
 * While the board rests it looks for a swap that would do something. After an idle time the two
 * cells of that swap show the hint; with none left the no-move sequence starts (CCExec_NoMove
 * state 2), which ends in game state 2 and a rebuilt board.
 */
public class CCCHK_Hint {
    private static final int IDLE_TIME = 180;
    private int row1, col1, row2, col2;
    CCMaze maze;

    public CCCHK_Hint(CCMaze maze) {
        this.maze = maze;
    }

    public void init() {
        refresh();
    }

    public void refresh() {
        CCMaze.hintTimer = 0;
    }

    private boolean canSwap(int r, int c) {
        return maze.swapExec.getReadyType(r, c) != -1 && !CCJewels.IsNoCtrl(CCMaze.grid[r][c].type);
    }

    /** A swap that CCExec_Swap would play: magic with a clearable jewel, two props, or a match. */
    private boolean isMove(int r1, int c1, int r2, int c2) {
        CCJewels a = CCMaze.grid[r1][c1];
        CCJewels b = CCMaze.grid[r2][c2];
        if (CCJewels.IsNoClr(a.type) || CCJewels.IsNoClr(b.type)) {
            return false;
        }
        if (a.type == 8 || b.type == 8 || CCJewels.IsProp(a.action) && CCJewels.IsProp(b.action)) {
            return true;
        }
        maze.swapCells(r1, c1, r2, c2);
        boolean match = maze.swapExec.hasMatch(r1, c1) || maze.swapExec.hasMatch(r2, c2);
        maze.swapCells(r1, c1, r2, c2);
        return match;
    }

    private boolean findMove() {
        for (int r = CCMaze.startRow; r < CCMaze.rowCount; r++) {
            for (int c = CCMaze.startCol; c < CCMaze.colCount; c++) {
                for (int d = 0; d < 2; d++) {
                    int r2 = r + d;
                    int c2 = c + 1 - d;
                    if (r2 < CCMaze.rowCount && c2 < CCMaze.colCount && canSwap(r, c) && canSwap(r2, c2) && isMove(r, c, r2, c2)) {
                        row1 = r;
                        col1 = c;
                        row2 = r2;
                        col2 = c2;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void update() {
        if (CCExec_Help.isHelp() || CCExec_NoMove.state != 1 || !CCMaze.IsRun() || CCMaze.sameCheckPending
                || !CCMaze.spawnDone || !maze.fallExec.isFilled() || !CCMaze.IsAllWaiting()) {
            refresh();
            return;
        }
        if (!findMove()) {
            CCExec_NoMove.state = 2;
            refresh();
            return;
        }
        CCMaze.hintTimer += CCPUB.getDeltaTime_H(1);
        if (CCMaze.hintTimer > IDLE_TIME) {
            CCPlayAct.ShowAct(CCActTBL.hintAct, CCMaze.grid[row1][col1].getScreenX(), CCMaze.grid[row1][col1].getScreenY(), 3);
            CCPlayAct.ShowAct(CCActTBL.hintAct, CCMaze.grid[row2][col2].getScreenX(), CCMaze.grid[row2][col2].getScreenY(), 3);
        }
    }
}
