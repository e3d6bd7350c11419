/*
 * Runs one jewel board: a static grid of up to 10 rows by 8 columns, plus static round state that
 * the helper objects read and write directly. The constructor builds one instance of each mode,
 * executor and checker helper and passes this board to nearly all of them. reset() sets the
 * counters, the bounds and the active mode, and prepareRound() clears the flags and timers and has
 * the helpers build the board. After that, update() runs once per tick: it handles the timers,
 * then, while the game state is 6, runs cell updates, falling, spawning, swapping, matching,
 * hints, combos, obstacle executors, end checks and the mode update in a fixed order. Cell indices
 * map to screen pixels through 56-pixel cells.
 */
package com.game.JewelsStar3.Game;

import com.game.JewelsStar3.CCGameRenderer;
import com.game.JewelsStar3.Data.CCGame;
import com.game.JewelsStar3.Function.CCMedia;
import com.game.JewelsStar3.Function.CCPUB;

public class CCMaze {
    /**
     * The board bounds come from setBounds: rowCount is startRow + 10, so it acts as an exclusive
     * end index rather than a count, and every board loop runs from startRow/startCol up to
     * rowCount/colCount.
     */
    public static int colCount;
    public static int rowCount;
    public static int startCol;
    public static int startRow;
    public static int moveCount;
    public static int fallCount;
    public static int offsetX;
    public static int offsetY;
    /**
     * These widen the loop in updateAllCells beyond rowCount and colCount, and prepareRound sets
     * both to 0.
     */
    public static int extraRows;
    public static int extraCols;
    public static int pendingScore;
    public static int pendingCombo;
    public static int modeIndex;
    public static int extraScore;
    public static int typeCount;
    public static int totalScore;
    public static int totalCombo;
    public static int totalSpecial;
    public static int[] slotValues;
    public static int[] goalIds;
    public static int goalCount;
    public static int shuffleCount;
    /**
     * Static and reallocated as 10 by 8 by every constructor call; a null entry is an empty cell.
     */
    public static CCJewels[][] grid;
    public static int idleTicks;
    /**
     * updateTimers clears the three pending flags together whenever the round should not advance.
     */
    public static boolean sameCheckPending;
    public static boolean fallPending;
    public static boolean spawnDone;
    public static boolean readyFlag;
    public static boolean running;
    /**
     * scanBoard recomputes both of these on every tick in game state 6.
     */
    public static boolean allSettled;
    public static boolean hasJewels;
    public static boolean pausedFlag;
    public static boolean stopped;
    /**
     * scanBoard sets this to true at the start of each scan, and IsAllWaiting sets it back to
     * false when it finds a cell that is not waiting.
     */
    public static boolean allWaiting;
    public static boolean pendingRefill;
    /**
     * Counts spawned idle normal jewels in game mode 1, and is reset to 0 every 40.
     */
    public static int bombTimer;
    public static int spawnDelay;
    public static int lockTimer;
    public static int hintTimer;
    /**
     * While this is above 0, updateTimers pauses the timer each tick; prepareRound sets it to 64
     * on a reshuffle.
     */
    public static int freezeTime;
    public static boolean busy;
    public static boolean sweeping;
    /**
     * Output of getRanJewels: the cell it last examined, which is the matching cell when it
     * returns true.
     */
    public static int scanRow;
    public static int scanCol;
    public static CCMode_OBJ currentMode;
    public static int targetScore;
    public static int stars;
    public static int conditionType;
    public static boolean touchReady;
    CCJewels swapTemp;
    /**
     * These are shared loop cursors for spawnNewJewels, markSpecialJewels and updateAllCells, and
     * each of those loops resets them before it starts.
     */
    private int rowIndex;
    private int colIndex;
    private final int cellOffset = 40;
    /**
     * Six jewel type ids in shuffled order; spawning picks only from the first typeCount entries.
     */
    public int[] jewelTypes;
    CCMode_Score scoreMode;
    CCMode_Scr scrMode;
    CCMode_Fall fallMode;
    CCMode_Task taskMode;
    CCMode_Clone cloneMode;
    CCMode_Star starMode;
    CCMode_Time timeMode;
    CCExec_Fall fallExec;
    CCExec_Swap swapExec;
    CCExec_Scr scrExec;
    CCExec_Prop propExec;
    CCExec_Init initExec;
    CCExec_NoMove noMoveExec;
    CCExec_Score scoreExec;
    CCExec_Combo comboExec;
    CCExec_Equip equipExec;
    CCExec_Magic magicExec;
    CCExec_Obstacle obstacleExec;
    CCExec_OMucus mucusExec;
    CCExec_OBomb bombExec;
    CCExec_OGhost ghostExec;
    CCExec_Help helpExec;
    public CCExec_InfoBar infoBarExec;
    CCCHK_Same sameCheck;
    CCCHK_Hint hintCheck;
    CCCHK_Result resultCheck;
    CCExec_Star starExec;
    CCExec_RanBlitz ranBlitzExec;

