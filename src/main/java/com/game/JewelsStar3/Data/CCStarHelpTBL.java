package com.game.JewelsStar3.Data;

/**
 * Help masks of the Jewel Star set (CCMark.loadStamp): stampTBL[step][row][col], 1 = a hole
 * over a cell the player must use. Both sets start on the same help board (CCExec_Help), so
 * they share its masks.
 */
public class CCStarHelpTBL {
	public static final int[][][] stampTBL = CCHelpTBL.stampTBL;
}
