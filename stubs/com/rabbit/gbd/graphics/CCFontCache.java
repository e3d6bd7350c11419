// Stand-in for the game engine (com.rabbit.gbd), which is not available: the font cache (no fonts are drawn here).
package com.rabbit.gbd.graphics;

public class CCFontCache {
    private int capacity, pages, size;

    public void init(int capacity, int pages, int size) {
        this.capacity = capacity;
        this.pages = pages;
        this.size = size;
    }
}
