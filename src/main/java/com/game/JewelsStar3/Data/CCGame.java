package com.game.JewelsStar3.Data;

public class CCGame
{
	// 1 the Jewel Star set, 2 the Level set.
	public static int gameMode;
	// World 0..4 and the stage inside it (0-based).
	public static int curWorld;
	public static int stage;
	// Play state, see CCMain.drawPlay.
	public static int gameState;
	// 1 in the Jewel Star set: InitBPass turns time and score into the bonus count-up.
	public static int scoreMode;
	// Offsets the fail windows shake by.
	public static int shakeX;
	public static int shakeY;
	// Raised by the renderer's onPause / onResume.
	public static boolean pauseRequested;
	public static boolean resumeRequested;
}
