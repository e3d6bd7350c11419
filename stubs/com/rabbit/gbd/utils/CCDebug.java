// Stand-in for the game engine (com.rabbit.gbd), which is not available: the engine's debug switch (no debug output here).
package com.rabbit.gbd.utils;

public class CCDebug {
    public static void SetDebugEn(boolean en) {
    }
}
