// Stand-in for the game engine (com.rabbit.gbd), which is not available: the font cache (no fonts are drawn here).
package com.rabbit.gbd.graphics;

public class CCFontCache {
    public void init(int capacity, int pages, int size) {
    }
}
