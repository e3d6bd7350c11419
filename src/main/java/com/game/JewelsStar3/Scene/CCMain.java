/*
 * Runs one screen per frame, chosen by the static screen number, and hands touches and BACK keys
 * to it. drawFrame detects a newly entered screen by comparing screen with shownScreen, and
 * drawPlay does the same with shownState so that a window starts its slide-in only once. The
 * stage-start and rebuild states are resolved before maze.update runs; the state read just before
 * that update then picks what to draw. Effects posted to the message manager are collected every
 * frame and aged. When an effect expires it may change a cell, collect an article in fall mode or
 * add a clone star.
 */
package com.game.JewelsStar3.Scene;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.JewelsStar3.CCGameRenderer;
import com.game.JewelsStar3.C_MSG;
import com.game.JewelsStar3.C_MessageManager;
import com.game.JewelsStar3.Data.CCGame;
import com.game.JewelsStar3.Data.CCNumActTBL;
import com.game.JewelsStar3.Data.CCSave;
import com.game.JewelsStar3.Function.CCPUB;
import com.game.JewelsStar3.Function.CCTouch;
import com.game.JewelsStar3.Game.CCExec_Scr;
import com.game.JewelsStar3.Game.CCExec_Window;
import com.game.JewelsStar3.Game.CCJewels;
import com.game.JewelsStar3.Game.CCMaze;
import com.game.JewelsStar3.Game.CCMode_Clone;
import com.game.JewelsStar3.Game.CCMode_Fall;
import com.game.JewelsStar3.PlayAct.CCActTBL;
import com.rabbit.gbd.Gbd;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The screens (CCPUB.setGameMode): 1 title, 4 world select, 5 stage select, 6 play. Play runs the
 * game states of CCGame.gameState and draws the effects the game posts to
 * CCGameRenderer.messageManager.
 */
public class CCMain
{
	/**
	 * The screen number drawFrame switches on. Any value other than 1, 4, 5 or 6 draws no screen,
	 * but effects are still drained.
	 */
	public static int screen;
	public CCMaze maze;

	private static final int TITLE = 1000, SET1_BTN = 1001, SET2_BTN = 1002;
	private static final int WORLDS = 1010, WORLD_BTN = 1011, STAR_ICON = 1016;
	private static final int STAGES = 1020, TILE = 1021, TILE_LOCKED = 1022, STAR_ON = 1023, STAR_OFF = 1024;
	private static final int PREV_BTN = 1025, NEXT_BTN = 1026, BACK_BTN = 1027, EFFECT_STAR = 1090;
	/**
	 * Stages per page on the stage screen, laid out as four columns by five rows.
	 */
	private static final int PAGE = 20;
	private static final int EFFECT_LAYER = 7;
	/**
	 * LIFE is the length of a showAct effect and FLY the length of a fly effect, both measured in
	 * age units added by CCPUB.getDeltaTime_H(1.0F) each frame.
	 */
	private static final float LIFE = 20.0F;
	private static final float FLY = 30.0F;

	/**
	 * Both start at 0, which is never a screen or play state shown here, so the first frame counts
	 * as entering.
	 */
	private int shownScreen;
	private int shownState;
	private int page;
	/**
	 * Set to 24 when the fail state is entered and lowered every frame. It may go negative; the
	 * shake stops once it reaches zero or below.
	 */
	private int shakeTimer;
	private final ArrayList<Effect> effects = new ArrayList<Effect>();

	private static class Effect
	{
		C_MSG msg;
		float age;
	}

	public void create()
	{
		// Save data is loaded before the maze is built and before the title screen is entered.
		CCSave.LoadData();
		maze = new CCMaze();
		CCPUB.setGameMode(1);
	}

	public void drawFrame()
	{
		// enter must be computed before shownScreen is overwritten, or it would always be false.
		boolean enter = screen != shownScreen;
		shownScreen = screen;
		switch (screen)
		{
		case 1:
			drawTitle();
			break;
		case 4:
			drawWorlds();
			break;
		case 5:
			if (enter)
				page = CCGame.stage / PAGE;
			drawStages();
			break;
		case 6:
			drawPlay();
			break;
		}
		// Runs on every screen so that posted messages are always taken off the manager. Off the
		// play screen they are discarded.
		drawEffects();
		CCTouch.ClearFrame();
	}

	private boolean button(int sprite, int x, int y)
	{
		Gbd.canvas.writeSprite(sprite, x, y, 2);
		// Returns true on a touch-down inside the 60 by 35 area that chkTouchDownIn tests around
		// (x, y).
		return CCTouch.chkTouchDownIn(x, y, 60, 35);
	}

