/*
 * Plays scripted swaps on set 2, world 0 stages through the Play driver and checks how the board
 * reacts. Each test writes the jewel types it needs into b. start copies b into CCTest.board, with
 * zero cells taking a pattern, and enters the stage; swap taps two cells and runs frames. Checks
 * then read static state: CCMaze.grid, the CCExec_Scr attributes, the score, the no-move state and
 * the last frame's sprites.
 */
package com.game.JewelsStar3.Game;

import static org.junit.Assert.*;

import com.game.JewelsStar3.Data.CCGame;
import com.game.JewelsStar3.Data.CCSave;
import com.game.JewelsStar3.Play;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.math.MathUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class BoardTest {
    private Play p;
    /**
     * 0 takes the pattern; any other value is the jewel type put there.
     */
    private final int[][] b = new int[10][8];

    /** Lays b over a board without runs or moves (types 1..5) and starts the Level set's stage. */
    private void start(int stage) {
        if (p == null) {
            p = new Play();
            // Seeded only when the Play is made, so a second start in one test continues the same
            // sequence.
            MathUtils.random = new Random(7);
        }
        CCSave.set2LastScores0[0] = 1;
        for (int r = 0; r < 10; r++)
            for (int c = 0; c < 8; c++)
                CCTest.board[r][c] = b[r][c] != 0 ? b[r][c] : 1 + (r + 2 * c) % 5;
        CCTest.isTest = true;
        p.enter(2, 0, stage);
    }

    /** b with one move left far from the play (top right), so no rebuild starts. */
    private void spare() {
        // Swapping (1,7) with (0,7) lines up 7 7 7 on row 0, columns 5..7.
        b[0][5] = b[0][6] = b[1][7] = 7;
    }

    /** Row 9 reads 6 6 x 6: swapping (9,2) and (9,3) clears columns 0..2 of it. */
    private void run() {
        // The pattern leaves a 4 at (9,2), so after that swap row 9 starts 6 6 6 4.
        b[9][0] = b[9][1] = b[9][3] = 6;
    }

    private void swap(int r1, int c1, int r2, int c2, int frames) {
        p.tapCell(r1, c1);
        p.tapCell(r2, c2);
        Play.frames(frames);
    }

    /**
     * Compares by identity, so a new jewel of the same type in the old cell does not bring the old
     * one back.
     */
    private static boolean gone(CCJewels j) {
        for (CCJewels[] row : CCMaze.grid)
            for (CCJewels k : row)
                if (k == j) return false;
        return true;
    }

    /**
     * Non-screen and uninitialised cells are skipped; every other cell needs a jewel in mode 3.
     */
    private static boolean full() {
        for (int r = 0; r < 10; r++)
            for (int c = 0; c < 8; c++)
                if (CCExec_Scr.IsScrValid(r, c) && !CCExec_Scr.IsUnInit(r, c)
                        && (CCMaze.grid[r][c] == null || CCMaze.grid[r][c].mode != 3)) return false;
        return true;
    }

    /** Whether the last frame drew sprite id at the centre of the cell. */
    private static boolean drawn(int id, int r, int c) {
        return Gbd.canvas.lastFrame().stream().anyMatch(s -> s.id() == id && s.x() == CCMaze.getCell_CX(c)
                && s.y() == CCMaze.getCell_CY(r));
    }

    /**
     * Snapshot of the jewel objects in the inclusive rectangle, row by row, nulls included, for
     * gone checks later.
     */
    private static List<CCJewels> cells(int r0, int c0, int r1, int c1) {
        List<CCJewels> l = new ArrayList<>();
        for (int r = r0; r <= r1; r++)
            for (int c = c0; c <= c1; c++)
                l.add(CCMaze.grid[r][c]);
        return l;
    }

    @After
    public void tearDown() {
        // CCTest is static, so this keeps a later test from entering a stage on this test's board.
        CCTest.isTest = false;
    }

    static String dump() {
        StringBuilder s = new StringBuilder();
        for (int r = 0; r < 10; r++) {
            for (int c = 0; c < 8; c++) {
                CCJewels j = CCMaze.grid[r][c];
                s.append(CCExec_Scr.scrAttr[r][c] != 0 ? "!" + Integer.toHexString(CCExec_Scr.scrAttr[r][c]) : "").append(j == null ? " .." : " " + j.type + "" + j.mode + (j.action != 0 ? "a" + j.action : ""));
            }
            s.append('\n');
        }
        return s + " state " + CCGame.gameState + " nomove " + CCExec_NoMove.state + " score " + CCMaze.totalScore;
    }

    @Test
    public void holesTilesAndIceAreDrawnHeldPassedAndCleared() {
        spare();
        run();
        start(1); // holes (5,0) and (5,7), ice (4,1) and (4,6), screen tiles at rows 6..8, columns 2..5
        assertNull(CCMaze.grid[5][0]);
        CCJewels a = CCMaze.grid[4][0], iced = CCMaze.grid[4][1], above = CCMaze.grid[3][1];
        assertTrue(drawn(157, 6, 2) && drawn(158, 4, 1));
        CCExec_Scr.SetScrAttr(0, 2, CCExec_Scr.ICE); // on the top row, as a ghost may leave it
        CCJewels top = CCMaze.grid[0][2];
        swap(9, 2, 9, 3, 100);
        // a passes the hole at (5,0) and lands two rows lower.
        assertSame(a, CCMaze.grid[6][0]);
        // Ice holds its jewel; the one above jumps it from (3,1) to (5,1).
        assertSame(iced, CCMaze.grid[4][1]);
        assertSame(above, CCMaze.grid[5][1]);
        assertSame(top, CCMaze.grid[0][2]);
        assertTrue(dump(), full());
        assertFalse(CCMaze.allSettled);
        CCMaze.SetJewelsClr1(6, 2, 0);
        CCMaze.SetJewelsClr1(4, 1, 0);
        Play.frames(100);
        assertTrue(Play.maze().scrExec.isCleared(6, 2));
        assertFalse(CCExec_Scr.IsScrIce(4, 1));
        assertFalse(drawn(157, 6, 2) || drawn(158, 4, 1));
    }

    @Test
    public void locksHoldStonesBlockAndBothGoWithAMatch() {
        b[0][7] = b[1][7] = b[2][6] = 7; // the spare move away from the articles of columns 2 and 5
        run();
        start(2); // stones (7,0) and (7,7), locks (8,1) and (8,6)
        CCJewels a = CCMaze.grid[6][0], locked = CCMaze.grid[8][1], above = CCMaze.grid[7][1];
        swap(9, 2, 9, 3, 100);
        // a jumps the stone from (6,0) to (8,0); the stone stays.
        assertSame(a, CCMaze.grid[8][0]);
        // The lock holds its jewel; (7,1) jumps it to (9,1).
        assertSame(locked, CCMaze.grid[8][1]);
        assertSame(above, CCMaze.grid[9][1]);
        assertTrue(dump(), full());
        b[9][0] = b[9][1] = b[9][3] = 0;
        b[8][0] = b[8][1] = b[8][3] = 6; // swapping (8,2) and (8,3) clears the locked (8,1) beside the stone
        start(2);
        swap(8, 2, 8, 3, 150);
        // The match removes the lock at (8,1); (7,0) keeps its no-control attribute and its jewel.
        assertFalse(CCExec_Scr.IsScrLock(8, 1));
        assertTrue(CCExec_Scr.IsScrNoCtrl(7, 0));
        assertNotNull(CCMaze.grid[7][0]);
    }

    @Test
    public void runsScoreWithTheComboCount() {
        spare();
        run();
        b[9][2] = b[8][1] = b[8][2] = 7;
        start(0);
        swap(9, 2, 9, 3, 120);
        // The swap makes 6 6 6 7 on row 9. After columns 0..2 drop, with the 7s from (8,1) and
        // (8,2), the row reads 4 7 7 7, a second run, for 30 + 60 in all.
        assertEquals(30 + 60, CCMaze.totalScore);
        assertEquals(0, CCExec_Combo.getComboCount());
    }

    @Test
    public void fourFiveAndCrossingRunsMakeSpecials() {
        spare();
        // Starting runs, cleared by the next frames: five 7s on row 2, an L of 6s cornered at
        // (4,0), and a cross of 7s meeting at (5,4).
        for (int c = 0; c < 5; c++) b[2][c] = 7;
        b[4][0] = b[4][1] = b[4][2] = b[5][0] = b[6][0] = 6;
        b[5][3] = b[5][4] = b[5][5] = b[4][4] = b[6][4] = b[7][4] = 7;
        run();
        b[8][2] = 6;
        start(0);
        Play.frames(60);
        CCJewels line = CCMaze.grid[8][2];
        // Row 9 becomes 6 6 6 6 at columns 0..3; the jewel swapped in stays as the special.
        swap(8, 2, 9, 2, 100);
        assertSame(line, CCMaze.grid[9][2]);
        assertEquals(3, line.action);
        int[] n = new int[9];
        for (CCJewels[] row : CCMaze.grid)
            for (CCJewels j : row)
                if (j != null) n[j.type == 8 ? 8 : j.action]++;
        assertEquals(1, n[8]);
        assertEquals(1, n[4]);
        assertEquals(1, n[1]);
        // four down: a line that clears its column, not its row
        b[6][6] = b[7][6] = b[9][6] = b[8][7] = 6;
        start(0);
        Play.frames(60);
        CCJewels down = CCMaze.grid[8][7];
        swap(8, 7, 8, 6, 100);
        assertSame(down, CCMaze.grid[9][6]);
        List<CCJewels> col = cells(0, 6, 8, 6), row = cells(9, 0, 9, 5);
        CCMaze.SetJewelsClr1(9, 6, 0);
        Play.frames(100);
        for (CCJewels j : col) assertTrue(gone(j));
        for (CCJewels j : row) assertFalse(gone(j));
    }

    @Test
    public void specialsClearTheirCellsAndSetOffOthers() {
        spare();
        run();
        b[9][7] = 8;
        start(0);
        // Actions are set directly: 3 on (9,1), 4 on (9,4), 1 on (8,5); the type 8 at (9,7) shares
        // row 9.
        CCMaze.grid[9][1].setAction(3);
        CCMaze.grid[9][4].setAction(4);
        CCMaze.grid[8][5].setAction(1);
        List<CCJewels> hit = cells(8, 0, 9, 7);
        hit.addAll(cells(0, 5, 7, 5));
        List<CCJewels> all = cells(0, 0, 9, 7);
        swap(9, 2, 9, 3, 200);
        for (CCJewels j : hit) assertTrue(gone(j));
        boolean typeGone = false;
        // The type 8 must have taken every snapshot jewel of at least one type 1..5.
        for (int t = 1; t <= 5; t++) {
            boolean left = false;
            for (CCJewels j : all) left |= j.type == t && !gone(j);
            typeGone |= !left;
        }
        assertTrue(typeGone);
    }

    @Test
    public void hintShowsAfterIdleAndNoMoveRebuildsTheBoard() {
        spare();
        start(0);
        Play.frames(200);
        assertTrue(Gbd.canvas.lastFrame().stream().anyMatch(s -> s.id() >= 3160 && s.id() < 3164));
        for (int r = 0; r < 10; r++)
            for (int c = 0; c < 8; c++)
                b[r][c] = 1 + (r + c) % 4;
        start(0);
        List<CCJewels> all = cells(0, 0, 9, 7);
        assertEquals(2, CCExec_NoMove.state);
        // Waits for game state 2. A frame later the no-move sequence is at 3, and 150 frames on it
        // is back at 1 with play (6) resumed.
        for (int i = 0; i < 200 && CCGame.gameState != 2; i++) Play.frames(1);
        assertEquals(2, CCGame.gameState);
        Play.frames(1);
        assertEquals(3, CCExec_NoMove.state);
        Play.frames(150);
        assertEquals(1, CCExec_NoMove.state);
        assertEquals(6, CCGame.gameState);
        assertNotEquals(all, cells(0, 0, 9, 7));
        for (CCJewels j : all) assertFalse(gone(j));
    }

    @Test
    public void ghostsMucusTimedBombsAndObstacles() {
        start(0); // no move left: a new stage starts while the no-move sequence runs
        assertEquals(2, CCExec_NoMove.state);
        spare();
        b[5][2] = b[5][3] = b[5][5] = 6; // swapping (5,4) and (5,5) clears (5,3) under the ghost
        start(3); // obstacle jewels (4,0) and (5,7), a ghost (4,3), mucus (4,6) and (4,7)
        CCJewels ghost = CCMaze.grid[4][3];
        assertEquals(dump(), 13, ghost.type);
        assertEquals(14, CCMaze.grid[5][7].type);
        // A timed bomb at (3,0) with number index 1; its blast must take rows 2..4, columns 0..1.
        CCExec_OBomb.setBomb_O(3, 0);
        CCMaze.grid[3][0].numberIndex = 1;
        List<CCJewels> blast = cells(2, 0, 4, 1);
        // The loop runs the frames one at a time, keeping the ghost's lowest green tint.
        swap(5, 4, 5, 5, 0);
        float green = 1;
        for (int i = 0; i < 200; i++, Play.frames(1))
            green = Math.min(green, ghost.playAct.green);
        assertEquals(4, ghost.ghost.life);
        assertTrue(green < 0.5F); // the hit tints it red
        for (CCJewels j : blast) assertTrue(gone(j));
        // The OR is MUCUS only if no neighbour of the mucus has another attribute and at least one
        // has MUCUS bits.
        assertTrue(dump(), (CCExec_Scr.scrAttr[3][6] | CCExec_Scr.scrAttr[3][7] | CCExec_Scr.scrAttr[5][6]
                | CCExec_Scr.scrAttr[4][5]) == CCExec_Scr.MUCUS);
        assertEquals(1, obstacles());
        for (int i = 0; i < 60 && obstacles() < 2; i++) { // new jewels until one becomes an obstacle
            CCMaze.SetJewelsClr1(0, 1, 0);
            Play.frames(30);
        }
        assertEquals(dump(), 2, obstacles());
    }

    private static int obstacles() {
        int n = 0;
        for (CCJewels[] row : CCMaze.grid)
            for (CCJewels j : row)
                if (j != null && j.type == 14) n++;
        return n;
    }

    @Test
    public void magicClearsEveryJewelOfTheSwappedType() {
        spare();
        b[9][0] = 8;
        start(0);
        List<CCJewels> all = cells(0, 0, 9, 7);
        int t = CCMaze.grid[9][1].type;
        swap(9, 0, 9, 1, 400);
        // Every snapshot jewel of type t, and any type 8, must be gone; other types may stay.
        for (CCJewels j : all) assertTrue(j.type != t && j.type != 8 || gone(j));
    }

    @Test
    public void effectsGiveActionsArticlesAndCloneStars() {
        spare();
        b[9][0] = 10;
        start(2);
        Play.frames(60);
        // A type 10 put on the bottom row is counted as collected within 60 frames, with no swap.
        assertEquals(1, CCMode_Fall.falls[0].collected);
        for (int t = 1; t <= 7; t++)
            for (int k = 0; k < 3; k++)
                b[6 + (t - 1) / 2][(t - 1) % 2 * 4 + k] = t;
        start(3);
        Play.frames(150);
        assertTrue(dump(), CCMode_Clone.progress >= 1);
        for (int r = 6; r < 10; r++) java.util.Arrays.fill(b[r], 0);
        b[9][0] = 8;
        start(0);
        CCMaze.grid[9][1].setAction(1);
        int t = CCMaze.grid[9][1].type;
        swap(9, 0, 9, 1, 40);
        // Swapping the magic with an action-1 jewel must give action 1 and mode 5 to jewels of its
        // type.
        int given = 0;
        for (CCJewels[] row : CCMaze.grid)
            for (CCJewels j : row)
                if (j != null && j.type == t && j.action == 1 && j.mode == 5) given++;
        assertTrue(given > 0);
    }
}
