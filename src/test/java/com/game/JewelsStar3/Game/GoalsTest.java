/*
 * Plays stages of sets 1 and 2 to a pass or a loss and checks the goal that decides it, the result
 * screens and what CCSave records. Each test gets a new Play with MathUtils.random reseeded. play
 * puts a prepared board in CCTest.board and enters the stage. Direct changes to static goal state
 * (score, moves, tiles, clone stars) then bring the goal one swap away. runUntil waits for game
 * state 7 on a pass or 8 on a loss before the checks read the last frame's sprites and the saved
 * scores.
 */
package com.game.JewelsStar3.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.JewelsStar3.Data.CCGame;
import com.game.JewelsStar3.Data.CCNumActTBL;
import com.game.JewelsStar3.Data.CCSave;
import com.game.JewelsStar3.Play;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.math.MathUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.stream.Collectors;

/** Goals, limits, results and their windows, and the help; stages of the second world (the first for the help). */
@RunWith(RobolectricTestRunner.class)
public class GoalsTest {
    // Clone board: for each jewel type one swap makes a row of exactly three of it.
    private static final String[] CLONE = { "33445543", "63533552", "62424613", "35543645", "65456356",
            "54563362", "64643112", "36415321", "22462336", "24262566" };
    /**
     * Indexed by CCMode_Clone.cloneType, each entry is {row1, col1, row2, col2}. For type 3,
     * swapping (1,1) and (1,2) turns row 1 into 6 5 3 3 3 5 5 2, exactly three 3s.
     */
    private static final int[][] CLONE_SWAP = { null, { 6, 7, 7, 7 }, { 8, 1, 9, 1 }, { 1, 1, 1, 2 },
            { 2, 3, 3, 3 }, { 0, 4, 1, 4 }, { 6, 1, 7, 1 } };
    private Play p;

    @Before
    public void start() {
        p = new Play();
        // setSeed restarts the sequence of the existing Random, so each test draws the same
        // numbers.
        MathUtils.random.setSeed(7);
        CCTest.isTest = false;
    }

    @After
    public void stop() {
        CCTest.isTest = false;
    }

    /** ((2 * row + col) % 5) + 1: no run and no move; each test adds its move. */
    private static int[][] board() {
        int[][] b = new int[10][8];
        for (int r = 0; r < 10; r++)
            for (int c = 0; c < 8; c++)
                b[r][c] = (2 * r + c) % 5 + 1;
        return b;
    }

    /** Row 9 gets 2 _ 2 at columns 3..5 and (8,4) a 2: swapping (8,4)-(9,4) clears (9,3..5). */
    private static int[][] bottomBoard(int at83, int at85) {
        int[][] b = board();
        // The swap puts the 2 from (8,4) at (9,4); at83 and at85 then fall into (9,3) and (9,5).
        b[9][3] = b[9][5] = b[8][4] = 2;
        b[8][3] = at83;
        b[8][5] = at85;
        return b;
    }

    private void play(int[][] b, int set, int stage) {
        CCTest.board = b;
        CCTest.isTest = true;
        p.enter(set, 1, stage);
        assertEquals(6, CCGame.gameState);
    }

    private void swap(int r1, int c1, int r2, int c2) {
        p.tapCell(r1, c1);
        p.tapCell(r2, c2);
        Play.frames(20);
    }

    private static void runUntil(int state, int frames) {
        // Polls every 10 frames up to the cap, then runs 60 more before the caller reads sprites
        // and saves.
        for (int i = 0; i < frames && CCGame.gameState != state; i += 10)
            Play.frames(10);
        assertEquals(state, CCGame.gameState);
        Play.frames(60);
    }

    /** The number drawn this frame with a digit table at height y, left to right. */
    private static String shown(int[] digits, int y) {
        // Each sprite's digit is its id minus digits[0]; sorting by x puts the digits in reading
        // order.
        return Gbd.canvas.lastFrame().stream().filter(s -> s.y() == y && s.id() >= digits[0] && s.id() <= digits[9])
                .sorted((a, b) -> Float.compare(a.x(), b.x())).map(s -> String.valueOf(s.id() - digits[0]))
                .collect(Collectors.joining());
    }

    private static void assertSwept() {
        for (CCJewels[] row : CCMaze.grid)
            for (CCJewels j : row)
                assertEquals(null, j);
    }