    /**
     * Allocates the shared grid and the 3-slot goal arrays. currentMode stays null here until
     * reset() picks one through updateCurrentMode().
     */
    public CCMaze() {
        grid = new CCJewels[10][8];
        jewelTypes = new int[6];
        currentMode = null;
        scoreMode = new CCMode_Score(this);
        scrMode = new CCMode_Scr(this);
        fallMode = new CCMode_Fall(this);
        taskMode = new CCMode_Task(this);
        cloneMode = new CCMode_Clone(this);
        starMode = new CCMode_Star(this);
        timeMode = new CCMode_Time();
        fallExec = new CCExec_Fall(this);
        swapExec = new CCExec_Swap(this);
        scrExec = new CCExec_Scr(this);
        propExec = new CCExec_Prop(this);
        initExec = new CCExec_Init(this);
        noMoveExec = new CCExec_NoMove(this);
        scoreExec = new CCExec_Score(this);
        comboExec = new CCExec_Combo(this);
        equipExec = new CCExec_Equip(this);
        magicExec = new CCExec_Magic(this);
        obstacleExec = new CCExec_Obstacle(this);
        mucusExec = new CCExec_OMucus(this);
        bombExec = new CCExec_OBomb(this);
        ghostExec = new CCExec_OGhost(this);
        helpExec = new CCExec_Help(this);
        infoBarExec = new CCExec_InfoBar(this);
        sameCheck = new CCCHK_Same(this);
        hintCheck = new CCCHK_Hint(this);
        resultCheck = new CCCHK_Result(this);
        starExec = new CCExec_Star(this);
        ranBlitzExec = new CCExec_RanBlitz(this);
        slotValues = new int[3];
        goalIds = new int[3];
    }

    /**
     * The random-blitz executor advances only outside game mode 2.
     */
    private void tickRanBlitz() {
        if (CCGame.gameMode != 2) {
            this.ranBlitzExec.update();
        }
    }

