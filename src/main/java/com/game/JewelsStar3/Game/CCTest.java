package com.game.JewelsStar3.Game;

/**
 * A fixed board for testing: when isTest is set, CCExec_Init builds the board from these types.
 */
public class CCTest {
    public static boolean isTest;
    public static int[][] board = new int[10][8];
}
