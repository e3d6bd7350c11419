package com.game.JewelsStar3.Game;

import com.game.JewelsStar3.Function.CCPUB;

/**
 * Jewel Star set: one star (type 9) starts on the top row; once it rests on its column's bottom
 * row the board is swept (CCMaze.sweeping, ending in game state 13). When the time bar runs out
 * the stage fails (state 8). CCMaze.scanBoard fills found/foundRow/foundCol each tick.
 */
public class CCExec_Star {
    public boolean found;
    public int foundRow;
    public int foundCol;
    CCMaze maze;

    public CCExec_Star(CCMaze maze) {
        this.maze = maze;
    }

    /** The board is built after this, so the star is put on it by the first update. */
    public void init() {
        found = false;
        foundRow = -1;
        foundCol = -1;
    }

    private void placeStar() {
        int start = CCPUB.Random(CCMaze.colCount);
        for (int i = 0; i < CCMaze.colCount; i++) {
            int col = (start + i) % CCMaze.colCount;
            int row = maze.scrExec.getTopRow(col);
            if (row >= 0 && CCMaze.grid[row][col] != null && CCMaze.grid[row][col].mode == 3
                    && CCJewels.IsNormalType(CCMaze.grid[row][col].type) && CCMaze.grid[row][col].action == 0) {
                CCMaze.grid[row][col].setType(9);
                return;
            }
        }
    }

    public void update() {
        if (CCMaze.sweeping) return;
        // The clock starts once the help swap is done.
        if (!CCExec_Help.isHelp()) CCTimeBar.Update();
        if (!found) {
            placeStar();
        } else if (CCMaze.getCellType(foundRow, foundCol, false, false) == 9 && CCMaze.getCellCtrl(foundRow, foundCol) == 3
                && foundRow == maze.scrExec.getBottomRow(foundCol)) {
            CCMaze.sweeping = true;
            return;
        }
        // scanBoard sets it again next tick while the star is on the board.
        found = false;
        if (CCTimeBar.GetTimeRate() <= 0) {
            CCPUB.setGameState(8);
        }
    }
}
