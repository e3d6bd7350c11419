package com.game.JewelsStar3.Function;

import com.game.JewelsStar3.Game.CCExec_Window;
import com.rabbit.gbd.Gbd;

/**
 * Window buttons. A tap on an active button starts the window's slide-out with the button's action
 * (CCExec_Window runs it when the slide ends). While a finger rests on a button its pressed sprite
 * shows under it.
 */
public class CCBTN
{
	private static final int HALF_W = 48;
	private static final int HALF_H = 35;

	static boolean chkTap(int x, int y)
	{
		return CCTouch.chkTouchDownIn(x, y, HALF_W, HALF_H);
	}

	public static void BTNFun(int action, int sprite, int pressedSprite, int x, int y, int layer, boolean active)
	{
		Show(action, sprite, pressedSprite, x, y, layer, active, 1.0F);
	}

	// Like BTNFun, and the button shrinks while pressed.
	public static void BTNFun_Scale(int action, int sprite, int pressedSprite, int x, int y, int layer, boolean active)
	{
		Show(action, sprite, pressedSprite, x, y, layer, active, 0.9F);
	}

	private static void Show(int action, int sprite, int pressedSprite, int x, int y, int layer, boolean active, float pressedScale)
	{
		float scale = 1.0F;
		if (CCTouch.chkTouchHoldIn(x, y, HALF_W, HALF_H))
		{
			Gbd.canvas.writeSprite(pressedSprite, x, y, layer);
			scale = pressedScale;
		}
		Gbd.canvas.writeSprite(sprite, x, y, layer, 1.0F, 1.0F, 1.0F, 1.0F, scale, scale, 0.0F, false, false);
		if (active && chkTap(x, y))
			CCExec_Window.setMoveCtrl(3, action);
	}
}
