// Stand-in for the game engine (com.rabbit.gbd), which is not available: what the engine calls on the game.
package com.rabbit.gbd.surfaceview;

import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

public interface CCUserRenderer {
    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);

    void onCreate();

    void onDestory();

    void onDrawFrame();

    void onPause();

    void onResume();

    void onSurfaceChanged(GL10 gl, int width, int height);

    boolean onTouchEvent(MotionEvent event);
}
