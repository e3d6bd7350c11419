package com.game.JewelsStar3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.game.JewelsStar3.Data.CCGame;
import com.game.JewelsStar3.Scene.CCMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (see README), not a test: opens the app as Android would, lets its frames run,
 * taps the given points (480 x 800 game coordinates, "x,y;x,y", "-" waits, "back" presses BACK,
 * "pause" pauses and resumes the activity, "wait" lets 10 s of real time pass (the ads' timer counts
 * real seconds), "hint" waits for the game's hint and swaps the two
 * jewels it shows, "play" does so until the stage ends) and after each step writes the screen as PNG
 * and prints the screen and game state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void run() throws Exception {
        int port = Integer.getInteger("port", 8780);
        System.setProperty("evrenix.server", "http://localhost:" + port);
        server.ConfigServer.start(port);
        File out = new File(System.getProperty("out", "target/screens"));
        out.mkdirs();
        ActivityController<main> controller = Robolectric.buildActivity(main.class).setup();
        main activity = controller.get();
        frames(60);
        shot(activity, out, 0, "start");
        String taps = System.getProperty("taps", "");
        int step = 1;
        for (String tap : taps.split(";")) {
            tap = tap.trim();
            if (tap.isEmpty()) continue;
            if (tap.equals("back")) {
                activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
                activity.onKeyUp(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(1, android.view.KeyEvent.KEYCODE_BACK));
            } else if (tap.equals("pause")) {
                controller.pause();
                frames(5);
                controller.resume();
            } else if (tap.equals("wait")) {
                for (int i = 0; i < 20; i++) {
                    Thread.sleep(500);
                    frames(30);
                }
            } else if (tap.equals("hint")) {
                hint(activity);
            } else if (tap.equals("play")) {
                for (int move = 0; move < 80 && CCGame.gameState == 6 && hint(activity); move++) frames(30);
            } else if (!tap.equals("-")) {
                String[] xy = tap.split(",");
                tap(activity, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
            }
            frames(90);
            shot(activity, out, step++, tap);
        }
        frames(120);
        server.ConfigServer.stop();
    }

    static void frames(int n) {
        for (int i = 0; i < n; i++) ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Waits up to 10 s for the hint the game draws on two cells (layer 3) and taps them both. */
    static boolean hint(main activity) {
        for (int i = 0; i < 600 && CCGame.gameState == 6; i++) {
            java.util.List<com.rabbit.gbd.graphics.CCCanvas.Sprite> marks = new java.util.ArrayList<>();
            for (com.rabbit.gbd.graphics.CCCanvas.Sprite s : com.rabbit.gbd.Gbd.canvas.lastFrame()) {
                if (s.layer() == 3 && s.id() >= 3160 && s.id() < 3164) marks.add(s);
            }
            if (marks.size() == 2) {
                tap(activity, marks.get(0).x(), marks.get(0).y());
                frames(2);
                tap(activity, marks.get(1).x(), marks.get(1).y());
                return true;
            }
            frames(1);
        }
        return false;
    }

    static void tap(main activity, float x, float y) {
        View view = activity.getLayout().getChildAt(0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float vx = at[0] + x * view.getWidth() / 480f, vy = at[1] + y * view.getHeight() / 800f;
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, vx, vy, 0);
        activity.dispatchTouchEvent(down);
        frames(3);
        MotionEvent up = MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, vx, vy, 0);
        activity.dispatchTouchEvent(up);
    }

    static void shot(main activity, File out, int step, String what) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(out, "step-" + step + ".png");
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("[start] step " + step + " (" + what + "): screen " + CCMain.screen
                + ", set " + CCGame.gameMode + ", world " + CCGame.curWorld + ", stage " + CCGame.stage
                + ", gameState " + CCGame.gameState + ", score " + com.game.JewelsStar3.Game.CCMaze.totalScore + " -> " + file);
    }
}
