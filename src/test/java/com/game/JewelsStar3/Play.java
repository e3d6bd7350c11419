package com.game.JewelsStar3;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.game.JewelsStar3.Data.CCGame;
import com.game.JewelsStar3.Function.CCPUB;
import com.game.JewelsStar3.Game.CCMaze;
import com.rabbit.gbd.Gbd;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Test driver: starts the app as Android does and plays it through its frames and touches. */
public class Play {
    public final ActivityController<main> controller;
    public final main activity;

    public Play() {
        controller = Robolectric.buildActivity(main.class).setup();
        activity = controller.get();
        frames(5);
    }

    public static void frames(int n) {
        ShadowLooper.idleMainLooper(16L * n, TimeUnit.MILLISECONDS);
    }

    public static CCMaze maze() {
        return CCGameRenderer.mainScene.maze;
    }

    /** Whether the last drawn frame shows a sprite of this id. */
    public static boolean shows(int id) {
        return Gbd.canvas.lastFrame().stream().anyMatch(s -> s.id() == id);
    }

    /** Sends a MotionEvent at a point of the 480 x 800 game screen through the activity. */
    public void touch(int action, float x, float y) {
        View view = activity.getLayout().getChildAt(0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                at[0] + x * view.getWidth() / 480f, at[1] + y * view.getHeight() / 800f, 0));
        frames(2);
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    public void tapCell(int row, int col) {
        tap(CCMaze.getCell_CX(col), CCMaze.getCell_CY(row));
    }

    /** Picks the set, the world and the stage on their screens as a player does (stage < 20). */
    public void choose(int set, int world, int stage) {
        tap(240, set == 1 ? 480 : 600);
        tap(240, 190 + world * 110);
        tap(75 + stage % 4 * 110, 170 + stage / 4 * 110);
    }

    /** Starts a stage directly in play state 1, runs its set-up and closes the task window. */
    public void enter(int set, int world, int stage) {
        open(set, world, stage);
        closeTask();
    }

    /** Starts a stage directly in play state 1: its task window opens. */
    public void open(int set, int world, int stage) {
        CCGame.gameMode = set;
        CCGame.curWorld = world;
        CCGame.stage = stage;
        CCPUB.setGameMode(6);
        CCPUB.setGameState(1);
    }

    public void closeTask() {
        frames(60);
        tap(240, 400);
        frames(40);
    }
}