    @Test
    public void levelScoreGoalWinsWithSweepPassAStarsAndSave() {
        int[][] b = board();
        b[4][4] = 1; // swap (5,4)-(5,5) makes 1 1 1 in column 4
        play(b, 2, 0);
        assertEquals("2000", shown(CCNumActTBL.hudDigits, 37));
        // One run from here passes the 2000 goal shown above.
        CCMaze.totalScore = 1990;
        swap(5, 4, 5, 5);
        assertEquals(24, CCCondition_Move.getMove());
        runUntil(7, 400);
        assertSwept();
        assertTrue(Play.shows(526) && Play.shows(538));
        // The score lands in 2000..3999 and gives one star, saved as rating 1 with the score as
        // best.
        assertTrue(CCMaze.totalScore >= 2000 && CCMaze.totalScore < 4000);
        assertEquals(1, CCMaze.stars);
        assertEquals(CCMaze.totalScore, CCSave.set2BestScores1[0]);
        assertEquals(1, CCSave.set2Ratings1[0]);
    }

    @Test
    public void levelLostWhenMovesRunOutShowsFailA() {
        int[][] b = board();
        b[4][4] = 1;
        play(b, 2, 0);
        CCCondition_Move.Sub(24); // 24 swaps played, one left
        Play.frames(100);
        assertEquals(6, CCGame.gameState);
        swap(5, 4, 5, 5);
        runUntil(8, 400);
        // Spending the last move ends the stage: fail screen 503, no pass screen, last score 0.
        assertEquals(0, CCCondition_Move.getMove());
        assertTrue(Play.shows(503));
        assertFalse(Play.shows(526));
        assertEquals(0, CCSave.set2LastScores1[0]);
    }

    @Test
    public void starReachingTheBottomSweepsToPassB() {
        // The 9 at (8,3), the type counted as a star in the next test, drops onto the bottom row.
        play(bottomBoard(9, 4), 1, 0);
        swap(8, 4, 9, 4);
        runUntil(7, 600);
        assertSwept();
        assertTrue(Play.shows(575) && Play.shows(576) && Play.shows(577));
        assertEquals(2, CCMaze.stars); // (27000 * time left + score) / 9000
        // The best score is nearly 27000, so almost no time was lost.
        assertTrue(CCSave.set1BestScores1[0] > 27000 * 0.95F);
        assertEquals(2, CCSave.set1Ratings1[0]);
    }

    @Test
    public void starStageLostWhenTheTimeBarRunsOut() {
        // isTest is off, so the stage lays out its own board, with a single star of type 9.
        p.enter(1, 1, 0);
        int stars = 0;
        for (CCJewels[] row : CCMaze.grid)
            for (CCJewels j : row)
                stars += j != null && j.type == 9 ? 1 : 0;
        assertEquals(1, stars);
        // 3600 frames of 16 ms, 57.6 s, leave the time bar near half.
        Play.frames(3600);
        assertEquals(6, CCGame.gameState);
        assertEquals(0.5F, CCTimeBar.GetTimeRate(), 0.05F);
        runUntil(8, 4000);
        // Up to 4000 more frames run it out: rate 0, fail screens 553 and 554, last score 0.
        assertEquals(0.0F, CCTimeBar.GetTimeRate(), 0.0F);
        assertTrue(Play.shows(553) && Play.shows(554));
        assertEquals(0, CCSave.set1LastScores1[0]);
    }

    @Test
    public void screenTilesGoalHoldsWhenTheLastTilesClear() {
        int[][] b = board();
        b[7][4] = 2; // swap (8,4)-(8,5) makes 2 2 2 at rows 6..8 of column 4
        play(b, 2, 1);
        assertEquals(12, CCMode_Scr.totalTargets);
        // Eight tiles are cleared directly, leaving column 4, rows 6..8, where the swap's run
        // falls.
        for (int r = 6; r <= 8; r++)
            for (int c = 2; c <= 5; c++)
                if (c != 4)
                    CCExec_Scr.SubScrMap(r, c); // tiles cleared earlier
        Play.frames(100);
        assertEquals(6, CCGame.gameState);
        swap(8, 4, 8, 5);
        runUntil(7, 400);
        assertEquals(0, CCMode_Scr.remainingTargets);
    }

    @Test
    public void articlesGoalHoldsWhenBothLand() {
        // Articles 10 and 11 at (8,3) and (8,5) fall to the bottom row once (9,3..5) clears.
        play(bottomBoard(10, 11), 2, 2);
        Play.frames(100);
        assertEquals(6, CCGame.gameState);
        swap(8, 4, 9, 4);
        runUntil(7, 400);
        assertEquals(1, CCMode_Fall.falls[0].collected);
        assertEquals(1, CCMode_Fall.falls[1].collected);
    }

    @Test
    public void columnsBeyondTheArticlesKeepTheirJewels() {
        // The row is copied before the change and put back in finally, so later tests get the
        // table unchanged even when play fails.
        int[] level = CCExec_Scr.levelTable[2].clone();
        CCExec_Scr.levelTable[2][19] = 12; // slots 12 and 11, one each, and a third column (3)
        CCExec_Scr.levelTable[2][30] = 1;
        try {
            play(board(), 2, 2);
        } finally {
            CCExec_Scr.levelTable[2] = level;
        }
        int articles = 0;
        for (CCJewels[] row : CCMaze.grid)
            for (CCJewels j : row)
                if (j != null && CCJewels.IsArticle(j.type)) {
                    assertTrue(j.type != 10);
                    articles++;
                }
        assertEquals(2, articles);
    }

