package com.game.JewelsStar3.Data;

/**
 * Help masks of the Level set (CCMark.loadStamp): stampTBL[step][row][col], 1 = a hole
 * over a cell the player must use. Step 0: the help board's swap (5,4)-(5,5).
 */
public class CCHelpTBL {
	public static final int[][][] stampTBL = {
		{
			{ 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 0, 0, 0, 0, 1, 1, 0, 0 },
			{ 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 0, 0, 0, 0, 0, 0, 0, 0 } } };
}
