package com.game.JewelsStar3.Game;

import com.game.JewelsStar3.Data.CCGame;
import com.game.JewelsStar3.Function.CCPUB;

/**
 * Level set result. Once every goal holds, or the moves or the time have run out, input stops
 * (isChecking) as soon as no swap is in flight; when the board has rested a while the result is
 * decided: a win clears the board (finishing), sets the stars and ends in game state 7, a loss
 * ends in state 8.
 */
public class CCCHK_Result {
    public static boolean halted;
    public static boolean finishing;
    public static boolean isFinished;
    public static boolean isChecking;
    private int waitTime;
    CCMaze maze;

    public CCCHK_Result(CCMaze maze) {
        this.maze = maze;
    }

    /** True while the stage plays and no result is being decided. */
    public static boolean chkIsRun() {
        return CCGame.gameState == 6 && !halted && !finishing && !isChecking && !isFinished;
    }

    public void init() {
        halted = false;
        finishing = false;
        isFinished = false;
        isChecking = false;
        waitTime = 0;
    }

    private static boolean goalsMet() {
        for (int i = 0; i < CCMaze.goalCount; i++) {
            switch (CCMaze.goalIds[i]) {
                case 1:
                    if (CCMaze.totalScore < CCMaze.targetScore) return false;
                    break;
                case 2:
                    if (!CCMaze.allSettled) return false;
                    break;
                case 3:
                case 4:
                case 5:
                    if (!CCMaze.currentMode.isComplete()) return false;
                    break;
            }
        }
        // The time mode completes only when its time is up.
        return CCMaze.modeIndex != 6 || CCMaze.currentMode.isComplete();
    }

    private static boolean outOfTurns() {
        return (CCMaze.conditionType == 1 && CCCondition_Move.getMove() <= 0)
                || (CCMaze.conditionType == 2 && CCCondition_Time.getTime() <= 0);
    }

    private static boolean swapInFlight() {
        for (int r = CCMaze.startRow; r < CCMaze.rowCount; r++) {
            for (int c = CCMaze.startCol; c < CCMaze.colCount; c++) {
                if (CCMaze.grid[r][c] != null && CCMaze.grid[r][c].mode == 4) return true;
            }
        }
        return false;
    }

    public void update() {
        if (isFinished) return;
        if (finishing) {
            // The sweep: every jewel clears, then the pass window.
            waitTime -= CCPUB.getDeltaTime_H(1);
            if (waitTime <= 0) {
                isFinished = true;
                CCPUB.setGameState(7);
            }
            return;
        }
        CCCondition_Time.Update();
        if (!isChecking) {
            if ((!goalsMet() && !outOfTurns()) || swapInFlight()) return;
            isChecking = true;
            waitTime = 0;
        }
        if (!CCMaze.IsAllWaiting()) {
            waitTime = 0;
            return;
        }
        waitTime += CCPUB.getDeltaTime_H(1);
        if (waitTime < 24) return;
        if (goalsMet()) {
            finishing = true;
            halted = true;
            maze.markAllJewels();
            int[] level = CCExec_Scr.levelTable[CCExec_Scr.levelIndex];
            CCMaze.stars = CCMaze.totalScore >= level[6] ? 3 : CCMaze.totalScore >= level[5] ? 2 : 1;
            waitTime = 40;
        } else if (outOfTurns()) {
            halted = true;
            isFinished = true;
            CCPUB.setGameState(8);
        } else {
            isChecking = false;
        }
    }
}
