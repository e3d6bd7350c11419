package com.game.JewelsStar3.Game;

/**
 * Jewel Star set: a glowing jewel (CCMaze.trySpawnBomb) that clears sets off a random blitz,
 * a few random resting jewels clear one after another.
 */
public class CCExec_RanBlitz {
    private static final int BLITZ_COUNT = 3;
    CCMaze maze;

    public CCExec_RanBlitz(CCMaze maze) {
        this.maze = maze;
    }

    public void init() {
        CCMaze.bombTimer = 0;
    }

    public void update() {
        for (int r = CCMaze.startRow; r < CCMaze.rowCount; r++) {
            for (int c = CCMaze.startCol; c < CCMaze.colCount; c++) {
                CCJewels jewel = CCMaze.grid[r][c];
                if (jewel != null && jewel.glowing && jewel.mode == 6) {
                    jewel.glowing = false;
                    for (int i = 0; i < BLITZ_COUNT; i++) {
                        if (CCMaze.getRanJewels(true, false, true)
                                && CCJewels.IsNormalType(CCMaze.grid[CCMaze.scanRow][CCMaze.scanCol].type)) {
                            CCMaze.SetJewelsClr1(CCMaze.scanRow, CCMaze.scanCol, 8 + i * 8);
                        }
                    }
                }
            }
        }
    }
}
