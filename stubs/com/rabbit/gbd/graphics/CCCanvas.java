// Stand-in for the game engine (com.rabbit.gbd), which is not available: the sprite canvas. There is no art,
// so it keeps what each frame wrote; the game view paints that as placeholders, tests read it.
package com.rabbit.gbd.graphics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CCCanvas {
    /** One sprite as written: position is its centre in 480x800 game space. */
    public record Sprite(int id, float x, float y, int layer, float red, float green, float blue, float alpha,
                         float scaleX, float scaleY, float angle, boolean flipX, boolean flipY) {}

    /** A text texture: width x height RGBA8888 pixels drawn with its top-left at (x, y) over layers up to depth. */
    public static final class Text {
        public final int id, width, height, x, y;
        public final int[] pixels;
        public boolean visible;
        public float red = 1, green = 1, blue = 1, alpha = 1;
        public int depth = 4; // until setTextDepth: over the board, under the HUD and the windows
        /** Goes up with each updateTexture. */
        public int version;

        Text(int id, int width, int height, int x, int y) {
            this.id = id;
            this.width = width;
            this.height = height;
            this.x = x;
            this.y = y;
            this.pixels = new int[width * height];
        }
    }

    private List<Sprite> building = new ArrayList<>();
    private List<Sprite> finished = Collections.emptyList();
    private static final Map<Integer, Text> texts = new HashMap<>(); // like the game's statics, for the process

    public void writeSprite(int id, float x, float y, int layer) {
        writeSprite(id, x, y, layer, 1, 1, 1, 1, 1, 1, 0, false, false);
    }

    public void writeSprite(int id, float x, float y, int layer, float r, float g, float b, float a,
                            float scaleX, float scaleY, float angle, boolean flipX, boolean flipY) {
        building.add(new Sprite(id, x, y, layer, r, g, b, a, scaleX, scaleY, angle, flipX, flipY));
    }

    public void loadText(int width, int height, int id, int boardWidth, int x, int y, CCPicture.Format format) {
        texts.put(id, new Text(id, width, height, x, y));
    }

    /** Copies the picture into the texture with its top-left at (x, y), clipped to the texture. */
    public void updateTexture(int id, CCPicture picture, int x, int y) {
        Text t = texts.get(id);
        for (int py = Math.max(0, -y); py < picture.height && py + y < t.height; py++)
            for (int px = Math.max(0, -x); px < picture.width && px + x < t.width; px++)
                t.pixels[(py + y) * t.width + px + x] = picture.pixels[py * picture.width + px];
        t.version++;
    }

    public void setTextVisible(int id, boolean visible) {
        Text t = texts.get(id);
        if (t != null) t.visible = visible;
    }

    public void setTextColor(int id, float r, float g, float b, float a) {
        Text t = texts.get(id);
        if (t != null) {
            t.red = r;
            t.green = g;
            t.blue = b;
            t.alpha = a;
        }
    }

    public void setTextDepth(int id, int depth) {
        Text t = texts.get(id);
        if (t != null) t.depth = depth;
    }

    /** Starts a frame: the sprites written from now on make it up. */
    public void beginFrame() {
        building = new ArrayList<>();
    }

    /** Ends the frame being built: it becomes lastFrame(). */
    public void endFrame() {
        finished = Collections.unmodifiableList(building);
        building = new ArrayList<>();
    }

    /** Sprites of the last finished frame, in writing order (what the screen shows). */
    public List<Sprite> lastFrame() {
        return finished;
    }

    /** The text texture of id, or null before loadText. */
    public Text getText(int id) {
        return texts.get(id);
    }

    /** All text textures. */
    public List<Text> texts() {
        return new ArrayList<>(texts.values());
    }
}
