/*
 * Launch activity: builds the game renderer, sets up the engine with it, starts the ad layer and
 * shows the bottom banner. It forwards lifecycle, key and touch events to EvreNix and the
 * renderer.
 */
package com.game.JewelsStar3;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.evreNix.EvreNix;
import com.game.JewelsStar3.Data.CCDEF;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.application.CCAndroidApplication;

public class main extends CCAndroidApplication 
{
	private CCGameRenderer renderer;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		renderer = new CCGameRenderer();

		initialize(this, renderer, 480,800,2,2048);
		Gbd.audio.init(1, 8, 40);
		Gbd.fontCache.init(2000, 4, 50);
		// Runs after initialize, because the layout comes from Gbd.app. EvreNix.start needs this
		// init to have run first.
		EvreNix.init(this, ((CCAndroidApplication) Gbd.app).getLayout(), false);
		EvreNix.start();
		EvreNix.showBottomADBannar("bottom");
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		EvreNix.onDestroy();
	}

	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent event)
	{
	 	// When CCDEF.passKeysToSystem is false, the renderer takes the key; otherwise the default
	 	// activity handling does.
	 	return !CCDEF.passKeysToSystem?renderer.onKeyDown(keyCode, event):super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(final int keyCode, KeyEvent event)
	{
		return !CCDEF.passKeysToSystem?renderer.onKeyUp(keyCode, event):super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause() {
		// The ad layer is paused before the activity's own onPause runs.
		EvreNix.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		EvreNix.onResume();
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		EvreNix.onStart();
	}

	@Override
	protected void onStop() {
		// The ad layer stops after the activity's own onStop.
		super.onStop();
		EvreNix.onStop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		return renderer.onTouchEvent(event);
	}
	

}
