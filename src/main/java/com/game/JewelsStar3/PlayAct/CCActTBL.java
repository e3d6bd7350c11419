/*
 * Builds every sprite id table once, at class load, from two helpers: seq lists consecutive ids
 * and jewel repeats one row per mode. Effect acts are flat arrays that a player steps through,
 * while each jewel table is indexed first by mode and then by column.
 */
package com.game.JewelsStar3.PlayAct;

/**
 * Acts are sprite id sequences, one id per frame step of CCPlayAct. Jewel tables hold one row per
 * jewel mode 0..6, each {mode, idle sprite, timed bomb sprite}; jewel type t draws as 100 + t, its
 * timed bomb as 120 + t. Effect acts use ids 3000..3999.
 */
public class CCActTBL {
    /**
     * The six disappear acts start 10 ids apart and have four frames each, so act n covers 3000 +
     * 10(n - 1) up to that value plus 3.
     */
    public static final int[] disappearAct1 = seq(3000, 4);
    public static final int[] disappearAct2 = seq(3010, 4);
    public static final int[] disappearAct3 = seq(3020, 4);
    public static final int[] disappearAct4 = seq(3030, 4);
    public static final int[] disappearAct5 = seq(3040, 4);
    public static final int[] disappearAct6 = seq(3050, 4);
    public static final int[] burstAct = seq(3100, 4);
    public static final int[] arrowAct = seq(3110, 4);
    /**
     * These acts hold one id, so any frame index or modulo lands on the same sprite and they draw
     * as stills.
     */
    public static final int[] counterBackAct = seq(3120, 1);
    public static final int[] counterFrontAct = seq(3130, 1);
    public static final int[] magicAct = seq(3140, 4);
    public static final int[] glowAct = seq(3150, 4);
    public static final int[] hintAct = seq(3160, 4);
    public static final int[] GHOST_IDLE = seq(3200, 4);
    public static final int[] GHOST_IDLE_EXTRA = seq(3210, 6);
    public static final int[] GHOST_SHADOW = seq(3220, 1);

    /**
     * For example, jewelTBL9[2] is {2, 109, 129}. The rows of one table differ only in their first
     * entry, which equals the row index.
     */
    public static final int[][] jewelTBL1 = jewel(1);
    public static final int[][] jewelTBL2 = jewel(2);
    public static final int[][] jewelTBL3 = jewel(3);
    public static final int[][] jewelTBL4 = jewel(4);
    public static final int[][] jewelTBL5 = jewel(5);
    public static final int[][] jewelTBL6 = jewel(6);
    public static final int[][] jewelTBL7 = jewel(7);
    public static final int[][] jewelTBL8 = jewel(8);
    public static final int[][] jewelTBL9 = jewel(9);
    public static final int[][] jewelTBL10 = jewel(10);
    public static final int[][] jewelTBL11 = jewel(11);
    public static final int[][] jewelTBL12 = jewel(12);
    public static final int[][] jewelTBL13 = jewel(13);
    public static final int[][] jewelTBL14 = jewel(14);

    /**
     * For example, seq(3160, 4) gives {3160, 3161, 3162, 3163}.
     */
    private static int[] seq(int first, int count) {
        int[] act = new int[count];
        for (int i = 0; i < count; i++) act[i] = first + i;
        return act;
    }

    /**
     * Each mode row is a new array, so changing one row leaves the other rows and tables
     * untouched.
     */
    private static int[][] jewel(int type) {
        int[][] table = new int[7][];
        for (int mode = 0; mode < 7; mode++) table[mode] = new int[] {mode, 100 + type, 120 + type};
        return table;
    }
}
