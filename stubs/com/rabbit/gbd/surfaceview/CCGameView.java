// Stand-in for the game engine (com.rabbit.gbd), which is not available: the game view. The art is missing,
// so it paints the canvas's last finished frame with placeholders.
package com.rabbit.gbd.surfaceview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.CCCanvas.Sprite;
import com.rabbit.gbd.graphics.CCCanvas.Text;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Game space (appWidth x appHeight) is stretched over the view. Sprites are painted by layer, each as
 * one rounded rect about 48x48 at its centre, scaled and turned as written, its colour from its id
 * (hue id*47 mod 360, or a fixed colour for the blockers) tinted by its colour and alpha. Effect-act
 * ids 3000..3999 are painted as outlines so the jewel under them stays visible. Ids with a word get
 * it painted on them. A visible text texture is painted as its picture above the sprites of layers
 * up to its depth.
 */
public class CCGameView extends View {
    private static final Map<Integer, String> WORDS = new HashMap<>();

    static {
        int[] ids = {723, 724, 725, 468, 469, 470, 471, 474, 475, 1000, 1001, 1002, 1010, 1011, 1012, 1013, 1014,
                1015, 1016, 1020, 1021, 1022, 1023, 1024, 1025, 1026, 1027, 1040, 1041, 1042, 1043, 1090};
        String[] words = {"Resume", "Restart", "Menu", "Next", "Retry", "Menu", "Skip", "Retry", "Menu", "TITLE",
                "JEWEL STAR", "LEVELS", "WORLDS", "WORLD 1", "WORLD 2", "WORLD 3", "WORLD 4", "WORLD 5", "STAR",
                "STAGES", "OPEN", "LOCK", "*", "-", "PREV", "NEXT", "BACK", "SOUND ON", "SOUND OFF",
                "MUSIC ON", "MUSIC OFF", "STAR"};
        for (int i = 0; i < ids.length; i++) WORDS.put(ids[i], words[i]);
        // The digit tables of the game (CCNumActTBL): base + 0..9, then "-" and "/".
        for (int base = 1100; base <= 1340; base += 20) {
            for (int d = 0; d < 10; d++) WORDS.put(base + d, String.valueOf(d));
            WORDS.put(base + 10, "-");
            WORDS.put(base + 11, "/");
        }
    }

    // Ids whose hue would pass for a jewel's: ice white, lock black, stone grey, mucus olive, the obstacle jewel brown.
    private static final Map<Integer, Integer> COLOURS = Map.of(158, Color.WHITE, 159, Color.BLACK, 160, Color.GRAY,
            161, Color.rgb(110, 130, 40), 114, Color.rgb(140, 90, 50));

    private final CCUserRenderer renderer;
    private final int appWidth, appHeight;
    private final Paint shape = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Map<Integer, Bitmap> bitmaps = new HashMap<>();
    private final Map<Integer, Integer> versions = new HashMap<>();

    public CCGameView(Context context, CCUserRenderer renderer, int appWidth, int appHeight) {
        super(context);
        this.renderer = renderer;
        this.appWidth = appWidth;
        this.appHeight = appHeight;
        label.setTextSize(16);
        label.setFakeBoldText(true);
        label.setTextAlign(Paint.Align.CENTER);
        shape.setStrokeWidth(4);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        renderer.onSurfaceChanged(null, w, h);
    }

    @Override
    protected void onDraw(Canvas c) {
        c.drawColor(Color.rgb(24, 24, 32));
        c.save();
        c.scale(getWidth() / (float) appWidth, getHeight() / (float) appHeight);
        List<Sprite> sprites = new ArrayList<>(Gbd.canvas.lastFrame());
        sprites.sort(Comparator.comparingInt(Sprite::layer));
        List<Text> texts = new ArrayList<>();
        for (Text t : Gbd.canvas.texts()) if (t.visible) texts.add(t);
        texts.sort(Comparator.comparingInt(t -> t.depth));
        int next = 0;
        for (Sprite s : sprites) {
            while (next < texts.size() && texts.get(next).depth < s.layer()) drawText(c, texts.get(next++));
            drawSprite(c, s);
        }
        while (next < texts.size()) drawText(c, texts.get(next++));
        c.restore();
    }

    private void drawSprite(Canvas c, Sprite s) {
        int base = COLOURS.getOrDefault(s.id(), Color.HSVToColor(new float[] {Math.floorMod(s.id() * 47, 360), 0.65f, 0.9f}));
        int alpha = Math.round(Math.max(0, Math.min(1, s.alpha())) * 255);
        int r = Math.round(Color.red(base) * s.red()), g = Math.round(Color.green(base) * s.green());
        int b = Math.round(Color.blue(base) * s.blue());
        shape.setColor(Color.argb(alpha, r, g, b));
        shape.setStyle(s.id() >= 3000 && s.id() < 4000 ? Paint.Style.STROKE : Paint.Style.FILL);
        String word = WORDS.get(s.id());
        float half = word == null ? 24 : word.length() == 1 ? 7 : Math.max(24, label.measureText(word) / 2 + 8);
        c.save();
        c.translate(s.x(), s.y());
        c.rotate(s.angle());
        c.scale(s.scaleX() * (s.flipX() ? -1 : 1), s.scaleY() * (s.flipY() ? -1 : 1));
        c.drawRoundRect(-half, -24, half, 24, 8, 8, shape);
        if (word != null) {
            boolean light = r * 299 + g * 587 + b * 114 > 140000;
            label.setColor(Color.argb(alpha, light ? 0 : 255, light ? 0 : 255, light ? 0 : 255));
            c.drawText(word, 0, 6, label);
        }
        c.restore();
    }

    private void drawText(Canvas c, Text t) {
        Bitmap bitmap = bitmaps.get(t.id);
        if (bitmap == null || versions.get(t.id) != t.version) {
            int[] argb = new int[t.pixels.length];
            for (int i = 0; i < argb.length; i++) argb[i] = (t.pixels[i] >>> 8) | (t.pixels[i] << 24);
            bitmap = Bitmap.createBitmap(argb, t.width, t.height, Bitmap.Config.ARGB_8888);
            bitmaps.put(t.id, bitmap);
            versions.put(t.id, t.version);
        }
        Paint p = new Paint();
        p.setAlpha(Math.round(Math.max(0, Math.min(1, t.alpha)) * 255));
        c.drawBitmap(bitmap, t.x, t.y, p);
    }
}
