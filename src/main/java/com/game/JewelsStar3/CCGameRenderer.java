/*
 * Connects the engine's renderer callbacks to one main scene: it forwards key, touch, create and
 * draw calls to CCMain and turns pause and resume into flags and timer calls. The scene and
 * message manager are static, so other game classes reach them without holding the renderer.
 */
package com.game.JewelsStar3;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.JewelsStar3.Data.CCGame;
import com.game.JewelsStar3.Game.CCCondition_Time;
import com.game.JewelsStar3.Scene.CCMain;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.math.MathUtils;
import com.rabbit.gbd.surfaceview.CCUserRenderer;
import com.rabbit.gbd.utils.CCDebug;
import com.rabbit.gbd.utils.CCTimer;

import javax.microedition.khronos.opengles.GL10;

public class CCGameRenderer implements CCUserRenderer
{
	public static CCMain mainScene;
	public static C_MessageManager messageManager;
	public static boolean paused=false;
	
	/**
	 * Each construction replaces the static scene and message manager. It also reseeds the shared
	 * random generator from the clock, so each run gets a different sequence.
	 */
	public CCGameRenderer()
	{
		mainScene = new CCMain();
		messageManager = new C_MessageManager();
		MathUtils.random.setSeed(System.nanoTime());
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		return mainScene.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
    	return mainScene.onKeyUp(keyCode, event);
	}

	@Override
	public void onCreate() 
	{
		mainScene.create();	
		CCDebug.SetDebugEn(false); 
	}

	@Override
	public void onDestory() {
		
	}

	@Override
	public void onDrawFrame() 
	{
		mainScene.drawFrame();
	}

	@Override
	public void onPause() 
	{
		// Only a request flag is set here; the game acts on it elsewhere. The timer is then
		// paused.
		CCGame.pauseRequested=true;
		CCTimer.onPause();
	}

	@Override
	public void onResume()
	{
		// Resumes the time condition before raising the resume flag and restarting the timer.
		CCCondition_Time.ResumeTime();
		CCGame.resumeRequested = true;
		CCTimer.onResume();
		try {
			Thread.sleep(6);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
  
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) 
	{
		
	}	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		
		// Overwrites the event's coordinates in place with the engine's screen conversion, so the
		// scene and any later reader of this event see converted values.
		event.setLocation(Gbd.graphics.convertToScreenX(event.getX()), Gbd.graphics.convertToScreenY(event.getY()));
		return mainScene.onTouchEvent(event);
	}
}
