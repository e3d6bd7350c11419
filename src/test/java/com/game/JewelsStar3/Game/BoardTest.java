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
    private final int[][] b = new int[10][8];
    private final int[][] map = CCExec_Scr.levelMaps[0];

    /** Lays b over a board without runs or moves (types 1..5) and starts the Level set's stage. */
    private void start(int stage) {
        if (p == null) {
            p = new Play();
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
        b[0][5] = b[0][6] = b[1][7] = 7;
    }

    /** Row 9 reads 6 6 x 6: swapping (9,2) and (9,3) clears columns 0..2 of it. */
    private void run() {
        b[9][0] = b[9][1] = b[9][3] = 6;
    }

    private void swap(int r1, int c1, int r2, int c2, int frames) {
        p.tapCell(r1, c1);
        p.tapCell(r2, c2);
        Play.frames(frames);
    }

    private static boolean gone(CCJewels j) {
        for (CCJewels[] row : CCMaze.grid)
            for (CCJewels k : row)
                if (k == j) return false;
        return true;
    }

    private static boolean full() {
        for (int r = 0; r < 10; r++)
            for (int c = 0; c < 8; c++)
                if (CCExec_Scr.IsScrValid(r, c) && !CCExec_Scr.IsUnInit(r, c)
                        && (CCMaze.grid[r][c] == null || CCMaze.grid[r][c].mode != 3)) return false;
        return true;
    }

    private static List<CCJewels> cells(int r0, int c0, int r1, int c1) {
        List<CCJewels> l = new ArrayList<>();
        for (int r = r0; r <= r1; r++)
            for (int c = c0; c <= c1; c++)
                l.add(CCMaze.grid[r][c]);
        return l;
    }

    @After
    public void tearDown() {
        CCTest.isTest = false;
        for (int[] row : map) java.util.Arrays.fill(row, 0);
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
    public void mapSetsCellAttributesAndTheSettledTest() {
        map[0][4] = map[9][4] = -1;
        map[9][0] = 1;
        spare();
        run();
        start(0);
        assertTrue(CCExec_Scr.IsScrNull(0, 4));
        assertNull(CCMaze.grid[0][4]);
        assertEquals(1, Play.maze().scrExec.getTopRow(4));
        assertEquals(8, Play.maze().scrExec.getBottomRow(4));
        assertTrue(CCMaze.running);
        assertTrue(Play.maze().scrExec.checkFlag(1));
        assertFalse(CCMaze.allSettled);
        swap(9, 2, 9, 3, 100);
        assertTrue(Play.maze().scrExec.isCleared(9, 0));
        assertTrue(CCMaze.allSettled);
    }

    @Test
    public void jewelsFallPastHolesAndStonesAndNewOnesFill() {
        map[5][0] = -1;
        map[5][1] = 4;
        spare();
        run();
        start(0);
        CCJewels a = CCMaze.grid[4][0], c = CCMaze.grid[4][1];
        swap(9, 2, 9, 3, 100);
        assertSame(a, CCMaze.grid[6][0]);
        assertSame(c, CCMaze.grid[6][1]);
        assertNull(CCMaze.grid[5][0]);
        assertNull(CCMaze.grid[5][1]);
        assertTrue(dump(), full());
    }

    @Test
    public void runsScoreWithTheComboCount() {
        spare();
        run();
        b[9][2] = b[8][1] = b[8][2] = 7;
        start(0);
        swap(9, 2, 9, 3, 120);
        assertEquals(30 + 60, CCMaze.totalScore);
        assertEquals(0, CCExec_Combo.getComboCount());
    }

    @Test
    public void fourFiveAndCrossingRunsMakeSpecials() {
        spare();
        for (int c = 0; c < 5; c++) b[2][c] = 7;
        b[4][0] = b[4][1] = b[4][2] = b[5][0] = b[6][0] = 6;
        b[5][3] = b[5][4] = b[5][5] = b[4][4] = b[6][4] = b[7][4] = 7;
        run();
        b[8][2] = 6;
        start(0);
        Play.frames(60);
        CCJewels line = CCMaze.grid[8][2];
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
        CCMaze.grid[9][1].setAction(3);
        CCMaze.grid[9][4].setAction(4);
        CCMaze.grid[8][5].setAction(1);
        List<CCJewels> hit = cells(8, 0, 9, 7);
        hit.addAll(cells(0, 5, 7, 5));
        List<CCJewels> all = cells(0, 0, 9, 7);
        swap(9, 2, 9, 3, 200);
        for (CCJewels j : hit) assertTrue(gone(j));
        boolean typeGone = false;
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
    public void tilesLocksStonesIceAndMucus() {
        map[9][0] = 1;
        map[9][1] = 3;
        map[8][1] = 4;
        map[7][2] = 2;
        map[5][4] = 5;
        spare();
        run();
        start(0);
        CCJewels iced = CCMaze.grid[7][2];
        swap(9, 2, 9, 3, 150);
        assertTrue(Play.maze().scrExec.isCleared(9, 0));
        assertFalse(CCExec_Scr.IsScrLock(9, 1));
        assertTrue(CCExec_Scr.IsScrNoCtrl(8, 1));
        assertNotNull(CCMaze.grid[8][1]);
        assertSame(iced, CCMaze.grid[7][2]);
        assertTrue(CCExec_Scr.IsScrIce(7, 2));
        int mucus = 0;
        for (int[] row : CCExec_Scr.scrAttr)
            for (int a : row)
                if ((a & CCExec_Scr.MUCUS) != 0) mucus++;
        assertEquals(2, mucus);
    }

    @Test
    public void ghostsTimedBombsAndObstacles() {
        start(0); // no move left: a new stage starts while the no-move sequence runs
        assertEquals(2, CCExec_NoMove.state);
        map[8][1] = 7;
        map[4][4] = 6;
        spare();
        run();
        start(0);
        CCJewels ghost = CCMaze.grid[8][1];
        assertEquals(dump(), 13, ghost.type);
        assertEquals(14, CCMaze.grid[4][4].type);
        CCExec_OBomb.setBomb_O(4, 4);
        CCMaze.grid[4][4].numberIndex = 1;
        List<CCJewels> blast = cells(3, 3, 5, 5);
        swap(9, 2, 9, 3, 200);
        assertEquals(4, ghost.ghost.life);
        for (CCJewels j : blast) assertTrue(gone(j));
        int obstacles = 0;
        for (CCJewels[] row : CCMaze.grid)
            for (CCJewels j : row)
                if (j != null && j.type == 14) obstacles++;
        assertEquals(1, obstacles);
    }

    @Test
    public void magicClearsEveryJewelOfTheSwappedType() {
        spare();
        b[9][0] = 8;
        start(0);
        List<CCJewels> all = cells(0, 0, 9, 7);
        int t = CCMaze.grid[9][1].type;
        swap(9, 0, 9, 1, 400);
        for (CCJewels j : all) assertTrue(j.type != t && j.type != 8 || gone(j));
    }

    @Test
    public void effectsGiveActionsArticlesAndCloneStars() {
        spare();
        b[9][0] = 10;
        start(2);
        Play.frames(60);
        assertEquals(1, CCMode_Fall.falls[0].collected);
        for (int t = 1; t <= 7; t++)
            for (int k = 0; k < 3; k++)
                b[6 + (t - 1) / 2][(t - 1) % 2 * 4 + k] = t;
        start(3);
        Play.frames(150);
        assertEquals(dump(), 1, CCMode_Clone.progress);
        for (int r = 6; r < 10; r++) java.util.Arrays.fill(b[r], 0);
        b[9][0] = 8;
        start(0);
        CCMaze.grid[9][1].setAction(1);
        int t = CCMaze.grid[9][1].type;
        swap(9, 0, 9, 1, 40);
        int given = 0;
        for (CCJewels[] row : CCMaze.grid)
            for (CCJewels j : row)
                if (j != null && j.type == t && j.action == 1 && j.mode == 5) given++;
        assertTrue(given > 0);
    }
}
