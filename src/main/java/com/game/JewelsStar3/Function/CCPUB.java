package com.game.JewelsStar3.Function;

import com.game.JewelsStar3.Data.CCGame;
import com.game.JewelsStar3.Data.CCSave;
import com.game.JewelsStar3.Scene.CCMain;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.math.MathUtils;

public class CCPUB
{
	private static final int SOUND_ON = 1040;
	private static final int SOUND_OFF = 1041;
	private static final int MUSIC_ON = 1042;
	private static final int MUSIC_OFF = 1043;

	// v per 1/60 s, scaled to the time the last frame took.
	public static int getDeltaTime_H(int v)
	{
		return Math.round(v * Gbd.graphics.getDeltaTime() * 60);
	}

	public static float getDeltaTime_H(float v)
	{
		return v * Gbd.graphics.getDeltaTime() * 60;
	}

	// 0..n-1.
	public static int Random(int n)
	{
		return (int) (MathUtils.random.nextFloat() * n);
	}

	// The step from cur toward target: at most speed, and exactly the rest once that is smaller.
	public static double getOffset(double cur, double target, double speed)
	{
		double d = target - cur;
		if (Math.abs(d) <= speed)
			return d;
		return d > 0 ? speed : -speed;
	}

	// One step of a count from a to b: an eighth of the distance, at least 1, never past b.
	public static int getCountSpeed(int a, int b)
	{
		int d = b - a;
		if (d < 0)
			return -getCountSpeed(b, a);
		return Math.min(d, d / 8 + 1);
	}

	public static void ShowNum(int value, int x, int y, int digitWidth, int align, int digits, int[] table, int layer)
	{
		ShowNumFun(value, x, y, digitWidth, align, digits, table, layer, 1.0F, 1.0F, 1.0F);
	}

	/**
	 * Draws value with table's digits, digitWidth apart: align 0 ends at x, 1 centres on x, 2
	 * starts at x. digits is not used: every caller's layout (e.g. "1/3" counters 18 px apart)
	 * fits unpadded numbers only.
	 */
	public static void ShowNumFun(int value, int x, int y, int digitWidth, int align, int digits, int[] table, int layer, float alpha, float scaleX, float scaleY)
	{
		String s = Integer.toString(Math.max(value, 0));
		int n = s.length();
		int left = align == 0 ? x - (n - 1) * digitWidth : align == 1 ? x - (n - 1) * digitWidth / 2 : x;
		for (int i = 0; i < n; i++)
			Gbd.canvas.writeSprite(table[s.charAt(i) - '0'], left + i * digitWidth, y, layer, 1.0F, 1.0F, 1.0F, alpha, scaleX, scaleY, 0.0F, false, false);
	}

	// Draws sprite cut to ratio (0..1) of its width, e.g. a life bar.
	public static void ShowActCut_R(int sprite, int x, int y, int layer, float ratio, float scale, int angle)
	{
		if (ratio > 0)
			Gbd.canvas.writeSprite(sprite, x, y, layer, 1.0F, 1.0F, 1.0F, 1.0F, scale * Math.min(ratio, 1.0F), scale, angle, false, false);
	}

	public static void setGameState(int state)
	{
		CCGame.gameState = state;
	}

	// The screen: 1 title, 4 world select, 5 stage select, 6 play.
	public static void setGameMode(int mode)
	{
		CCMain.screen = mode;
	}

	// Moves n stages on when that stage exists in the world and is open; false otherwise.
	public static boolean AddGameStage(int n)
	{
		if (!CCSave.chkStageWillOpen(CCGame.curWorld, CCGame.stage + n))
			return false;
		CCGame.stage += n;
		return true;
	}

	public static void SoundBTN(int x, int y, int layer, boolean active)
	{
		if (active && CCBTN.chkTap(x, y))
		{
			CCSave.soundEnabled = !CCSave.soundEnabled;
			Gbd.audio.setSoundEnable(CCSave.soundEnabled);
			CCSave.UpdataData();
		}
		Gbd.canvas.writeSprite(CCSave.soundEnabled ? SOUND_ON : SOUND_OFF, x, y, layer);
	}

	public static void MusicBTN(int x, int y, int layer, boolean active)
	{
		if (active && CCBTN.chkTap(x, y))
		{
			CCSave.musicEnabled = !CCSave.musicEnabled;
			Gbd.audio.setMusicEnable(CCSave.musicEnabled);
			CCSave.UpdataData();
		}
		Gbd.canvas.writeSprite(CCSave.musicEnabled ? MUSIC_ON : MUSIC_OFF, x, y, layer);
	}
}
