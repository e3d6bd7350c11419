package com.game.JewelsStar3.Function;

import android.view.MotionEvent;

/**
 * The touches of this frame, in 480x800 game coordinates. CCMain feeds the events and clears the
 * per-frame flags at the end of each frame; whether a finger is on the screen lasts until it lifts.
 */
public class CCTouch
{
	private static boolean touchDown;
	private static boolean touchMove;
	private static boolean holding;
	private static int downX;
	private static int downY;
	private static int moveX;
	private static int moveY;

	public static void onTouchEvent(MotionEvent event)
	{
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			touchDown = true;
			holding = true;
			downX = moveX = x;
			downY = moveY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			if (holding)
			{
				touchMove = true;
				moveX = x;
				moveY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			holding = false;
			break;
		}
	}

	public static void ClearFrame()
	{
		touchDown = false;
		touchMove = false;
	}

	public static boolean chkTouchDown()
	{
		return touchDown;
	}

	public static boolean chkTouchMove()
	{
		return touchMove;
	}

	// A finger went down this frame.
	public static boolean getisTouch()
	{
		return touchDown;
	}

	public static int getTouchDown_X()
	{
		return downX;
	}

	public static int getTouchDown_Y()
	{
		return downY;
	}

	// Where the finger is now (the down point until it moves).
	public static int getTouchMove_X()
	{
		return moveX;
	}

	public static int getTouchMove_Y()
	{
		return moveY;
	}

	// A finger went down this frame inside the box of half sizes hw, hh around x, y.
	public static boolean chkTouchDownIn(int x, int y, int hw, int hh)
	{
		return touchDown && Math.abs(downX - x) <= hw && Math.abs(downY - y) <= hh;
	}

	// A finger is on the screen inside that box.
	public static boolean chkTouchHoldIn(int x, int y, int hw, int hh)
	{
		return holding && Math.abs(moveX - x) <= hw && Math.abs(moveY - y) <= hh;
	}
}
