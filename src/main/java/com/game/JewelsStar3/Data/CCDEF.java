package com.game.JewelsStar3.Data;

public class CCDEF
{
	// While false, main hands keys to the game instead of the Activity.
	public static boolean passKeysToSystem = false;
}