	private void drawTitle()
	{
		Gbd.canvas.writeSprite(TITLE, 240, 250, 1);
		if (button(SET1_BTN, 240, 480))
			pickSet(1);
		if (button(SET2_BTN, 240, 600))
			pickSet(2);
	}

	private void pickSet(int set)
	{
		// Set 1 later makes drawPlay use level row 6 and score mode 1; any other set cycles rows 0
		// to 5.
		CCGame.gameMode = set;
		CCPUB.setGameMode(4);
	}

	private void drawWorlds()
	{
		Gbd.canvas.writeSprite(WORLDS, 240, 70, 1);
		for (int i = 0; i < 5; i++)
		{
			// Five world rows 110 apart, e.g. world 4 sits at y 630.
			int y = 190 + i * 110;
			Gbd.canvas.writeSprite(WORLD_BTN + i, 170, y, 2);
			Gbd.canvas.writeSprite(STAR_ICON, 330, y - 18, 2);
			CCPUB.ShowNum(CCSave.getWorldRatingNum(i), 360, y - 18, 14, 2, 1, CCNumActTBL.hudDigits, 3);
			CCPUB.ShowNum(CCSave.getPlayedCount(i), 345, y + 18, 14, 0, 1, CCNumActTBL.hudDigits, 3);
			Gbd.canvas.writeSprite(CCNumActTBL.hudDigits[11], 360, y + 18, 3);
			CCPUB.ShowNum(CCSave.getWorldLevelMax(i), 375, y + 18, 14, 2, 1, CCNumActTBL.hudDigits, 3);
			// The tap area covers the whole row. The stage is reset to 0 so the stage screen opens
			// on page 0.
			if (CCTouch.chkTouchDownIn(240, y, 220, 50))
			{
				CCGame.curWorld = i;
				CCGame.stage = 0;
				CCPUB.setGameMode(5);
			}
		}
		if (button(BACK_BTN, 240, 750))
			CCPUB.setGameMode(1);
	}

	// A page of 20 stages of CCGame.curWorld, 4 x 5; locked stages show no stars and ignore taps.
	private void drawStages()
	{
		int max = CCSave.getWorldLevelMax(CCGame.curWorld);
		Gbd.canvas.writeSprite(STAGES, 240, 70, 1);
		CCPUB.ShowNum(CCGame.curWorld + 1, 330, 70, 20, 2, 1, CCNumActTBL.hudDigits, 2);
		// Stops at the world's level max, e.g. with max 45 on page 2 only stages 40 to 44 are
		// drawn.
		for (int k = 0; k < PAGE && page * PAGE + k < max; k++)
		{
			int i = page * PAGE + k;
			// Example: k = 6 is column 2, row 1, giving x 295 and y 280.
			int x = 75 + (k % 4) * 110;
			int y = 170 + (k / 4) * 110;
			boolean open = CCSave.chkStageWillOpen(CCGame.curWorld, i);
			Gbd.canvas.writeSprite(open ? TILE : TILE_LOCKED, x, y, 2);
			CCPUB.ShowNum(i + 1, x, y - 25, 14, 1, 1, CCNumActTBL.hudDigits, 3);
			for (int s = 0; open && s < 3; s++)
				Gbd.canvas.writeSprite(s < CCSave.getRating(i) ? STAR_ON : STAR_OFF, x - 25 + s * 25, y + 5, 3);
			if (CCSave.getBestScores(i) > 0)
				CCPUB.ShowNum(CCSave.getBestScores(i), x, y + 32, 9, 1, 1, CCNumActTBL.smallDigits, 3);
			if (open && CCTouch.chkTouchDownIn(x, y, 50, 50))
			{
				CCGame.stage = i;
				// The state is set to 1 before the mode changes, so the first play frame starts
				// this stage.
				CCPUB.setGameState(1);
				CCPUB.setGameMode(6);
			}
		}
		// Prev shows only after page 0, and Next only while stages remain, e.g. with max 45 Next
		// appears on pages 0 and 1.
		if (page > 0 && button(PREV_BTN, 80, 750))
			page--;
		if ((page + 1) * PAGE < max && button(NEXT_BTN, 400, 750))
			page++;
		if (button(BACK_BTN, 240, 750))
			CCPUB.setGameMode(4);
	}