    /**
     * Returns true only when the allWaiting flag is still set and every in-bounds cell is masked
     * by a bit in 0xf800000 of its screen attribute, is empty, or is in mode 3. The first cell
     * that fails this check clears the flag, so later calls return false until scanBoard sets it
     * again.
     */
    public static boolean IsAllWaiting() {
        if (allWaiting) {
            for (int i = startRow; i < rowCount; i++) {
                for (int j = startCol; j < colCount; j++) {
                    if (((CCExec_Scr.scrAttr[i][j] & 0xf800000) == 0) && (grid[i][j] != null) && (grid[i][j].mode != 3)) {
                        allWaiting = false;
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * In game mode 2 the result checker decides. Otherwise the board counts as running only when
     * running is set and neither busy nor sweeping is.
     */
    public static boolean IsRun() {
        boolean result = false;
        if (CCGame.gameMode == 2) {
            result = CCCHK_Result.chkIsRun();
        } else if ((!busy) && (!sweeping)) {
            if (running) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Queues a cell for clearing. An absent cell or a no-clear type only has its screen attribute
     * cleared. A cell already in mode 5 keeps the smaller countdown: a countdown of 4 with a
     * request of 0 becomes 0, while a countdown of 0 with a request of 3 stays 0, and type 8 is
     * left as it is. A cell in mode 3 moves to mode 5 with the given countdown, and any other mode
     * only has its attribute cleared. updateAllCells later fires the effect once a mode-5
     * countdown reaches 0.
     */
    public static void SetJewelsClr1(int row, int col, int jewelsCountdown) {
        int type = getCellType(row, col, false, false);
        if (type == -1) {
            CCExec_Scr.ClrScrAttr_1(row, col);
        } else if (CCJewels.IsNoClr(type)) {
            CCExec_Scr.ClrScrAttr_1(row, col);
        } else if (getCellCtrl(row, col) == 5) {
            if (type == 8) {
                return;
            }
            if (grid[row][col].countdown >= jewelsCountdown) {
                grid[row][col].countdown = jewelsCountdown;
                return;
            }
            return;
        } else if (getCellCtrl(row, col) != 3) {
            CCExec_Scr.ClrScrAttr_1(row, col);
            return;
        } else {
            grid[row][col].setMode(5);
            grid[row][col].countdown = jewelsCountdown;
        }
    }

    /**
     * Looks at the lower of the two candidate rows, which is the larger row index returned by
     * scrExec.getTopRow and fallExec.spawnRow.
     */
    private boolean hasBlockingJewel(int col) {
        boolean result = false;
        int row = Math.max(scrExec.getTopRow(col), fallExec.spawnRow(col));
        // The top row comes from scrExec (below the jewels held there). Modes 0 to 2 let a new
        // jewel spawn there, and any other mode blocks it.
        if (grid[row][col] != null) {
            switch (grid[row][col].mode) {
                case 0:
                case 1:
                case 2:
                    break;
                default:
                    result = true;
            }
        }
        return result;
    }

    /**
     * Runs only in game mode 1, once per spawned idle normal jewel. On every 40th call it sets
     * glowing on the new jewel when its action is 0 and CCPUB.Random(3) returns 1.
     */
    private void trySpawnBomb(int row, int col) {
        if (CCGame.gameMode == 1) {
            bombTimer++;
            if (bombTimer >= 40) {
                bombTimer = 0;
                if (grid[row][col].action == 0) {
                    if (CCPUB.Random(3) == 1) {
                        grid[row][col].glowing = true;
                    }
                }
            }
        }
    }

    /**
     * Starts from CCJewels.normalTypes in order. Unless help is active, it then swaps each
     * position i with a random position r, so with help active the order stays fixed.
     */
    private void shuffleJewelTypes() {
        for (int i = 0; i < 6; i++) {
            jewelTypes[i] = CCJewels.normalTypes[i];
        }
        if (!CCExec_Help.isHelp()) {
            for (int i = 0; i < 6; i++) {
                int r = CCPUB.Random(5);
                if (r != i) {
                    int tmp = jewelTypes[i];
                    jewelTypes[i] = jewelTypes[r];
                    jewelTypes[r] = tmp;
                }
            }
        }
    }

    /**
     * A cell counts as idle and normal when its type passes IsNormalType and it has no action,
     * that is, action 0.
     */
    private boolean isNormalIdle(int row, int col) {
        int type = grid[row][col].type;
        int action = grid[row][col].action;
        if (CCJewels.IsNormalType(type)) {
            if (action == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Assumes the cell is non-null; callers check for null first or go through getCellType.
     */
    public static int getCellCtrl(int row, int col) {
        return grid[row][col].mode;
    }

    /**
     * Returns -1 for out-of-bounds indices, an empty cell or a screen-null cell. It also returns
     * -1 for an iced cell when ignoreIce is true and for a locked cell when ignoreLock is true;
     * any other cell yields the jewel type.
     */
    public static int getCellType(int row, int col, boolean ignoreIce, boolean ignoreLock) {
        if (row >= 0) {
            if (row < rowCount) {
                if (col >= 0) {
                    if (col < colCount) {
                        if ((grid[row][col] != null) && (!CCExec_Scr.IsScrNull(row, col))) {
                            return ((!CCExec_Scr.IsScrIce(row, col)) || (!ignoreIce)) ? ((!CCExec_Scr.IsScrLock(row, col)) || (!ignoreLock)) ? grid[row][col].type : -1 : -1;
                        }
                        return -1;
                    }
                    return -1;
                }
                return -1;
            }
            return -1;
        }
        return -1;
    }

    /**
     * Pixel centre of a column: column 0 gives 43 and column 7 gives 435.
     */
    public static int getCell_CX(int col) {
        return 43 + col * 56;
    }

    /**
     * Pixel centre of a row: row 0 gives 102, and each further row adds 56.
     */
    public static int getCell_CY(int row) {
        return 102 + row * 56;
    }

    /**
     * Inverse of getCell_CX. Cells start at x = 15, so x = 100 gives (100 - 15) / 56 = 1, and x
     * below 15 or at or past the last edge gives -1.
     */
    public static int getCell_Col(int x) {
        int endX = 15 + colCount * 56;
        return (x >= 15) && (x < endX) ? (x - 15) / 56 : -1;
    }

    /**
     * Inverse of getCell_CY with the top edge at 74, so y = 200 gives (200 - 74) / 56 = 2. The
     * upper limit uses rowCount, which already includes startRow.
     */
    public static int getCell_Row(int y) {
        int endY = 74 + rowCount * 56;
        return (y >= 74) && (y < endY) ? (y - 74) / 56 : -1;
    }

    /**
     * Scans the board from a random offset, wrapping with modulo, and returns true at the first
     * non-null cell that passes each requested filter. The filters are mode 3, a screen attribute
     * with no control, and action 0, and that cell is left in scanRow/scanCol.
     */
    public static boolean getRanJewels(boolean CtrlIsJewels, boolean ScrIsNoCtrl, boolean isNormal) {
        int ranRow = CCPUB.Random(rowCount);
        int ranCol = CCPUB.Random(colCount);
        for (int row = startRow; row < rowCount; row++) {
            for (int col = startCol; col < colCount; col++) {
                scanRow = (row + ranRow) % rowCount;
                scanCol = (col + ranCol) % colCount;
                if (grid[scanRow][scanCol] == null) {
                    continue;
                }
                if (CtrlIsJewels) {
                    if (getCellCtrl(scanRow, scanCol) != 3) {
                        continue;
                    }
                }
                if (ScrIsNoCtrl) {
                    if (!CCExec_Scr.IsScrNoCtrl(scanRow, scanCol)) {
                        continue;
                    }
                }
                if (isNormal) {
                    if (grid[scanRow][scanCol].action != 0) {
                        continue;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Walks a 10 by 8 window from startRow/startCol, beginning at a random offset, with iced cells
     * treated as absent. It returns the first type that is not a no-match type, or type 1 if none
     * is found.
     */
    public static int getRanType() {
        int ranRow = CCPUB.Random(10);
        int ranCol = CCPUB.Random(8);
        for (int row = 0; row < 10; row++) {
            for (int col = 0; col < 8; col++) {
                int type = getCellType(startRow + (row + ranRow) % 10, startCol + (col + ranCol) % 8, true, false);
                if (type != -1) {
                    if (!CCJewels.IsNoMatch(type)) {
                        return type;
                    }
                }
            }
        }
        return 1;
    }

    private void updateTimers() {
        if (CCGame.gameMode == 2) {
            // Pending spawn, fall and match work is dropped while the round is halted, finishing,
            // busy, sweeping or not running.
            if ((CCCHK_Result.halted) || (CCCHK_Result.finishing) || (!running)) {
                spawnDone = (fallPending = sameCheckPending = false);
            }
        }
        // Game mode 1 drops the pending work under the same rule, using busy and sweeping instead
        // of the result checker's flags.
        if (CCGame.gameMode == 1) {
            if ((busy) || (sweeping) || (!running)) {
                spawnDone = (fallPending = sameCheckPending = false);
            }
        }
        // The freeze only counts down while screen flag 1 is set, and it is clamped at 0 so the
        // pause test below ends.
        if (scrExec.checkFlag(1)) {
            freezeTime -= CCPUB.getDeltaTime_H(1);
            if (freezeTime < 0) freezeTime = 0;
        }
        // Each of these conditions pauses the timer on its own, so one tick may call pauseTimer
        // more than once.
        if (freezeTime > 0) pauseTimer();
        if (!running) pauseTimer();
        if (CCExec_NoMove.animating) pauseTimer();
        if (!IsRun()) pauseTimer();
    }

    /**
     * Game mode 2 uses the condition time, and every other mode uses the time bar.
     */
    private void pauseTimer() {
        if (CCGame.gameMode == 2) {
            CCCondition_Time.PauseTime();
        } else CCTimeBar.PauseTime();
    }

    private void updateHelp() {
        helpExec.update();
    }

    /**
     * Resets the three flags and then rescans the cells inside the bounds, skipping screen-null
     * cells. Any cell that scrExec does not report as cleared makes allSettled false. Any non-null
     * jewel sets hasJewels, and a type 9 jewel is recorded in starExec, with the last one in scan
     * order winning.
     */
    private void scanBoard() {
        allWaiting = true;
        allSettled = true;
        hasJewels = false;
        for (int i = startRow; i < rowCount; i++) {
            for (int j = startCol; j < colCount; j++) {
                if (CCExec_Scr.IsScrNull(i, j)) {
                    continue;
                }
                if (!scrExec.isCleared(i, j)) {
                    allSettled = false;
                }
                if (grid[i][j] == null) continue;
                if (grid[i][j].type == 9) {
                    starExec.found = true;
                    starExec.foundRow = i;
                    starExec.foundCol = j;
                }
                hasJewels = true;
            }
        }
    }

    private void updateSwap() {
        swapExec.update();
    }

    private void updateFall() {
        fallExec.update();
    }

    /**
     * While spawnDelay is positive, it only counts down. Otherwise spawning happens only if
     * spawnDone was already set, so after updateTimers clears it the first eligible tick just sets
     * the flag and jewels appear on the next tick.
     */
    private void spawnNewJewels() {
        if (spawnDelay > 0) {
            spawnDelay -= CCPUB.getDeltaTime_H(1);
        } else {
            if (spawnDone) {
                colIndex = 0;
                while (colIndex < colCount) {
                    int top = fallExec.spawnRow(colIndex);
                    // A column spawns only if there is a row below its spawn row for the jewel to
                    // fall into, its spawn cell is empty and that column is not blocked by
                    // hasBlockingJewel.
                    if (fallExec.findFallRow(top, colIndex, -1) != -1) {
                        if (grid[top][colIndex] == null) {
                            if (!hasBlockingJewel(colIndex)) {
                                int type = jewelTypes[CCPUB.Random(typeCount)];
                                // The new jewel starts one cell (56 pixels) above the centre of
                                // startRow, so it falls into view.
                                createJewel(top, colIndex, getCell_CX(colIndex), getCell_CY(startRow) - 56, type,
                                        0);
                                if (grid[top][colIndex] != null && isNormalIdle(top, colIndex)) {
                                    fallMode.spawnAt(type, top, colIndex);
                                    obstacleExec.onSpawn(type, top, colIndex);
                                    CCCondition_Time.PrizeTime(type, top, colIndex);
                                    trySpawnBomb(top, colIndex);
                                }
                            }
                        }
                    }
                    colIndex++;
                }
            }
            spawnDone = true;
        }
    }

    /**
     * Order matters: matches are found first, clones are applied next, and only then are the
     * flagged jewels turned into actions.
     */
    private void runMatchPhase() {
        runSameCheck();
        this.cloneMode.cloneAll();
        markSpecialJewels();
    }

    private void runSameCheck() {
        if (sameCheckPending) {
            sameCheck.check();
        }
    }

    /**
     * Converts match flags on each jewel not in mode 6 into an action, with priority 0x80, then
     * 0x20, 0x10 and 0x40, mapping to actions 5, 4, 3 and 1. Each of these clears the 0x3f6 bits,
     * so state 0x90 becomes action 5 with both bits gone. Only 0x80 also turns the jewel into type
     * 8, and only 0x40 adds cross score. A jewel with none of these but any 0xE bit gets 0x200 and
     * is queued for clearing with countdown 0.
     */
    private void markSpecialJewels() {
        rowIndex = startRow;
        while (rowIndex < rowCount) {
            colIndex = startCol;
            while (colIndex < colCount) {
                if ((grid[rowIndex][colIndex] != null) && (getCellCtrl(rowIndex, colIndex) != 6)) {
                    if ((grid[rowIndex][colIndex].state & 0x80) == 128) {
                        grid[rowIndex][colIndex].action = 5;
                        grid[rowIndex][colIndex].state &= ~0x3f6;
                        grid[rowIndex][colIndex].setType(8);
                        grid[rowIndex][colIndex].magic.type = grid[rowIndex][colIndex].type;
                        CCExec_Scr.SubScrMap(rowIndex, colIndex);
                        CCCondition_Time.ExecPrizeA(rowIndex, colIndex);
                        CCExec_Scr.ClrScrAttr_4(rowIndex, colIndex, false);
                        ghostExec.onClear(rowIndex, colIndex, false);
                        CCGameRenderer.messageManager.addEffect(6, rowIndex, colIndex);
                        CCGameRenderer.messageManager.addEffect(4, rowIndex, colIndex);
                    } else if ((grid[rowIndex][colIndex].state & 0x20) == 32) {
                        grid[rowIndex][colIndex].action = 4;
                        grid[rowIndex][colIndex].state &= ~0x3f6;
                        CCExec_Scr.SubScrMap(rowIndex, colIndex);
                        CCCondition_Time.ExecPrizeA(rowIndex, colIndex);
                        CCExec_Scr.ClrScrAttr_4(rowIndex, colIndex, false);
                        ghostExec.onClear(rowIndex, colIndex, false);
                        CCGameRenderer.messageManager.addEffect(6, rowIndex, colIndex);
                        CCGameRenderer.messageManager.addEffect(4, rowIndex, colIndex);
                    } else if ((grid[rowIndex][colIndex].state & 0x10) == 16) {
                        grid[rowIndex][colIndex].action = 3;
                        grid[rowIndex][colIndex].state &= ~0x3f6;
                        CCExec_Scr.SubScrMap(rowIndex, colIndex);
                        CCCondition_Time.ExecPrizeA(rowIndex, colIndex);
                        CCExec_Scr.ClrScrAttr_4(rowIndex, colIndex, false);
                        ghostExec.onClear(rowIndex, colIndex, false);
                        CCGameRenderer.messageManager.addEffect(6, rowIndex, colIndex);
                        CCGameRenderer.messageManager.addEffect(4, rowIndex, colIndex);
                    } else if ((grid[rowIndex][colIndex].state & 0x40) == 64) {
                        grid[rowIndex][colIndex].action = 1;
                        grid[rowIndex][colIndex].state &= ~0x3f6;
                        CCExec_Scr.SubScrMap(rowIndex, colIndex);
                        CCCondition_Time.ExecPrizeA(rowIndex, colIndex);
                        CCExec_Scr.ClrScrAttr_4(rowIndex, colIndex, false);
                        ghostExec.onClear(rowIndex, colIndex, false);
                        CCExec_Score.setCrossScore(rowIndex, colIndex);
                        CCGameRenderer.messageManager.addEffect(6, rowIndex, colIndex);
                        CCGameRenderer.messageManager.addEffect(4, rowIndex, colIndex);
                    } else if ((grid[rowIndex][colIndex].state & 0xE) != 0) {
                        grid[rowIndex][colIndex].state |= 0x200;
                        SetJewelsClr1(rowIndex, colIndex, 0);
                    }
                }
                colIndex++;
            }
            rowIndex++;
        }
    }

    /**
     * Updates every jewel, including the extra rows and columns. Expired jewels are removed, and a
     * mode-5 jewel whose countdown has reached 0 fires its effect once cloneMode reports the cell
     * free.
     */
    private void updateAllCells() {
        rowIndex = startRow;
        while (rowIndex < rowCount + extraRows) {
            colIndex = startCol;
            while (colIndex < colCount + extraCols) {
                if (grid[rowIndex][colIndex] != null) {
                    grid[rowIndex][colIndex].update();
                    if (grid[rowIndex][colIndex].expired) {
                        dropCell(rowIndex, colIndex);
                    } else if (grid[rowIndex][colIndex].mode == 5 && grid[rowIndex][colIndex].countdown == 0 && cloneMode.isFree(rowIndex, colIndex)) {
                        triggerCellEffect(rowIndex, colIndex);
                    }
                }
                colIndex++;
            }
            rowIndex++;
        }
    }

    /**
     * Game mode 1 runs the star executor and the end-of-round sweep, and every other mode runs the
     * result checker.
     */
    private void runStarOrResult() {
        if (CCGame.gameMode == 1) {
            starExec.update();
            sweepBoard();
        } else {
            resultCheck.update();
        }
    }

    private void sweepBoard() {
        // While sweeping is set, one jewel per tick is removed from a random starting cell, with
        // an effect drawn at its current position.
        if (!sweeping) return;
        int ranRow = CCPUB.Random(rowCount);
        int ranCol = CCPUB.Random(colCount);
        for (int row = startRow; row < rowCount; row++) {
            for (int col = startCol; col < colCount; col++) {
                int rr = (row + ranRow) % rowCount;
                int rc = (col + ranCol) % colCount;
                if ((grid[rr][rc] != null)) {
                    int type = grid[rr][rc].type;
                    int playLayer = grid[rr][rc].playAct.layer;
                    int playX = (int) grid[rr][rc].playAct.x;
                    int playY = (int) grid[rr][rc].playAct.y;
                    CCGameRenderer.messageManager.addEffect(18, playLayer, 0, type, playX, playY);
                    emptyCell(rr, rc);
                    return;
                }
            }
        }
        // board is empty: leave the round after a short delay
        if (this.idleTicks++ > 64) {
            // The post-increment compares the old value, so with idleTicks at 0 from prepareRound,
            // state 13 is first set on the 66th empty tick.
            CCPUB.setGameState(13);
        }
    }

    private void updateRunning() {
        // Called at the end of every update and of prepareRound, so running always reflects
        // scrExec.isReady() from the latest tick.
        running = scrExec.isReady();
    }

    /**
     * Needs currentMode to be set by reset() beforehand, since it starts as null.
     */
    private void updateMode() {
        currentMode.update();
        // The screen tile counts that goal 2 shows, in whichever mode asks for it.
        if (currentMode != scrMode) {
            scrMode.update();
        }
    }

    private void updateHintCheck() {
        hintCheck.update();
    }

    private void updateCombo() {
        comboExec.update();
    }

    private void updateNoMove() {
        noMoveExec.update();
    }

    /**
     * Runs the magic, ghost, mucus and bomb executors in that order, once per tick.
     */
    private void updateExecs() {
        magicExec.updateAllMagic();
        ghostExec.update();
        mucusExec.update();
        bombExec.tickBombs();
    }

    /**
     * helpExec is initialised before the shuffle, which reads CCExec_Help.isHelp(). setBounds(0,
     * 0) gives rows 0 to 9 and columns 0 to 7.
     */
    public void reset() {
        helpExec.init();
        shuffleJewelTypes();
        moveCount = 0;
        fallCount = 0;
        offsetX = 0;
        offsetY = 0;
        running = false;
        stopped = false;
        CCExec_NoMove.animating = false;
        CCExec_NoMove.state = 0;
        totalScore = 0;
        totalCombo = 0;
        totalSpecial = 0;
        setBounds(0, 0);
        CCCondition_Time.Init();
        CCCondition_Move.Init();
        scrExec.init();
        scoreExec.init();
        // currentMode must be selected before init. It is still null right after construction, and
        // modeIndex values other than 1 to 6 leave it unchanged.
        updateCurrentMode();
        currentMode.init();
        if (currentMode != scrMode) {
            scrMode.init();
        }
        if (CCGame.gameMode == 1) {
            CCTimeBar.Init();
            starExec.init();
        }
    }

    /**
     * colCount is always 8 whatever col is, and rowCount is row + 10; for example, row 0 gives
     * rowCount 10.
     */
    public void setBounds(int row, int col) {
        startCol = col;
        startRow = row;
        colCount = 8;
        rowCount = startRow + 10;
    }

    /**
     * Exchanges only the references, leaving each jewel's screen position untouched.
     */
    public void swapCells(int row1, int col1, int row2, int col2) {
        swapTemp = grid[row1][col1];
        grid[row1][col1] = grid[row2][col2];
        grid[row2][col2] = swapTemp;
    }

    /**
     * Replaces whatever jewel the cell held.
     */
    public void createJewel(int row, int col, int x, int y, int type, int mode) {
        grid[row][col] = new CCJewels(x, y, type, mode);
    }

    /**
     * Modes 5 and 6 count as a match for each other, so a cell in mode 6 satisfies a request for
     * 5. An empty cell never matches.
     */
    public boolean hasCtrl(int row, int col, int ctrlType) {
        boolean result = false;
        if (grid[row][col] != null) {
            int cellCtrl = getCellCtrl(row, col);
            if (cellCtrl == ctrlType) {
                result = true;
            } else if (cellCtrl == 5 && ctrlType == 6) {
                result = true;
            } else if (cellCtrl == 6 && ctrlType == 5) {
                result = true;
            }
        }
        return result;
    }

    public void prepareRound() {
        // The no-move animation flag is read before the subsystems are re-initialised. When it is
        // set, the board's own jewels are reshuffled and time is frozen for 64.
        boolean reshuffle = CCExec_NoMove.animating;
        // sameCheckPending starts as true, so the first tick runs a match check on the newly
        // generated board.
        busy = false;
        sweeping = false;
        allWaiting = false;
        sameCheckPending = true;
        CCCHK_Result.halted = false;
        CCCHK_Result.finishing = false;
        extraRows = 0;
        extraCols = 0;
        spawnDelay = 0;
        lockTimer = 0;
        hintTimer = 0;
        freezeTime = 0;
        idleTicks = 0;
        if (reshuffle) {
            freezeTime = 64;
        }
        infoBarExec.init();
        comboExec.init();
        noMoveExec.start();
        // The board is cleared and then generated, and the screen map and flags are reset only
        // after generation.
        initExec.clearAll(reshuffle);
        initExec.generateBoard(reshuffle);
        scrExec.resetMap();
        scrExec.resetFlags();
        hintCheck.init();
        swapExec.reset();
        resultCheck.init();
        ranBlitzExec.init();
        magicExec.clearMask();
        ghostExec.reset();
        bombExec.clearPending();
        mucusExec.init();
        updateRunning();
    }

    public void clearCell(int row, int col) {
        grid[row][col] = null;
    }

    /**
     * Like swapCells, but it also snaps both jewels to their new cell centres, so both cells must
     * be non-null.
     */
    public void swapWithPositions(int row1, int col1, int row2, int col2) {
        swapTemp = grid[row1][col1];
        grid[row1][col1] = grid[row2][col2];
        grid[row2][col2] = swapTemp;
        grid[row1][col1].playAct.y = getCell_CY(row1);
        grid[row1][col1].playAct.x = getCell_CX(col1);
        grid[row2][col2].playAct.y = getCell_CY(row2);
        grid[row2][col2].playAct.x = getCell_CX(col2);
    }

    /**
     * Maps modeIndex values 1 to 6 to their mode objects, and any other value leaves currentMode
     * unchanged.
     */
    public void updateCurrentMode() {
        switch (modeIndex) {
            case 1:
                currentMode = scoreMode;
                break;
            case 2:
                currentMode = scrMode;
                break;
            case 3:
                currentMode = fallMode;
                break;
            case 5:
                currentMode = taskMode;
                break;
            case 4:
                currentMode = cloneMode;
                break;
            case 6:
                currentMode = timeMode;
                break;
        }
    }

    /**
     * Empties the cell; the null check makes an empty cell a no-op.
     */
    public void emptyCell(int row, int col) {
        if (grid[row][col] != null) {
            grid[row][col] = null;
        }
    }

    /**
     * updateTimers runs in every game state, so the pause rules always apply. The gameplay steps
     * run only in state 6, and their order means jewels move and fall before new ones spawn, and
     * matching runs after swaps.
     */
    public void update() {
        updateTimers();
        if (CCGame.gameState == 6) {
            updateHelp();
            scanBoard();
            updateAllCells();
            updateFall();
            spawnNewJewels();
            updateSwap();
            runMatchPhase();
            updateHintCheck();
            updateCombo();
            updateNoMove();
            updateExecs();
            runStarOrResult();
            tickRanBlitz();
            updateMode();
        }
        updateRunning();
    }

    /**
     * Called from updateAllCells to remove an expired jewel.
     */
    public void dropCell(int row, int col) {
        grid[row][col] = null;
    }

    public void refreshHint() {
        hintCheck.refresh();
    }

    /**
     * Acts only on a valid cell in mode 5. It moves the jewel to mode 6, which stops
     * updateAllCells from firing it again. It notifies the task mode, clears the screen attributes
     * and ghosts, and plays sound 3. Unless the round is finishing, it runs the prop for action 1,
     * 4, 3 or 5 (cross, bomb, line or magic). Type 8 jewels skip effect 19.
     */
    public void triggerCellEffect(int row, int col) {
        int type = getCellType(row, col, false, false);
        if (type == -1) {
            return;
        }
        if (getCellCtrl(row, col) == 5) {
            this.taskMode.onJewelRemoved(row, col);
            if (!CCCHK_Result.finishing) {
                CCGameRenderer.messageManager.addEffect(6, row, col);
            }
            CCCondition_Time.ExecPrizeA(row, col);
            CCExec_Scr.ClrScrAttr_1(row, col);
            CCExec_Scr.ClrScrAttr_4(row, col, true);
            ghostExec.onClear(row, col, true);
            CCMedia.PlaySound(3);
            grid[row][col].setMode(6);
            if (type != 8) {
                CCGameRenderer.messageManager.addEffect(19, type, 0, 0, getCell_CX(col), getCell_CY(row));
            }
            if (!CCCHK_Result.finishing) {
                int action = grid[row][col].action;
                if (action != 0) {
                    if (action == 1) {
                        propExec.execCross(row, col);
                    }
                    if (action == 4) {
                        propExec.execBomb(row, col);
                    }
                    if (action == 3) {
                        propExec.execLine(row, col);
                    }
                    if (action == 5) {
                        propExec.execMagic(row, col);
                    }
                }
            }
        }
    }

    /**
     * Moves every jewel not already in mode 5 or 6 to mode 6 with effect 19, scanning from row 0
     * and column 0 rather than from startRow and startCol.
     */
    public void markAllJewels() {
        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < colCount; col++) {
                if (grid[row][col] != null && !hasCtrl(row, col, 5)) {
                    grid[row][col].setMode(6);
                    CCGameRenderer.messageManager.addEffect(19, grid[row][col].type, 0, 0, getCell_CX(col), getCell_CY(row));
                }
            }
        }
    }

}
