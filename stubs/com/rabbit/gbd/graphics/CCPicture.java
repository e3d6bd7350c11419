// Stand-in for the game engine (com.rabbit.gbd), which is not available: a CPU picture of w x h pixels.
package com.rabbit.gbd.graphics;

/**
 * Pixels are RGBA8888 ints, red in the high byte and alpha in the low byte. Colours are given as
 * 0..1 components. Fills replace pixels under Blending.None and draw source-over otherwise.
 */
public class CCPicture {
    public enum Format { RGBA8888 }

    public enum Blending { None, SourceOver }

    private static Blending blending = Blending.SourceOver;

    final int width, height;
    int[] pixels;
    private int color;

    public CCPicture(int width, int height, Format format) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public static Blending getBlending() {
        return blending;
    }

    public static void setBlending(Blending b) {
        blending = b;
    }

    public void setColor(float r, float g, float b, float a) {
        color = (byteOf(r) << 24) | (byteOf(g) << 16) | (byteOf(b) << 8) | byteOf(a);
    }

    private static int byteOf(float v) {
        return Math.round(Math.max(0f, Math.min(1f, v)) * 255);
    }

    public void fill() {
        fillRectangle(0, 0, width, height);
    }

    public void fillRectangle(int x, int y, int w, int h) {
        int x0 = Math.max(0, x), y0 = Math.max(0, y);
        int x1 = Math.min(width, x + w), y1 = Math.min(height, y + h);
        for (int py = y0; py < y1; py++)
            for (int px = x0; px < x1; px++)
                pixels[py * width + px] = blending == Blending.None ? color : over(color, pixels[py * width + px]);
    }

    private static int over(int src, int dst) {
        float sa = (src & 0xff) / 255f, da = (dst & 0xff) / 255f;
        float oa = sa + da * (1 - sa);
        if (oa == 0) return 0;
        int out = Math.round(oa * 255);
        for (int shift = 8; shift <= 24; shift += 8) {
            float c = (((src >>> shift) & 0xff) * sa + ((dst >>> shift) & 0xff) * da * (1 - sa)) / oa;
            out |= Math.round(c) << shift;
        }
        return out;
    }

    /** RGBA8888 at (x, y); 0 (transparent) outside the picture. */
    public int getPixel(int x, int y) {
        if (x < 0 || y < 0 || x >= width || y >= height) return 0;
        return pixels[y * width + x];
    }

    public void dispose() {
        pixels = null;
    }
}