	/**
	 * 1 start the stage -> 3 task window (its action 102 -> 6), 6 play, 2 rebuild -> 6, 4 pause,
	 * 13 -> 7 pass, 8 fail. A state that shows a window starts the window's slide-in when entered.
	 */
	private void drawPlay()
	{
		switch (CCGame.gameState)
		{
		case 1:
			// Example: in set 2, stage 13 uses level row 1.
			CCExec_Scr.levelIndex = CCGame.gameMode == 1 ? 6 : CCGame.stage % 6;
			CCGame.scoreMode = CCGame.gameMode == 1 ? 1 : 0;
			// Drops effects left from the previous round so their end results are not applied to
			// the new board.
			effects.clear();
			maze.reset();
			maze.prepareRound();
			CCExec_Window.InitTask();
			CCExec_Window.setMoveCtrl(1, -1);
			CCMaze.touchReady = false;
			CCPUB.setGameState(3);
			break;
		case 2:
			maze.prepareRound();
			CCPUB.setGameState(6);
			break;
		// Passing goes through 13 for one frame before state 7 draws the pass window.
		case 13:
			CCPUB.setGameState(7);
			break;
		}
		// A pause is honoured only during play; the flag is cleared every frame, so a request made
		// in any other state is dropped.
		if (CCGame.pauseRequested && CCGame.gameState == 6)
			CCPUB.setGameState(4);
		CCGame.pauseRequested = false;
		// Read before maze.update, which may move the state on; the new state is entered next frame.
		int state = CCGame.gameState;
		boolean enter = state != shownState;
		shownState = state;
		// maze.update runs in every play state, including the window states.
		maze.update();
		switch (state)
		{
		case 3:
			CCExec_Window.TaskWindow(240, 400);
			break;
		case 6:
			CCExec_Scr.drawLayers();
			maze.infoBarExec.update();
			break;
		case 4:
			if (enter)
				CCExec_Window.setMoveCtrl(1, -1);
			CCExec_Window.PauseWindow(240, 400);
			break;
		case 7:
			if (enter)
			{
				// Set 2 uses the A pass and fail windows; any other set uses the B windows.
				if (CCGame.gameMode == 2)
					CCExec_Window.InitAPass();
				else
					CCExec_Window.InitBPass();
				CCExec_Window.setMoveCtrl(1, -1);
			}
			if (CCGame.gameMode == 2)
				CCExec_Window.PassAWindow(240, 400);
			else
				CCExec_Window.PassBWindow(240, 400);
			break;
		case 8:
			if (enter)
			{
				if (CCGame.gameMode == 2)
					CCExec_Window.InitFailA();
				else
					CCExec_Window.InitFailB();
				CCExec_Window.setMoveCtrl(1, -1);
				shakeTimer = 24;
			}
			// The offsets are CCPUB.Random(11) - 5 on each axis while the timer is positive, and 0
			// afterwards.
			CCGame.shakeX = shakeTimer > 0 ? CCPUB.Random(11) - 5 : 0;
			CCGame.shakeY = shakeTimer > 0 ? CCPUB.Random(11) - 5 : 0;
			shakeTimer -= CCPUB.getDeltaTime_H(1);
			if (CCGame.gameMode == 2)
				CCExec_Window.FailAWindow(240, 400);
			else
				CCExec_Window.FailBWindow(240, 400);
			break;
		}
	}

	// Takes over the frame's messages, draws each for its life and applies its result at the end.
	private void drawEffects()
	{
		C_MessageManager manager = CCGameRenderer.messageManager;
		// Every message is copied into effects before the manager is cleared, so each message is
		// taken exactly once.
		for (int i = 0; i < manager.getCount(); i++)
		{
			Effect e = new Effect();
			e.msg = manager.getMessage(i);
			effects.add(e);
		}
		manager.clear();
		if (screen != 6)
		{
			effects.clear();
			return;
		}
		float step = CCPUB.getDeltaTime_H(1.0F);
		for (Iterator<Effect> it = effects.iterator(); it.hasNext();)
		{
			Effect e = it.next();
			// Only living effects age. An expired effect is removed through the iterator, and its
			// end result is applied after removal.
			if (drawEffect(e.msg, e.age))
				e.age += step;
			else
			{
				it.remove();
				endEffect(e.msg);
			}
		}
	}

