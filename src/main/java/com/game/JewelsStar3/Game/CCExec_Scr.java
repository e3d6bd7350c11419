package com.game.JewelsStar3.Game;

import com.game.JewelsStar3.Data.CCGame;
import com.rabbit.gbd.Gbd;

/**
 * Level data and the per-cell board attributes (scrAttr).
 * Header of a levelTable row: [0] mode 1..6, [1] condition (1 moves, 2 time), [2] moves or seconds,
 * [3] jewel types, [4..6] 1/2/3-star scores, [7] goal count, [8..10] goal ids, [11..18] 0; the mode
 * data follows from 19 as CCMode_Fall, CCMode_Task and CCMode_Clone read it.
 * Map codes: 0 normal, -1 no cell, 1 screen tile, 2 ice, 3 lock, 4 stone, 5 mucus, 6 obstacle jewel,
 * 7 ghost jewel.
 */
public class CCExec_Scr {
    // scrAttr bits. Cells without a jewel lie in 0xf800000 (CCMaze.IsAllWaiting skips them).
    static final int TILE = 0x1;
    static final int ICE = 0x40000;
    static final int LOCK = 0x200000;
    static final int NULL = 0x800000;
    static final int STONE = 0x1000000;
    static final int MUCUS = 0x8000000;
    static final int NO_JEWEL = 0xf800000;
    // The layers ClrScrAttr_1 takes off, first first; the four neighbours of ClrScrAttr_4.
    private static final int[] LAYERS = {STONE, MUCUS, ICE, LOCK, TILE};
    private static final int[][] NEIGHBOURS = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};

    public static int[][] levelTable = {
        // 0 Score: 25 moves, reach 2000
        row(new int[] {1, 1, 25, 5, 2000, 4000, 6000, 1, 1, 0, 0}, 19),
        // 1 Scr: clear every screen tile
        row(new int[] {2, 1, 30, 5, 2000, 4000, 6000, 1, 2, 0, 0}, 19),
        // 2 Fall: one article 10 and one 11 (columns 2 and 5), intervals 3..8, spawn and collect everywhere
        row(new int[] {3, 1, 40, 5, 2000, 4000, 6000, 1, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                10, 1, 11, 1, 0, 0, 3, 8,
                0, 0, 1, 0, 0, 1, 0, 0,
                1, 1, 1, 1, 1, 1, 1, 1,
                1, 1, 1, 1, 1, 1, 1, 1}, 51),
        // 3 Clone: 5 copies of a row of three
        row(new int[] {4, 1, 30, 5, 2000, 4000, 6000, 1, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 5, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0}, 33),
        // 4 Task: clear 10 plain jewels of type 1, every screen tile, and reach 2000
        row(new int[] {5, 1, 30, 6, 2000, 4000, 6000, 3, 1, 2, 3, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 10}, 22),
        // 5 Time: 90 seconds
        row(new int[] {6, 2, 90, 5, 2000, 4000, 6000, 1, 1, 0, 0}, 19),
        // 6 Jewel Star: 120 seconds; the star reaching the bottom wins, so no goal is named
        row(new int[] {1, 2, 120, 5, 2000, 4000, 6000, 1, 0, 0, 0}, 19),
    };
    /** One map a levelTable row (codes above); 0 is the help stage's, 6 the Jewel Star set's. */
    public static int[][][] levelMaps = {
        new int[10][8],
        // 1 Scr: screen tiles, ice, no cells
        {
            { 0, 0, 0, 0, 0, 0, 0, 0},
            { 0, 0, 0, 0, 0, 0, 0, 0},
            { 0, 0, 0, 0, 0, 0, 0, 0},
            { 0, 0, 0, 0, 0, 0, 0, 0},
            { 0, 2, 0, 0, 0, 0, 2, 0},
            {-1, 0, 0, 0, 0, 0, 0, -1},
            { 0, 0, 1, 1, 1, 1, 0, 0},
            { 0, 0, 1, 1, 1, 1, 0, 0},
            { 0, 0, 1, 1, 1, 1, 0, 0},
            { 0, 0, 0, 0, 0, 0, 0, 0},
        },
        // 2 Fall: stones, locks
        {
            { 0, 0, 0, 0, 0, 0, 0, 0},
            { 0, 0, 0, 0, 0, 0, 0, 0},
            { 0, 0, 0, 0, 0, 0, 0, 0},
            { 0, 0, 0, 0, 0, 0, 0, 0},
            { 0, 0, 0, 0, 0, 0, 0, 0},
            { 0, 0, 0, 0, 0, 0, 0, 0},
            { 0, 0, 0, 0, 0, 0, 0, 0},
            { 4, 0, 0, 0, 0, 0, 0, 4},
            { 0, 3, 0, 0, 0, 0, 3, 0},
            { 0, 0, 0, 0, 0, 0, 0, 0},
        },
        // 3 Clone: obstacle jewels, a ghost jewel, mucus
        {
            { 0, 0, 0, 0, 0, 0, 0, 0},
            { 0, 0, 0, 0, 0, 0, 0, 0},
            { 0, 0, 0, 0, 0, 0, 0, 0},
            { 0, 0, 0, 0, 0, 0, 0, 0},
            { 6, 0, 0, 7, 0, 0, 5, 5},
            { 0, 0, 0, 0, 0, 0, 0, 6},
            { 0, 0, 0, 0, 0, 0, 0, 0},
            { 0, 0, 0, 0, 0, 0, 0, 0},
            { 0, 0, 0, 0, 0, 0, 0, 0},
            { 0, 0, 0, 0, 0, 0, 0, 0},
        },
        // 4 Task: screen tiles
        {
            { 0, 0, 0, 0, 0, 0, 0, 0},
            { 0, 0, 0, 0, 0, 0, 0, 0},
            { 0, 0, 0, 0, 0, 0, 0, 0},
            { 0, 0, 0, 0, 0, 0, 0, 0},
            { 0, 0, 0, 0, 0, 0, 0, 0},
            { 0, 0, 0, 0, 0, 0, 0, 0},
            { 0, 0, 0, 0, 0, 0, 0, 0},
            { 0, 0, 1, 1, 1, 1, 0, 0},
            { 0, 0, 1, 1, 1, 1, 0, 0},
            { 0, 0, 0, 0, 0, 0, 0, 0},
        },
        new int[10][8],
        new int[10][8],
    };
    public static int levelIndex;
    public static int shiftX;
    public static int[][] scrAttr = new int[10][8];

    private int flags;
    private boolean ready;
    CCMaze maze;

    public CCExec_Scr(CCMaze maze) {
        this.maze = maze;
    }

    private static int[] row(int[] head, int length) {
        int[] r = new int[length];
        System.arraycopy(head, 0, r, 0, head.length);
        return r;
    }

    private static int attr(int r, int c) {
        if (r < 0 || r >= 10 || c < 0 || c >= 8) {
            return NULL;
        }
        return scrAttr[r][c];
    }

    public static boolean IsScrNull(int r, int c) {
        return (attr(r, c) & NULL) != 0;
    }

    public static boolean IsScrValid(int r, int c) {
        return !IsScrNull(r, c);
    }

    /** Cells that get no jewel when the board is built: no cell, stone, mucus. */
    public static boolean IsUnInit(int r, int c) {
        return (attr(r, c) & NO_JEWEL) != 0;
    }

    public static boolean IsScrIce(int r, int c) {
        return (attr(r, c) & ICE) != 0;
    }

    public static boolean IsScrLock(int r, int c) {
        return (attr(r, c) & LOCK) != 0;
    }

    /** A cell whose jewel nothing holds: no ice, lock or blocker. */
    public static boolean IsScrNoCtrl(int r, int c) {
        return (attr(r, c) & (ICE | LOCK | NO_JEWEL)) == 0;
    }

    public static void SetScrAttr(int r, int c, int bits) {
        scrAttr[r][c] |= bits;
    }

    /** One layer off this cell: a stone or mucus, else ice, else a lock, else the screen tile. */
    public static void ClrScrAttr_1(int r, int c) {
        int a = attr(r, c);
        if ((a & NULL) != 0) {
            return;
        }
        for (int bit : LAYERS) {
            if ((a & bit) != 0) {
                scrAttr[r][c] &= ~bit;
                return;
            }
        }
    }

    /** Stones and mucus off the four neighbours; with matchedOnly set only for a cell cleared by a match. */
    public static void ClrScrAttr_4(int r, int c, boolean matchedOnly) {
        if (matchedOnly && (CCMaze.grid[r][c] == null || (CCMaze.grid[r][c].state & 0x200) == 0)) {
            return;
        }
        for (int[] n : NEIGHBOURS) {
            if (!IsScrNull(r + n[0], c + n[1])) {
                scrAttr[r + n[0]][c + n[1]] &= ~(STONE | MUCUS);
            }
        }
    }

    /** One screen tile off. */
    public static void SubScrMap(int r, int c) {
        if (!IsScrNull(r, c)) {
            scrAttr[r][c] &= ~TILE;
        }
    }

    public void init() {
        int[] h = levelTable[levelIndex];
        CCMaze.modeIndex = h[0];
        CCMaze.conditionType = h[1];
        CCMaze.typeCount = h[3];
        CCMaze.targetScore = h[4];
        CCMaze.goalCount = h[7];
        for (int i = 0; i < 3; i++) {
            CCMaze.goalIds[i] = h[8 + i];
        }
        shiftX = 0;
        ready = false;
        int[] codes = {NULL, 0, TILE, ICE, LOCK, STONE, MUCUS, 0, 0};
        for (int r = 0; r < 10; r++) {
            for (int c = 0; c < 8; c++) {
                scrAttr[r][c] = codes[levelMaps[levelIndex][r][c] + 1];
            }
        }
    }

    /** Puts the map's obstacle and ghost jewels on a newly built board (a rebuild after no move keeps its own). */
    public void resetMap() {
        if (CCExec_NoMove.state != 3) {
            for (int r = CCMaze.startRow; r < CCMaze.rowCount; r++) {
                for (int c = CCMaze.startCol; c < CCMaze.colCount; c++) {
                    int code = levelMaps[levelIndex][r][c];
                    if (CCMaze.grid[r][c] != null && code == 6) {
                        CCMaze.grid[r][c].setType(14);
                    } else if (CCMaze.grid[r][c] != null && code == 7) {
                        maze.ghostExec.spawnGhost(r, c);
                    }
                }
            }
        }
        ready = true;
    }

    /**
     * Each cell's layers at its centre: the screen tile under the jewel, ice and a lock over it,
     * stone and mucus in its place.
     */
    public static void drawLayers() {
        for (int r = CCMaze.startRow; r < CCMaze.rowCount; r++) {
            for (int c = CCMaze.startCol; c < CCMaze.colCount; c++) {
                int x = CCMaze.getCell_CX(c), y = CCMaze.getCell_CY(r);
                if ((scrAttr[r][c] & TILE) != 0) {
                    Gbd.canvas.writeSprite(157, x, y, 0, 1, 1, 1, 1, 1.15F, 1.15F, 0, false, false);
                }
                if ((scrAttr[r][c] & ICE) != 0) {
                    Gbd.canvas.writeSprite(158, x, y, 2, 1, 1, 1, 0.5F, 1.15F, 1.15F, 0, false, false);
                }
                if ((scrAttr[r][c] & LOCK) != 0) {
                    Gbd.canvas.writeSprite(159, x, y, 2, 1, 1, 1, 1, 0.5F, 0.5F, 0, false, false);
                }
                if ((scrAttr[r][c] & STONE) != 0) {
                    Gbd.canvas.writeSprite(160, x, y, 1);
                }
                if ((scrAttr[r][c] & MUCUS) != 0) {
                    Gbd.canvas.writeSprite(161, x, y, 1);
                }
            }
        }
    }

    public void resetFlags() {
        flags = 0;
    }

    /** Flag 1: the board plays (state 6, no no-move animation). */
    public boolean checkFlag(int flag) {
        return (flags & flag) != 0;
    }

    public boolean isReady() {
        if (CCGame.gameState == 6 && CCExec_NoMove.state == 1) {
            flags |= 1;
        } else {
            flags &= ~1;
        }
        return ready;
    }

    /** No screen tile left on this cell. */
    public boolean isCleared(int r, int c) {
        return (attr(r, c) & TILE) == 0;
    }

    public int getTopRow(int col) {
        for (int r = CCMaze.startRow; r < CCMaze.rowCount; r++) {
            if (!IsScrNull(r, col)) {
                return r;
            }
        }
        return CCMaze.startRow;
    }

    public int getBottomRow(int col) {
        for (int r = CCMaze.rowCount - 1; r >= CCMaze.startRow; r--) {
            if (!IsScrNull(r, col)) {
                return r;
            }
        }
        return CCMaze.rowCount - 1;
    }
}