    @Test
    public void cloneGoalHoldsAtTheFifthCopy() {
        int[][] b = new int[10][8];
        for (int r = 0; r < 10; r++)
            for (int c = 0; c < 8; c++)
                b[r][c] = CLONE[r].charAt(c) - '0';
        play(b, 2, 3);
        int[] s = CLONE_SWAP[CCMode_Clone.cloneType];
        CCMode_Clone.starsAdded = 12; // four copies of three made earlier
        Play.frames(100);
        assertEquals(6, CCGame.gameState);
        swap(s[0], s[1], s[2], s[3]);
        runUntil(7, 600);
        // 12 stars plus the new three make 15, the fifth copy.
        assertEquals(5, CCMode_Clone.progress);
    }

    @Test
    public void taskGoalHoldsWhenTenJewelsOfItsTypeClear() {
        int[][] b = board();
        b[0][1] = 8; // magic beside the 1 at (0,0): clears every 1
        play(b, 2, 4); // goals: 2000 points, the screen tiles of rows 7 and 8, ten 1s
        assertEquals(8, CCMode_Scr.totalTargets); // as the windows show it
        CCMaze.totalScore = 2000;
        for (int c = 2; c <= 5; c++)
            CCExec_Scr.SubScrMap(7, c);
        // The magic at (0,1) swaps with the 1 at (0,0). The ten 1s cleared fill the task, while
        // row 8's tiles still hold the stage.
        swap(0, 1, 0, 0);
        Play.frames(200);
        assertEquals(10, CCMode_Task.tasks[0].progress);
        assertEquals(6, CCGame.gameState);
        for (int c = 2; c <= 5; c++)
            CCExec_Scr.SubScrMap(8, c);
        runUntil(7, 600);
    }

    @Test
    public void timeIsHeldWhileTheBoardSpinsOrPausesAndTheTimeGoalWins() {
        CCTest.board = board();
        CCTest.isTest = true;
        p.open(2, 1, 5);
        Play.frames(60);
        assertEquals("90", shown(CCNumActTBL.conditionNum, 535)); // the task window names its time
        p.closeTask(); // no move: the board spins and is rebuilt while the time is held
        CCMaze.totalScore = 6000;
        long left = CCCondition_Time.getTime();
        // Over 88 s of the 90 are left after the set-up frames.
        assertTrue(left > 88000);
        Play.frames(60);
        assertTrue(CCExec_NoMove.state != 1);
        // Less than 0.1 s passes during the no-move sequence.
        assertTrue(left - CCCondition_Time.getTime() < 100);
        left = CCCondition_Time.getTime();
        p.controller.pause();
        Play.frames(300);
        // Android pause opened the pause window, game state 4.
        assertEquals(4, CCGame.gameState);
        p.controller.resume();
        Play.frames(60);
        p.tap(240, 290); // Resume
        Play.frames(30);
        assertEquals(6, CCGame.gameState);
        // The 300 paused frames, 4.8 s, cost less than 1 s.
        assertTrue(left - CCCondition_Time.getTime() < 1000);
        Play.frames(5000);
        assertEquals(6, CCGame.gameState);
        runUntil(7, 1000);
        assertEquals(0, CCCondition_Time.getTime());
        // Running out of time with 6000 points passes with three stars, saved as stage 5's rating.
        assertEquals(3, CCMaze.stars);
        assertTrue(Play.shows(526));
        assertEquals(3, CCSave.set2Ratings1[5]);
    }

    @Test
    public void helpTakesOnlyTheMaskedSwapUntilTheStageIsPassed() {
        CCMark.dispose(); // its texture lives in an earlier test's canvas
        // Stage 0 of set 2's first world, picked through the screens, starts with the help on.
        p.choose(2, 0, 0);
        p.closeTask();
        assertTrue(CCExec_Help.isHelp());
        assertTrue(Gbd.canvas.getText(1).visible);
        p.tapCell(0, 0);
        assertFalse(Play.shows(728)); // nothing selected
        swap(5, 4, 5, 5);
        // The masked swap ends the help and spends a move.
        assertFalse(CCExec_Help.isHelp());
        assertEquals(24, CCCondition_Move.getMove());
        Play.frames(200);
        assertFalse(Gbd.canvas.getText(1).visible);
        p.tapCell(0, 0);
        // With the help gone, the same tap selects (0,0).
        assertTrue(Play.shows(728));
        CCMaze.totalScore = 2000;
        runUntil(7, 400);
        p.enter(2, 0, 0);
        // Once the stage is passed, entering it again starts no help.
        assertFalse(CCExec_Help.isHelp());
    }
}