	private boolean drawEffect(C_MSG m, float age)
	{
		// Cell effects read p1 as the row and p2 as the column; screen effects use param3 and
		// param4 as x and y.
		int p1 = m.getParam1();
		int p2 = m.getParam2();
		int x = m.getParam3();
		int y = m.getParam4();
		// Example: at age 10, t is 0.5.
		float t = age / LIFE;
		switch (m.getType())
		{
		case 4:
			return showAct(CCActTBL.glowAct, CCMaze.getCell_CX(p2), CCMaze.getCell_CY(p1), t);
		case 6:
			return showAct(CCActTBL.burstAct, CCMaze.getCell_CX(p2), CCMaze.getCell_CY(p1), t);
		case 7:
			return showAct(CCActTBL.magicAct, x, y, t);
		case 9:
			// An earned star of the pass window: stays while the window shows, moving with it.
			if (CCGame.gameState != 7)
				return false;
			// The star starts at scale 2, shrinks to 1 by t = 1 and stays at 1, e.g. t = 0.25
			// gives 1.75.
			float s = Math.max(1.0F, 2.0F - t);
			Gbd.canvas.writeSprite(EFFECT_STAR, x + CCExec_Window.getWindowSetOff_X(), y, EFFECT_LAYER, 1.0F, 1.0F, 1.0F, 1.0F, s, s, 0.0F, false, false);
			return true;
		case 11:
			// Type 11 flies sprite p1 to (p2, time), and type 12 flies a star to (p1, p2).
			return fly(p1, x, y, p2, (int) m.getTime(), age / FLY);
		case 12:
			return fly(EFFECT_STAR, x, y, p1, p2, age / FLY);
		case 18:
			// Example: a time of 8 picks frame (8 - 1) % 6 = 1. Times of 1 or less pick frame 0.
			return showAct(CCJewels.animFrames[(int) Math.max(m.getTime() - 1, 0) % 6], x, y, t);
		case 19:
			return showAct(CCJewels.animFrames[Math.max(p1 - 1, 0) % 6], x, y, t);
		case 20:
			return showAct(CCActTBL.GHOST_SHADOW, CCMaze.getCell_CX(p2), CCMaze.getCell_CY(p1), t);
		case 24:
			return showAct(CCActTBL.magicAct, CCMaze.getCell_CX(p2), CCMaze.getCell_CY(p1), t);
		}
		// Any other type stays invisible for LIFE units and then reaches endEffect.
		return t < 1.0F;
	}

	private boolean showAct(int[] act, int x, int y, float t)
	{
		if (t >= 1.0F)
			return false;
		if (act != null && act.length > 0)
			Gbd.canvas.writeSprite(act[(int) (t * act.length)], x, y, EFFECT_LAYER);
		return true;
	}

	private boolean fly(int sprite, int fromX, int fromY, int toX, int toY, float t)
	{
		if (t >= 1.0F)
			return false;
		// Linear path, e.g. halfway from x 100 to 300 gives 200.
		Gbd.canvas.writeSprite(sprite, fromX + (toX - fromX) * t, fromY + (toY - fromY) * t, EFFECT_LAYER);
		return true;
	}

	// 7 gives its cell the carried action, 11 collects the article, 12 adds a clone star.
	private void endEffect(C_MSG m)
	{
		switch (m.getType())
		{
		case 7:
			// The cell may have been emptied while the effect played.
			if (CCMaze.grid[m.getParam1()][m.getParam2()] != null)
				CCMaze.grid[m.getParam1()][m.getParam2()].action = (int) m.getTime();
			break;
		case 11:
			CCMode_Fall.CollectArticle(m.getParam1());
			break;
		case 12:
			CCMode_Clone.AddStar();
			CCMode_Clone.setBright();
			break;
		}
	}

	/**
	 * BACK: play -> pause, pause -> play, stage select -> world select, world select -> title. The
	 * title leaves it unhandled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returning false on the title leaves BACK to the system. In play states other than 6 and
		// 4 the key is consumed without any effect.
		if (keyCode != KeyEvent.KEYCODE_BACK || screen == 1)
			return false;
		if (screen == 4)
			CCPUB.setGameMode(1);
		else if (screen == 5)
			CCPUB.setGameMode(4);
		else if (CCGame.gameState == 6)
			CCPUB.setGameState(4);
		else if (CCGame.gameState == 4)
			CCExec_Window.setMoveCtrl(3, 102);
		return true;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// Consumes the key-up on exactly the screens where onKeyDown consumed the key-down.
		return keyCode == KeyEvent.KEYCODE_BACK && screen != 1;
	}

	public boolean onTouchEvent(MotionEvent event)
	{
		CCTouch.onTouchEvent(event);
		return true;
	}
}
