/*
 * Walks the app's screens through taps, the back key and Android lifecycle calls: title, set,
 * world and stage screens, the task and pause windows, the sound switch, saved results and a drag
 * swap. The current screen is read from CCMain.screen, CCGame.gameState and the sprite ids of the
 * last frame, named by the constants. restart ends the activity and builds a new Play to check
 * what survives it.
 */
package com.game.JewelsStar3.Scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.JewelsStar3.Data.CCGame;
import com.game.JewelsStar3.Data.CCSave;
import com.game.JewelsStar3.Function.CCPUB;
import com.game.JewelsStar3.Game.CCCondition_Move;
import com.game.JewelsStar3.Game.CCMaze;
import com.game.JewelsStar3.Play;
import com.rabbit.gbd.Gbd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Sprite ids looked for in the last frame.
     */
    private static final int TASK_WINDOW = 433, RESUME = 723, SOUND_OFF = 1041, TILE_LOCKED = 1022, STAR_ON = 1023;

    // Ends the activity (its frame loop stops) and starts the app again on the same app data.
    private static Play restart(Play p) {
        // Runs the Android lifecycle in its order: pause, stop, destroy.
        p.controller.pause().stop().destroy();
        return new Play();
    }

    private static void back(Play p) {
        // Sends a full back press, down then up, and lets 40 frames run.
        p.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        p.activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Play.frames(40);
    }

    @Test
    public void titleWorldStageTaskWindowPlay() {
        Play p = new Play();
        assertEquals(1, CCMain.screen);
        p.tap(240, 600);
        assertEquals(4, CCMain.screen);
        assertEquals(2, CCGame.gameMode);
        p.tap(240, 190 + 110);
        assertEquals(5, CCMain.screen);
        assertEquals(1, CCGame.curWorld);
        // A fresh save opens four stages: the fifth is locked and ignores taps.
        assertTrue(Play.shows(TILE_LOCKED));
        // Stage tiles sit 110 apart from (75,170), four to a row, so (75,280) is the fifth tile,
        // which stays on screen 5.
        p.tap(75, 280);
        assertEquals(5, CCMain.screen);
        // (185,170) is the second tile, stage 1, which opens the play screen.
        p.tap(185, 170);
        assertEquals(6, CCMain.screen);
        assertEquals(1, CCGame.stage);
        Play.frames(3);
        // Game state 3 shows the task window.
        assertEquals(3, CCGame.gameState);
        assertTrue(Play.shows(TASK_WINDOW));
        p.closeTask();
        assertEquals(6, CCGame.gameState);
        assertFalse(Play.shows(TASK_WINDOW));
    }

    @Test
    public void pauseWindowRestartAndMenu() {
        Play p = new Play();
        p.enter(2, 0, 1);
        back(p);
        // Back opens the pause window (state 4); (240,370) restarts the stage at its task window.
        assertEquals(4, CCGame.gameState);
        p.tap(240, 370);
        Play.frames(30);
        assertEquals(3, CCGame.gameState);
        assertTrue(Play.shows(TASK_WINDOW));
        p.closeTask();
        back(p);
        // With the pause window open again, (240,450) leaves to the stage screen.
        p.tap(240, 450);
        Play.frames(30);
        assertEquals(5, CCMain.screen);
    }

    @Test
    public void androidPauseOpensThePauseWindowAndResumeGoesOn() {
        Play p = new Play();
        p.enter(2, 0, 1);
        assertEquals(6, CCGame.gameState);
        p.controller.pause();
        Play.frames(3);
        p.controller.resume();
        // The pause window is open after resume.
        Play.frames(40);
        assertEquals(4, CCGame.gameState);
        assertTrue(Play.shows(RESUME));
        // (240,290) is Resume.
        p.tap(240, 290);
        Play.frames(30);
        assertEquals(6, CCGame.gameState);
        assertFalse(Play.shows(RESUME));
    }

    @Test
    public void soundToggleIsSavedAndReadBack() {
        Play p = new Play();
        assertTrue(CCSave.soundEnabled);
        p.enter(2, 0, 1);
        back(p);
        // The pause window's sound button turns sound off in CCSave and in Gbd.audio.
        p.tap(180, 530);
        assertFalse(CCSave.soundEnabled);
        assertFalse(Gbd.audio.isSoundEnable());
        assertTrue(Play.shows(SOUND_OFF));
        // After a restart, the sound is still off.
        restart(p);
        assertFalse(CCSave.soundEnabled);
        assertFalse(Gbd.audio.isSoundEnable());
    }

    @Test
    public void passIsSavedAndShownAfterRestartFromEitherStore() {
        Play p = new Play();
        p.enter(2, 0, 1);
        CCMaze.totalScore = 1234;
        CCMaze.stars = 2;
        // Passes the stage directly with score 1234 and two stars.
        CCPUB.setGameState(7);
        Play.frames(5);
        p = restart(p);
        p.tap(240, 600);
        // Set 2, first world: the stage screen shows the saved best and last score and two lit
        // stars for stage 1.
        p.tap(240, 190);
        assertEquals(5, CCMain.screen);
        assertEquals(1234, CCSave.getBestScores(1));
        assertEquals(1234, CCSave.getLastScores(0, 1));
        assertEquals(2, Gbd.canvas.lastFrame().stream().filter(s -> s.id() == STAR_ON).count());
        // Without the app's own files the second store (CCFile) gives the same.
        p.activity.deleteFile("Level.ini");
        p = restart(p);
        CCGame.gameMode = 2;
        CCGame.curWorld = 0;
        assertEquals(1234, CCSave.getBestScores(1));
        assertEquals(2, CCSave.getRating(1));
    }

    @Test
    public void helpStageSwapsByDrag() {
        Play p = new Play();
        p.enter(2, 0, 0);
        int moves = CCCondition_Move.getMove();
        // Down on (5,4), a move to (5,5) and up there drag one cell right.
        p.touch(MotionEvent.ACTION_DOWN, CCMaze.getCell_CX(4), CCMaze.getCell_CY(5));
        p.touch(MotionEvent.ACTION_MOVE, CCMaze.getCell_CX(5), CCMaze.getCell_CY(5));
        p.touch(MotionEvent.ACTION_UP, CCMaze.getCell_CX(5), CCMaze.getCell_CY(5));
        Play.frames(60);
        assertEquals(moves - 1, CCCondition_Move.getMove());
    }
}
