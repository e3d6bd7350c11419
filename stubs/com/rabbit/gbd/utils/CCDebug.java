// Stand-in for the game engine (com.rabbit.gbd), which is not available: the engine's debug switch.
package com.rabbit.gbd.utils;

public class CCDebug {
    private static boolean debugEn;

    public static void SetDebugEn(boolean en) {
        debugEn = en;
    }
}
