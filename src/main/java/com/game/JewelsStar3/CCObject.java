/*
 * Contract for game objects: they advance by an elapsed time and receive key and touch events.
 */
package com.game.JewelsStar3;

import android.view.KeyEvent;
import android.view.MotionEvent;

public interface CCObject 
{

    public void update(float dt);
    
    public boolean onKeyDown(int keyCode, KeyEvent event);
    public boolean onTouchEvent(MotionEvent event);
    public boolean onKeyUp(int keyCode, KeyEvent event);
}
