package com.game.JewelsStar3.Game;

import com.game.JewelsStar3.Function.CCPUB;

/**
 * Obstacle jewels (type 14, map code 6, put on the board by CCExec_Scr.resetMap): a new plain
 * jewel now and then becomes one while fewer are on the board than the map holds.
 */
public class CCExec_Obstacle {
    CCMaze maze;

    public CCExec_Obstacle(CCMaze maze) {
        this.maze = maze;
    }

    public void onSpawn(int type, int row, int col) {
        int quota = 0;
        int[][] map = CCExec_Scr.levelMaps[CCExec_Scr.levelIndex];
        for (int r = CCMaze.startRow; r < CCMaze.rowCount; r++) {
            for (int c = CCMaze.startCol; c < CCMaze.colCount; c++) {
                if (map[r][c] == 6) {
                    quota++;
                }
                if (CCMaze.grid[r][c] != null && CCJewels.IsObstacle(CCMaze.grid[r][c].type)) {
                    quota--;
                }
            }
        }
        if (quota > 0 && CCJewels.IsNormalType(CCMaze.grid[row][col].type) && CCPUB.Random(8) == 0) {
            CCMaze.grid[row][col].setType(14);
        }
    }
}
