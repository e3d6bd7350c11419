package com.game.JewelsStar3.Data;

/**
 * Digit sprite tables: [0..9] the digits, [10] and [11] the separators drawn between two numbers
 * ("-" and "/"). Each table is 12 ids from its own base: base + d shows digit d.
 */
public class CCNumActTBL
{
	public static final int[] smallDigits = table(1100);
	public static final int[] hudDigits = table(1120);
	public static final int[] passNum = table(1140);
	public static final int[] taskNum = table(1160);
	public static final int[] failNum = table(1180);
	public static final int[] taskDoneNum = table(1200);
	public static final int[] conditionNum = table(1220);
	public static final int[] bonusNum = table(1240);
	public static final int[] totalNum = table(1260);
	public static final int[] timeDigits = table(1280);
	public static final int[] taskTargetNum = table(1300);
	public static final int[] targetScoreNum = table(1320);
	public static final int[] scoreNum = table(1340);

	private static int[] table(int base)
	{
		int[] ids = new int[12];
		for (int i = 0; i < 12; i++)
			ids[i] = base + i;
		return ids;
	}
}
